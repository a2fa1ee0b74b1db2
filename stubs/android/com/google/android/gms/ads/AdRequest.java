// Stand-in for the Google Mobile Ads SDK (no ad service here): see README, "Stand-ins".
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
