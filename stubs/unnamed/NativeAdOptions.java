// Stand-in for Google Mobile Ads' NativeAdOptions (AdMob, under the app's name for it): the
// options of a native ad load, which no ad ever answers.
package unnamed;

public class NativeAdOptions {

    public static class Builder {

        public Builder setAdTargeting(AdTargeting targeting) {
            return this;
        }

        public NativeAdOptions build() {
            return new NativeAdOptions();
        }
    }
}
