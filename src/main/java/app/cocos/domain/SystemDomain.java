/*
 * Top-level bridge router: the constructor registers five sub-domains by prefix, and execute2
 * splits a dotted method such as clipboard.get into a prefix that selects the sub-domain and a
 * remainder passed on as that sub-domain's method, with params unchanged.
 */
package app.cocos.domain;

import androidx.annotation.NonNull;

import app.bridge2.BridgeResult;

import com.prisavia.cocos.bridge.core.domain.BridgeDomain;

import app.logging2.AppLog;

public class SystemDomain extends BridgeDomain {
    private static final String BROWSER_DOMAIN = "browser";
    private static final String TOAST_DOMAIN = "toast";
    private static final String CHECK_DOMAIN = "check";
    private static final String DEBUG_DOMAIN = "debug";
    private static final String CLIPBOARD_DOMAIN = "clipboard";

    public SystemDomain() {
        register(BROWSER_DOMAIN, new BrowserDomain());
        // The settings queries are reached under the check prefix, e.g. check.proxy.
        register(CHECK_DOMAIN, new SettingsDomain());
        register(CLIPBOARD_DOMAIN, new ClipboardDomain());
        register(TOAST_DOMAIN, new ToastDomain());
        register(DEBUG_DOMAIN, new DebugDomain());
    }

    @Override
    public BridgeResult execute2(@NonNull String method, String params) {
        AppLog.d("CocosBridge", SystemDomain.class.getSimpleName() + " execute: method=" + method + ", params=" + params);
        // Limit 2 splits only at the first dot: toast.show.x yields toast and show.x, while a
        // method with no dot yields one token, so the sub-domain receives an empty method.
        String[] tokens = method.split("\\.", 2);
        if (tokens.length == 0) {
            AppLog.e("CocosBridge", "SystemDomain execute: method is empty");
            return BridgeResult.failure(-1001, "Illegal method: " + method);
        }
        BridgeDomain domain = find(tokens[0]);
        if (domain == null) {
            AppLog.e("CocosBridge", "SystemDomain execute: domain is null, method=" + method);
            return BridgeResult.failure(-1001, "Illegal method: " + method);
        }
        return domain.execute2(tokens.length > 1 ? tokens[1] : "", params);
    }
}
