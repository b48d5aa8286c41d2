package com.facebook.ads;

/**
 * Stand-in for the ad service's SDK, which is not rebuilt here: no ad is ever loaded; a load
 * reports "No fill" to its listener.
 */
public enum AdSize {
    BANNER_HEIGHT_50, BANNER_HEIGHT_90
}
