// Stand-in for the view-widget library behind app.view.ViewUtils (vendor unknown; not in the tree).
// Called members only: widgets are FrameLayouts tagged with their type; bound callbacks hear of each widget obtained.
package widget;

import android.app.Application;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class ViewUtils {
    public interface Callback {
        void onView(Object type, ViewGroup view);
    }

    private static Application application;
    private static final Map<Object, Callback> callbacks = new ConcurrentHashMap<>();

    public static void init(Application app, boolean debug) {
        application = app;
    }

    public static ViewGroup obtainView(int type, Object view) {
        Context context = view instanceof View ? ((View) view).getContext()
                : view instanceof Context ? (Context) view : application;
        if (context == null) {
            return null;
        }
        FrameLayout widget = new FrameLayout(context);
        widget.setTag(type);
        if (view instanceof ViewGroup) {
            ((ViewGroup) view).addView(widget);
        }
        for (Callback cb : callbacks.values()) {
            cb.onView(type, widget);
        }
        return widget;
    }

    public static void bindCallback(Object mark, Callback cb) {
        callbacks.put(mark, cb);
    }

    public static int getType(ViewGroup view) {
        return view != null && view.getTag() instanceof Integer ? (Integer) view.getTag() : -1;
    }

    public static void setAlpha(ViewGroup view, float alpha, int flag) {
        if (view != null) view.setAlpha(alpha);
    }

    public static void setText(ViewGroup view, float size, String label, int suffix) {
        if (view == null) return;
        TextView text = view.getChildCount() > 0 && view.getChildAt(0) instanceof TextView
                ? (TextView) view.getChildAt(0) : new TextView(view.getContext());
        if (text.getParent() == null) view.addView(text, 0);
        text.setTextSize(size);
        text.setText(label);
    }

    public static String getLabel(ViewGroup view) {
        return view != null && view.getChildCount() > 0 && view.getChildAt(0) instanceof TextView
                ? ((TextView) view.getChildAt(0)).getText().toString() : null;
    }

    public static void setVisibility(ViewGroup view, int visibility) {
        if (view != null) view.setVisibility(visibility);
    }

    public static void setEnabled(ViewGroup view, boolean enable) {
        if (view != null) view.setEnabled(enable);
    }

    public static void refresh(ViewGroup view) {
        if (view != null) view.invalidate();
    }

    public static void reset(ViewGroup view) {
        if (view != null) view.removeAllViews();
    }
}
