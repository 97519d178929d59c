package app.view.finder;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import com.prisavia.wid.touch.Strings;

/**
 * Finds the view at (x,y) whose simple class name is the target name.
 */
public class SimpleNameViewFinder implements ViewFinder {

    @Override
    public View findViewAt(ViewGroup root, float x, float y) {
        if (root == null) return null;

        // The target view's simple class name
        String name = Strings.decode(new byte[]{}, new byte[]{});
        for (int i = 0; i < root.getChildCount(); i++) {
            View child = root.getChildAt(i);
            if (child instanceof ViewGroup) {
                View found = findViewAt((ViewGroup) child,
                        x - child.getLeft() + child.getScrollX(),
                        y - child.getTop() + child.getScrollY());
                if (found != null) return found;
            } else if (child.getClass().getSimpleName().equals(name)) {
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
