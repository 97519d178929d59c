/*
 * Runnable that hands a connected service's binder to the owner's binderQueue, swallowing any
 * Throwable so the posting thread never sees a failure.
 */
package com.netease.htprotect.deviceid;

import android.os.IBinder;

final class BinderOfferTask implements Runnable {
    final DidServiceConnection owner;
    final IBinder binder;

    BinderOfferTask(DidServiceConnection owner, IBinder binder) {
        this.owner = owner;
        this.binder = binder;
    }

    @Override
    public final void run() {
        try {
            owner.binderQueue.offer(binder);
        } catch (Throwable ignored) {
        }
    }
}
