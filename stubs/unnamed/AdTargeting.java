// Stand-in for Google Mobile Ads' options that a native ad load carries in its NativeAdOptions
// (AdMob, under the app's name for them): settings for ads that never load.
package unnamed;

public class AdTargeting {

    public static class Builder {

        public AdTargeting build() {
            return new AdTargeting();
        }
    }
}
