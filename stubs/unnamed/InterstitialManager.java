// Stand-in for Google Mobile Ads' InterstitialAd (AdMob, under the app's name for it): nothing
// ever loads; every load reports "no fill" through the listener, and it is never loaded.
package unnamed;

import android.content.Context;

public class InterstitialManager {

    private AdListener listener;

    public InterstitialManager(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    /** Answers "no fill" on the main thread. */
    public void loadAd(AdRequest request) {
        AdRequest.answerNoFill(listener);
    }

    /**
     * Always false; real ads become loaded after onAdLoaded.
     */
    public boolean isLoaded() {
        return false;
    }

    /** Shows the ad: there is none to show. */
    public void show() {
    }
}
