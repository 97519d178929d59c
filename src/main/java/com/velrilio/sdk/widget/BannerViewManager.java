package com.velrilio.sdk.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velrilio.mtg.NativeAdTracker;

import java.util.Map;

/**
 * Renders a banner from a network's native material (title, description, call to action) and reports show and
 * click through the tracker.
 */
public class BannerViewManager {
    private final Context context;
    private final int width;
    private final int height;
    private final NativeAdTracker tracker;
    private final Map<String, Object> options;
    private final BannerViewInteractionListener listener;

    public BannerViewManager(Context context, int width, int height, NativeAdTracker tracker, Map<String, Object> options,
                             BannerViewInteractionListener listener) {
        this.context = context;
        this.width = width;
        this.height = height;
        this.tracker = tracker;
        this.options = options;
        this.listener = listener;
    }

    public void render() {
        if (context == null || tracker == null) {
            listener.onAdRenderError(new com.velrilio.sdk.base.WMAdapterError(
                    com.velrilio.sdk.WindMillError.ERROR_AD_ADAPTER_LOAD.getErrorCode(), "context or material is null"));
            return;
        }
        FrameLayout root = new FrameLayout(context);
        root.setLayoutParams(new ViewGroup.LayoutParams(width > 0 ? width : ViewGroup.LayoutParams.MATCH_PARENT,
                height > 0 ? height : ViewGroup.LayoutParams.WRAP_CONTENT));
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.addView(text(tracker.getTitle(), 16));
        content.addView(text(tracker.getDescription(), 12));
        root.addView(content);
        TextView close = text("×", 14);
        root.addView(close, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        close.setOnClickListener(v -> listener.onAdClose());
        content.setOnClickListener(v -> {
            tracker.trackClick();
            listener.onAdClick();
        });
        root.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            private boolean shown;

            @Override
            public void onViewAttachedToWindow(View v) {
                if (!shown) {
                    shown = true;
                    tracker.trackImpression();
                    listener.onAdShow();
                }
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
        listener.onAdRenderSuccess(root);
    }

    private TextView text(String value, int sp) {
        TextView view = new TextView(context);
        view.setText(value);
        view.setTextSize(sp);
        view.setTextColor(Color.DKGRAY);
        return view;
    }
}
