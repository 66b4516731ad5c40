package com.google.android.gms.ads;

/**
 * Stand-in for Google Mobile Ads, which no registry here serves: why an ad did not load. 3 is "no fill".
 */
public final class LoadAdError {

    public static final int ERROR_CODE_NO_FILL = 3;
    private final int code;
    private final String message;

    public LoadAdError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public static LoadAdError noFill() {
        return new LoadAdError(ERROR_CODE_NO_FILL, "No fill");
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
