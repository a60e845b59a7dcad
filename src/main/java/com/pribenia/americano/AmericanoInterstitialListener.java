/*
 * Callbacks an interstitial adapter makes when its ad is displayed and when it is closed.
 */
package com.pribenia.americano;

public interface AmericanoInterstitialListener {
    void AmericanoOnInterstitialAdClosed();

    void AmericanoOnInterstitialAdDisplayed();
}
