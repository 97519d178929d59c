package app.view.finder;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

/**
 * Finds the image view at (x,y) placed in a relative layout.
 */
public class RelativeImageViewFinder implements ViewFinder {

    @Override
    public View findViewAt(ViewGroup root, float x, float y) {
        if (root == null) return null;
        for (int i = 0; i < root.getChildCount(); i++) {
            View child = root.getChildAt(i);
            if (child instanceof ViewGroup) {
                View found = findViewAt((ViewGroup) child,
                        x - child.getLeft() + child.getScrollX(),
                        y - child.getTop() + child.getScrollY());
                if (found != null) return found;
            } else if (child instanceof ImageView && root instanceof RelativeLayout) {
                Rect rect = new Rect();
                child.getHitRect(rect);
                if (rect.contains((int)x, (int)y)) {
                    return child;
                }
            }
        }
        return null;
    }
}
