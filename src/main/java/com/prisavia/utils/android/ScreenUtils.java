/*
 * Converts between px and dp/sp using the application's display metrics, reads the status and
 * navigation bar heights from framework dimension resources, and gets the full display size. All
 * methods are static and read the context from ApplicationHolder on every call, so they follow the
 * current configuration.
 */
package com.prisavia.utils.android;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.WindowManager;

public class ScreenUtils {

    /**
     * Shared by getScreenHeight and getScreenWidth; each call overwrites it before reading, so
     * values are only valid right after the call that filled them.
     */
    private static final DisplayMetrics displayMetrics = new DisplayMetrics();

    /**
     * Multiplies by density: at density 2.0, 10 dp gives 20 px.
     */
    public static float dpToPx(float dpValue) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue, ApplicationHolder.getContext().getResources().getDisplayMetrics());
    }

    /**
     * Looks up the framework dimen by name and returns 0 when it is absent; the value is not
     * checked against whether a navigation bar is actually shown.
     */
    public static int getNavigationBarHeight() {
        Context context = ApplicationHolder.getContext();
        Resources resources = context.getResources();
        int id = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        int height = 0;
        if (id > 0) {
            height = context.getResources().getDimensionPixelSize(id);
        }
        return height;
    }

    public static int getScreenHeight() {
        Display defaultDisplay = ((WindowManager) ApplicationHolder.getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        // 确保屏幕真实高度信息
        defaultDisplay.getRealMetrics(displayMetrics);
        // Follows the current rotation, so height and width swap when the device turns.
        return displayMetrics.heightPixels;
    }

    public static int getScreenWidth() {
        Display defaultDisplay = ((WindowManager) ApplicationHolder.getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        // 确保屏幕真实宽度信息
        defaultDisplay.getRealMetrics(displayMetrics);
        return displayMetrics.widthPixels;
    }

    public static int getStatusBarHeight() {
        Context context = ApplicationHolder.getContext();
        Resources resources = context.getResources();
        int id = resources.getIdentifier("status_bar_height", "dimen", "android");
        int height = 0;
        if (id > 0) {
            height = context.getResources().getDimensionPixelSize(id);
        }
        return height;
    }

    /**
     * Divides by density: 30 px at density 3.0 gives 10 dp.
     */
    public static float pxToDp(float pxValue) {
        float density = ApplicationHolder.getContext().getResources().getDisplayMetrics().density;
        return (pxValue / density);
    }

    /**
     * scaledDensity includes the user's font scale: density 2.0 with font scale 1.5 gives 3.0, so
     * 30 px becomes 10 sp.
     */
    public static float pxToSp(float pxValue) {
        float scaledDensity = ApplicationHolder.getContext().getResources().getDisplayMetrics().scaledDensity;
        return (pxValue / scaledDensity);
    }

    /**
     * The inverse of pxToSp, scaled by the same font-adjusted density.
     */
    public static float spToPx(float spValue) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, spValue, ApplicationHolder.getContext().getResources().getDisplayMetrics());
    }

    /**
     * Private so the class is used only through its static methods.
     */
    private ScreenUtils() {

    }
}
