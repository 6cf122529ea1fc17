// Stand-in for the Facebook Audience Network SDK's NativeAdListener (the obfuscated
// com.facebook.ads.q): the callbacks of a NativeAd.
package com.facebook.ads;

public interface NativeAdListener {

    /** The load failed. */
    void a(Ad ad, AdError adError);

    /** The ad loaded. */
    void a(Ad ad);

    /** The ad was clicked. */
    void b(Ad ad);

    /** The ad logged an impression. */
    void c(Ad ad);

    /** The ad's media downloaded. */
    void d(Ad ad);
}
