/*
 * Decides what an ad click does from the ad's click type and the clicked area, and returns an int
 * code for the action taken: 0 for ignored clicks, 1 for the detail page path, 2 for a started
 * download, 4 for a deep link or scheme jump, 8 for an installed app, 16 for a registration or
 * mini program, 32 for an in-webview jump and -1 when nothing applied. handleClick serves general
 * creative clicks. handleDeeplinkClick applies its own download rule and keeps -1 when a branch
 * acts on nothing. Both share openDetailPage, which starts the in-SDK landing activity, and
 * openWxMiniProgram, which launches a WeChat mini program through the WeChat SDK.
 */
package com.norvabex.sspsdk.clickaction;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.RestrictTo;

import com.norvabex.sspsdk.QyCustomMade;
import com.norvabex.sspsdk.component.webview.QyWebViewDataBean;
import com.norvabex.sspsdk.component.webview.WebViewJumpAction;
import com.norvabex.sspsdk.component.webview.WebViewUtils;
import com.norvabex.sspsdk.constant.ClickArea;
import com.norvabex.sspsdk.constant.ClickType;
import com.norvabex.sspsdk.download.ApkDownloadConfig;
import com.norvabex.sspsdk.core.AdSdkInfo;
import com.norvabex.sspsdk.tracking.AdItem;
import com.norvabex.sspsdk.core.download.DownloadManager;
import com.norvabex.sspsdk.core.event.ClickEvent;
import com.norvabex.sspsdk.util.AdViewUtils;
import com.norvabex.sspsdk.util.Logger;
import com.norvabex.sspsdk.ssp.activity.QyDetailPageActivityNew;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.Map;

