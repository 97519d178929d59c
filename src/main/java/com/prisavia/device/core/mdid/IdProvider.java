/*
 * Declares asynchronous retrieval of three device identifiers. Each call takes an executor for the
 * work and a Callback for the string result.
 */
package com.prisavia.device.core.mdid;

import app.device.Callback;

import java.util.concurrent.Executor;

public interface IdProvider {

    void getOaid(Executor executor, Callback<String> callback);

    void getVaid(Executor executor, Callback<String> callback);

    void getAaid(Executor executor, Callback<String> callback);
}
