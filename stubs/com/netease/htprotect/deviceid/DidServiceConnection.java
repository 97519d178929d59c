// Stand-in for HTProtect's Asus DID service connection (com.netease.htprotect.deviceid): the bound binder
// is handed over through binderQueue (by BinderOfferTask).
package com.netease.htprotect.deviceid;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

public final class DidServiceConnection implements ServiceConnection {
    final BlockingQueue<IBinder> binderQueue = new LinkedBlockingQueue<>(1);

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        new BinderOfferTask(this, service).run();
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
    }
}
