package com.norvabex.sspsdk.reward.ui;

interface OverlayController {
    void onShow();

    interface TouchListener {
    }

    void setListener(TouchListener touchListener);

    void onHide();

    void onPause();

    void destroy();
}
