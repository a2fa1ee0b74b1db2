// Stand-in for the Google Mobile Ads SDK (no ad service here): see README, "Stand-ins".
package com.google.android.gms.ads;

public final class AdSize {
    public static final AdSize SMART_BANNER = new AdSize();
    public static final AdSize LARGE_BANNER = new AdSize();

    private AdSize() {
    }
}