import org.json.JSONObject;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public class ClickActionHandler {
    /**
     * handle clicking ad image.
     *
     * @return action code
     */
    public static int handleClick(@NonNull Context context, @NonNull AdItem adItem, @NonNull ClickEvent clickEvent) {
        // The area decides early exits before the click type is looked at.
        ClickArea clickArea = clickEvent.getClickArea();

        // do nothing when it is clicking the negative ad icon or close button.
        if (ClickArea.NEGATIVE  == clickArea || ClickArea.CLOSE == clickArea) {
            return 0;
        }

        // The creative's own detail page URL, used for the download-confirm detail button and as
        // the fallback for direct-download ads.
        String codeUrl = adItem.getCreativeObject().optString("detailPage");

        // open the detailPage when it is clicking the detail button on the page of "DOWN_CONFIRM"
        if (ClickArea.DOWN_CONFIRM_DETAIL_BTN == clickArea) {
            // The code 1 is returned even when openDetailPage returns false for a blank URL.
            openDetailPage(context, codeUrl, adItem);
            return 1;
        }

        String clickAreaInfo = clickArea.getValue();
        ClickType clickType = adItem.getClickType();
        if (ClickType.DEFAULT.equals(clickType)) {
            // Scheme jumps come first for default ads; isInnerSdk() is passed as pidMatchOnly, so
            // an inner SDK only uses a dispatcher whose pids contain the current pid.
            if (adItem.hasSchemeJump() && SchemeDispatcher.dispatch(context, adItem, AdSdkInfo.isInnerSdk())) {
                return 4;
            }

            // A click in the half-screen webview opens nothing more but still reports 1.
            if (ClickArea.HALF_WEBVIEW.equals(clickArea)) {
                return 1;
            }

            // Default ads use the click-through URL as landing page, unlike the direct-download
            // fallback, which uses the creative's detail page.
            openDetailPage(context, adItem.getClickThroughUrl(), adItem);
            return 1;
        }
        else if (ClickType.DIRECT_DOWNLOAD.equals(clickType)) {
            // Click on the half-screen page, directly return.
            if (ClickArea.HALF_WEBVIEW.equals(clickArea)) {
                return 1;
            }

            // An apk name carried by the event overrides the creative's "apkName".
            String apkName = clickEvent.getApkName();
            if (TextUtils.isEmpty(apkName)) {
                apkName = adItem.getCreativeObject().optString("apkName");
            }

            String deeplink = adItem.getCreativeObject().optString("deeplink");

            if (WebViewUtils.isAppInstalled(apkName)) {
                // A missing "deeplinkNewFlag" counts as "1"; when the deep link cannot be opened
                // the app is launched by package instead.
                if (!WebViewUtils.openDeeplink(TextUtils.equals("1",
                        adItem.getCreativeObject().optString("deeplinkNewFlag", "1")), context, deeplink, apkName)) {
                    WebViewUtils.launchApp(context, apkName);
                }
                // An installed app always returns 8, so it is never downloaded again.
                return 8;
            }

            // Because && binds tighter than ||, the button-suffix test only counts when the click
            // source is 2; source 1, the two action buttons, or creative types 3 and 8 trigger a
            // download on their own.
            boolean needDownload = clickEvent.getClickSource() == 1
                    || ClickArea.DOWN_CONFIRM_ACTION_BTN == clickArea // click "download" on the "DOWN_CONFIRM" page.
                    || ClickArea.DIRECT_ACTION_BTN == clickArea
                    || adItem.getCreativeType() == 3
                    || adItem.getCreativeType() == 8
                    || clickAreaInfo.endsWith(ClickArea.BUTTON.getValue()) && clickEvent.getClickSource() == 2; // click button.

            if (needDownload) {
                String downloadUrl = adItem.getClickThroughUrl();
                ApkDownloadConfig request = new ApkDownloadConfig.ApkDownloadConfigBuilder()
                        .withApkName(apkName)
                        .withAppIcon(adItem.getAppIcon())
                        .withAppName(adItem.getAppName())
                        .withExtra(deeplink)
                        .withDownloadUrl(downloadUrl)
                        .withDownloadConfig(adItem.getAdTunnelData())
                        .build();
                // The deep link rides along as the request's extra, next to the icon, name and
                // tunnel data.
                DownloadManager.getInstance().checkAndDownload(request);
                return 2;
            }

            // A jump inside the current webview needs a webview on the event, ad support for it
            // and jump info; all three must hold.
            if (clickEvent.getWebView() != null && adItem.supportsWebViewJump() && adItem.getJumpInfo() != null) {
                new WebViewJumpAction(clickEvent.getWebView(), adItem).jump(clickEvent.getWebView());
                return 32;
            }

            // Open the detailPage for others cases.
            openDetailPage(context, codeUrl, adItem);
            // Reached when no download was needed and no webview jump applied.
            return 1;
        }
        else if (ClickType.DEEPLINK.equals(clickType)) {
            String apkName = adItem.getCreativeObject().optString("apkName");
            String deeplink = adItem.getCreativeObject().optString("deeplink");
            // A deep link is tried only when it is non-blank and its package is installed.
            boolean needDeeplink      = !WebViewUtils.isBlank(deeplink) && WebViewUtils.isAppInstalled(apkName);
            // Short-circuit: openDeeplink runs only when needDeeplink is true, and a failed open
            // still falls back to the landing page.
            boolean needOpenLandPage  = !needDeeplink || !WebViewUtils.openDeeplink(
                    TextUtils.equals("1", adItem.getCreativeObject().optString("deeplinkNewFlag", "1")), context, deeplink, apkName);

            if (needOpenLandPage) {
                openDetailPage(context, adItem.getClickThroughUrl(), adItem);
                return 1;
            } else {
                return 4;
            }
        }
        else if (ClickType.REGISTRATION.equals(clickType)) {
            // Inside the inner SDK, a host-provided customMade may handle the registration URL
            // first.
            if (AdSdkInfo.isInnerSdk()) {
                String url = adItem.getClickThroughUrl();
                QyCustomMade customMade = AdSdkInfo.customMade;
                if (customMade != null && customMade.registration(url)) {
                    return 16;
                }
            }

            // Otherwise the click-through URL is parsed as mini program data; a failure yields -1.
            if (openWxMiniProgram(context, adItem)) {
                return 16;
            } else {
                return -1;
            }
        } else {
            // Click types outside the four handled ones do nothing.
            return -1;
        }
    }

    /**
     * handle clicking ad deeplink.
     */
    public static int handleDeeplinkClick(@NonNull Context context, @NonNull AdItem adItem,
                                          @NonNull ClickEvent clickEvent) {
        // Stays -1 unless a branch below acts, so a non-installed deep link app or a click with no
        // download rule reports -1 rather than opening a page.
        int result = -1;
        ClickType clickType = adItem.getClickType();
        String clickAreaInfo = clickEvent.getClickArea().getValue();
        String codeUrl = adItem.getCreativeObject().optString("detailPage");

        // Any scheme-jump ad is settled here regardless of click type: a failed dispatch falls
        // back to the click-through landing page.
        if (adItem.hasSchemeJump()) {
            if (SchemeDispatcher.dispatch(context, adItem, AdSdkInfo.isInnerSdk())) {
                result = 4;
            } else {
                openDetailPage(context, adItem.getClickThroughUrl(), adItem);
                result = 1;
            }
            return result;
        }

        // The installed-app branch matches handleClick, returning 8 after a deep link or plain
        // launch.
        if (ClickType.DIRECT_DOWNLOAD.equals(clickType)) {

            String apkName = clickEvent.getApkName();
            if (TextUtils.isEmpty(apkName)) {
                apkName = adItem.getCreativeObject().optString("apkName");
            }

            String deeplink = adItem.getCreativeObject().optString("deeplink");
            if (WebViewUtils.isAppInstalled(apkName)) {
                if (!WebViewUtils.openDeeplink(TextUtils.equals("1",
                        adItem.getCreativeObject().optString("deeplinkNewFlag", "1")), context, deeplink, apkName)) {
                    WebViewUtils.launchApp(context, apkName);
                }
                return 8;
            }

            // download when click the creative image and button.
            boolean needDownload = clickEvent.getClickSource() == 1
                    || clickAreaInfo.endsWith(ClickArea.BUTTON.getValue())
                    // Open or download the application when click the image without a detail page.
                    || WebViewUtils.isBlank(codeUrl) && clickAreaInfo.endsWith(ClickArea.GRAPHIC.getValue());

            // Beyond source 1 and button clicks, an image click also downloads when the creative
            // has no detail page to show.
            if (needDownload) {
                String downloadUrl = adItem.getClickThroughUrl();
                ApkDownloadConfig request = new ApkDownloadConfig.ApkDownloadConfigBuilder()
                        .withApkName(apkName)
                        .withAppIcon(adItem.getAppIcon())
                        .withAppName(adItem.getAppName())
                        .withDownloadUrl(downloadUrl)
                        .withExtra(deeplink)
                        .withDownloadConfig(adItem.getAdTunnelData())
                        .build();
                DownloadManager.getInstance().checkAndDownload(request);
                result = 2;
            }
        } else if (ClickType.DEEPLINK.equals(clickType)) {
            String apkName = adItem.getCreativeObject().optString("apkName");
            String deeplink = adItem.getCreativeObject().optString("deeplink");
            boolean needDeeplink      = !WebViewUtils.isBlank(deeplink) && WebViewUtils.isAppInstalled(apkName);
            // Unlike handleClick, a missing app or failed deep link opens no landing page and
            // leaves the result at -1.
            if (needDeeplink) {
                if (WebViewUtils.openDeeplink(TextUtils.equals("1", adItem.getCreativeObject().optString("deeplinkNewFlag", "1")),
                        context, deeplink, apkName)) {
                    result = 4;
                }
            }
        } else if (ClickType.REGISTRATION.equals(clickType)) {
            if (AdSdkInfo.isInnerSdk()) {
                String url = adItem.getClickThroughUrl();
                QyCustomMade customMade = AdSdkInfo.customMade;
                if (customMade != null && customMade.registration(url)) {
                    return 16;
                }
            }
            // A failed mini program launch keeps the result at -1.
            if (openWxMiniProgram(context, adItem)) {
                result = 16;
            }
        }
        return result;
    }

    /**
     * open the detail page for the land page url.
     */
    private static boolean openDetailPage(@NonNull Context context, String url, AdItem adItem) {
        // A blank URL opens nothing and reports false.
        if (WebViewUtils.isBlank(url)) {
            return false;
        }
        Intent intent = new Intent();
        // The activity is addressed through the application context, so the caller's context type
        // does not matter.
        intent.setClass(context.getApplicationContext(), QyDetailPageActivityNew.class);
        intent.setAction(Intent.ACTION_VIEW);
        QyWebViewDataBean dataBean = QyWebViewDataBean.create(url, adItem);
        intent.putExtra("dataBean", dataBean);
        // NEW_TASK is needed because the context passed in may not be an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            // Any launch failure is logged and turned into false.
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            Logger.error("ssp_clickAction", "open Web view: ", e);
            return false;
        }
    }

    /**
     * open Wechat miniprogram.
     */
    private static boolean openWxMiniProgram(Context context, AdItem adItem) {
        try {
            // the mini program parameters are held in "biz_params" of the click through json.
            String bizJson = adItem.getClickThroughUrl();
            String appId = adItem.getCreativeObject().optString("wxAppId");
            // The click-through URL must be JSON holding a "biz_params" object, whose own
            // "biz_params" string holds query-style key/value pairs.
            JSONObject object = new JSONObject(bizJson);
            JSONObject bizParam = object.optJSONObject("biz_params");
            // If the outer "biz_params" object is missing, this throws and the catch below returns
            // false.
            String extra = bizParam.optString("biz_params");
            Map<String, String> extraMap = AdViewUtils.parseParams(extra, true);

            String userName = extraMap.get("miniAppName");
            String path = extraMap.get("miniAppPath");
            String type = extraMap.get("miniProgramType");
            String extData = extraMap.get("extData");
            WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
            req.userName = userName;
            // Path and extData are set only when present; the mini program user name is always
            // assigned.
            if (!TextUtils.isEmpty(path)) {
                req.path = path;
            }
            // A missing or unparsable type falls back to 0.
            req.miniprogramType = AdViewUtils.parseInt(type, 0);
            if (!TextUtils.isEmpty(extData)) {
                req.extData = extData;
            }

            // The creative's "wxAppId" registers the API; true only means the request was sent.
            IWXAPI api = WXAPIFactory.createWXAPI(context, appId);
            api.sendReq(req);
            return true;
        } catch (Throwable e) {
            Logger.error("ssp_clickAction", "open wx error", e);
            return false;
        }
    }
}
