/*
 * Static unit conversions and screen measurements based on the application context from
 * AppContext. Conversions read the resources' display metrics on every call. Screen size comes
 * from the default display's real metrics, which cover the full physical screen, written into one
 * shared metrics object.
 */
package com.prisavia.mediation.util;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.WindowManager;

import mediation.app.MediationCipher;

public class DisplayUtils {

    /**
     * Shared and overwritten by each getScreenHeight and getScreenWidth call, so concurrent
     * callers write into the same object.
     */
    private static final DisplayMetrics metrics = new DisplayMetrics();

    private DisplayUtils() {
    }

    /**
     * dp转px
     */
    public static float dpToPx(float dpValue) {
        Resources res = AppContext.getContext().getResources();
        // Multiplies by density: at density 2.0, 10 dp gives 20 px.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue,
                res.getDisplayMetrics());
    }

    public static float pxToDp(float pxValue) {
        Resources res = AppContext.getContext().getResources();
        final float density = res.getDisplayMetrics().density;
        // Inverse of dpToPx: at density 3.0, 30 px gives 10 dp.
        return pxValue / density;
    }

    public static float spToPx(float spValue) {
        Resources res = AppContext.getContext().getResources();
        // SP units also apply the user's font scale, so the result can differ from dpToPx for the
        // same value.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, spValue,
                res.getDisplayMetrics());
    }

    public static int getScreenHeight() {
        WindowManager windowManager = (WindowManager) AppContext.getContext()
                .getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        // Real metrics include system bar areas, so the size can exceed the app window.
        display.getRealMetrics(metrics);
        return metrics.heightPixels;
    }

    public static int getScreenWidth() {
        WindowManager windowManager = (WindowManager) AppContext.getContext()
                .getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        display.getRealMetrics(metrics);
        return metrics.widthPixels;
    }

    public static int getStatusBarHeight() {
        Context context = AppContext.getContext();
        int result = 0;
        // Resolves a resource id from three decoded strings used as name, type and package;
        // getIdentifier returns 0 when nothing matches, leaving the result at 0.
        int resourceId = context.getResources()
                .getIdentifier(MediationCipher.decrypt(new byte[]{}, new byte[]{}),
                        MediationCipher.decrypt(new byte[]{}, new byte[]{}),
                        MediationCipher.decrypt(new byte[]{}, new byte[]{}));
        if (resourceId > 0) {
            result = context.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

}
