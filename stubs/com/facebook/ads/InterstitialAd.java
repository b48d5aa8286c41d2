package com.facebook.ads;

import android.content.Context;

/**
 * Stand-in for the ad service's SDK, which is not rebuilt here: no ad is ever loaded; a load
 * reports "No fill" to its listener.
 */
public class InterstitialAd implements Ad {
    private InterstitialAdListener listener;

    public InterstitialAd(Context context, String placementId) {
    }

    public void setAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    /**
     * This only reports NO_FILL, so isAdLoaded and show always return false, unlike the real SDK.
     */
    public void loadAd() {
        if (listener != null) {
            listener.onError(this, AdError.NO_FILL);
        }
    }

    public boolean isAdLoaded() {
        return false;
    }

    public boolean isAdInvalidated() {
        return false;
    }

    public boolean show() {
        return false;
    }

    public void destroy() {
        listener = null;
    }
}
