package com.facebook.ads;

/**
 * Stand-in for the ad service's SDK, which is not rebuilt here: no ad is ever loaded; a load
 * reports "No fill" to its listener.
 */
public interface AdListener {
    void onError(Ad ad, AdError adError);

    void onAdLoaded(Ad ad);

    void onAdClicked(Ad ad);

    void onLoggingImpression(Ad ad);
}
