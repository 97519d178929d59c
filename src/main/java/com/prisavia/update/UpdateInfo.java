/*
 * Declares the read-only result of an update check that is handed to update listeners.
 */
package com.prisavia.update;

/**
 * 更新信息
 */
public interface UpdateInfo {
    boolean isUpdateAvailable();

    boolean isForceUpdate();

    String getDesc();

    String getExtra();

    String getTitle();

    String getVersion();
}
