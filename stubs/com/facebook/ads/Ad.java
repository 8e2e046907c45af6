// Stand-in for the Facebook ad type.
package com.facebook.ads;

/**
 * Declares no methods, unlike Facebook's Ad, which declares destroy.
 */
public interface Ad {
}
