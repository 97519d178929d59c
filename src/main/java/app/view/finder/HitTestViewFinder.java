package app.view.finder;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import com.prisavia.wid.touch.Strings;
import app.logging2.AppLog;

public class HitTestViewFinder implements ViewFinder {

    @Override
    public View findViewAt(ViewGroup root, float x, float y) {
        if (root == null) return null;

        // Resolve the target view id by its resource name
        int id = root.getContext().getResources()
                .getIdentifier(
                        Strings.decode(new byte[]{}, new byte[]{}),
                        Strings.decode(new byte[]{}, new byte[]{}),
                        root.getContext().getPackageName());

        if (id == 0)
            AppLog.log(Strings.decode(new byte[]{}, new byte[]{}), Strings.decode(new byte[]{}, new byte[]{}));

        for (int i = 0; i < root.getChildCount(); i++) {
            View child = root.getChildAt(i);
            if (child instanceof ViewGroup) {
                View found = findViewAt((ViewGroup) child,
                        x - child.getLeft() + child.getScrollX(),
                        y - child.getTop() + child.getScrollY());
                if (found != null) return found;
            } else if (child.getId() == id) {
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
