/*
 * Stores analytics events in a single SQLite table through one shared helper instance. Inserts,
 * sent-flag updates and deletions go through runSql or runSqlWithArgs while holding the class
 * monitor. When a write is called on the main thread it is handed to the shared executor; on any
 * other thread it runs inline. Reads turn rows back into Event objects through toEvent. The schema
 * is created at version 3, and older databases are brought up to it by adding columns.
 */
package com.prisavia.analytics.core.report.db;

import android.annotation.SuppressLint;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Looper;
import android.text.TextUtils;

import com.prisavia.central.PrisaviaCentral;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutorService;

import util.json.GsonHolder;
import app.logging2.AppLog;

public class EventDatabase extends SQLiteOpenHelper {

    private static final String DB_NAME = "prisavia_analytics.db";
    /**
     * Each step in onUpgrade is keyed to a version below this one, so raising it also needs a
     * matching step there.
     */
    private static final int DB_VERSION = 3;

    private static final String TABLE_NAME = "prisavia_event";
    private static final String COLUMN_ID = "_id";
    private static final String COLUMN_LAUNCH_ID = "launch_id";
    private static final String COLUMN_SESSION_ID = "session_id";
    private static final String COLUMN_EVENT = "event";
    private static final String COLUMN_PROPERTIES = "properties";
    private static final String COLUMN_NTP_TIME = "ntp_time";
    private static final String COLUMN_LOCAL_TIME = "local_time";
    private static final String COLUMN_ELAPSED_TIME = "elapsed_time";
    private static final String COLUMN_SEND = "send";
    private static final String COLUMN_IS_AD = "is_ad";
    private static final String COLUMN_EVENT_TYPE = "event_type";

    /**
     * Volatile so the double-checked read in getInstance never sees a half-built instance.
     */
    private static volatile EventDatabase instance;

    private final Gson gson = GsonHolder.getGson();
    /**
     * Used only when a write is started on the main thread; from other threads writes run on the
     * caller's thread.
     */
    private final ExecutorService executor = PrisaviaCentral.getExecutor();

    private EventDatabase() {
        super(PrisaviaCentral.getContext(), DB_NAME, null, DB_VERSION);
    }

    /**
     * Two events count as duplicates when their launch id, session id and event name all match;
     * properties and times are not compared. If the query throws, this returns false, so the
     * caller inserts the event anyway.
     */
    private boolean eventExists(Event event) {
        synchronized (EventDatabase.class) {
            try (Cursor cursor = getReadableDatabase().query(TABLE_NAME,
                    null, COLUMN_LAUNCH_ID + " = ? AND " + COLUMN_SESSION_ID + " = ? AND " + COLUMN_EVENT + " = ?",
                    new String[]{event.getLaunchId(), event.getSessionId(), event.getEvent()},
                    null, null, null)) {

                return cursor != null && cursor.getCount() > 0;
            } catch (Exception e) {
                AppLog.errorWithCause("EventDatabaseHelper", "eventExists error: %s", e, e.getMessage());
                return false;
            }
        }

    }

    /**
     * From the main thread the write happens later on the executor, so a read made right after it
     * may not see the change. From any other thread the caller blocks until the write is done.
     */
    private void executeSqlAsync(String sql) {
        Runnable task = () -> runSql(sql);

        if (Looper.getMainLooper() == Looper.myLooper()) {
            executor.execute(task);
        } else {
            task.run();
        }
    }

    private void executeSqlWithArgsAsync(String sql, Object[] args) {
        Runnable task = () -> runSqlWithArgs(sql, args);

        if (Looper.getMainLooper() == Looper.myLooper()) {
            executor.execute(task);
        } else {
            task.run();
        }
    }

