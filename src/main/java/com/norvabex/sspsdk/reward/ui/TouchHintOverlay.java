/*
 * Adds ripple hint views to a container on construction and reports each ACTION_UP on the first
 * ripple view to the listener as a LAYER_GRAPHIC click event. When creativeOrigin is 1, the hint
 * text comes from the supplied name or the creative's full-screen animation title; otherwise it
 * uses the ad's button title. Of the lifecycle hooks, only destroy does anything: it clears the
 * views.
 */
package com.norvabex.sspsdk.reward.ui;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.Point;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import org.json.JSONObject;

import java.util.List;

import com.norvabex.sspsdk.constant.ClickArea;
import com.norvabex.sspsdk.core.event.ClickEvent;
import com.norvabex.sspsdk.tracking.AdItem;
import com.norvabex.sspsdk.tracking.SizeRange;
import com.norvabex.sspsdk.util.AdViewUtils;
import com.norvabex.sspsdk.util.DensityUtils;

class TouchHintOverlay implements OverlayController {
    /**
     * Views returned by addRippleViews; only the first one gets a touch handler.
     */
    private final List<View> views;
    private TouchListener listener;

    @Override
    public void onShow() {
    }

    @Override
    public void setListener(TouchListener touchListener) {
        this.listener = touchListener;
    }

    @Override
    public void onHide() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void destroy() {
        DensityUtils.clearViews(this.views, true);
    }

    TouchHintOverlay(ViewGroup viewGroup, AdItem adItem, int creativeOrigin, String name) {
        String title = null;
        // For origin 1, a non-empty name wins. Otherwise the creative JSON's
        // fullScreenAnimationTitle is read, and an absent key drops through to the fallback below.
        if (creativeOrigin == 1) {
            if (TextUtils.isEmpty(name)) {
                final JSONObject creativeObject = adItem.getCreativeObject();
                title = creativeObject.optString("fullScreenAnimationTitle");
            } else {
                title = "点击屏幕" + name;
            }
        }
        // Fallback for any other origin or an empty title. For example, a button title of 下载 gives
        // 点击屏幕 下载.
        if (TextUtils.isEmpty(title)) {
            title = "点击屏幕 " + adItem.getButtonTitle();
        }
        // Centred horizontally and a third of the way down the container, e.g. 1080x1920 px gives
        // (540, 640). The container must already be laid out, or the point is (0, 0). The ripple
        // uses 22dp and 64dp size ranges, a translucent dark colour, the title and the value 4.
        views = DensityUtils.addRippleViews(viewGroup,
                new Point((viewGroup.getWidth() / 2),
                        viewGroup.getHeight() / 3),
                new SizeRange(
                        DensityUtils.dp2px(viewGroup.getContext(), 22f),
                        DensityUtils.dp2px(viewGroup.getContext(), 22f)),
                new SizeRange(
                        DensityUtils.dp2px(viewGroup.getContext(), 64f),
                        DensityUtils.dp2px(viewGroup.getContext(), 64f)),
                Color.parseColor("#aa01050d"),
                title,
                4);
        // Attaches the touch handler only when at least one view was returned.
        if (!views.isEmpty()) {
            views.get(0).setOnTouchListener(new View.OnTouchListener() {
                @SuppressLint("ClickableViewAccessibility")
                @Override
                public boolean onTouch(View v, MotionEvent motionEvent) {
                    // Only ACTION_UP builds an event with the raw screen point and the view's
                    // rect. Returning true consumes every touch on this view.
                    if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                        ClickEvent clickEvent = new ClickEvent.ClickEventBuilder()
                                .setClickArea(ClickArea.LAYER_GRAPHIC)
                                .setView(v)
                                .setViewRect(AdViewUtils.getViewRect(v))
                                .setRawPoint((int) motionEvent.getRawX(), (int) motionEvent.getRawY())
                                .build();
                        // Touches before setListener is called produce no callback.
                        if (listener != null) {
                            listener.onInteraction(clickEvent);
                        }
                    }
                    return true;
                }
            });
        }
    }
}
