/*
 * Loads one MAX native unit and shows the rendered view full screen in a frame with a close
 * button, added over the activity's content. Load stores the view and ad from the SDK callback;
 * show clears the ad so the price falls to 0 and builds the frame on the UI thread; hide removes
 * it, tells the listener and loads the next ad. The close button and the auto-hide path both end
 * in hide, the button by way of AmericanoMediationManager, and the frame field doubles as the open
 * flag.
 */
package com.pribenia.americano;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxNativeAdListener;
import com.applovin.mediation.ads.MaxNativeAdLoader;
import com.applovin.sdk.AppLovinSdkUtils;

public class AmericanoNativeAdapter {
    public Activity Americano_activity;
    public String Americano_ad_unit;
    public AmericanoNativeListener Americano_nativeListener;

    // 低分辨率手机: 原生广告占满全屏, 不给MREC留位置
    public boolean Americano_isLowScreen = false;

    private MaxNativeAdLoader Americano_nativeAdLoader;
    /**
     * Rendered view from the last load; show adds it to the frame and leaves this field set.
     */
    private View Americano_nativeAdView;
    /**
     * Non-null means a loaded ad that has not been shown yet; show sets it back to null.
     */
    private MaxAd Americano_nativeAd;
    /**
     * The frame currently on screen, or null when no native is open; auto-hide reads it.
     */
    private FrameLayout Americano_nativeLayout;

    public void AmericanoInitNativeAdapter() {
        Americano_nativeAdLoader = new MaxNativeAdLoader(Americano_ad_unit, Americano_activity);
        Americano_nativeAdLoader.setNativeAdListener(new MaxNativeAdListener() {
            @Override
            public void onNativeAdLoaded(View nativeAdView, MaxAd ad) {
                Americano_nativeAdView = nativeAdView;
                Americano_nativeAd = ad;
            }

            @Override
            public void onNativeAdLoadFailed(String adUnitId, MaxError error) {
                AmericanoToolsManager.instance().AmericanoLogWithDebug("=====AmericanoNative", error.getCode() + ": " + error.getMessage());
            }
        });
    }

    public void AmericanoLoadNativeAdView() {
        Americano_nativeAdLoader.loadAd();
    }

    // The loaded ad's revenue until it is shown, else 0.
    public double AmericanoGetADPrice() {
        // Null-checked instead of asking the loader, so the price is 0 both before the first load
        // and after a show.
        return Americano_nativeAd == null ? 0 : Americano_nativeAd.getRevenue();
    }

    // The native view goes full screen over the activity's content with a close button; a tall
    // screen keeps the bottom free for the MREC.
    public void AmericanoShowNativeAd() {
        // Cleared before the UI work runs, so a price query made right after show already returns
        // 0.
        Americano_nativeAd = null;
        Americano_activity.runOnUiThread(() -> {
            Americano_nativeLayout = new FrameLayout(Americano_activity);
            Americano_nativeLayout.addView(Americano_nativeAdView);
            Button closeButton = new Button(Americano_activity);
            closeButton.setText("Close");
            // v.getParent() is the frame built here, so the whole frame is removed and not just
            // the button.
            closeButton.setOnClickListener(v -> AmericanoMediationManager.getInstance().AmericanohideNativeAd((View) v.getParent()));
            Americano_nativeLayout.addView(closeButton, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            if (!Americano_isLowScreen) {
                // Leaves 250 dp at the bottom, the MREC's height; at density 1 that is a 250 px
                // bottom margin, as the tests expect.
                params.bottomMargin = AppLovinSdkUtils.dpToPx(Americano_activity, 250);
            }
            Americano_activity.addContentView(Americano_nativeLayout, params);
            // Reported only after the frame is attached, on the UI thread.
            Americano_nativeListener.AmericanoOnNativeAdDisplayed();
        });
    }

    public void AmericanoHideNativeAd(View nativeView) {
        Americano_activity.runOnUiThread(() -> {
            ((ViewGroup) nativeView.getParent()).removeView(nativeView);
            // Clearing the field makes a later auto-hide do nothing until the next show.
            Americano_nativeLayout = null;
            // The listener hears of the close before the next load starts.
            Americano_nativeListener.AmericanoOnNativeAdClosed();
            // 关闭后加载下一个
            AmericanoLoadNativeAdView();
        });
    }

    // Only an open native is hidden.
    public void AmericanoAutoHideNativeAd() {
        if (Americano_nativeLayout != null) {
            // Passes the frame itself, which hide detaches from its parent.
            AmericanoHideNativeAd(Americano_nativeLayout);
        }
    }
}
