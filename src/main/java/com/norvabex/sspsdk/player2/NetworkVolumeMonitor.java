/*
 * Keeps one broadcast receiver per action string on the application context and turns volume and
 * connectivity broadcasts into onStateChanged calls on the current listener. The listener must be
 * a VolumeListener, because both delivery paths cast it. register and unregister lock the monitor
 * so the action-to-receiver map stays consistent.
 */
package com.norvabex.sspsdk.player2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.Build;

import com.norvabex.sspsdk.b.DeviceInfo;
import com.norvabex.sspsdk.util.AppContext;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * Watches volume and connectivity broadcasts and forwards them to a listener.
 */
class NetworkVolumeMonitor {
    /**
     * The field is static, so each new monitor replaces the manager used by every instance.
     */
    private static AudioManager audioManager;

    private final Map<String, BroadcastReceiver> receivers = new HashMap<>();
    private Listener listener;

    private static class ChangeReceiver extends BroadcastReceiver {
        /**
         * The monitor is held weakly so a registered receiver does not keep it alive. Once it has
         * been collected, broadcasts are dropped.
         */
        private final WeakReference<NetworkVolumeMonitor> owner;

        public ChangeReceiver(NetworkVolumeMonitor owner) {
            this.owner = new WeakReference<>(owner);
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            NetworkVolumeMonitor monitor = owner.get();
            if (monitor == null) {
                return;
            }
            Listener listener = monitor.getListener();
            if (listener == null) {
                return;
            }
            String action = intent.getAction();
            Object obj;
            // A volume change delivers the music stream's current index as a Float, and a
            // connectivity change delivers whether Wi-Fi is connected. Any other action is
            // ignored.
            if ("android.media.VOLUME_CHANGED_ACTION".equals(action)) {
                float volume = monitor.getVolume();
                obj = volume;
            } else if ("android.net.conn.CONNECTIVITY_CHANGE".equals(action)) {
                Boolean available = DeviceInfo.isWifiConnected();
                obj = available;
            } else {
                return;
            }

            ((VolumeListener)listener).onStateChanged(action, obj);
        }
    }

    public NetworkVolumeMonitor() {
        audioManager = (AudioManager) AppContext.getContext().getSystemService(Context.AUDIO_SERVICE);
    }

    /**
     * Gets the current music stream volume. -1 indicates failure.
     */
    public float getVolume() {
        if (audioManager != null) {
            int streamVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            // The raw stream index is returned, not a 0-1 fraction; an index of 7 gives 7.0.
            return streamVolume;
        }
        return -1;
    }

    /**
     * Gets listener.
     *
     * @return the listener
     */
    public Listener getListener() {
        return listener;
    }

    /**
     * Sets listener.
     *
     * @param listener the listener
     */
    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /**
     * Unregister.
     *
     * @param action the action
     */
    public synchronized void unregister(String action) {
        // The map entry is removed only after the system unregisters the receiver, so a failed
        // call leaves it in place. An unknown action does nothing.
        BroadcastReceiver receiver = receivers.get(action);
        if (receiver != null) {
            try {
                AppContext.getContext().unregisterReceiver(receiver);
                receivers.remove(action);
            } catch (Exception e) {
                // ignored
            }
        }
    }

    /**
     * Register.
     *
     * @param action the action
     */
    public void register(String action) {
        if ("android.net.conn.CONNECTIVITY_CHANGE".equals(action)) {
            // A connectivity listener gets the current Wi-Fi state at once, before any broadcast
            // arrives, even when its receiver already exists.
            if (listener != null) {
                Boolean available = DeviceInfo.isWifiConnected();
                ((VolumeListener)listener).onStateChanged(action, available);
            }
        }

        synchronized (NetworkVolumeMonitor.this) {
            // Check if the action is in the receivers, and register new receiver if not.
            BroadcastReceiver receiver = receivers.get(action);
            // A second register for the same action reuses the existing receiver, so each action
            // has at most one.
            if (receiver == null) {
                // Register broadcast receiver
                receiver = new ChangeReceiver(this);
                IntentFilter mgrStateFilter = new IntentFilter();
                mgrStateFilter.addAction(action);
                try {
                    // On Android 13 and later the receiver is registered with an explicit exported
                    // flag.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        AppContext.getContext().registerReceiver(receiver, mgrStateFilter, Context.RECEIVER_EXPORTED);
                    } else {
                        AppContext.getContext().registerReceiver(receiver, mgrStateFilter);
                    }

                    // The receiver is stored only after registration succeeds, so calling register
                    // again retries a failed attempt.
                    receivers.put(action, receiver);
                } catch (Exception e) {
                    // ignored
                }
            }
        }
    }

    /**
     * An empty marker type; the actual callback is VolumeListener.onStateChanged.
     */
    public interface Listener {
    }
}
