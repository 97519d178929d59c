// Stand-in for HTProtect's view watcher type (com.netease.htprotect.viewwatch). No member is called.
package com.netease.htprotect.viewwatch;

public interface ViewWatcher {
}
