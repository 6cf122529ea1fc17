// Stand-in for Google Mobile Ads' AdRequest (AdMob, under the app's name for it): a request that
// no ad ever answers.
package unnamed;

public class AdRequest {

    /** The error code of a load that found no ad. */
    public static final int ERROR_CODE_NO_FILL = 3;

    public static class Builder {

        public Builder addTestDevice(String deviceId) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
