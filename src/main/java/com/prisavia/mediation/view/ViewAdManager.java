package com.prisavia.mediation.view;

import android.content.Context;
import android.view.ViewGroup;

import com.prisavia.mediation.util.AppLog;

import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Consumer;

import mediation.app.MediationCipher;

/**
 * 记录各广告位展示广告所用的容器及其展示状态；点击时据此判断广告是否确实在屏幕上可见。
 */
public final class ViewAdManager {
    private static final String TAG = MediationCipher.decrypt(new byte[]{}, new byte[]{});
    private static final ViewAdManager INSTANCE = new ViewAdManager();

    /** 没有容器的广告（全屏视频等）的展示记录 */
    public static final class ViewTarget {
        private final String slotId;
        private volatile boolean shown;

        ViewTarget(String slotId) {
            this.slotId = slotId;
        }
    }

    private final Map<ViewGroup, String> groups = new WeakHashMap<>();
    private final Map<ViewGroup, Boolean> shownGroups = new WeakHashMap<>();
    private final Map<String, ViewGroup> slotGroups = new ConcurrentHashMap<>();
    private boolean debug;
    private boolean overseas;

    private ViewAdManager() {
    }

    public static ViewAdManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context, boolean debug, boolean overseas) {
        this.debug = debug;
        this.overseas = overseas;
    }

    /** 登记广告位的容器并交给回调 */
    public synchronized void hideWithCallback(String slotId, ViewGroup group, Consumer<ViewGroup> callback) {
        hideGroup(slotId, group);
        if (callback != null) {
            callback.accept(group);
        }
    }

    /** 登记广告位的容器，尚未展示 */
    public synchronized void hideGroup(String slotId, ViewGroup group) {
        if (group == null || slotId == null) return;
        groups.put(group, slotId);
        shownGroups.put(group, false);
        slotGroups.put(slotId, group);
    }

    /** 把广告位已登记的容器交给回调 */
    public void runCallback(String slotId, Consumer<ViewGroup> callback) {
        ViewGroup group = slotId == null ? null : slotGroups.get(slotId);
        if (group != null && callback != null) {
            callback.accept(group);
        }
    }

    public ViewTarget createTarget(String slotId) {
        return new ViewTarget(slotId);
    }

    public void showSplash(int platformId, String appId, String codeId, double ecpm, String placement, ViewGroup group) {
        markShown(group, platformId, codeId, ecpm, placement);
    }

    public void showInterstitial(int platformId, String appId, String codeId, double ecpm, String placement, ViewGroup group) {
        markShown(group, platformId, codeId, ecpm, placement);
    }

    public void showBanner(int channelId, String slotId, int styleId, int adn, String title, ViewGroup group) {
        markShown(group, adn, slotId, 0, title);
    }

    public void showOnTarget(int platformId, String appId, String codeId, double ecpm, String placement, ViewTarget target, Object extra) {
        if (target == null) return;
        target.shown = true;
        log(platformId, codeId, ecpm, placement);
    }

    /** 已展示的容器此刻不在屏幕上（点击发生在不可见的广告上） */
    public synchronized boolean isGroupVisible(ViewGroup group) {
        return group != null && Boolean.TRUE.equals(shownGroups.get(group)) && !group.isShown();
    }

    public boolean isGroupShown(ViewGroup group) {
        return isGroupVisible(group);
    }

    public boolean isGroupActive(ViewGroup group) {
        return isGroupVisible(group);
    }

    /** 没有容器的广告在展示前就被点击 */
    public boolean isTargetShown(ViewTarget target) {
        return target != null && !target.shown;
    }

    public synchronized void destroyGroup(ViewGroup group) {
        if (group == null) return;
        String slotId = groups.remove(group);
        shownGroups.remove(group);
        if (slotId != null) {
            slotGroups.remove(slotId, group);
        }
    }

    public void closeGroup(ViewGroup group) {
        destroyGroup(group);
    }

    public void releaseTarget(ViewTarget target) {
        if (target != null) {
            target.shown = false;
        }
    }

    private synchronized void markShown(ViewGroup group, int platformId, String codeId, double ecpm, String placement) {
        if (group != null) {
            shownGroups.put(group, true);
        }
        log(platformId, codeId, ecpm, placement);
    }

    private void log(int platformId, String codeId, double ecpm, String placement) {
        if (debug) {
            AppLog.debug(TAG, MediationCipher.decrypt(new byte[]{}, new byte[]{}) + platformId + codeId + ecpm + placement);
        }
    }
}