    /**
     * getColumnIndex may return -1, but every column named here is in the table and callers query
     * with a null projection (all columns). An empty properties string becomes null, matching
     * insert, which stores "" for null properties.
     */
    @SuppressLint("Range")
    private Event toEvent(Cursor cursor) {
        String properties = cursor.getString(cursor.getColumnIndex(COLUMN_PROPERTIES));
        JsonObject props = TextUtils.isEmpty(properties) ? null : gson.fromJson(properties, JsonObject.class);
        return new Event.Builder()
                .id(cursor.getLong(cursor.getColumnIndex(COLUMN_ID)))
                .launchId(cursor.getString(cursor.getColumnIndex(COLUMN_LAUNCH_ID)))
                .sessionId(cursor.getString(cursor.getColumnIndex(COLUMN_SESSION_ID)))
                .event(cursor.getString(cursor.getColumnIndex(COLUMN_EVENT)))
                .properties(props)
                .ntpTime(cursor.getLong(cursor.getColumnIndex(COLUMN_NTP_TIME)))
                .localTime(cursor.getLong(cursor.getColumnIndex(COLUMN_LOCAL_TIME)))
                .elapsedTime(cursor.getLong(cursor.getColumnIndex(COLUMN_ELAPSED_TIME)))
                .sent(cursor.getInt(cursor.getColumnIndex(COLUMN_SEND)) == 1)
                .ad(cursor.getInt(cursor.getColumnIndex(COLUMN_IS_AD)) == 1)
                .eventType(cursor.getInt(cursor.getColumnIndex(COLUMN_EVENT_TYPE)))
                .build();
    }

    /**
     * Locks on the same class monitor that guards the database operations.
     */
    public static EventDatabase getInstance() {
        if (instance == null) {
            synchronized (EventDatabase.class) {
                if (instance == null) {
                    instance = new EventDatabase();
                }
            }
        }
        return instance;
    }

    /**
     * Failures are logged and dropped, so callers get no signal that a write failed.
     */
    private void runSql(String sql) {
        synchronized (EventDatabase.class) {
            try {
                getWritableDatabase().execSQL(sql);
            } catch (Exception e) {
                AppLog.errorWithCause("EventDatabaseHelper", "executeSQL error: %s", e, e.getMessage());
            }
        }
    }

    private void runSqlWithArgs(String sql, Object[] args) {
        synchronized (EventDatabase.class) {
            try {
                getWritableDatabase().execSQL(sql, args);
            } catch (Exception e) {
                AppLog.errorWithCause("EventDatabaseHelper", "executeSQL error: %s", e, e.getMessage());
            }
        }
    }

    /**
     * Each existence check sees only rows already written. When this runs on the main thread,
     * inserts queued earlier in the same loop may not be visible yet.
     */
    public void backupEvents(List<Event> events) {
        for (Event event : events) {
            if (eventExists(event)) {
                continue;
            }
            insert(event);
        }
    }


