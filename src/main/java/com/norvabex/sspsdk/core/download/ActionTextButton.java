package com.norvabex.sspsdk.core.download;

/**
 * 下载任务调度器: 记录运行状态, 网络断开时暂停, 恢复后继续.
 */
class ActionTextButton {
    private TaskStateListener listener;
    private volatile boolean running;
    private volatile boolean paused;

    /**
     * 调度状态监听.
     */
    interface TaskStateListener {
    }

    void setTaskStateListener(TaskStateListener listener) {
        this.listener = listener;
    }

    void start() {
        running = true;
        paused = false;
    }

    void pause() {
        paused = true;
    }

    void resume() {
        paused = false;
    }

    boolean isActive() {
        return running && !paused;
    }
}
