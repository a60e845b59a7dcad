/*
 * Wraps one MAX interstitial unit: init builds the ad and its listener, load requests an ad, show
 * displays the loaded one, and the price query reports the loaded ad's revenue. The listener keeps
 * the last loaded ad, logs failures in debug mode, and forwards display and hide to the host
 * listener; after a hide it loads the next ad by itself. Init must run first, once the activity,
 * unit and listener fields are set.
 */
package com.pribenia.americano;

import android.app.Activity;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxInterstitialAd;

public class AmericanoInterstitialAdapter {
    public Activity Americano_activity;
    public String Americano_ad_unit;
    public AmericanoInterstitialListener Americano_InterstitialListener;

    private MaxInterstitialAd Americano_interstitialAd;
    /**
     * Last ad handed to onAdLoaded; read only while the SDK reports the ad ready.
     */
    private MaxAd Americano_loadedAd;

    public void InitInterstitialAdapter() {
        Americano_interstitialAd = new MaxInterstitialAd(Americano_ad_unit, Americano_activity);
        Americano_interstitialAd.setListener(new MaxAdListener() {
            @Override
            public void onAdLoaded(MaxAd ad) {
                Americano_loadedAd = ad;
            }

            @Override
            public void onAdLoadFailed(String adUnitId, MaxError error) {
                AmericanoToolsManager.instance().AmericanoLogWithDebug("=====AmericanoInterstitial", error.getCode() + ": " + error.getMessage());
            }

            @Override
            public void onAdDisplayed(MaxAd ad) {
                Americano_InterstitialListener.AmericanoOnInterstitialAdDisplayed();
            }

            @Override
            public void onAdHidden(MaxAd ad) {
                // The host hears of the close before the next load starts.
                Americano_InterstitialListener.AmericanoOnInterstitialAdClosed();
                // 关闭后加载下一个
                AmericanoLoadInterstitialAd();
            }
        });
    }

    public void AmericanoLoadInterstitialAd() {
        Americano_interstitialAd.loadAd();
    }

    // The loaded ad's revenue until it is shown, else 0.
    public double AmericanoGetADPrice() {
        // The isReady check keeps the null field from being read before any load; e.g. a ready ad
        // with revenue 0.5 gives 0.5, and nothing ready gives 0.
        return Americano_interstitialAd.isReady() ? Americano_loadedAd.getRevenue() : 0;
    }

    public void AmericanoShowInterstitialAd() {
        Americano_interstitialAd.showAd();
    }
}
