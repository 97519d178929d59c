package com.velrilio.sdk.widget;

/**
 * Events of a view the SDK renders itself.
 */
public interface ViewInteractionListener {
    void onAdShow();

    void onAdClick();

    void onAdClose();
}
