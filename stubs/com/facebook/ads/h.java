// Stand-in for the Facebook interstitial ad, under the name the app calls: it never loads an ad.
package com.facebook.ads;

import android.content.Context;

public class h {

    public h(Context context, String placementId) {
    }

    public void a(j listener) {
    }

    public void a() {
    }

    /** Whether an ad is loaded: never. */
    public boolean b() {
        return false;
    }

    public void c() {
    }
}
