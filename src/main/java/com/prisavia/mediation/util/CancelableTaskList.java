/*
 * Holds cleanup callbacks and fires them once when its CancellationSignal is cancelled. Callbacks
 * added after cancellation run immediately on the caller's thread. execute serves as a checkpoint
 * that throws OperationCanceledException once cancelled.
 */
package com.prisavia.mediation.util;

import android.os.CancellationSignal;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class CancelableTaskList implements CancellableTask {

    /**
     * Pending callbacks, emptied by runActions when cancel fires.
     */
    private final List<CancelAction> actions = new ArrayList<>();

    private final CancellationSignal cancelSignal = new CancellationSignal();

    public CancelableTaskList() {
        // Registered at construction so cancel() drains the list through runActions.
        cancelSignal.setOnCancelListener(this::runActions);
    }

    private void runActions() {
        Iterator<CancelAction> iterator = actions.iterator();
        while (iterator.hasNext()) {
            CancelAction action = iterator.next();
            // A throwing action is printed and skipped so the rest still run; removal in finally
            // leaves the list empty afterwards.
            try {
                if (action != null) {
                    action.run();
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // 防止重复执行
                iterator.remove();
            }
        }
    }


    /**
     * 检查任务是否被取消
     */
    @Override
    public void execute() {
        cancelSignal.throwIfCanceled();
    }

    /**
     * 取消任务
     */
    @Override
    public void cancel() {
        cancelSignal.cancel();
    }

    /**
     * 添加一个任务
     */
    public void addAction(CancelAction action) {
        // Locking on the signal makes the cancelled check and the add one step with respect to
        // other addAction calls.
        synchronized (cancelSignal) {
            if (isCanceled()) {
                action.run();
            } else {
                actions.add(action);
            }
        }
    }

    @Override
    public boolean isCanceled() {
        return cancelSignal.isCanceled();
    }


    public interface CancelAction {
        void run();
    }


}
