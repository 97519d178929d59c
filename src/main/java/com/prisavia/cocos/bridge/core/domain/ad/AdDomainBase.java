/*
 * Shared base for the ad-type domains. execute2 parses the JSON params into AdRequestParams. An
 * empty method starts a load through the subclass's requestAd; a named action goes to
 * executeMethod. The class also owns a static uniqueId-to-view map shared by every subclass, so a
 * view added by addViewToWindow can later be removed by closeView given its uniqueId. Map access
 * is guarded by locking the map, and view changes are posted to the UI thread.
 */
package com.prisavia.cocos.bridge.core.domain.ad;

import android.app.Activity;
import android.text.TextUtils;
import android.os.Handler;
import android.os.Looper;
import android.util.ArrayMap;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import app.bridge2.BridgeResult;
import app.cocos.bridge.CocosBridge;
import app.cocos.bridge.JsonUtils;

import com.prisavia.cocos.bridge.core.domain.BridgeDomain;
import com.prisavia.cocos.bridge.core.domain.ad.data.AdMargin;
import com.prisavia.cocos.bridge.core.domain.ad.data.AdRequestParams;
import com.google.gson.JsonObject;

import java.util.Map;
import java.util.Objects;

import app.logging2.AppLog;

/**
 * 广告子域抽象基类
 * 解析请求参数，并分发到 {@link #requestAd} 或 {@link #executeMethod}；
 * 同时管理添加到窗口上的广告视图。
 */
public abstract class AdDomainBase extends BridgeDomain {
    /**
     * Static, so it is shared by all AdDomainBase instances. It is keyed by the uniqueId that
     * requestAd returns. ArrayMap is not thread-safe, so every access locks the map.
     */
    private static final Map<String, View> bannerViews = new ArrayMap<>();

    /**
     * 广告子域的入口
     * <ul>
     *   <li>method 为空 → 调用 {@link #requestAd} 发起广告请求，返回 uniqueId，异常时返回 -1002 参数错误</li>
     *   <li>method 不为空 → 调用 {@link #executeMethod}</li>
     * </ul>
     *
     * @param method 方法名
     * @param params JSON 格式参数字符串
     * @return 执行结果，包含 uniqueId（成功）或错误码（失败）
     */
    @Override
    public final BridgeResult execute2(@NonNull final String method, final String params) {
        AppLog.debug("PrisaviaCocosBridge",
                getClass().getSimpleName() + " execute(" + method + ", " + params + ")");
        String[] parts = method.split("\\.", 2);
        AdRequestParams adRequestParams = JsonUtils.fromJson(params, AdRequestParams.class);
        // An empty first segment (for example "reward" routed with no tail) means "load an ad";
        // any other value is treated as an action name.
        if (TextUtils.isEmpty(parts[0])) {
            // Any exception in this block, including one from a null parse result or one thrown by
            // requestAd, becomes -1002 with the raw params in the message.
            try {
                String funcId = adRequestParams.getFuncId();
                if (TextUtils.isEmpty(funcId)) {
                    return BridgeResult.failure(-1002, "funcId is empty");
                }
                // requestAd returns the id at once, but the load itself may be queued until the
                // SDK is ready. Success here only means the request was accepted.
                String uniqueId = requestAd(funcId, adRequestParams);
                JsonObject result = new JsonObject();
                result.addProperty("uniqueId", uniqueId);
                return BridgeResult.success(result);
            } catch (Exception e) {
                return BridgeResult.failure(-1002, "params error, params: " + params);
            }
        }
        return executeMethod(parts[0], adRequestParams);
    }

    /**
     * 发起广告请求（子类必须实现）
     * <p>
     * 仅当 {@code method} 为空时由 {@link #execute2} 调用。
     *
     * @param funcId  广告位 ID
     * @param request 请求对象
     * @return 广告唯一 ID
     */
    protected abstract String requestAd(String funcId, AdRequestParams request);

    /**
     * 执行广告的其他操作（子类可覆盖）
     * <p>
     * 当 {@code method} 不为空时由 {@link #execute2} 调用，默认返回 -1001 错误。
     *
     * @param method  方法名
     * @param request 请求对象
     * @return 操作结果
     */
    protected BridgeResult executeMethod(@NonNull String method, AdRequestParams request) {
        return BridgeResult.failure(-1001, "Illegal method: " + method);
    }

    protected void closeView(String uniqueId) {
        final View bannerView;
        // Removing the entry first also cancels a pending add: the task posted by addViewToWindow
        // checks the map and skips the add if the entry is gone.
        synchronized (bannerViews) {
            bannerView = bannerViews.remove(uniqueId);
        }
        if (bannerView != null) {
            // View removal must happen on the UI thread, so it is posted to the main looper. The
            // parent check covers a view that was never attached.
            new Handler(Looper.getMainLooper()).post(() -> {
                ViewGroup parent = (ViewGroup) bannerView.getParent();
                if (parent != null) {
                    parent.removeView(bannerView);
                }
            });
        }
    }

    protected boolean addViewToWindow(final String uniqueId, View bannerView,
                                      String gravity, AdMargin margin) {
        Activity activity = CocosBridge.getActivity();
        if (activity == null) {
            return false;
        }
        // The banner is added directly to the window's decor view, which is a FrameLayout, hence
        // FrameLayout.LayoutParams.
        final ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
        FrameLayout.LayoutParams layoutParams =
                new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.WRAP_CONTENT);
        // Only the exact string "top" pins the view to the top; null or any other value falls back
        // to bottom. The view is centred horizontally in both cases.
        layoutParams.gravity = (Objects.equals(gravity, "top") ? Gravity.TOP : Gravity.BOTTOM) | Gravity.CENTER_HORIZONTAL;
        if (margin != null) {
            layoutParams.setMargins(margin.getLeft(), margin.getTop(),
                    margin.getRight(), margin.getBottom());
        }
        // 加入 map
        synchronized (bannerViews) {
            bannerViews.put(uniqueId, bannerView);
        }
        // The add is posted to the decor view and first checks that the map still holds this same
        // view. A closeView, or a later add with the same id, that happens before the task runs
        // therefore stops a stale view from being attached.
        decorView.post(() -> {
            synchronized (bannerViews) {
                if (bannerViews.get(uniqueId) != bannerView) {
                    return;
                }
            }
            decorView.addView(bannerView, layoutParams);
        });
        // true only means the add was scheduled, not that the view is already on screen.
        return true;
    }
}
