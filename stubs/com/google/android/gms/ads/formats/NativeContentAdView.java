// Stand-in for Google Mobile Ads' NativeContentAdView: the frame of a native content ad (for
// layouts; no ad ever loads into it).
package com.google.android.gms.ads.formats;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import unnamed.NativeContentAd;

public class NativeContentAdView extends NativeAdView {

    private View logoView;
    private View advertiserView;

    public NativeContentAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLogoView(View view) {
        logoView = view;
    }

    public View getLogoView() {
        return logoView;
    }

    public void setAdvertiserView(View view) {
        advertiserView = view;
    }

    public View getAdvertiserView() {
        return advertiserView;
    }

    /**
     * Ignores the ad, unlike the real view, which registers it.
     */
    public void setNativeAd(NativeContentAd ad) {
    }
}
