// Stand-in for the Google Mobile Ads SDK (no ad service here): see README, "Stand-ins".
// An ad is loaded once loadAd is called with a non-empty unit id; show() uses it up and posts a
// watched ad to the main thread: opened, reward earned, closed.
package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;

public class RewardedAd {
    private final String adUnitId;
    private boolean loaded;

    public RewardedAd(Context context, String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void loadAd(AdRequest request, RewardedAdLoadCallback callback) {
        loaded = adUnitId != null && !adUnitId.isEmpty();
        if (loaded && callback != null) {
            callback.onRewardedAdLoaded();
        }
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show(Activity activity, final RewardedAdCallback callback) {
        if (!loaded) {
            callback.onRewardedAdFailedToShow(1);
            return;
        }
        loaded = false;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onRewardedAdOpened();
                callback.onUserEarnedReward(new RewardItem());
                callback.onRewardedAdClosed();
            }
        });
    }
}
