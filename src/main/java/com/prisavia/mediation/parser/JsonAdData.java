package com.prisavia.mediation.parser;

import android.text.TextUtils;

import com.prisavia.mediation.data.AdData;
import com.prisavia.mediation.data.KeyValue;

import mediation.app.MediationCipher;

import org.json.JSONArray;
import org.json.JSONObject;

final class JsonAdData implements AdData {
    private final Object source;
    private final JSONObject json;

    public JsonAdData(Object source, JSONObject json) {
        this.source = source;
        this.json = unwrapAd(json);
    }

    // Returns the object itself if it carries the ad marker, else the first entry of its ad array.
    private JSONObject unwrapAd(JSONObject json) {
        if (json == null) {
            return null;
        }
        if (json.has(MediationCipher.decode(new byte[]{}, new byte[]{}))) {
            return json;
        }
        if (json.has(MediationCipher.decode(new byte[]{}, new byte[]{}))) {
            JSONArray ads = json.optJSONArray(MediationCipher.decode(new byte[]{}, new byte[]{}));
            if (ads != null && ads.length() > 0) {
                return ads.optJSONObject(0);
            }
        }
        return null;
    }


    @Override
    public Object getAdObject() {
        return source;
    }

    @Override
    public String getAppName() {
        if (json == null) {
            return null;
        }
        JSONObject icon = json.optJSONObject(MediationCipher.decode(new byte[]{}, new byte[]{}));
        if (icon != null) {
            String url = icon.optString(MediationCipher.decode(new byte[]{}, new byte[]{}));
            if (!TextUtils.isEmpty(url)) {
                return url;
            }
        }
        JSONObject img = json.optJSONObject(MediationCipher.decode(new byte[]{}, new byte[]{}));
        if (img != null) {
            String url = img.optString(MediationCipher.decode(new byte[]{}, new byte[]{}));
            if (!TextUtils.isEmpty(url)) {
                return url;
            }
        }
        return null;
    }

    @Override
    public String getAdApiName() {
        if (json == null) {
            return null;
        }
        JSONObject icon = json.optJSONObject(MediationCipher.decode(new byte[]{}, new byte[]{}));
        if (icon != null) {
            String url = icon.optString(MediationCipher.decode(new byte[]{}, new byte[]{}));
            if (!TextUtils.isEmpty(url)) {
                return url;
            }
        }

        String url = getVersionName();
        if (!TextUtils.isEmpty(url) && (url.endsWith(MediationCipher.decode(new byte[]{}, new byte[]{})) || url.contains(MediationCipher.decode(new byte[]{}, new byte[]{})) || url.contains(MediationCipher.decode(new byte[]{}, new byte[]{})))) {
            return url;
        }
        return null;
    }


    @Override
    public String getAdMediationName() {
        if (json == null) {
            return null;
        }
        JSONObject title = json.optJSONObject(MediationCipher.decode(new byte[]{}, new byte[]{}));
        if (title != null) {
            String url = title.optString(MediationCipher.decode(new byte[]{}, new byte[]{}));
            if (!TextUtils.isEmpty(url)) {
                return url;
            }
        }
        JSONObject headline = json.optJSONObject(MediationCipher.decode(new byte[]{}, new byte[]{}));
        if (headline != null) {
            String url = headline.optString(MediationCipher.decode(new byte[]{}, new byte[]{}));
            if (!TextUtils.isEmpty(url)) {
                return url;
            }
        }
        return null;
    }

    @Override
    public String getAdThirdName() {
        if (json == null) {
            return null;
        }
        JSONObject video = json.optJSONObject(MediationCipher.decode(new byte[]{}, new byte[]{}));
        if (video != null) {
            String url = video.optString(MediationCipher.decode(new byte[]{}, new byte[]{}));
            if (!TextUtils.isEmpty(url)) {
                return url;
            }
        }
        JSONObject videoInfo = json.optJSONObject(MediationCipher.decode(new byte[]{}, new byte[]{}));
        if (videoInfo != null) {
            String url = videoInfo.optString(MediationCipher.decode(new byte[]{}, new byte[]{}));
            if (!TextUtils.isEmpty(url)) {
                return url;
            }
        }
        JSONObject creatives = json.optJSONObject(MediationCipher.decode(new byte[]{}, new byte[]{}));
        if (creatives != null) {
            String url = creatives.optString(MediationCipher.decode(new byte[]{}, new byte[]{}));
            if (!TextUtils.isEmpty(url)) {
                return url;
            }
        }
        return null;
    }

