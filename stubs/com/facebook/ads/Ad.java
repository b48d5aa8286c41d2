package com.facebook.ads;

/**
 * Stand-in for the ad service's SDK, which is not rebuilt here: no ad is ever loaded; a load
 * reports "No fill" to its listener.
 */
public interface Ad {
}
