/*
 * A contract for objects that hand out an Android View, which must never be null.
 */
package cache;

import android.view.View;

import androidx.annotation.NonNull;

public interface ViewProvider {

    @NonNull
    public View getView();
}
