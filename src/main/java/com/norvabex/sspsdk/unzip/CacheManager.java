package com.norvabex.sspsdk.unzip;

import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;

import com.norvabex.sspsdk.util.AdViewUtils;

import java.io.File;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 已下载/解压的素材: 按素材地址 (及类型) 记下本地路径.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
public final class CacheManager {
    private static final CacheManager INSTANCE = new CacheManager();
    private final Map<String, String> paths = new ConcurrentHashMap<>();

    private CacheManager() {
    }

    public static CacheManager getInstance() {
        return INSTANCE;
    }

    @Nullable
    public String getCachedPath(String url, String type) {
        return paths.get(key(url, type));
    }

    /** 记下本地文件; 文件名为素材地址的摘要. */
    public void addCache(File file, String type) {
        paths.put(type + ":" + file.getName(), file.getAbsolutePath());
    }

    public void removeCache(File file, String type) {
        paths.remove(type + ":" + file.getName());
    }

    private static String key(String url, String type) {
        return type + ":" + AdViewUtils.toKey(url);
    }
}
