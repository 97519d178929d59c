package com.prisavia.game;

import app.bridge2.BridgeFactory;
import app.cocos.bridge.JsonUtils;
import com.cocos.lib.CocosActivity;

/**
 * 游戏页面。脚本通过引擎的反射调用 {@link #call(String, String)} 访问桥接。
 */
public class GameActivity extends CocosActivity {

    public static String call(String method, String params) {
        return JsonUtils.toJson(BridgeFactory.getBridge().call(method, params));
    }
}
