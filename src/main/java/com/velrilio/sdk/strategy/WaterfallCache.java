/*
 * Keeps one decoded WaterfallResponse per named file in the crash-report cache directory, using a
 * single shared instance whose lock serializes these file reads and writes. saveCache writes the
 * response only when its strategyExpireTimestamp is positive and otherwise deletes the file.
 * loadCache reads it back and marks whether the file's age in seconds has reached that limit.
 * loadBySign returns the cached response only when its sign matches, and it also refreshes the
 * file's modification time, which restarts the age that loadCache measures.
 */
package com.velrilio.sdk.strategy;

import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.HashMap;
import java.util.Map;

public class WaterfallCache {

    private static WaterfallCache instance;

    private WaterfallCache() {

    }

    /**
     * The second null check inside the class lock stops two threads that both passed the first
     * check from each creating an instance.
     */
    public static WaterfallCache getInstance() {
        if (instance == null) {
            synchronized (WaterfallCache.class) {
                if (instance == null) {
                	instance = new WaterfallCache();
                }
            }
        }
        return instance;
    }


    /**
     * 加载缓存
     *
     * @return key启动时是否过期 true 过期 false 未过期
     */
    public Map<String, Object> loadCache(String name) {
        Map<String, Object> map = null;
        File file = new File(CrashReportContext.getCacheDirPath() + File.separator + name);
        // All three methods lock on this instance, so a read does not overlap a delete or write
        // made through them.
        synchronized (WaterfallCache.this) {
            if (file.exists()) {
                ObjectInputStream objectInputStream = null;
                WaterfallResponse response = null;

                try {
                    // Age is whole seconds since the last write or sign match; a file modified
                    // 90500 ms ago gives 90.
                    long duration = (System.currentTimeMillis() - file.lastModified()) / 1000;
                    objectInputStream = new ObjectInputStream(new FileInputStream(file));
                    response = WaterfallResponse.ADAPTER.decode(objectInputStream);
                    // The map stays null when the file is missing, fails to decode or has no
                    // waterfall, so callers must handle null rather than an empty map.
                    if (response != null && response.waterfall != null) {
                    	map = new HashMap<>();
                        map.put("value", response);
                        // With a limit of 120, an age of 90 stores key false (still fresh), while
                        // an age of 120 or more stores true (expired).
                        if (duration < response.waterfall.strategyExpireTimestamp.intValue()) {
                        	map.put("key", false);
                        } else {
                        	map.put("key", true);
                        }
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                } finally {
                    if (objectInputStream != null) {
                        try {
                            objectInputStream.close();
                        } catch (Throwable e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
            return map;
        }
    }

    /**
     * 列表缓存写入文件
     */
    public void saveCache(final WaterfallResponse waterfallResponse, final String name) {
        try {
            // A null response throws here, and the outer catch swallows it, so no file is touched.
            if (waterfallResponse.waterfall != null) {
                File file = new File(CrashReportContext.getCacheDirPath() + File.separator + name);
                // A limit of zero or less means the response should not be cached, so any older
                // file is removed instead.
                if (waterfallResponse.waterfall.strategyExpireTimestamp.intValue() > 0) {
                    synchronized (WaterfallCache.this) {
                        ObjectOutputStream objectOutputStream = null;
                        try {
                            if (file.exists()) {
                                // The old file is removed before writing; if encoding then fails,
                                // the file may be left partial, and loadCache's catch returns null
                                // for it.
                                file.delete();
                            }
                            objectOutputStream = new ObjectOutputStream(new FileOutputStream(file));
                            waterfallResponse.encode(objectOutputStream);
                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            try {
                                if (objectOutputStream != null) {
                                    objectOutputStream.close();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                } else {
                    if (file.exists()) {
                        file.delete();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 读取file文件，判断sign 如果相同返回，不同返回null
     */
    public WaterfallResponse loadBySign(final String sign, final String inputName) {
        // A null or empty sign returns null without opening the file.
        if (!TextUtils.isEmpty(sign)) {
            WaterfallResponse findresponse = null;
            File file = new File(CrashReportContext.getCacheDirPath() + File.separator + inputName);
            synchronized (WaterfallCache.this) {

                if (file.exists()) {
                    ObjectInputStream objectInputStream = null;
                    WaterfallResponse response = null;

                    try {
                        objectInputStream = new ObjectInputStream(new FileInputStream(file));
                        response = WaterfallResponse.ADAPTER.decode(objectInputStream);
                        if (response != null && sign.equals(response.sign)) {
                            // Touching the file makes loadCache count age from this match, so a
                            // matching sign extends how long the cache counts as fresh.
                            file.setLastModified(System.currentTimeMillis());
                            findresponse = response;
                        }
                    } catch (Throwable e) {
                        e.printStackTrace();
                    } finally {
                        try {
                            if (objectInputStream != null) {
                                objectInputStream.close();
                            }
                        } catch (Throwable e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
            return findresponse;
        } else {
            return null;
        }
    }
}
