// Stand-in for the ads library's MobileAds: an ad service is not rebuilt here; this only lets the app run.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
    public static void initialize(Context context, String applicationCode) {
    }
}
