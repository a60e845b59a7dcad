/*
 * Wraps one MAX app-open unit: init builds the ad and its listener, load requests one, and either
 * show or the auto-show flag puts it on screen. When the flag is set at load time, the listener
 * clears it and shows the ad at once. The listener also forwards display and hide to the host
 * listener and loads again after each hide. Init must run before load, show or the ready check.
 */
package com.pribenia.americano;

import android.app.Activity;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxAppOpenAd;

public class AmericanoSplashAdapter {
    public Activity Americano_activity;
    public String Americano_ad_unit;
    public AmericanoSplashListener Americano_splashListener;

    // 加载完成后自动展示
    public boolean Americano_autoShow = false;

    private MaxAppOpenAd Americano_appOpenAd;

    public void AmericanoInitSplashAdapter() {
        Americano_appOpenAd = new MaxAppOpenAd(Americano_ad_unit, Americano_activity);
        Americano_appOpenAd.setListener(new MaxAdListener() {
            @Override
            public void onAdLoaded(MaxAd ad) {
                if (Americano_autoShow) {
                    // Cleared before showing, so one request gives one show; later loads with the
                    // flag false only make the ad ready.
                    Americano_autoShow = false;
                    Americano_appOpenAd.showAd();
                }
            }

            @Override
            public void onAdLoadFailed(String adUnitId, MaxError error) {
                AmericanoToolsManager.instance().AmericanoLogWithDebug("=====AmericanoSplash", error.getCode() + ": " + error.getMessage());
            }

            @Override
            public void onAdDisplayed(MaxAd ad) {
                Americano_splashListener.AmericanoOnSplashAdDisplayed();
            }

            @Override
            public void onAdHidden(MaxAd ad) {
                Americano_splashListener.AmericanoOnSplashAdClosed();
                // 关闭后加载下一个
                AmericanoLoadSplashAD();
            }
        });
    }

    public void AmericanoLoadSplashAD() {
        Americano_appOpenAd.loadAd();
    }

    public boolean AmericanoIsADReady() {
        // Uses the SDK's own readiness rather than a flag kept here.
        return Americano_appOpenAd.isReady();
    }

    public void AmericanoShowSplashAd(String scene) {
        Americano_appOpenAd.showAd();
    }
}
