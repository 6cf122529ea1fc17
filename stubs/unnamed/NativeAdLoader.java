// Stand-in for Google Mobile Ads' AdLoader of native ads (AdMob, under the app's name for it):
// nothing ever loads; every load reports "no fill" through the listener.
package unnamed;

import android.content.Context;

public class NativeAdLoader {

    private final AdListener listener;

    private NativeAdLoader(AdListener listener) {
        this.listener = listener;
    }

    /** Answers "no fill" on the main thread. */
    public void loadAd(AdRequest request) {
        AdRequest.answerNoFill(listener);
    }

    public static class Builder {

        private AdListener listener;

        public Builder(Context context, String adUnitId) {
        }

        /**
         * Listener dropped; the real loader calls it with each loaded ad.
         */
        public Builder withAppInstallListener(NativeAppInstallAd.OnLoadedListener onLoadedListener) {
            return this;
        }

        public Builder withContentListener(NativeContentAd.OnLoadedListener onLoadedListener) {
            return this;
        }

        public Builder withOptions(NativeAdOptions options) {
            return this;
        }

        public Builder withListener(AdListener listener) {
            this.listener = listener;
            return this;
        }

        public NativeAdLoader build() {
            return new NativeAdLoader(listener);
        }
    }
}
