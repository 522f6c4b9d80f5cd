// Small working replacement for the PickImage library, which is not served: the activity that shows
// the picker receives its result through this.
package com.vansuita.pickimage.listeners;

import com.vansuita.pickimage.bean.PickResult;

public interface IPickResult {

    void onPickResult(PickResult result);
}
