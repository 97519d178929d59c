package com.norvabex.sspsdk.adview;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.RestrictTo;

/**
 * 放在广告视图里的 1px 探测 View: 挂上窗口后定时检查广告视图的可见面积, 达到比例时回调一次曝光.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
public class ImpressionView extends View {
    private static final long CHECK_INTERVAL = 200;
    private final ImpressionConfig config;
    private ImpressionListener listener;
    private boolean trackingEnabled;
    private boolean impressed;

    public interface ImpressionListener {
        void onWindowFocusChanged(boolean hasFocus);

        void onAttached();

        void onDetached();

        void onImpression(ImpressionConfig config);
    }

    private final Runnable checker = new Runnable() {
        @Override
        public void run() {
            if (checkImpression()) {
                return;
            }
            postDelayed(this, CHECK_INTERVAL);
        }
    };

    public ImpressionView(Context context, ImpressionConfig config) {
        super(context);
        this.config = config;
    }

    public void setImpressionListener(ImpressionListener listener) {
        this.listener = listener;
    }

    public void setTrackingEnabled(boolean enabled) {
        this.trackingEnabled = enabled;
        removeCallbacks(checker);
        if (enabled && isAttachedToWindow()) {
            post(checker);
        }
    }

    public void release() {
        trackingEnabled = false;
        listener = null;
        removeCallbacks(checker);
    }

    /**
     * @return true when no further checks are needed.
     */
    boolean checkImpression() {
        if (!trackingEnabled || impressed || listener == null) {
            return true;
        }
        View target = config.view != null ? config.view : this;
        Rect rect = new Rect();
        if (target.isShown() && target.getWidth() > 0 && target.getHeight() > 0
                && target.getGlobalVisibleRect(rect)
                && (long) rect.width() * rect.height() >= config.visibleRatio * target.getWidth() * target.getHeight()) {
            impressed = true;
            config.markImpression(rect.left + "," + rect.top + "," + rect.right + "," + rect.bottom);
            listener.onImpression(config);
            return true;
        }
        return false;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (listener != null) {
            listener.onAttached();
        }
        if (trackingEnabled) {
            post(checker);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(checker);
        if (listener != null) {
            listener.onDetached();
        }
        super.onDetachedFromWindow();
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        if (listener != null) {
            listener.onWindowFocusChanged(hasWindowFocus);
        }
    }
}