    /**
     * Returns rows oldest first by _id, capped at limit. For example, sent=false and limit=50
     * selects rows where send = '0', ordered by _id ascending, limit 50. This query does not take
     * the class lock. It returns an empty list when there are no rows or when the query fails.
     */
    public List<Event> queryBySentState(boolean sent, int limit) {
        try (Cursor cursor = getReadableDatabase().query(
                TABLE_NAME,
                null,
                COLUMN_SEND + " = ?",
                new String[]{sent ? "1" : "0"},
                null, null,
                COLUMN_ID + " ASC",
                String.valueOf(limit))) {

            if (cursor == null || cursor.getCount() == 0) {
                return Collections.emptyList();
            }
            List<Event> events = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                events.add(toEvent(cursor));
            }
            return events;

        } catch (Exception e) {
            AppLog.errorWithCause("EventDatabaseHelper", "queryBySent error: %s", e, e.getMessage());
            return Collections.emptyList();
        }
    }

    /**
     * Finds the newest row by _id for this launch that has a positive NTP time. Returns null when
     * no row matches or when the query fails.
     */
    public Event queryLatestNtpEvent(String launchId) {
        synchronized (EventDatabase.class) {
            try (Cursor cursor = getReadableDatabase().query(TABLE_NAME,
                    null,
                    COLUMN_LAUNCH_ID + " = ? AND " + COLUMN_NTP_TIME + " > 0",
                    new String[]{launchId},
                    null, null,
                    COLUMN_ID + " DESC",
                    "1")) {

                if (cursor == null || cursor.getCount() == 0) {
                    return null;
                } else {
                    // A new cursor sits before the first row, so it must be moved to the first row
                    // before toEvent can read it.
                    cursor.moveToFirst();
                    return toEvent(cursor);
                }

            } catch (Exception e) {
                AppLog.errorWithCause("EventDatabaseHelper", "queryNtpTimeByLaunchId error: %s", e, e.getMessage());
                return null;
            }
        }

    }

    /**
     * Deletes every row flagged sent, across all launches and sessions.
     */
    public void deleteSentEvents() {
        executeSqlAsync("DELETE FROM " + TABLE_NAME + " WHERE " + COLUMN_SEND + " = 1");
    }

    /**
     * The early return also keeps the statement from ending in "IN ()", which is not valid SQL.
     */
    public void markSent(List<Event> events) {
        if (events == null || events.isEmpty()) {
            return;
        }
        // Joins the ids with commas and no trailing comma; for example, ids 4, 7 and 9 give "IN
        // (4,7,9)". The ids are numbers, so they are inserted into the SQL text directly.
        StringBuilder ids = new StringBuilder();
        for (int index = 0; index < events.size(); index++) {
            ids.append(events.get(index).getId());
            if (index != events.size() - 1) {
                ids.append(",");
            }
        }
        executeSqlAsync("UPDATE " + TABLE_NAME + " SET " + COLUMN_SEND + " = 1 WHERE " + COLUMN_ID + " IN (" + ids + ")");
    }

    /**
     * The send column is left out so new rows take its default of 0 (unsent). _id is assigned by
     * AUTOINCREMENT, and any id on the given event is ignored.
     */
    public void insert(Event event) {
        if (event == null) {
            return;
        }
        JsonObject properties = event.getProperties();
        String propertyJson = properties == null ? "" : gson.toJson(properties);
        String sql = "INSERT INTO " + TABLE_NAME + " (" +
                COLUMN_LAUNCH_ID + ", " +
                COLUMN_SESSION_ID + ", " +
                COLUMN_EVENT + ", " +
                COLUMN_PROPERTIES + ", " +
                COLUMN_NTP_TIME + ", " +
                COLUMN_LOCAL_TIME + ", " +
                COLUMN_ELAPSED_TIME + ", " +
                COLUMN_IS_AD + ", " +
                COLUMN_EVENT_TYPE + ") VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?)";
        // Values bind in the same order as the column list above. isAd is stored as 1 or 0, and
        // toEvent reads it back as true only when it equals 1.
        executeSqlWithArgsAsync(sql, new Object[]{
                event.getLaunchId(),
                event.getSessionId(),
                event.getEvent(),
                propertyJson,
                event.getNtpTime(),
                event.getLocalTime(),
                event.getElapsedTime(),
                event.isAd() ? 1 : 0,
                event.getEventType()
        });
    }

    /**
     * A new install is created directly at the current version with every column, so onUpgrade
     * does not run for it.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        final String sql = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " (" +
                COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT," +
                COLUMN_LAUNCH_ID + " TEXT NOT NULL," +
                COLUMN_SESSION_ID + " TEXT NOT NULL," +
                COLUMN_EVENT + " TEXT NOT NULL," +
                COLUMN_PROPERTIES + " TEXT," +
                COLUMN_NTP_TIME + " INTEGER NOT NULL," +
                COLUMN_LOCAL_TIME + " INTEGER NOT NULL," +
                COLUMN_ELAPSED_TIME + " INTEGER NOT NULL," +
                COLUMN_SEND + " INTEGER NOT NULL DEFAULT 0," +
                COLUMN_IS_AD + " INTEGER NOT NULL DEFAULT 0," +
                COLUMN_EVENT_TYPE + " INTEGER NOT NULL DEFAULT 0" +
                ");";
        db.execSQL(sql);
    }

    /**
     * The version checks build on each other: a version 1 database gets both columns, in order.
     * Existing rows take the default of 0 in each added column.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        if (oldVersion < 2) {
            db.execSQL("ALTER TABLE " + TABLE_NAME + " ADD COLUMN " + COLUMN_IS_AD + " INTEGER NOT NULL DEFAULT 0");
        }
        if (oldVersion < 3) {
            db.execSQL("ALTER TABLE " + TABLE_NAME + " ADD COLUMN " + COLUMN_EVENT_TYPE + " INTEGER NOT NULL DEFAULT 0");
        }
    }
}
