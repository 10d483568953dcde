// Stand-in for the ads library's AdListener: an ad service is not rebuilt here; this only lets the app run.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdClosed() {
    }
}
