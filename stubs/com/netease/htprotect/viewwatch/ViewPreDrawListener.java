// Stand-in for HTProtect's pre-draw hook (com.netease.htprotect.viewwatch): lets every draw go ahead.
package com.netease.htprotect.viewwatch;

import android.view.ViewTreeObserver;
import android.view.Window;

public class ViewPreDrawListener implements ViewTreeObserver.OnPreDrawListener {
    public ViewPreDrawListener(Window window, String viewName, ViewWatcher watcher) {
    }

    @Override
    public boolean onPreDraw() {
        return true;
    }
}
