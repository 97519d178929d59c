package app.bridge;

import androidx.annotation.NonNull;

import app.bridge2.BridgeResult;
import app.logging2.AppLog;
import com.google.gson.JsonObject;
import com.prisavia.cocos.bridge.core.domain.BridgeDomain;
import com.prisavia.compliance.AppInfo;

/**
 * 隐私政策授权：脚本查询或上报用户是否同意隐私政策，同意后放行所有等待合规的任务。
 */
public class PrivacyGrantBridge extends BridgeDomain {
    private static final String GET = "get";
    private static final String GRANT = "grant";

    @Override
    public BridgeResult execute2(@NonNull String method, String params) {
        AppLog.d("CocosBridge", getClass().getSimpleName() + " execute(" + method + ", " + params + ")");
        switch (method) {
            case GET:
                JsonObject data = new JsonObject();
                data.addProperty("result", AppInfo.isPolicyGranted());
                return BridgeResult.success(data);
            case GRANT:
                AppInfo.setPolicyGranted(true);
                return BridgeResult.success(new JsonObject());
            default:
                return BridgeResult.failure(-1001, "Illegal method: " + method);
        }
    }
}
