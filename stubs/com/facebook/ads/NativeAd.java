// Stand-in for the Facebook Audience Network SDK's NativeAd: nothing ever loads; every load
// reports "no fill" through the listener's error callback.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import java.util.List;

public class NativeAd implements Ad {

    private NativeAdListener listener;

    public NativeAd(Context context, String placementId) {
    }

    /** Sets the listener. */
    public void setAdListener(NativeAdListener listener) {
        this.listener = listener;
    }

    /** Loads the ad: answers "no fill" on the main thread. */
    public void loadAd() {
        // Always fails with NO_FILL; the real SDK requests an ad and may call onAdLoaded.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onError(NativeAd.this, AdError.NO_FILL);
                }
            }
        });
    }

    /** Whether the ad is loaded: never. */
    public boolean isAdLoaded() {
        return false;
    }

    /** Unregisters the views registered for interaction. */
    public void unregisterView() {
    }

    /** The title. */
    public String getAdTitle() {
        return null;
    }

    /** The body. */
    public String getAdBody() {
        return null;
    }

    /** The call to action. */
    public String getAdCallToAction() {
        return null;
    }

    /** The social context. */
    public String getAdSocialContext() {
        return null;
    }

    /** Registers the ad's views for clicks and impressions. */
    public void registerViewForInteraction(View view, MediaView mediaView, ImageView iconView, List<View> clickableViews) {
    }
}
