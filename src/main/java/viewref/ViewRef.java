/*
 * Holds a View weakly, so get() returns null once it is collected.
 */
package viewref;

import android.view.View;

import java.lang.ref.WeakReference;

public class ViewRef extends WeakReference<View> {
    public ViewRef(View view) {
        super(view);
    }
}
