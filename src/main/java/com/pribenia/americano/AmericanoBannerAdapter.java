/*
 * Wraps one MAX banner unit in a view added to the host activity's content. Init creates the view
 * and its listener, load requests an ad, and show and hide only change visibility on the UI
 * thread. The listener sets the loaded flag that show reads before it reports a display, and sends
 * load failures to the debug log. Init must run after the activity, unit and listener fields are
 * set and before any load, show or hide, because they all use the view it creates.
 */
package com.pribenia.americano;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxAdView;
import com.applovin.sdk.AppLovinSdkUtils;

public class AmericanoBannerAdapter {
    public Activity Americano_activity;
    public String Americano_ad_unit;
    public AmericanoBannerListener Americano_bannerListener;

    private MaxAdView Americano_adView;
    /**
     * Set on the first successful load and never cleared in this class or its MREC subclass, so a
     * banner that loaded once counts as loaded for every later show.
     */
    protected boolean Americano_isLoaded = false;

    public void AmericanoInitBannerAdapter() {
        // Full width, 50 dp high, pinned to the bottom; dpToPx turns dp into pixels for the
        // activity's density, e.g. 50 dp becomes 150 px at density 3.
        AmericanoAddAdView(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                AppLovinSdkUtils.dpToPx(Americano_activity, 50), Gravity.BOTTOM));
    }

    // The ad view sits in the activity's content, GONE until it is shown.
    protected void AmericanoAddAdView(FrameLayout.LayoutParams params) {
        Americano_adView = new MaxAdView(Americano_ad_unit, Americano_activity);
        Americano_adView.setListener(new MaxAdListener() {
            @Override
            public void onAdLoaded(MaxAd ad) {
                Americano_isLoaded = true;
            }

            @Override
            public void onAdLoadFailed(String adUnitId, MaxError error) {
                AmericanoToolsManager.instance().AmericanoLogWithDebug("=====AmericanoBanner", error.getCode() + ": " + error.getMessage());
            }
        });
        Americano_adView.setVisibility(View.GONE);
        // addContentView puts the view on top of whatever the content frame already holds, without
        // replacing it.
        Americano_activity.addContentView(Americano_adView, params);
    }

    protected void AmericanoSetVisibility(int visibility) {
        // Posted to the UI thread so callers on other threads can toggle the view; runOnUiThread
        // runs the change at once when the caller is already on the UI thread.
        Americano_activity.runOnUiThread(() -> Americano_adView.setVisibility(visibility));
    }

    public void AmericanoLoadBannerView() {
        Americano_adView.loadAd();
    }

    public void AmericanoShowBannerView() {
        AmericanoSetVisibility(View.VISIBLE);
        // Display is reported only for a loaded ad; the view is still made visible when nothing
        // has loaded yet.
        if (Americano_isLoaded) {
            Americano_bannerListener.AmericanoOnBannerViewDisplayed();
        }
    }

    public void AmericanoHideBannerView() {
        AmericanoSetVisibility(View.GONE);
        // Closed is reported on every hide, whether or not the banner was shown or loaded.
        Americano_bannerListener.AmericanoOnBannerViewAdClosed();
    }
}
