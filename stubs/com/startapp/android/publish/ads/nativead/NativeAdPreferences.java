// Stand-in for the StartApp SDK's NativeAdPreferences: what a native ad load asks for.
package com.startapp.android.publish.ads.nativead;

public class NativeAdPreferences {

    /**
     * Ignores the value; the real preferences keep it for the load.
     */
    public NativeAdPreferences setAdsNumber(int adsNumber) {
        return this;
    }

    public NativeAdPreferences setAutoBitmapDownload(boolean autoBitmapDownload) {
        return this;
    }

    public NativeAdPreferences setPrimaryImageSize(int primaryImageSize) {
        return this;
    }
}
