/*
 * Waits on a background thread up to 1500 ms for GiftRewardWidget's loadLatch to open, then shows
 * the dialog through the UI executor. On timeout, or on any exception such as interruption, the
 * dialog is not shown.
 */
package com.norvabex.sspsdk.reward.ui;

import com.norvabex.sspsdk.executor.TaskExecutor;

import java.util.concurrent.TimeUnit;

class LatchAwaitTask implements Runnable {
    final GiftRewardWidget owner;

    LatchAwaitTask(GiftRewardWidget owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        try {
            boolean await = owner.loadLatch.await(1500, TimeUnit.MILLISECONDS);
            if (await) {
                // showDialog is posted to the UI executor rather than called on this waiting
                // thread.
                TaskExecutor.getUiExecutor().execute(new Runnable() {
                    @Override
                    public void run() {
                        GiftRewardWidget.showDialog(owner);
                    }
                });
            }
        } catch (Exception e) {
            e.getMessage();
        }
    }
}
