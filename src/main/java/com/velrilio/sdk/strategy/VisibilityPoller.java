/*
 * Runs a self-repeating check on the handler's thread. scheduleNextCheck posts one delayed
 * message, and each delivery asks the view helper and the listener whether the view is showing,
 * calls visible or inVisible, then posts the next message. Nothing starts until scheduleNextCheck
 * is called, and each extra call adds another parallel chain.
 */
package com.velrilio.sdk.strategy;

import android.os.Handler;
import android.os.Message;
import android.view.View;

/**
 * Periodically checks whether the view is visible and attached, and reports the result to the listener.
 */
public class VisibilityPoller extends Handler {

    static final int pollMessageWhat = 87108;

    View view;
    VisibilityListener listener;
    long interval;
    boolean stopped = true;

    public VisibilityPoller(View view, VisibilityListener listener, long interval) {
        this.view = view;
        this.listener = listener;
        this.interval = interval;
    }

    public void scheduleNextCheck() {
        sendEmptyMessageDelayed(pollMessageWhat, interval);
    }

    @Override
    public void handleMessage(Message msg) {
        if (pollMessageWhat == msg.what) {
            // With a null listener, rescheduling is skipped, which ends the chain until
            // scheduleNextCheck is called again.
            if (listener != null) {
                if (ViewVisibilityUtils.isVisible(view) && listener.isViewAttached()) {
                    listener.visible();
                } else {
                    listener.inVisible();
                }
                // polling continues regardless of the stopped flag
                scheduleNextCheck();
            }
        }
    }

    public void setStopped(boolean stopped) {
        this.stopped = stopped;
    }

    public void setListener(VisibilityListener listener) {
        this.listener = listener;
    }

    public boolean isStopped() {
        return stopped;
    }

    public interface VisibilityListener {
        void inVisible();

        void visible();

        boolean isViewAttached();
    }
}
