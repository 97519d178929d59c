/*
 * Stores download records in SQLite table A, mapping ApkDownloadConfig fields to single-letter
 * columns, and reads them back into configs. Every method gets the shared DatabaseManager and its
 * database, runs one statement, logs any exception under the downloader tag, and calls
 * closeDatabase in a finally block. If the manager or the database is null, the method returns at
 * once without touching the database: nothing for writes, null for queryConfig, an empty list for
 * queryAll. Rows are keyed by column c, the download key. Reads rebuild each config through the
 * builder, which re-parses the stored JSON config string.
 */
package com.norvabex.sspsdk.download;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

import com.norvabex.sspsdk.core.database.DatabaseManager;
import com.norvabex.sspsdk.util.Logger;

/**
 * Holds no state of its own; all storage is in table A, reached through DatabaseManager.
 */
public class DownloadDao {

    /**
     * The single instance is published through a volatile field so that the double-checked locking
     * in getInstance sees a fully built object.
     */
    @SuppressLint("StaticFieldLeak")
    private static volatile DownloadDao sInstance;

    private DownloadDao() {
    }

    /**
     * Gets instance.
     *
     * @param context the context
     * @return the instance
     */
    public static DownloadDao getInstance(Context context) {
        // The outer check skips locking once the instance exists. The inner check stops two
        // threads that both passed the outer check from creating two instances. The context
        // argument is not used.
        if (sInstance == null) {
            synchronized (DownloadDao.class) {
                if (sInstance == null) {
                    sInstance = new DownloadDao();
                }
            }
        }
        return sInstance;
    }

    /**
     * Update config.
     *
     * @param config the config
     */
    public void updateConfig(ApkDownloadConfig config) {
        // Overwrites every stored column except a (url) and g (file name) for the row whose key
        // matches; if no row matches, nothing changes.
        DatabaseManager databaseManager = DatabaseManager.getInstance();
        if (databaseManager == null) {
            return;
        }

        SQLiteDatabase database = databaseManager.getDatabase();
        if (database == null) {
            return;
        }
        try {
            config.toDebugString();
            // Columns by position: b appName, d appIcon, f status, j fileSize, e JSON config, h
            // apkName, k realDt, i dbEventType, l extra, c the key. getDownloadKey may derive the
            // key from apkName or a generated file name when none was set.
            database.execSQL("update A set b=?, d=?, f=?, j=?,e=?,h=?,k=?,i=?,l=? where c=?",
                    new Object[]{
                            config.getAppName(),
                            config.getAppIcon(),
                            config.getStatus(),

                            config.getFileSize(),
                            config.getDownloadConfig(),
                            config.getApkName(),

                            config.getRealDt(),
                            config.getDbEventType(),
                            config.getExtra(),
                            config.getDownloadKey(),
                    });
        } catch (Exception exception) {
            Logger.error("ssp_sdk", "ssp_downloader", exception);
        } finally {
            databaseManager.closeDatabase();
        }
    }

    /**
     * Insert config.
     *
     * @param config the config
     */
    public void insertConfig(ApkDownloadConfig config) {
        // Writes a new row with all twelve columns; column j holds fileSize, not the downloaded
        // length.
        DatabaseManager databaseManager = DatabaseManager.getInstance();
        if (databaseManager == null) {
            return;
        }

        SQLiteDatabase database = databaseManager.getDatabase();
        if (database == null) {
            return;
        }
        config.toDebugString();
        try {
            // getDownloadKey is evaluated before resolveFileName. If both the key and apkName are
            // empty, the key becomes the generated name and resolveFileName stores it in fileName,
            // so column c and column g get the same value. For example, if the url is U and
            // apkName is empty, both columns receive digest(U + apkName) + ".apk".
            database.execSQL(
                    "insert into A (c,a, b,d,f,e,j,h,g,k,l,i) values(?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)",
                    new Object[]{
                            config.getDownloadKey(),
                            config.getDownloadUrl(),
                            config.getAppName(),
                            config.getAppIcon(),
                            config.getStatus(),
                            config.getDownloadConfig(),
                            config.getFileSize(),
                            config.getApkName(),
                            config.resolveFileName(),
                            config.getRealDt(),
                            config.getExtra(),
                            config.getDbEventType()});
        } catch (Exception exception) {
            Logger.error("ssp_sdk", "ssp_downloader", exception);
        } finally {
            databaseManager.closeDatabase();
        }
    }

