package app.view.finder;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import com.prisavia.wid.touch.Strings;

/**
 * Finds the view at (x,y) whose id has the target resource entry name.
 */
public class ResourceIdViewFinder implements ViewFinder {

    @Override
    public View findViewAt(ViewGroup root, float x, float y) {
        if (root == null) return null;

        // The resource entry name of the target view's id
        String name = Strings.decode(new byte[]{}, new byte[]{});
        for (int i = 0; i < root.getChildCount(); i++) {
            View child = root.getChildAt(i);
            if (child instanceof ViewGroup) {
                View found = findViewAt((ViewGroup) child,
                        x - child.getLeft() + child.getScrollX(),
                        y - child.getTop() + child.getScrollY());
                if (found != null) return found;
            } else if (child.getId() != View.NO_ID && name.equals(entryName(child))) {
                Rect rect = new Rect();
                child.getHitRect(rect);
                if (rect.contains((int)x, (int)y)) {
                    return child;
                }
            }
        }
        return null;
    }

    private static String entryName(View view) {
        try {
            return view.getResources().getResourceEntryName(view.getId());
        } catch (Exception e) {
            return null;
        }
    }
}
