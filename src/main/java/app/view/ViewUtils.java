/*
 * Static facade that forwards each call unchanged to widget.ViewUtils, except bindCallback, which
 * adapts a ViewCallback to the two-argument lambda that widget.ViewUtils expects.
 */
package app.view;

import android.app.Application;
import android.view.ViewGroup;

public class ViewUtils {
    /**
     * Packs the pair as params[0] = type and params[1] = view, which is the order ViewCallback
     * implementations must read.
     */
    private static void dispatchCallback(ViewCallback cb, Object type, ViewGroup view) {
        cb.call(new Object[]{type, view});
    }

    public static ViewGroup obtainView(final int type, final Object view) {
        return widget.ViewUtils.obtainView(type, view);
    }

    public static void init(final Application app, final boolean debug) {
        widget.ViewUtils.init(app, debug);
    }

    public static void setAlpha(ViewGroup target, final float alpha, final int flag) {
        widget.ViewUtils.setAlpha(target, alpha, flag);
    }

    public static void setText(ViewGroup target, final float o, final String label, final int suffix) {
        widget.ViewUtils.setText(target, o,label,suffix);
    }

    public static void bindCallback(final Object mark, final ViewCallback cb) {
        // A null callback returns early, so widget.ViewUtils.bindCallback is never called with it.
        if (cb == null) {
            return;
        }
        // The lambda captures cb, so each bind creates a new adapter around the same callback.
        widget.ViewUtils.bindCallback(mark, (type, view) -> dispatchCallback(cb, type, view));
    }

    public static int getType(ViewGroup view) {
        return widget.ViewUtils.getType(view);
    }

    public static void setVisibility(ViewGroup view, final int visibility) {
        widget.ViewUtils.setVisibility(view, visibility);
    }

    public static void refresh(ViewGroup view) {
        widget.ViewUtils.refresh(view);
    }

    public static void setEnabled(ViewGroup view, final boolean enable) {
        widget.ViewUtils.setEnabled(view, enable);
    }

    public static void reset(ViewGroup view) {
        widget.ViewUtils.reset(view);
    }

    public static String getLabel(ViewGroup view) {
        return widget.ViewUtils.getLabel(view);
    }

}
