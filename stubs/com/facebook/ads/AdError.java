// Stand-in for the Facebook Audience Network SDK's AdError: the only error it gives is "no fill".
package com.facebook.ads;

public class AdError {

    /** Every load ends with this: no ad to show. */
    public static final AdError NO_FILL = new AdError();

    /**
     * Gives no error code or message, unlike the SDK's AdError.
     */
    private AdError() {
    }
}
