// Stand-in for the Facebook Audience Network SDK's InterstitialAd (the obfuscated
// com.facebook.ads.i): nothing ever loads; every load reports "no fill" through the listener's
// error callback, and it is never loaded.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd implements Ad {

    private InterstitialAdListener listener;

    public InterstitialAd(Context context, String placementId) {
    }

    /** Sets the listener. */
    public void a(InterstitialAdListener listener) {
        this.listener = listener;
    }

    /** Loads the ad: answers "no fill" on the main thread. */
    public void a() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.a(InterstitialAd.this, AdError.NO_FILL);
                }
            }
        });
    }

    /** Whether the ad is loaded: never. */
    public boolean b() {
        return false;
    }

    /** Shows the ad: there is none to show. */
    public boolean c() {
        return false;
    }
}
