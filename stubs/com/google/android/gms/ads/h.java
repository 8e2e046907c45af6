// Stand-in for the Google interstitial ad, under the name the app calls: it never loads an ad.
package com.google.android.gms.ads;

import android.content.Context;

public class h {

    public h(Context context) {
    }

    public void a(String adUnitId) {
    }

    public void a(a_2 listener) {
    }

    public void a(c_2 request) {
    }

    /** Whether an ad is loaded: never. */
    public boolean a() {
        return false;
    }

    public void b() {
    }
}
