package com.prisavia.ntp;

import android.os.SystemClock;

import com.prisavia.central.PrisaviaCentral;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.URI;
import java.util.concurrent.atomic.AtomicBoolean;

import app.logging2.AppLog;

/**
 * NTP 时钟：首次使用时向中台服务器主机（serverHost，UDP 123）做一次 SNTP 校时，
 * 之后以开机时钟推算当前的 NTP 时间。未校时前 {@link #currentTimeMillis()} 返回 0，失败后隔一分钟再试。
 */
public final class NtpClock {

    private static final String TAG = "NtpClock";
    private static final int NTP_PORT = 123;
    private static final int TIMEOUT_MILLIS = 3000;
    private static final long RETRY_INTERVAL_MILLIS = 60_000L;
    // 1900-01-01 到 1970-01-01 的秒数
    private static final long SECONDS_1900_TO_1970 = 2208988800L;

    private static final AtomicBoolean syncing = new AtomicBoolean(false);
    private static volatile boolean synced = false;
    private static volatile long lastAttemptElapsed = -RETRY_INTERVAL_MILLIS;
    private static volatile long ntpTimeAtSync;
    private static volatile long elapsedAtSync;

    private NtpClock() {
    }

    public static boolean isSynced() {
        if (!synced) {
            requestSync();
        }
        return synced;
    }

    /**
     * @return 当前 NTP 时间（毫秒），未校时返回 0
     */
    public static long currentTimeMillis() {
        if (!isSynced()) {
            return 0;
        }
        return ntpTimeAtSync + (SystemClock.elapsedRealtime() - elapsedAtSync);
    }

    private static void requestSync() {
        if (PrisaviaCentral.getContext() == null
                || SystemClock.elapsedRealtime() - lastAttemptElapsed < RETRY_INTERVAL_MILLIS
                || !syncing.compareAndSet(false, true)) {
            return;
        }
        lastAttemptElapsed = SystemClock.elapsedRealtime();
        PrisaviaCentral.execute(NtpClock::sync);
    }

    private static void sync() {
        try (DatagramSocket socket = new DatagramSocket()) {
            InetAddress server = InetAddress.getByName(URI.create(PrisaviaCentral.getBaseUrl()).getHost());
            socket.setSoTimeout(TIMEOUT_MILLIS);
            socket.connect(server, NTP_PORT);

            byte[] buffer = new byte[48];
            // LI = 0, VN = 3, Mode = 3 (client)
            buffer[0] = 0x1B;
            long requestElapsed = SystemClock.elapsedRealtime();
            socket.send(new DatagramPacket(buffer, buffer.length));
            socket.receive(new DatagramPacket(buffer, buffer.length));
            long responseElapsed = SystemClock.elapsedRealtime();

            // 服务器发送时间（偏移 40）加上单程耗时
            ntpTimeAtSync = readTimestamp(buffer, 40) + (responseElapsed - requestElapsed) / 2;
            elapsedAtSync = responseElapsed;
            synced = true;
            AppLog.debug(TAG, "ntp synced, offset = %d", ntpTimeAtSync - System.currentTimeMillis());
        } catch (Exception e) {
            AppLog.warn(TAG, "ntp sync failed: " + e);
        } finally {
            syncing.set(false);
        }
    }

    private static long readTimestamp(byte[] buffer, int offset) {
        long seconds = 0;
        long fraction = 0;
        for (int i = 0; i < 4; i++) {
            seconds = (seconds << 8) | (buffer[offset + i] & 0xFF);
            fraction = (fraction << 8) | (buffer[offset + 4 + i] & 0xFF);
        }
        return (seconds - SECONDS_1900_TO_1970) * 1000 + fraction * 1000 / 0x100000000L;
    }
}
