package com.prisavia.game.host;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Bundle;

import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import java.lang.reflect.Field;

/**
 * Host glue: plays the sign-in apps that this machine lacks, as a device with them signed in would. They are
 * installed in Robolectric's package manager (WeChat's with its signing certificate, which the SDK checks; Alipay's
 * answer is its stand-in OpenAuthTask's), and WeChat's app answers the auth request that opens it: a SendAuth.Resp
 * with the request's state and a code made from it, sent back with the SDK's MMessageActV2 to the app's
 * wxapi.WXEntryActivity.
 */
public final class SignInApps {
    public static final String WECHAT = MMessageActV2.MM_ENTRY_PACKAGE_NAME;
    public static final String ALIPAY = "com.eg.android.AlipayGphone";

    private SignInApps() {
    }

    public static void install(Context context, String packageName) throws ReflectiveOperationException {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        if (WECHAT.equals(packageName)) info.signatures = new Signature[]{new Signature(weChatCertificate())};
        shadowOf(context.getPackageManager()).installPackage(info);
    }

    /** WeChat's public signing certificate, as the served SDK holds it to check the installed WeChat against. */
    private static String weChatCertificate() throws ReflectiveOperationException {
        Field field = Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm").getDeclaredField("WX_APP_SIGNATURE");
        field.setAccessible(true);
        return (String) field.get(null);
    }

    /** Answers the started intent if it opens WeChat's app; returns whether it did. */
    public static boolean answerWeChat(Context context, Intent intent) {
        if (intent.getComponent() == null || !WECHAT.equals(intent.getComponent().getPackageName())) return false;
        SendAuth.Req request = new SendAuth.Req(intent.getExtras());
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        resp.state = request.state;
        resp.code = "wx-" + request.state;
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        bundle.putString(ConstantsAPI.Token.WX_TOKEN_KEY, ConstantsAPI.Token.WX_TOKEN_VALUE_MSG);
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = intent.getStringExtra(ConstantsAPI.APP_PACKAGE);
        args.bundle = bundle;
        return MMessageActV2.send(context, args);
    }
}
