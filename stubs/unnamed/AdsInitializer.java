// Stand-in for Google Mobile Ads' initialization (AdMob, under the app's name for it): there is
// no SDK to start.
package unnamed;

import android.content.Context;

public class AdsInitializer {

    public AdsInitializer(Context context) {
    }
}
