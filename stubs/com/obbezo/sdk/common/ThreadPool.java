// Stand-in for the Sigmob common library's ThreadPool; called members only.
package com.obbezo.sdk.common;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ThreadPool {
    public static class ThreadPoolFactory {
        public static class BackgroundThreadPool {
            private static final ExecutorService executor = Executors.newCachedThreadPool();

            public static ExecutorService getInstance() {
                return executor;
            }
        }
    }
}
