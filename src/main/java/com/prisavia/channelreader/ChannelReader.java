package com.prisavia.channelreader;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;

/**
 * 从安装包签名块读取渠道信息（JSON：channel、buildNumber），版本号取自安装包。
 * 未写入渠道信息时，渠道为应用名。
 */
public final class ChannelReader {
    private static final String KEY_CHANNEL = "channel";
    private static final String KEY_BUILD_NUMBER = "buildNumber";

    private static String appName = "";
    private static int index;
    private static int offset;
    private static JSONObject channelInfo;

    private ChannelReader() {
    }

    /**
     * @param appName 未写入渠道时使用的渠道名
     * @param index   签名块中渠道信息的 ID
     * @param offset  渠道信息在值中的起始位置
     */
    public static synchronized void init(String appName, int index, int offset) {
        ChannelReader.appName = appName == null ? "" : appName;
        ChannelReader.index = index;
        ChannelReader.offset = offset;
        channelInfo = null;
    }

    private static synchronized JSONObject getChannelInfo(Context context) {
        if (channelInfo == null) {
            channelInfo = new JSONObject();
            String payload = ChannelFileReader.readString(new File(context.getApplicationInfo().sourceDir), index);
            if (payload != null && payload.length() > offset) {
                try {
                    channelInfo = new JSONObject(payload.substring(offset));
                } catch (JSONException ignored) {
                }
            }
        }
        return channelInfo;
    }

    public static String getChannel(Context context) {
        String channel = getChannelInfo(context).optString(KEY_CHANNEL);
        return TextUtils.isEmpty(channel) ? appName : channel;
    }

    public static int getBuildNumber(Context context) {
        return getChannelInfo(context).optInt(KEY_BUILD_NUMBER);
    }

    public static int getVersionCode(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }
}
