// Stand-in for AppLovin MAX's native ad listener (not served here).
package com.applovin.mediation;

import android.view.View;

public interface MaxNativeAdListener {
    void onNativeAdLoaded(View nativeAdView, MaxAd ad);

    void onNativeAdLoadFailed(String adUnitId, MaxError error);
}
