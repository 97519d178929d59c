/*
 * Contract for work that can be executed, cancelled and asked whether it was cancelled.
 */
package com.prisavia.mediation.util;

public interface CancellableTask {
    void execute();

    void cancel();

    boolean isCanceled();
}
