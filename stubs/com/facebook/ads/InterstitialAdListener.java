// Stand-in for the Facebook Audience Network SDK's InterstitialAdListener (the obfuscated
// com.facebook.ads.l): the callbacks of an InterstitialAd.
package com.facebook.ads;

public interface InterstitialAdListener {

    /** The ad loaded. */
    void a(Ad ad);

    /** The load failed. */
    void a(Ad ad, AdError adError);

    /** The ad was clicked. */
    void b(Ad ad);

    /** The ad logged an impression. */
    void c(Ad ad);

    /** The ad was shown. */
    void d(Ad ad);

    /** The ad was dismissed. */
    void e(Ad ad);
}
