package cache;

import android.view.View;

import annotation.NonNullResult;

public interface ViewProvider {

    @NonNullResult
    public View getView();
}