    @Override
    public String getApiName() {
        if (json == null) {
            return null;
        }
        JSONObject description = json.optJSONObject(MediationCipher.decode(new byte[]{}, new byte[]{}));
        if (description != null) {
            String desc = description.optString(MediationCipher.decode(new byte[]{}, new byte[]{}));
            if (!TextUtils.isEmpty(desc)) {
                return desc;
            }
        }
        return null;
    }

    @Override
    public String getPackageName() {
        if (json == null) {
            return null;
        }
        JSONObject callToAction = json.optJSONObject(MediationCipher.decode(new byte[]{}, new byte[]{}));
        if (callToAction != null) {
            String desc = callToAction.optString(MediationCipher.decode(new byte[]{}, new byte[]{}));
            if (!TextUtils.isEmpty(desc)) {
                return desc;
            }
        }
        JSONObject description = json.optJSONObject(MediationCipher.decode(new byte[]{}, new byte[]{}));
        if (description != null) {
            String callText = description.optString(MediationCipher.decode(new byte[]{}, new byte[]{}));
            if (!TextUtils.isEmpty(callText)) {
                return callText;
            }
        }
        return null;
    }

    @Override
    public String getVersionName() {
        if (json == null) {
            return null;
        }
        JSONObject desc = json.optJSONObject(MediationCipher.decode(new byte[]{}, new byte[]{}));
        if (desc != null) {
            String url = desc.optString(MediationCipher.decode(new byte[]{}, new byte[]{}));
            if (!TextUtils.isEmpty(url)) {
                return url;
            }
        }
        return null;
    }

    @Override
    public KeyValue getExtra() {
        if (json == null) {
            return null;
        }
        JSONObject app = json.optJSONObject(MediationCipher.decode(new byte[]{}, new byte[]{}));
        if (app == null) {
            return null;
        }
        JSONObject appInfo = app.optJSONObject(MediationCipher.decode(new byte[]{}, new byte[]{}));
        if (appInfo == null) {
            return null;
        }
        String id = appInfo.optString(MediationCipher.decode(new byte[]{}, new byte[]{}));
        String url = appInfo.optString(MediationCipher.decode(new byte[]{}, new byte[]{}));
        if (!TextUtils.isEmpty(id) || !TextUtils.isEmpty(url)) {
            return new KeyValue(id, url);
        }
        return null;
    }

    @Override
    public String getVersionCode() {
        String url = this.getApiName();
        if (!TextUtils.isEmpty(url) && url.startsWith(MediationCipher.decode(new byte[]{}, new byte[]{}))) {
            return url;
        }
        return null;
    }

    @Override
    public String getDeveloperName() {
        if (json == null) {
            return null;
        }
        JSONObject description = json.optJSONObject(MediationCipher.decode(new byte[]{}, new byte[]{}));
        if (description != null) {
            String url = description.optString(MediationCipher.decode(new byte[]{}, new byte[]{}));
            if (!TextUtils.isEmpty(url)) {
                return url;
            }
        }
        return null;
    }

    @Override
    public String getAppPackageName() {
        if (json == null) {
            return null;
        }
        JSONObject desc = json.optJSONObject(MediationCipher.decode(new byte[]{}, new byte[]{}));
        if (desc != null) {
            String url = desc.optString(MediationCipher.decode(new byte[]{}, new byte[]{}));
            if (!TextUtils.isEmpty(url)) {
                return url;
            }
        }
        JSONObject clickInfo = json.optJSONObject(MediationCipher.decode(new byte[]{}, new byte[]{}));
        if (clickInfo != null) {
            String url = clickInfo.optString(MediationCipher.decode(new byte[]{}, new byte[]{}));
            if (!TextUtils.isEmpty(url)) {
                return url;
            }
        }
        JSONObject clickUrl = clickInfo;
        if (clickUrl != null) {
            String url = clickUrl.optString(MediationCipher.decode(new byte[]{}, new byte[]{}));
            if (!TextUtils.isEmpty(url)) {
                return url;
            }
        }
        JSONObject deeplinkInfo = clickInfo;
        if (deeplinkInfo != null) {
            String url = deeplinkInfo.optString(MediationCipher.decode(new byte[]{}, new byte[]{}));
            if (!TextUtils.isEmpty(url)) {
                return url;
            }
        }
        return null;
    }

    @Override
    public JSONObject getJson() {
        return json;
    }
}
