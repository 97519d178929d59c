/*
 * Builds and opens a deep link into another installed app for one video, using a dispatch
 * configuration of package name, scheme, business ids and pid list. The configuration either comes
 * from the constructor or is loaded from the stored "onlinemoviead_sch" JSON list by matching the
 * package name in pkgName. open() wraps the ids and the parameters from buildBizParams and
 * buildDynamicParams in a JSON object, URL-encodes it into the scheme's query and hands the link
 * to WebViewUtils. Subclasses set pkgName and override the two parameter builders.
 */
package com.norvabex.sspsdk.clickaction;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.norvabex.sspsdk.component.webview.WebViewUtils;
import com.norvabex.sspsdk.config.ConfigStore;
import com.norvabex.sspsdk.util.AppContext;
import com.norvabex.sspsdk.util.Logger;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class BaseDispatcher implements Dispatcher {
    protected DispatchConfig config; // dispatcher configuration.
    /**
     * Package name used to pick this dispatcher's entry in loadConfig; it stays null unless a
     * subclass sets it, so a plain BaseDispatcher loads nothing.
     */
    protected String pkgName;

    // Load the default configuration.
    public BaseDispatcher() {
        // Runs the overridable loadConfig, so a subclass's version executes here before that
        // subclass's own constructor body.
        config = loadConfig();
    }

    public BaseDispatcher(DispatchConfig config) {
        this.config = config;
    }

    /**
     * Loading dispatcher configuration.
     *
     * @return configuration loaded.
     */
    @NonNull
    public DispatchConfig loadConfig() {
        // Without a package name no entry can match, so null is returned at once.
        if (TextUtils.isEmpty(pkgName)) {
            return null;
        }
        DispatchConfig conf = null;
        // Expected to hold a JSON array of modules, each with pkName, pids, scheme, regId and
        // regSubId.
        String schModuleListStr = ConfigStore.getInstance(AppContext.getContext()).getString("onlinemoviead_sch");
        if (TextUtils.isEmpty(schModuleListStr)) {
            return null;
        }

        try {
            // parse scheme module info.
            JSONArray listStr = new JSONArray(schModuleListStr);
            if (listStr.length() > 0) {
                for (int i = 0; i < listStr.length(); i++) { // traverse
                    JSONObject module = listStr.optJSONObject(i);
                    if (module == null) {
                        continue;
                    }
                    String pkName = module.optString("pkName");
                    // The first module whose pkName equals pkgName wins, and later duplicates are
                    // ignored.
                    if (TextUtils.equals(pkgName, pkName)) {
                        List<String> pids = new ArrayList<>();
                        JSONArray pidsArray = module.optJSONArray("pids");
                        if (pidsArray != null && pidsArray.length() > 0) {
                            for (int j = 0; j < pidsArray.length(); j++) { // traverse
                                pids.add(pidsArray.optString(j));
                            }
                        }
                        conf = new DispatchConfig();
                        conf.pids.addAll(pids);
                        conf.pkgName = pkName;
                        conf.scheme = module.optString("scheme");
                        // regId and regSubId from the stored module become bizId and bizSubId in
                        // the config.
                        conf.bizId = module.optString("regId");
                        conf.bizSubId = module.optString("regSubId");
                        return conf;
                    }
                }
            }
        } catch (Exception e) {
            // A malformed stored string is only logged, and conf stays null.
            Logger.error("BaseDispatcher", "parse sp SchemeModule: ", e);
        }
        return conf;
    }

    @Override
    public boolean open(@NonNull Context context, @NonNull String tvId, @NonNull String albumId) {
        // Fails fast when there is no config, no video id, or the target package is not installed.
        if (config == null || TextUtils.isEmpty(tvId) || !WebViewUtils.isAppInstalled(config.pkgName)) {
            return false;
        }

        try {
            JSONObject wrapper = new JSONObject();
            wrapper.put("biz_id", config.bizId)
                    .put("biz_plugin", "")
                    .put("biz_params", new JSONObject()
                            .put("biz_sub_id", config.bizSubId)
                            .put("biz_params", buildBizParams(tvId, albumId))
                            .put("biz_dynamic_params", buildDynamicParams(tvId, albumId))
                            .put("biz_extend_params", "to=3")
                            .put("biz_statistics", "")
                    );

            // Example: with bizParams "tvid=123&aid=456", the JSON is encoded and the link becomes
            // scheme + "?pluginParams=" + encoded text.
            String paramsEncoded = Uri.encode(wrapper.toString());
            StringBuilder schemeBuilder = new StringBuilder(config.scheme)
                    .append("?")
                    .append("pluginParams=")
                    .append(paramsEncoded);

            String scheme = schemeBuilder.toString();
            return WebViewUtils.openDeeplink(false, context, scheme, config.pkgName);
        } catch (JSONException e) {
            Logger.error("BaseDispatcher", "wrapperOpen(): ", e);
        }
        return false;
    }

    /**
     * Example: tvId "123", albumId "456" gives "tvid=123&aid=456".
     */
    protected String buildBizParams(@NonNull String tvId, @NonNull String albumId) {
        StringBuilder paramsBuilder = new StringBuilder()
                .append("tvid=")
                .append(tvId)
                .append("&")
                .append("aid=")
                .append(albumId);
        return paramsBuilder.toString();
    }

    /**
     * The base version sends no dynamic params; subclasses may override it.
     */
    protected String buildDynamicParams(@NonNull String tvId, @NonNull String albumId) {
        return "";
    }
}
