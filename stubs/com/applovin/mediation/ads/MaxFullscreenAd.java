// Stand-in for AppLovin MAX's full-screen ads (not served here): the ad shows as a plain Dialog
// naming its unit, and dismissing it is the user's close.
package com.applovin.mediation.ads;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;

abstract class MaxFullscreenAd {
    private final String adUnitId;
    private final Context context;
    MaxAdListener listener;
    private MaxAd ad;

    MaxFullscreenAd(String adUnitId, Context context) {
        this.adUnitId = adUnitId;
        this.context = context;
    }

    public void setListener(MaxAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        MaxAd.load(adUnitId, loaded -> {
            ad = loaded;
            listener.onAdLoaded(loaded);
        }, listener::onAdLoadFailed);
    }

    public boolean isReady() {
        return ad != null;
    }

    /**
     * Unlike MAX, which will not show an ad that is not ready, this opens the dialog anyway and
     * may report a null ad.
     */
    public void showAd() {
        MaxAd shown = ad;
        ad = null;
        new Handler(Looper.getMainLooper()).post(() -> {
            new AlertDialog.Builder(context).setMessage(adUnitId).setPositiveButton("Close", null)
                    .setOnDismissListener(dialog -> onHidden(shown)).show();
            listener.onAdDisplayed(shown);
        });
    }

    void onHidden(MaxAd shown) {
        listener.onAdHidden(shown);
    }
}
