// Stand-in for the Facebook Audience Network SDK's Ad (no such package can be had): what the ad
// listeners are told about. Nothing ever loads.
package com.facebook.ads;

/**
 * Declares no methods, unlike the SDK's Ad.
 */
public interface Ad {
}
