package app.cocos.bridge;

import android.app.Activity;
import android.text.TextUtils;

import com.cocos.lib.CocosHelper;
import com.cocos.lib.CocosJavascriptJavaBridge;
import com.cocos.lib.GlobalObject;

import app.logging2.AppLog;

public class CocosBridge {

    public static void callCocosMethod(String methodName, Object... args) {
        if (TextUtils.isEmpty(methodName)) return;

        String command = buildCommand(methodName, args);
        AppLog.log("AcmeCocosBridge", "callCocosMethod command: " + command);

        CocosHelper.runOnGameThread(() -> evalJs(command));
    }

    private static String buildCommand(String methodName, Object[] args) {
        if (args == null) {
            return methodName + "()";
        }

        StringBuilder sb = new StringBuilder(methodName);
        sb.append("(");

        for (int i = 0; i < args.length; i++) {
            if (i > 0) sb.append(",");
            Object arg = args[i];

            if (arg instanceof String) {

                String escaped = ((String) arg).replace("\\", "\\\\")
                        .replace("\"", "\\\"")
                        .replace("\n", "\\n")
                        .replace("\r", "\\r");

                sb.append("\"").append(escaped).append("\"");
            } else {
                sb.append(arg);
            }
        }

        sb.append(")");
        return sb.toString();
    }

    public static Activity getActivity() {
        return GlobalObject.getActivity();
    }

    private static void evalJs(String command) {
        CocosJavascriptJavaBridge.evalString(command);
    }
}
