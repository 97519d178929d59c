package com.velrilio.sdk.natives;

/**
 * One image of a native ad.
 */
public interface WMImage {
    int getWidth();

    int getHeight();

    String getImageUrl();

    boolean isValid();
}
