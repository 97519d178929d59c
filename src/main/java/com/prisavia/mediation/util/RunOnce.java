/*
 * run fires the stored action at most once. runOrDefer either runs a new action at once, when run
 * already fired, or stores it for the first run call.
 */
package com.prisavia.mediation.util;

import java.util.concurrent.atomic.AtomicBoolean;

public class RunOnce {
    private final AtomicBoolean executed = new AtomicBoolean(false);
    private volatile Runnable action;

    public RunOnce() {
    }

    public RunOnce(Runnable action) {
        this.action = action;
    }

    public synchronized void run() {
        // The flag flips even when action is null, so a later runOrDefer runs its action
        // immediately.
        if (executed.compareAndSet(false, true) && action != null) {
            action.run();
        }
    }

    public synchronized void runOrDefer(Runnable action) {
        if (executed.get())
            action.run();
        else
            this.action = action;
    }
}
