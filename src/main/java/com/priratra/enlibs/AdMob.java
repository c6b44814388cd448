/*
 * Loads one rewarded ad for the unit id and shows it on the activity as soon as it loads. Ad
 * callbacks map onto IADListener: opening becomes onShow, the earned reward becomes onFinish, and
 * load or show failures become onErr with the ad SDK's code. No ad object is kept, so each call
 * loads a fresh ad.
 */
package com.priratra.enlibs;

import android.app.Activity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdCallback;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.priratra.globallibs.listener.IADListener;

/**
 * Google Mobile Ads of Google builds: a rewarded ad is loaded and shown at once; onFinish means the
 * user earned the reward.
 */
public class AdMob {
    public static void showReward(Activity activity, String adUnitId, IADListener listener) {
        // A new ad per call; the callbacks below hold the only references to it.
        RewardedAd ad = new RewardedAd(activity, adUnitId);
        ad.loadAd(new AdRequest.Builder().build(), new RewardedAdLoadCallback() {
            @Override
            public void onRewardedAdLoaded() {
                ad.show(activity, new RewardedAdCallback() {
                    @Override
                    public void onRewardedAdOpened() {
                        listener.onShow();
                    }

                    @Override
                    public void onUserEarnedReward(RewardItem item) {
                        // 0 goes as the first argument and the reward's type as the second; the
                        // reward amount is not passed on.
                        listener.onFinish(0, item.getType());
                    }

                    @Override
                    public void onRewardedAdFailedToShow(int code) {
                        listener.onErr(code, "ad failed to show: " + code);
                    }
                });
            }

            @Override
            public void onRewardedAdFailedToLoad(int code) {
                // After a failed load the listener gets only onErr, never onShow or onFinish.
                listener.onErr(code, "ad failed to load: " + code);
            }
        });
    }
}
