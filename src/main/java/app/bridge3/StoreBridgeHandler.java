package app.bridge3;

import androidx.annotation.NonNull;

import app.bridge2.BridgeResult;
import app.logging2.AppLog;
import com.google.gson.JsonObject;
import com.prisavia.central.PrisaviaCentral;
import com.prisavia.cocos.bridge.core.domain.BridgeDomain;
import com.prisavia.sdk.ysdk.YsdkInitializer;

/**
 * 应用商店渠道：脚本查询安装包的渠道，应用宝渠道的包由脚本启动 YSDK。
 */
public class StoreBridgeHandler extends BridgeDomain {
    private static final String GET = "get";
    private static final String INIT = "init";

    @Override
    public BridgeResult execute2(@NonNull String method, String params) {
        AppLog.d("CocosBridge", getClass().getSimpleName() + " execute(" + method + ", " + params + ")");
        switch (method) {
            case GET:
                JsonObject data = new JsonObject();
                data.addProperty("result", PrisaviaCentral.getChannel());
                return BridgeResult.success(data);
            case INIT:
                YsdkInitializer.init();
                return BridgeResult.success(new JsonObject());
            default:
                return BridgeResult.failure(-1001, "Illegal method: " + method);
        }
    }
}
