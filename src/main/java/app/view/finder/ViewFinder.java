package app.view.finder;

import android.view.View;
import android.view.ViewGroup;

/**
 * Different strategies to find a View at given coordinates.
 */
public interface ViewFinder {
    /**
     * Find a View among descendants of root that contains coordinate (x,y).
     * @param root Root ViewGroup to search in
     * @param x x-coordinate
     * @param y y-coordinate
     * @return a View found or null
     */
    View findViewAt(ViewGroup root, float x, float y);
}
