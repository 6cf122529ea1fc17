// Stand-in for Google Mobile Ads' AdRequest (AdMob, under the app's name for it): a request that
// no ad ever answers.
package unnamed;

import android.os.Handler;
import android.os.Looper;

public class AdRequest {

    /** The error code of a load that found no ad. */
    public static final int ERROR_CODE_NO_FILL = 3;

    /** Answers "no fill" to the listener on the main thread, as every load here does. */
    static void answerNoFill(final AdListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onAdFailedToLoad(ERROR_CODE_NO_FILL);
                }
            }
        });
    }

    public static class Builder {

        /**
         * Drops the id; the real builder keeps it.
         */
        public Builder addTestDevice(String deviceId) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
