package com.norvabex.sspsdk.core.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;

import com.norvabex.sspsdk.util.AppContext;
import com.norvabex.sspsdk.util.Logger;

/**
 * SDK 数据库 (下载记录表 A), 按打开次数计数, 最后一次关闭时真正关闭.
 * 表 A: a 下载地址, b 应用名, c 下载 key, d 图标, e 下载配置, f 状态, g 文件名,
 * h 包名, i 事件类型, j 文件大小, k 实际下载方式, l 扩展.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
public final class DatabaseManager {
    private static volatile DatabaseManager instance;
    private final SQLiteOpenHelper helper;
    private SQLiteDatabase database;
    private int openCount = 0;

    private DatabaseManager(Context context) {
        helper = new SQLiteOpenHelper(context, "qy_ssp_sdk.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("create table if not exists A (c text primary key, a text, b text, d text, e text,"
                        + " f integer, g text, h text, i integer, j integer, k integer, l text)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    @Nullable
    public static DatabaseManager getInstance() {
        if (instance == null && AppContext.getContext() != null) {
            synchronized (DatabaseManager.class) {
                if (instance == null) {
                    instance = new DatabaseManager(AppContext.getContext());
                }
            }
        }
        return instance;
    }

    @Nullable
    public synchronized SQLiteDatabase getDatabase() {
        try {
            if (openCount++ == 0 || database == null) {
                database = helper.getWritableDatabase();
            }
            return database;
        } catch (Exception e) {
            openCount--;
            Logger.error("ssp_sdk", "getDatabase: ", e);
            return null;
        }
    }

    public synchronized void closeDatabase() {
        if (openCount > 0 && --openCount == 0 && database != null) {
            database.close();
            database = null;
        }
    }
}
