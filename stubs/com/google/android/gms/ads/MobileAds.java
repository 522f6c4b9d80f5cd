// Stand-in for Google Mobile Ads, which can't be had here: it keeps the id it was started with.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {

    public static String applicationCode;

    public static void initialize(Context context, String applicationCode) {
        MobileAds.applicationCode = applicationCode;
    }
}
