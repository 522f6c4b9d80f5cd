// Stand-in for the Facebook Audience Network SDK, which can't be had here: no ad is ever fetched.
package com.facebook.ads;

public interface Ad {
}
