// Stand-in for AppLovin MAX's banner / MREC ad view (not served here): once loaded it is a plain
// blue view with the unit's name.
package com.applovin.mediation.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAd;

public class MaxAdView extends TextView {
    private final String adUnitId;
    private MaxAdListener listener;

    public MaxAdView(String adUnitId, Context context) {
        super(context);
        this.adUnitId = adUnitId;
    }

    public void setListener(MaxAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        MaxAd.load(adUnitId, ad -> {
            setText(adUnitId);
            setGravity(Gravity.CENTER);
            setTextColor(Color.WHITE);
            setBackgroundColor(0xFF1565C0);
            listener.onAdLoaded(ad);
        }, listener::onAdLoadFailed);
    }
}
