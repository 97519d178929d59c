package com.norvabex.sspsdk.clickaction;

import android.content.Context;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

/**
 * 通过 scheme 拉起 iQiyi 系应用播放广告关联的视频.
 */
interface Dispatcher {

    /**
     * 一个应用的拉起配置 (服务端下发 onlinemoviead_sch).
     */
    class DispatchConfig {
        final List<String> pids = new ArrayList<>();
        String pkgName;
        String scheme;
        String bizId;
        String bizSubId;
    }

    boolean open(@NonNull Context context, @NonNull String tvId, @NonNull String albumId);
}
