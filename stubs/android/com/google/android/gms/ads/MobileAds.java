// Stand-in for com.google.android.gms.ads.MobileAds (play-services-ads): no ad network is reached here, so
// initializing has nothing to set up.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {

    public static void initialize(Context context, String applicationCode) {
    }
}
