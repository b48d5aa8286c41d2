package com.facebook.ads;

/**
 * Stand-in for the ad service's SDK, which is not rebuilt here: no ad is ever loaded; a load
 * reports "No fill" to its listener.
 */
public class AdError {
    public static final AdError NO_FILL = new AdError(1, "No fill");

    private final int errorCode;
    private final String errorMessage;

    public AdError(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
