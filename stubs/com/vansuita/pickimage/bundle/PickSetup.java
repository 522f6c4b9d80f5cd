// Small working replacement for the PickImage library, which is not served: the app uses the
// default setup, which has nothing to set.
package com.vansuita.pickimage.bundle;

public class PickSetup {
}
