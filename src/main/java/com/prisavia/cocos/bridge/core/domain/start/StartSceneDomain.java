package com.prisavia.cocos.bridge.core.domain.start;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import app.bridge2.BridgeResult;
import app.logging2.AppLog;
import com.google.gson.JsonObject;
import com.prisavia.cocos.bridge.core.CocosBridge;
import com.prisavia.cocos.bridge.core.domain.BridgeDomain;

import java.lang.ref.WeakReference;

/**
 * 启动场景：游戏页面创建时盖上一层带应用图标的原生启动画面，脚本加载完成后通过 start.hide 移除。
 */
public class StartSceneDomain extends BridgeDomain {
    private static final String HIDE = "hide";

    private WeakReference<View> sceneRef = new WeakReference<>(null);

    private StartSceneDomain() {
    }

    public static StartSceneDomain getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private static class InstanceHolder {
        private static final StartSceneDomain INSTANCE = new StartSceneDomain();
    }

    public void show(Activity activity) {
        FrameLayout scene = new FrameLayout(activity);
        scene.setBackgroundColor(Color.WHITE);
        scene.setClickable(true);
        ImageView icon = new ImageView(activity);
        icon.setImageDrawable(CocosBridge.getInstance().getIcon());
        scene.addView(icon, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        ((ViewGroup) activity.getWindow().getDecorView()).addView(scene,
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        sceneRef = new WeakReference<>(scene);
        AppLog.info("PrisaviaCocosBridge", "start scene shown on " + activity);
    }

    private void hide() {
        View scene = sceneRef.get();
        if (scene != null && scene.getParent() instanceof ViewGroup) {
            ((ViewGroup) scene.getParent()).removeView(scene);
        }
        sceneRef = new WeakReference<>(null);
    }

    @Override
    public BridgeResult execute2(@NonNull String method, String params) {
        if (HIDE.equals(method)) {
            View scene = sceneRef.get();
            if (scene != null) {
                scene.post(this::hide);
            }
            return BridgeResult.success(new JsonObject());
        }
        return BridgeResult.failure(-1001, "Illegal method: " + method);
    }
}
