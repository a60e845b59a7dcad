/*
 * Callbacks a reward video adapter makes on display, on earning the reward and on close.
 */
package com.pribenia.americano;

public interface AmericanoRewardVideoListener {
    void AmericanoOnRewardVideoAdClosed();

    void AmericanoOnRewardVideoAdDisplayed();

    void AmericanoOnRewardVideoAdCompleted();
}
