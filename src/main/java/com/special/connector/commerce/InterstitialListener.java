/*
 * The caller passes this to showInterstitial to learn when the interstitial flow ends.
 */
package com.special.connector.commerce;

public interface InterstitialListener {
    void onFinish();
}
