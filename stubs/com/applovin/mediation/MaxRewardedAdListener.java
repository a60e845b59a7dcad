// Stand-in for AppLovin MAX's rewarded ad listener (not served here).
package com.applovin.mediation;

public interface MaxRewardedAdListener extends MaxAdListener {
    /**
     * Here no MaxReward is passed; the SDK's callback also takes the reward.
     */
    void onUserRewarded(MaxAd ad);
}
