/*
 * A banner adapter sized as a 300x250 dp rectangle that tracks whether it is open and, unlike the
 * base banner, calls no listener on show or hide.
 */
package com.pribenia.americano;

import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.applovin.sdk.AppLovinSdkUtils;

public class AmericanoMRECAdapter extends AmericanoBannerAdapter {
    /**
     * True between show and hide; set before the visibility change is posted, so it follows the
     * request rather than the view.
     */
    public boolean Americano_isOpen = false;

    // 300x250 dp, bottom centre
    @Override
    public void AmericanoInitBannerAdapter() {
        AmericanoAddAdView(new FrameLayout.LayoutParams(AppLovinSdkUtils.dpToPx(Americano_activity, 300),
                AppLovinSdkUtils.dpToPx(Americano_activity, 250), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
    }

    public boolean AmericanoIsBannerViewReady() {
        // Reads the inherited load flag, which stays true after the first load.
        return Americano_isLoaded;
    }

    @Override
    public void AmericanoShowBannerView() {
        Americano_isOpen = true;
        AmericanoSetVisibility(View.VISIBLE);
    }

    @Override
    public void AmericanoHideBannerView() {
        Americano_isOpen = false;
        AmericanoSetVisibility(View.GONE);
    }
}
