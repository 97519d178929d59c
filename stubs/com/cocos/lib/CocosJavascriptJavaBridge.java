// Stand-in for the Cocos engine's script bridge (com.cocos.lib.CocosJavascriptJavaBridge): there is no
// JavaScript engine here. The script's side is whatever the host hands in with setScript: it receives each
// string that Java evaluates in the script, and calls Java's static methods through callStaticMethod, as the
// engine's reflection bridge does.
package com.cocos.lib;

import java.lang.reflect.Method;

public class CocosJavascriptJavaBridge {

    public interface Script {
        void evalString(String value);
    }

    private static volatile Script script;

    public static void setScript(Script script) {
        CocosJavascriptJavaBridge.script = script;
    }

    public static int evalString(String value) {
        Script current = script;
        if (current == null) {
            return 0;
        }
        current.evalString(value);
        return 1;
    }

    public static String callStaticMethod(String className, String methodName, String... args) throws Exception {
        Class<?>[] types = new Class<?>[args.length];
        java.util.Arrays.fill(types, String.class);
        Method method = Class.forName(className.replace('/', '.')).getMethod(methodName, types);
        Object result = method.invoke(null, (Object[]) args);
        return result == null ? null : result.toString();
    }
}
