package com.pribenia.americano;

/**
 * Displayed when the splash opens; closed when it is dismissed.
 */
public interface AmericanoSplashListener {
    void AmericanoOnSplashAdClosed();

    void AmericanoOnSplashAdDisplayed();
}
