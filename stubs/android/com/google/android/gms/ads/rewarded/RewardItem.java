// Stand-in for the Google Mobile Ads SDK (no ad service here): see README, "Stand-ins".
package com.google.android.gms.ads.rewarded;

public class RewardItem {
}
