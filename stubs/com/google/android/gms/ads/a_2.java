// Stand-in for the Google ad listener, under the name the app calls; the stand-in ad never calls it.
package com.google.android.gms.ads;

public abstract class a_2 {

    public void a() {
    }

    public void b() {
    }

    public void c() {
    }
}
