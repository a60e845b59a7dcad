/*
 * Callbacks a banner adapter makes when its view is hidden or shown with a loaded ad.
 */
package com.pribenia.americano;

public interface AmericanoBannerListener {
    void AmericanoOnBannerViewAdClosed();

    void AmericanoOnBannerViewDisplayed();
}
