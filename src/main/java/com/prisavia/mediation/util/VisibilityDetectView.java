package com.prisavia.mediation.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * A {@link FrameLayout} that detects whether it is visible to the user
 * (more than 30% visible area and the device interactive).
 * <p>
 * Uses {@link Handler#postDelayed} polling (1-second interval). Start/stop polling is controlled by
 * {@link #onVisibilityChanged}, {@link #onWindowVisibilityChanged},
 * {@link #onAttachedToWindow} and {@link #onDetachedFromWindow}.
 */
public class VisibilityDetectView extends FrameLayout {

    public interface VisibilityListener {
        /**
         * Called exactly once the first time the view enters a visible state.
         */
        void onFirstShown();

        /**
         * Called every time the visible state changes.
         */
        void onVisibleChanged(boolean visible);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Rect visibleRect = new Rect();
    private final AtomicBoolean pollingActive = new AtomicBoolean(false);
    // Current visible state reported to the listener
    private final AtomicBoolean visible = new AtomicBoolean(false);
    private final AtomicBoolean pendingFirstShow = new AtomicBoolean(true);

    private boolean screenOn;
    private VisibilityListener listener;

    // -- Screen on/off monitoring ------------------------------------------------
    // Registered only while the view is attached to a window.

    private final BroadcastReceiver screenReceiver;
    private final IntentFilter screenFilter;

    // -- Constructors -----------------------------------------------------------

    public VisibilityDetectView(Context context) {
        this(context, null);
    }

    public VisibilityDetectView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VisibilityDetectView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        this.screenOn = pm.isInteractive();

        this.screenReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (mediation.app.MediationCipher.decrypt(new byte[]{}, new byte[]{}).equals(intent.getAction())) {
                    screenOn = false;
                    stopPolling();
                    notifyHidden();
                } else if (mediation.app.MediationCipher.decrypt(new byte[]{}, new byte[]{}).equals(intent.getAction())) {
                    screenOn = true;
                    startPolling();
                }
            }
        };

        this.screenFilter = new IntentFilter();
        this.screenFilter.addAction(mediation.app.MediationCipher.decrypt(new byte[]{}, new byte[]{}));
        this.screenFilter.addAction(mediation.app.MediationCipher.decrypt(new byte[]{}, new byte[]{}));
    }

    // -- Listener notification helpers ------------------------------------------

    private void notifyHidden() {
        if (visible.compareAndSet(true, false)
                && listener != null) {
            listener.onVisibleChanged(false);
        }
    }

    private void notifyShown() {
        if (visible.compareAndSet(false, true)) {
            if (pendingFirstShow.compareAndSet(true, false) && listener != null) {
                listener.onFirstShown();
            }
            if (listener != null) {
                listener.onVisibleChanged(true);
            }
        }
    }

    // -- Core detection logic ---------------------------------------------------
    // Polling starts in onAttachedToWindow, when the screen turns on and each time
    // visibility/windowVisibility returns to VISIBLE; stops in onDetachedFromWindow,
    // when the screen turns off or when the view is hidden.
    // Each tick: checkVisibility() -> postDelayed(next).

    private void startPolling() {
        if (this.pollingActive.compareAndSet(false, true)) {
            this.handler.post(new Runnable() {
                @Override
                public void run() {
                    checkVisibility();
                    handler.postDelayed(this, 1000L);
                }
            });
        }
    }

    private void stopPolling() {
        if (this.pollingActive.compareAndSet(true, false)) {
            this.handler.removeCallbacksAndMessages(null);
        }
    }

    // Procedural logic:
    //   1. Screen off -> hidden
    //   2. Visibility != VISIBLE -> hidden
    //   3. !isShown() (parent hidden/detached) -> hidden
    //   4. Zero size -> hidden
    //   5. getGlobalVisibleRect fails or empty -> hidden
    //   6. ratio = visibleArea / totalArea <= 0.3f -> hidden
    //   7. ratio > 0.3f -> shown
    private void checkVisibility() {
        // 1. Screen off -> hidden
        if (!this.screenOn) {
            notifyHidden();
            return;
        }

        // 2. Visibility != VISIBLE (covers INVISIBLE and GONE) -> hidden
        if (getVisibility() != View.VISIBLE) {
            notifyHidden();
            return;
        }

        // 3. isShown() -> false if any ancestor is hidden
        if (!isShown()) {
            notifyHidden();
            return;
        }

        // 4. Zero size -> hidden
        int width = getWidth();
        int height = getHeight();
        if (width == 0 || height == 0) {
            notifyHidden();
            return;
        }

        // 5. Visible rect query
        boolean rectOk = getGlobalVisibleRect(visibleRect);
        if (!rectOk) {
            notifyHidden();
            return;
        }

        int visibleW = visibleRect.width();
        int visibleH = visibleRect.height();
        if (visibleW <= 0 || visibleH <= 0) {
            notifyHidden();
            return;
        }

        // 6. Visibility threshold
        float ratio = (visibleW * visibleH) * 1.0f / (width * height);
        if (ratio <= 0.3f) {
            notifyHidden();
            return;
        }

        // 7. More than 30% visible -> shown
        notifyShown();
    }

    // -- Public API --------------------------------------------------------------

    /**
     * Returns whether the view is currently considered visible
     * (screen on, visibility VISIBLE, isShown() true, visible area > 30%).
     */
    public boolean isVisible() {
        return this.visible.get();
    }


    /**
     * Set the listener for first-show and visibility-change events.
     */
    public void setOnVisibilityChangeListener(VisibilityListener listener) {
        this.listener = listener;
    }

    // -- Lifecycle overrides -----------------------------------------------------

    /**
     * Register the screen on/off BroadcastReceiver and start polling.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        getContext().registerReceiver(this.screenReceiver, this.screenFilter);
        startPolling();
    }

    /**
     * Unregister the screen on/off BroadcastReceiver and stop polling.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        getContext().unregisterReceiver(this.screenReceiver);
        stopPolling();
    }

    /**
     * Schedule a visibility check on the added child view.
     */
    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        child.post(this::checkVisibility);
    }

    /**
     * Schedule a visibility check when a child view is removed.
     */
    @Override
    public void onViewRemoved(View child) {
        super.onViewRemoved(child);
        post(this::checkVisibility);
    }

    /**
     * Detect self visibility changes. When switching to GONE/INVISIBLE,
     * notify hidden. When switching to VISIBLE, start polling for
     * further checks (isShown, size, visible area).
     */
    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (visibility == VISIBLE) {
            startPolling();
        } else {
            stopPolling();
            notifyHidden();
        }
    }

    /**
     * Detect window visibility changes. When the window becomes VISIBLE,
     * start polling; otherwise stop polling and notify hidden.
     */
    @Override
    protected void onWindowVisibilityChanged(int windowVisibility) {
        super.onWindowVisibilityChanged(windowVisibility);
        if (windowVisibility == VISIBLE) {
            startPolling();
        } else {
            stopPolling();
            notifyHidden();
        }
    }
}
