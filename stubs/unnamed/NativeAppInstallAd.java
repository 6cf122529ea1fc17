// Stand-in for Google Mobile Ads' NativeAppInstallAd (AdMob, under the app's name for it): never
// loads, so none is ever made.
package unnamed;

import java.util.List;

public abstract class NativeAppInstallAd extends NativeAdBase {

    public interface OnLoadedListener {
        void onAppInstallAdLoaded(NativeAppInstallAd ad);
    }

    public abstract VideoController getVideoController();

    public abstract CharSequence getHeadline();

    public abstract CharSequence getBody();

    public abstract CharSequence getCallToAction();

    public abstract Image getIcon();

    public abstract List<Image> getImages();

    public abstract CharSequence getPrice();

    public abstract CharSequence getStore();

    public abstract Double getStarRating();
}
