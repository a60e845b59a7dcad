// Stand-in for AppLovin MAX's native ad loader (not served here): each loaded native ad is a
// plain green view with the unit's name.
package com.applovin.mediation.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxNativeAdListener;

public class MaxNativeAdLoader {
    private final String adUnitId;
    private final Context context;
    private MaxNativeAdListener listener;

    public MaxNativeAdLoader(String adUnitId, Context context) {
        this.adUnitId = adUnitId;
        this.context = context;
    }

    public void setNativeAdListener(MaxNativeAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        MaxAd.load(adUnitId, ad -> {
            TextView view = new TextView(context);
            view.setText(adUnitId);
            view.setGravity(Gravity.CENTER);
            view.setTextColor(Color.WHITE);
            view.setBackgroundColor(0xFF2E7D32);
            listener.onNativeAdLoaded(view, ad);
        }, listener::onNativeAdLoadFailed);
    }
}
