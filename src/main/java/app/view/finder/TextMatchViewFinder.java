package app.view.finder;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prisavia.wid.touch.Strings;

/**
 * Finds the text view at (x,y) that shows the target text.
 */
public class TextMatchViewFinder implements ViewFinder {

    @Override
    public View findViewAt(ViewGroup root, float x, float y) {
        if (root == null) return null;

        // The text the target view shows
        String text = Strings.decode(new byte[]{}, new byte[]{});
        for (int i = 0; i < root.getChildCount(); i++) {
            View child = root.getChildAt(i);
            if (child instanceof ViewGroup) {
                View found = findViewAt((ViewGroup) child,
                        x - child.getX() + child.getScrollX(),
                        y - child.getY() + child.getScrollY());
                if (found != null) return found;
            } else if (child instanceof TextView && text.contentEquals(((TextView) child).getText())) {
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
