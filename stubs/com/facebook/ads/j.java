// Stand-in for the Facebook interstitial ad listener, under the name the app calls.
package com.facebook.ads;

public interface j {

    void a(a_2 ad);

    void a(a_2 ad, c error);

    void b(a_2 ad);

    void c(a_2 ad);

    void d(a_2 ad);

    void e(a_2 ad);
}
