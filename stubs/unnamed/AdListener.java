// Stand-in for Google Mobile Ads' AdListener (AdMob, under the app's name for it): the callbacks
// of an interstitial or native ad loader; each does nothing unless overridden.
package unnamed;

public abstract class AdListener {

    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdClosed() {
    }
}
