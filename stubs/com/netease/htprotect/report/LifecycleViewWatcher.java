// Stand-in for HTProtect's view watcher of the lifecycle watcher (com.netease.htprotect.report). No member is called.
package com.netease.htprotect.report;

import com.netease.htprotect.viewwatch.ViewWatcher;

final class LifecycleViewWatcher implements ViewWatcher {
    LifecycleViewWatcher(ActivityLifecycleWatcher watcher) {
    }
}
