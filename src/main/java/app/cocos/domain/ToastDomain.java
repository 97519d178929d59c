/*
 * Shows an Android toast for the bridge's show method, using content and duration from JSON
 * params; other methods fail with -1001.
 */
package app.cocos.domain;

import android.widget.Toast;

import androidx.annotation.NonNull;

import app.bridge2.BridgeResult;
import app.cocos.bridge.CocosBridge;

import com.prisavia.cocos.bridge.core.domain.BridgeDomain;

import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

public class ToastDomain extends BridgeDomain {

    private BridgeResult showToast(String params) {
        try {
            JSONObject jo = new JSONObject(params);
            // A missing content shows an empty toast rather than failing.
            String content = jo.optString("content");
            // Duration only picks between the two preset lengths: any non-zero value, e.g. 3000,
            // gives LENGTH_LONG, and 0 or a missing key gives LENGTH_SHORT.
            int duration = jo.optInt("duration", 0);
            Toast.makeText(CocosBridge.getActivity(), content,duration != 0 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
            return BridgeResult.success(null);
        } catch (JSONException e) {
            return BridgeResult.failure(-1002,"params error, params: " + params);
        }
    }

    @Override
    public BridgeResult execute2(@NonNull String method, String params) {
        if (Objects.equals(method, "show")) {
            return showToast(params);
        } else {
            return BridgeResult.failure(-1001,"Illegal method: " + method);
        }
    }
}
