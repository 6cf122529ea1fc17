// Stand-in for the StartApp SDK's StartAppAd: there is never an ad to show.
package com.startapp.android.publish.adsCommon;

import android.content.Context;

public class StartAppAd {

    /** Shows an interstitial: there is none. */
    public static void showAd(Context context) {
    }
}
