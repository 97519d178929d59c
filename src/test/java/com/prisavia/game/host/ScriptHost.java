package com.prisavia.game.host;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;

import com.cocos.lib.CocosJavascriptJavaBridge;
import com.prisavia.game.GameActivity;
import com.prisavia.game.GameApplication;
import com.prisavia.game.R;
import com.prisavia.standin.AuthHandler;
import com.prisavia.standin.ConfigHandler;
import com.prisavia.standin.EventPushHandler;
import com.prisavia.standin.MediationHandler;
import com.prisavia.standin.StandInServer;
import com.prisavia.standin.YiDunHandler;

import config.BuildConfig;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.robolectric.Shadows.shadowOf;

/**
 * Host glue, not a test: starts the app under Robolectric (its Application and game Activity) with the
 * stand-in backend on loopback, then plays the script's part from the file named by -Dscript: one bridge call
 * a line, "domain.method {json}", passed to the bridge as the engine would. It prints each result, every call
 * that the app makes back into the script, and each Activity that the app opens.
 * Run: mvn -B -q test -Dtest=ScriptHost -Dscript=examples/calls.txt -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = GameApplication.class)
public class ScriptHost {
    private static final long SETTLE_MILLIS = Long.getLong("settle", 1500);

    @Test
    public void run() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        int port = Uri.parse(app.getString(R.string.server_host)).getPort();
        StandInServer server = StandInServer.start(app.getString(R.string.app_key), BuildConfig.APP_SECRET, port);
        AuthHandler.register(server);
        ConfigHandler.register(server);
        YiDunHandler.register(server);
        EventPushHandler.register(server);
        MediationHandler.register(server);
        CocosJavascriptJavaBridge.setScript(js -> System.out.println("   script <- " + js));

        Robolectric.buildActivity(GameActivity.class).setup();
        System.out.println("started " + app.getClass().getSimpleName() + ", " + GameActivity.class.getSimpleName());

        List<String> lines = Files.readAllLines(Paths.get(System.getProperty("script", "examples/calls.txt")),
                StandardCharsets.UTF_8);
        for (String line : lines) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) continue;
            int space = line.indexOf(' ');
            String method = space < 0 ? line : line.substring(0, space);
            String params = space < 0 ? "" : line.substring(space + 1).trim();
            System.out.println("> " + method + " " + params);
            String result = CocosJavascriptJavaBridge.callStaticMethod("com/prisavia/game/GameActivity", "call", method, params);
            System.out.println("  = " + result);
            settle(app);
        }
        server.stop();
    }

    /** Lets the app's background work and main-thread messages run; opens each of its own Activities that it starts. */
    private static void settle(Application app) throws Exception {
        long end = System.currentTimeMillis() + SETTLE_MILLIS;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent intent;
            while ((intent = shadowOf(app).getNextStartedActivity()) != null) {
                if (intent.getComponent() == null) {
                    System.out.println("  started " + intent.getAction() + " " + intent.getData() + " " + intent.getType());
                    continue;
                }
                System.out.println("  opened " + intent.getComponent().getClassName() + " " + extras(intent.getExtras()));
                @SuppressWarnings("unchecked")
                Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
                Robolectric.buildActivity(type, intent).setup();
            }
            Thread.sleep(50);
        }
    }

    private static String extras(Bundle extras) {
        if (extras == null) return "{}";
        StringBuilder sb = new StringBuilder("{");
        for (String key : extras.keySet()) {
            if (sb.length() > 1) sb.append(", ");
            sb.append(key).append('=').append(extras.get(key));
        }
        return sb.append('}').toString();
    }
}
