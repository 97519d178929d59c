package com.norvabex.sspsdk.core.download;

import com.norvabex.sspsdk.executor.TaskExecutor;
import com.norvabex.sspsdk.util.AppContext;

/**
 * 下载动作的分发: 在主线程执行 {@link ActionHandler}.
 */
final class VideoStateListener {
    private static final VideoStateListener INSTANCE = new VideoStateListener();

    private VideoStateListener() {
    }

    static VideoStateListener getInstance() {
        return INSTANCE;
    }

    void dispatch(final ActionHandler handler) {
        TaskExecutor.getMainExecutor().execute(new Runnable() {
            @Override
            public void run() {
                handler.handle(AppContext.getContext());
            }
        });
    }
}
