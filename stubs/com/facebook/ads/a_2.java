// Stand-in for the Facebook ad type, under the name the app calls.
package com.facebook.ads;

public interface a_2 {
}
