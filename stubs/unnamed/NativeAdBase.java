// Stand-in for Google Mobile Ads' NativeAd (AdMob, under the app's name for it): the base of the
// native ads, which never load.
package unnamed;

import android.graphics.drawable.Drawable;

public abstract class NativeAdBase {

    /** An image of a native ad. */
    public abstract static class Image {

        public abstract Drawable getDrawable();
    }
}
