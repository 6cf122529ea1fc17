// Stand-in for the Facebook Audience Network SDK's NativeAdListener:
// the callbacks of a NativeAd.
package com.facebook.ads;

public interface NativeAdListener {

    /** The load failed. */
    void onError(Ad ad, AdError adError);

    /** The ad loaded. */
    void onAdLoaded(Ad ad);

    /** The ad was clicked. */
    void onAdClicked(Ad ad);

    /** The ad logged an impression. */
    void onLoggingImpression(Ad ad);

    /** The ad's media downloaded. */
    void onMediaDownloaded(Ad ad);
}
