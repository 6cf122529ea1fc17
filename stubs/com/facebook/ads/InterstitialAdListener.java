// Stand-in for the Facebook Audience Network SDK's InterstitialAdListener:
// the callbacks of an InterstitialAd.
package com.facebook.ads;

public interface InterstitialAdListener {

    /** The ad loaded. */
    void onAdLoaded(Ad ad);

    /** The load failed. */
    void onError(Ad ad, AdError adError);

    /** The ad was clicked. */
    void onAdClicked(Ad ad);

    /** The ad logged an impression. */
    void onLoggingImpression(Ad ad);

    /** The ad was shown. */
    void onInterstitialDisplayed(Ad ad);

    /** The ad was dismissed. */
    void onInterstitialDismissed(Ad ad);
}
