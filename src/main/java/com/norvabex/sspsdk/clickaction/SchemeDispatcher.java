/*
 * Keeps an ordered, shared static list of dispatchers that open another app for an ad video, with
 * three built-in package dispatchers loaded at class initialisation. register() adds a
 * config-built dispatcher at the front, and clearDispatchers empties the list. dispatch() prefers
 * the scheme URL embedded in the ad; otherwise it either uses the first dispatcher whose pid list
 * contains the current pid or tries each in order until one opens. Each nested subclass fixes a
 * package name and falls back to built-in defaults when no stored config matches.
 */
package com.norvabex.sspsdk.clickaction;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.norvabex.sspsdk.component.webview.WebViewUtils;
import com.norvabex.sspsdk.core.AdSdkInfo;
import com.norvabex.sspsdk.tracking.AdItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SchemeDispatcher {

    /**
     * Order is priority: dispatch walks from index 0, so registered dispatchers run before the
     * defaults.
     */
    private static List<Dispatcher> dispatchers = new ArrayList<>();

    static {
        // register default dispatchers.
        dispatchers.add(new QiyiDispatcher());
        // The no-arg constructors load config, from storage or defaults, while the class
        // initialises.
        dispatchers.add(new LiteDispatcher());
        dispatchers.add(new PpsDispatcher());
    }

    /**
     * After this, only dispatchers added through register() remain.
     */
    public static void clearDispatchers() {
        dispatchers.clear();
    }

    /**
     * Register a dispatcher for the given config.
     *
     * @param conf config.
     */
    public static void register(Dispatcher.DispatchConfig conf) {
        BaseDispatcher dispatcher;
        String pkgName = conf.pkgName;
        // Known package names get their subclass so the custom parameter builders apply, while any
        // other package uses the base builders.
        switch (pkgName) {
            case "com.qiyi.video":
                dispatcher = new QiyiDispatcher(conf);
                break;
            case "com.qiyi.video.lite":
                dispatcher = new LiteDispatcher(conf);
                break;
            case "tv.pps.mobile":
                dispatcher = new PpsDispatcher(conf);
                break;
            default:
                dispatcher = new BaseDispatcher(conf);
                break;
        }
        // highest priority for created dispatchers.
        dispatchers.add(0, dispatcher);
    }

    /**
     * Dispatch by order, and return immediately if success.
     *
     * @param context application context.
     */
    public static boolean dispatch(Context context, AdItem item, boolean pidMatchOnly) {
        boolean success = false;
        String embedScheme = item.getSchemeUrl();
        // priority for SchemeUrl embedded in ads response.
        if (!TextUtils.isEmpty(embedScheme)) {
            // An embedded scheme is final: its open result is returned with no fallback to the
            // dispatchers.
            return WebViewUtils.openDeeplink(false, context, embedScheme, null);
        }

        // no SchemeUrl embedded in ads response, build one to jump to another app.
        if (pidMatchOnly) {
            for (Dispatcher dispatcher: dispatchers) {
                if (!((BaseDispatcher) dispatcher).config.pids.isEmpty()
                        && ((BaseDispatcher) dispatcher).config.pids.contains(AdSdkInfo.getPid())) {
                    // Only the first pid match is used; if its open fails, false is returned and
                    // no later dispatcher is tried.
                    return dispatcher.open(context, item.getTvId(), item.getAlbumId());
                }
            }
        } else {
            for (Dispatcher dispatcher: dispatchers) {
                // Without pid matching, every dispatcher is tried in list order until one opens.
                success = dispatcher.open(context, item.getTvId(), item.getAlbumId());
                if (success) {
                    break;
                }
            }
        }
        return success;
    }

    public static class QiyiDispatcher extends BaseDispatcher {

        public QiyiDispatcher() {}

        public QiyiDispatcher(DispatchConfig config) {
            super(config);
        }

        @Override
        @NonNull
        public DispatchConfig loadConfig() {
            // pkgName must be set before super.loadConfig(), which returns null for an empty
            // package name.
            pkgName = "com.qiyi.video";
            DispatchConfig config = super.loadConfig();
            // No stored module for this package, so the built-in scheme, ids and single pid are
            // used.
            if (config == null) {
                config = new DispatchConfig();
                Collections.addAll(config.pids, "qc_100001_100086");
                config.scheme = "iqiyi://mobile/register_business/qyclient";
                config.bizId = "102";
                config.bizSubId = "101";
                config.pkgName = pkgName;
            }
            return config;
        }

    }

    public static class LiteDispatcher extends BaseDispatcher {

        public LiteDispatcher() {}

        public LiteDispatcher(DispatchConfig config) {
            super(config);
        }

        @Override
        @NonNull
        public DispatchConfig loadConfig() {
            pkgName = "com.qiyi.video.lite";
            DispatchConfig config = super.loadConfig();
            if (config == null) {
                config = new DispatchConfig();
                Collections.addAll(config.pids, "qc_105312_101329");
                config.scheme = "iqiyilite://mobile/register_business/qyvideolite";
                config.bizId = "2010";
                config.bizSubId = "1";
                config.pkgName = pkgName;
            }
            return config;
        }

        /**
         * The lite app gets no static business params.
         */
        @Override
        public String buildBizParams(@NonNull String tvId, @NonNull String albumId) {
            // Custom params for lite.
            return "";
        }

        @Override
        public String buildDynamicParams(@NonNull String tvId, @NonNull String albumId) {
            // Example: tvId "123", albumId "456" gives "tvId=123&albumId=456".
            return "tvId=" + tvId + "&albumId=" + albumId;
        }
    }

    /**
     * Uses the default parameter builders and differs only in its package and default config.
     */
    public static class PpsDispatcher extends BaseDispatcher {

        public PpsDispatcher() {}

        public PpsDispatcher(DispatchConfig config) {
            super(config);
        }

        @Override
        @NonNull
        public DispatchConfig loadConfig() {
            pkgName = "tv.pps.mobile";
            DispatchConfig config = super.loadConfig();
            if (config == null) {
                config = new DispatchConfig();
                Collections.addAll(config.pids, "qc_100001_100134");
                config.scheme = "iqiyipps://tv.pps.mobile/register_business/qyclient";
                config.bizId = "102";   // biz id
                config.bizSubId = "101";   // biz sub id
                config.pkgName = pkgName; // plug-in pkgName
            }
            return config;
        }
    }
}