    /**
     * Query config apk download config.
     *
     * @param downloadKey the download key or apk name
     * @return the apk download config
     */
    @Nullable
    public ApkDownloadConfig queryConfig(String downloadKey) {
        DatabaseManager databaseManager = DatabaseManager.getInstance();
        if (databaseManager == null) {
            return null;
        }

        SQLiteDatabase database = databaseManager.getDatabase();
        if (database == null) {
            return null;
        }

        ApkDownloadConfig apkDownloadConfig = null;
        try {
            // Matches on the key column c or the apkName column h, so callers may pass either.
            // Only the first matching row is used.
            Cursor cursor =
                    database.rawQuery("select * from A where c=? or h=?", new String[] {downloadKey, downloadKey});
            if (cursor.moveToFirst()) {
                // Column j goes through withDownloadLength, which stores it as fileSize;
                // downloadLength, installState and createTime are not stored, so they stay 0 and
                // getProgress returns 0 until a setter changes them. withDownloadConfig fills dtt,
                // firstDt, package name and deep link from the JSON in column e; if that JSON does
                // not parse, they keep their defaults. The explicit withRealDt call then sets
                // realDt from column k.
                apkDownloadConfig =
                        new ApkDownloadConfig.ApkDownloadConfigBuilder()
                                .withDownloadKey(
                                        cursor.getString(cursor.getColumnIndex("c")))
                                .withAppName(
                                        cursor.getString(cursor.getColumnIndex("b")))
                                .withAppIcon(
                                        cursor.getString(cursor.getColumnIndex("d")))
                                .withDownloadUrl(
                                        cursor.getString(cursor.getColumnIndex("a")))
                                .withFileName(
                                        cursor.getString(cursor.getColumnIndex("g")))
                                .withStatus(cursor.getInt(cursor.getColumnIndex("f")))
                                .withDownloadConfig(
                                        cursor.getString(cursor.getColumnIndex("e")))
                                .withDownloadLength(cursor.getInt(cursor.getColumnIndex("j")))
                                .withApkName(
                                        cursor.getString(cursor.getColumnIndex("h")))
                                .withRealDt(
                                        cursor.getInt(cursor.getColumnIndex("k")))
                                .withDbEventType(
                                        cursor.getInt(cursor.getColumnIndex("i")))
                                .withExtra(
                                        cursor.getString(cursor.getColumnIndex("l")))
                                .build();
                apkDownloadConfig.toDebugString();
            }
            cursor.close();
        } catch (Exception exception) {
            Logger.error("ssp_sdk", "ssp_downloader", exception);
        } finally {
            databaseManager.closeDatabase();
        }
        // Null means no database, no matching row, or a failure while reading.
        return apkDownloadConfig;
    }

    /**
     * Delete config.
     *
     * @param downloadKey the download key
     */
    public void deleteConfig(String downloadKey) {
        DatabaseManager databaseManager = DatabaseManager.getInstance();
        if (databaseManager == null) {
            return;
        }

        SQLiteDatabase database = databaseManager.getDatabase();
        if (database == null) {
            return;
        }
        try {
            // Deletes only by column c, unlike queryConfig, which also matches apkName; a caller
            // holding only the apk name should first look up the key.
            database.execSQL("delete from A where c=?", new String[] {downloadKey});
        } catch (Exception exception) {
            Logger.error("ssp_sdk", "ssp_downloader", exception);
        } finally {
            databaseManager.closeDatabase();
        }
    }

    /**
     * Query all list.
     *
     * @return the list
     */
    @NonNull
    public List<ApkDownloadConfig> queryAll() {
        // The list is created first so that every exit returns a non-null list.
        List<ApkDownloadConfig> cachedConfigList = new ArrayList<>();
        DatabaseManager databaseManager = DatabaseManager.getInstance();
        if (databaseManager == null) {
            return cachedConfigList;
        }

        SQLiteDatabase database = databaseManager.getDatabase();
        if (database == null) {
            return cachedConfigList;
        }

        ApkDownloadConfig apkDownloadConfig;
        try {
            Cursor cursor = database.rawQuery("select * from A", null);
            // Each row is built in the same way as in queryConfig. If an exception is thrown
            // partway through, the list keeps the rows added before it.
            while (cursor.moveToNext()) {
                apkDownloadConfig =
                        new ApkDownloadConfig.ApkDownloadConfigBuilder()
                                .withDownloadKey(
                                        cursor.getString(cursor.getColumnIndex("c")))
                                .withAppName(
                                        cursor.getString(cursor.getColumnIndex("b")))
                                .withAppIcon(
                                        cursor.getString(cursor.getColumnIndex("d")))
                                .withDownloadUrl(
                                        cursor.getString(cursor.getColumnIndex("a")))
                                .withFileName(
                                        cursor.getString(cursor.getColumnIndex("g")))
                                .withStatus(cursor.getInt(cursor.getColumnIndex("f")))
                                .withDownloadConfig(
                                        cursor.getString(cursor.getColumnIndex("e")))
                                .withDownloadLength(cursor.getInt(cursor.getColumnIndex("j")))
                                .withApkName(
                                        cursor.getString(cursor.getColumnIndex("h")))
                                .withRealDt(
                                        cursor.getInt(cursor.getColumnIndex("k")))
                                .withDbEventType(
                                        cursor.getInt(cursor.getColumnIndex("i")))
                                .withExtra(
                                        cursor.getString(cursor.getColumnIndex("l")))
                                .build();
                cachedConfigList.add(apkDownloadConfig);
                apkDownloadConfig.toDebugString();
            }
            cursor.close();
        } catch (Exception exception) {
            Logger.error("ssp_sdk", "ssp_downloader", exception);
        } finally {
            databaseManager.closeDatabase();
        }
        // The list is empty when the table has no rows, when the database is unavailable, or when
        // the first row fails to build.
        return cachedConfigList;
    }
}
