package com.norvabex.sspsdk.util;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Outline;
import android.graphics.Point;
import android.graphics.drawable.GradientDrawable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.RestrictTo;

import com.norvabex.sspsdk.tracking.SizeRange;

import java.util.ArrayList;
import java.util.List;

/**
 * 尺寸换算、屏幕尺寸与圆角工具.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
public final class DensityUtils {

    private DensityUtils() {
    }

    public static int dp2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int dpToPx(Context context, float dp) {
        return dp2px(context, dp);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int getRealScreenHeight(Context context) {
        try {
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            DisplayMetrics metrics = new DisplayMetrics();
            wm.getDefaultDisplay().getRealMetrics(metrics);
            return metrics.heightPixels;
        } catch (Exception e) {
            return getScreenHeight(context);
        }
    }

    public static float getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : dp2px(context, 24f);
    }

    /**
     * 按系统字体缩放折算字号(dp), 避免超大字体破坏布局.
     */
    public static float scaleFontSize(Context context, int sizeDp) {
        float scale = context.getResources().getConfiguration().fontScale;
        return scale > 1.0f ? sizeDp / scale : sizeDp;
    }

    public static void clipRoundCorner(View view, final float radiusDp) {
        final float radius = dp2px(view.getContext(), radiusDp);
        setCornerRadius(view, (int) radius);
    }

    public static void setCornerRadius(View view, final int radius) {
        view.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View v, Outline outline) {
                outline.setRoundRect(0, 0, v.getWidth(), v.getHeight(), radius);
            }
        });
        view.setClipToOutline(radius > 0);
    }

    public static void setRadius(View view, float radius) {
        setCornerRadius(view, (int) radius);
    }

    /**
     * 在 parent 的 center 处加一个由 from 放大到 to 的波纹圈(可带提示文字), 返回加入的 View.
     */
    public static List<View> addRippleViews(ViewGroup parent, Point center, SizeRange from, SizeRange to,
            int bgColor, String title, int repeat) {
        List<View> views = new ArrayList<>(2);
        Context context = parent.getContext();
        View ripple = new View(context);
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.OVAL);
        drawable.setColor(bgColor != 0 ? bgColor : 0x66ffffff);
        ripple.setBackground(drawable);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(from.width, from.height);
        lp.leftMargin = center.x - from.width / 2;
        lp.topMargin = center.y - from.height / 2;
        parent.addView(ripple, lp);
        views.add(ripple);

        float sx = from.width > 0 ? (float) to.width / from.width : 1f;
        float sy = from.height > 0 ? (float) to.height / from.height : 1f;
        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(ripple,
                PropertyValuesHolder.ofFloat(View.SCALE_X, 1f, sx),
                PropertyValuesHolder.ofFloat(View.SCALE_Y, 1f, sy),
                PropertyValuesHolder.ofFloat(View.ALPHA, 1f, 0.2f));
        animator.setDuration(800);
        animator.setRepeatCount(repeat < 0 ? ValueAnimator.INFINITE : repeat);
        animator.start();
        ripple.setTag(animator);

        if (title != null) {
            TextView text = new TextView(context);
            text.setText(title);
            text.setTextColor(Color.WHITE);
            text.setGravity(Gravity.CENTER);
            FrameLayout.LayoutParams tp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            tp.topMargin = center.y + to.height / 2;
            tp.gravity = Gravity.CENTER_HORIZONTAL;
            parent.addView(text, tp);
            views.add(text);
        }
        return views;
    }

    public static void clearViews(List<View> views, boolean remove) {
        if (views == null) {
            return;
        }
        for (View view : views) {
            Object tag = view.getTag();
            if (tag instanceof ValueAnimator) {
                ((ValueAnimator) tag).cancel();
            }
            if (remove && view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
        }
        views.clear();
    }
}
