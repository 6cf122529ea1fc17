// Stand-in for the StartApp SDK's Ad: the base of its ads, which never load.
package com.startapp.android.publish.adsCommon;

public abstract class Ad {
}
