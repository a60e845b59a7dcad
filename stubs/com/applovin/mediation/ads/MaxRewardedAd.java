// Stand-in for AppLovin MAX's rewarded ad (not served here): the user is rewarded just before
// the ad is hidden.
package com.applovin.mediation.ads;

import android.app.Activity;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxRewardedAdListener;

public class MaxRewardedAd extends MaxFullscreenAd {
    private MaxRewardedAd(String adUnitId, Activity activity) {
        super(adUnitId, activity);
    }

    public static MaxRewardedAd getInstance(String adUnitId, Activity activity) {
        return new MaxRewardedAd(adUnitId, activity);
    }

    @Override
    void onHidden(MaxAd shown) {
        ((MaxRewardedAdListener) listener).onUserRewarded(shown);
        super.onHidden(shown);
    }
}
