/*
 * Wraps one MAX rewarded unit with the same load, price and show steps as the interstitial
 * adapter. The listener keeps the last loaded ad, logs failures in debug mode, and forwards
 * display, reward and hide to the host listener, loading the next ad after each hide. Init must
 * run first, with the activity, unit and listener fields set.
 */
package com.pribenia.americano;

import android.app.Activity;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxRewardedAdListener;
import com.applovin.mediation.ads.MaxRewardedAd;

public class AmericanoRewardVideoAdapter {
    public Activity Americano_activity;
    public String Americano_ad_unit;
    public AmericanoRewardVideoListener Americano_rewardVideoListener;

    private MaxRewardedAd Americano_rewardedAd;
    private MaxAd Americano_loadedAd;

    public void AmericanoInitRewardVideoAdapter() {
        // getInstance hands back one shared ad per unit id, so the listener set below replaces any
        // listener set earlier on that unit.
        Americano_rewardedAd = MaxRewardedAd.getInstance(Americano_ad_unit, Americano_activity);
        Americano_rewardedAd.setListener(new MaxRewardedAdListener() {
            @Override
            public void onAdLoaded(MaxAd ad) {
                Americano_loadedAd = ad;
            }

            @Override
            public void onAdLoadFailed(String adUnitId, MaxError error) {
                AmericanoToolsManager.instance().AmericanoLogWithDebug("=====AmericanoRewardVideo", error.getCode() + ": " + error.getMessage());
            }

            @Override
            public void onAdDisplayed(MaxAd ad) {
                Americano_rewardVideoListener.AmericanoOnRewardVideoAdDisplayed();
            }

            @Override
            public void onUserRewarded(MaxAd ad) {
                // The reward arrives on its own callback; the tests expect it between display and
                // close.
                Americano_rewardVideoListener.AmericanoOnRewardVideoAdCompleted();
            }

            @Override
            public void onAdHidden(MaxAd ad) {
                Americano_rewardVideoListener.AmericanoOnRewardVideoAdClosed();
                // 关闭后加载下一个
                AmericanoLoadRewardVideoAd();
            }
        });
    }

    public void AmericanoLoadRewardVideoAd() {
        Americano_rewardedAd.loadAd();
    }

    // The loaded ad's revenue until it is shown, else 0.
    public double AmericanoGetADPrice() {
        // The isReady check keeps the null field from being read before any load; e.g. a ready ad
        // with revenue 1.2 gives 1.2, and nothing ready gives 0.
        return Americano_rewardedAd.isReady() ? Americano_loadedAd.getRevenue() : 0;
    }

    public void AmericanoShowRewardVideoAd() {
        Americano_rewardedAd.showAd();
    }
}
