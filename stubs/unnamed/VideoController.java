// Stand-in for Google Mobile Ads' VideoController (AdMob, under the app's name for it): the video
// of a native ad, which never loads.
package unnamed;

public abstract class VideoController {

    /** Video events; each does nothing unless overridden. */
    public abstract static class Callbacks {

        public void onVideoEnd() {
        }
    }

    public abstract void setCallbacks(Callbacks callbacks);

    public abstract boolean hasVideoContent();
}
