package com.norvabex.sspsdk.adview;

import android.view.View;

import androidx.annotation.RestrictTo;

import com.norvabex.sspsdk.util.AdViewUtils;

/**
 * 曝光检测的对象 View 及曝光时记下的位置.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
public class ImpressionConfig {
    final View view;
    final float visibleRatio;
    private final long startTime;
    private String viewCoordinate = "";
    private String viewRect = "";

    private ImpressionConfig(ImpressionConfigBuilder builder) {
        this.view = builder.view;
        this.visibleRatio = builder.visibleRatio;
        this.startTime = System.currentTimeMillis();
    }

    public long getStartTime() {
        return startTime;
    }

    public String getViewCoordinate() {
        return viewCoordinate;
    }

    public String getViewRect() {
        return viewRect;
    }

    void markImpression(String visibleRect) {
        viewCoordinate = AdViewUtils.getViewCoordinate(view);
        viewRect = visibleRect;
    }

    public static class ImpressionConfigBuilder {
        private View view;
        private float visibleRatio = 0.5f;

        public ImpressionConfigBuilder setView(View view) {
            this.view = view;
            return this;
        }

        public ImpressionConfigBuilder setVisibleRatio(float ratio) {
            this.visibleRatio = ratio;
            return this;
        }

        public ImpressionConfig build() {
            return new ImpressionConfig(this);
        }
    }
}
