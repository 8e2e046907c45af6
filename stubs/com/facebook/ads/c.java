// Stand-in for the Facebook ad error, under the name the app calls.
package com.facebook.ads;

public class c {
}
