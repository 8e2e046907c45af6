// Stand-in for the Google ad listener; the stand-in ad never calls it.
package com.google.android.gms.ads;

/**
 * Has only three callbacks; Google's AdListener also has onAdFailedToLoad.
 */
public abstract class AdListener {

    public void onAdOpened() {
    }

    public void onAdLoaded() {
    }

    public void onAdClosed() {
    }
}
