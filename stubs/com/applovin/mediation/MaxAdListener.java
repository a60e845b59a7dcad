// Stand-in for AppLovin MAX's ad listener (not served here).
package com.applovin.mediation;

public interface MaxAdListener {
    void onAdLoaded(MaxAd ad);

    void onAdLoadFailed(String adUnitId, MaxError error);

    /**
     * Empty default here; in the AppLovin SDK implementers must override it.
     */
    default void onAdDisplayed(MaxAd ad) {
    }

    default void onAdHidden(MaxAd ad) {
    }
}
