/*
 * Reads and writes the system clipboard for the bridge: get returns the first clip item's text
 * under result, set copies the content field of params as plain text, and unknown methods fail
 * with -1001.
 */
package app.cocos.domain;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import app.bridge2.BridgeResult;
import app.cocos.bridge.CocosBridge;

import com.prisavia.cocos.bridge.core.domain.BridgeDomain;
import com.google.gson.JsonObject;

import org.json.JSONObject;

public class ClipboardDomain extends BridgeDomain {

    /**
     * An absent clip, an empty clip, or a first item with no text all yield result "" rather than
     * a failure.
     */
    private BridgeResult getClipboardText() {
        JsonObject data = new JsonObject();
        ClipboardManager cm = (ClipboardManager) CocosBridge.getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = cm.getPrimaryClip();
        if (clip != null && clip.getItemCount() != 0) {
            CharSequence text = clip.getItemAt(0).getText();
            data.addProperty("result", text != null ? text.toString() : "");
        } else {
            data.addProperty("result", "");
        }
        return BridgeResult.success(data);
    }

    private BridgeResult setClipboardText(String params) {
        try {
            JSONObject jo = new JSONObject(params);
            String text = jo.optString("content");
            // Missing or empty content leaves the clipboard untouched yet still reports success.
            if (!TextUtils.isEmpty(text)) {
                ClipboardManager cm = (ClipboardManager) CocosBridge.getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clipData = ClipData.newPlainText("label",text);
                cm.setPrimaryClip(clipData);
            }
            return BridgeResult.success(null);
        } catch (Exception e) {
            return BridgeResult.failure(-1002,"Illegal params: " + params);
        }
    }

    @Override
    public BridgeResult execute2(@NonNull String method, String params) {
        switch (method) {
            case "get":
                return getClipboardText();
            case "set":
                return setClipboardText(params);
            default:
                return BridgeResult.failure(-1001, "Illegal method: " + method);
        }
    }
}
