package com.norvabex.sspsdk.component.webview;

import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.annotation.RestrictTo;

import org.json.JSONObject;

/**
 * 下载类广告的开发者信息栏 (开发者、版本、权限、隐私).
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
public final class TextViewFactory {

    private TextViewFactory() {
    }

    public static TextView create(Context context, JSONObject appInfo) {
        TextView view = new TextView(context);
        StringBuilder sb = new StringBuilder();
        if (appInfo != null) {
            append(sb, "开发者: ", appInfo.optString("developer"));
            append(sb, "版本: ", appInfo.optString("version"));
            append(sb, "权限: ", appInfo.optString("permission"));
            append(sb, "隐私: ", appInfo.optString("privacy"));
        }
        view.setText(sb.toString());
        view.setSingleLine();
        view.setEllipsize(TextUtils.TruncateAt.END);
        return view;
    }

    private static void append(StringBuilder sb, String label, String value) {
        if (!TextUtils.isEmpty(value)) {
            if (sb.length() > 0) {
                sb.append(" | ");
            }
            sb.append(label).append(value);
        }
    }
}
