// Stand-in for Google Mobile Ads' AdLoader of native ads (AdMob, under the app's name for it):
// nothing ever loads; every load reports "no fill" through the listener.
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class NativeAdLoader {

    private final AdListener listener;

    private NativeAdLoader(AdListener listener) {
        this.listener = listener;
    }

    /** Answers "no fill" on the main thread. */
    public void loadAd(AdRequest request) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
                }
            }
        });
    }

    public static class Builder {

        private AdListener listener;

        public Builder(Context context, String adUnitId) {
        }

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
