// Stand-in for the ads library's AdRequest: an ad service is not rebuilt here; this only lets the app run.
package com.google.android.gms.ads;

public class AdRequest {
    private AdRequest() {
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
