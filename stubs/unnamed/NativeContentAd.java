// Stand-in for Google Mobile Ads' NativeContentAd (AdMob, under the app's name for it): never
// loads, so none is ever made.
package unnamed;

import java.util.List;

public abstract class NativeContentAd extends NativeAdBase {

    public interface OnLoadedListener {
        void onContentAdLoaded(NativeContentAd ad);
    }

    public abstract CharSequence getHeadline();

    public abstract CharSequence getBody();

    public abstract CharSequence getCallToAction();

    public abstract CharSequence getAdvertiser();

    public abstract List<Image> getImages();

    public abstract Image getLogo();
}
