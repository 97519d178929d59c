/*
 * Lets a caller cancel an enqueued request and check its state.
 */
package com.prisavia.network;

public interface RequestHandle {

    void cancel();

    boolean isCanceled();

 
    boolean isExecuted();
}
