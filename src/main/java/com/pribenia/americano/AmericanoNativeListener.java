/*
 * Callbacks a native adapter makes when its frame is closed and when it is displayed.
 */
package com.pribenia.americano;

public interface AmericanoNativeListener {
    void AmericanoOnNativeAdClosed();

    void AmericanoOnNativeAdDisplayed();
}
