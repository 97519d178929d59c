package com.prisavia.game.host;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;

import com.cocos.lib.CocosJavascriptJavaBridge;
import com.norvabex.sspsdk.remote.SimulatorDetectService;
import com.norvabex.sspsdk.request.AdConfig;
import com.norvabex.standin.SspStandInServer;
import com.prisavia.game.GameActivity;
import com.prisavia.game.GameApplication;
import com.prisavia.game.R;
import com.prisavia.standin.AuthHandler;
import com.prisavia.standin.ConfigHandler;
import com.prisavia.standin.EventPushHandler;
import com.prisavia.standin.MediationHandler;
import com.prisavia.standin.StandInServer;
import com.prisavia.standin.YiDunHandler;
import com.velrilio.standin.VelrilioStandInServer;

import config.BuildConfig;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSystemClock;

import static org.robolectric.Shadows.shadowOf;

/**
 * Host glue, not a test: starts the app under Robolectric (its Application and game Activity) on a device that
 * has been up for a while, with the stand-in backend, the velrilio and SSP stand-ins on loopback, then plays the
 * script's part from the file named by -Dscript: one bridge call a line, "domain.method {json}", passed to the
 * bridge as the engine would. It prints each result, every call that the app makes back into the script, and
 * each Activity that the app opens.
 * Run: mvn -B -q test -Dtest=ScriptHost -Dscript=examples/calls.txt -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = GameApplication.class)
public class ScriptHost {
    private static final long SETTLE_MILLIS = Long.getLong("settle", 1500);
    private static final int VIDEO_MILLIS = 15_000;
    private static final String VELRILIO_AES_KEY = "0123456789abcdef";
    /** The app's pages that are open, with the time each was opened: the user leaves each once it has played out. */
    private static final Map<Activity, Long> PAGES = new LinkedHashMap<>();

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
        // the velrilio SDK (ToBid) and the SSP SDK reach their stand-ins through their settings
        VelrilioStandInServer velrilio = VelrilioStandInServer.start(VELRILIO_AES_KEY);
        System.setProperty("velrilio.server", velrilio.getBaseUrl());
        System.setProperty("velrilio.aes_key", VELRILIO_AES_KEY);
        SspStandInServer ssp = SspStandInServer.start();
        AdConfig.setMixerUrl(ssp.getMixerUrl());
        AdConfig.setPingbackUrl(ssp.getPingbackUrl());
        // the app's package is signed, as every installed one is
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
                new Signature[]{new Signature("30820122")};
        // a bound service's connection gets the service's own binder, as on a device
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, SimulatorDetectService.class),
                Robolectric.buildService(SimulatorDetectService.class).create().get().onBind(null));
        // the device decodes every creative video: 15 s long, ready at once
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(VIDEO_MILLIS, 0));
        ShadowSystemClock.advanceBy(Duration.ofMinutes(10));
        CocosJavascriptJavaBridge.setScript(js -> System.out.println("   script <- " + js));
        SignInApps.install(app, SignInApps.WECHAT);
        SignInApps.install(app, SignInApps.ALIPAY);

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
        // the script is done: the app runs on until the user has left the pages that it opened
        for (long waited = 0; !PAGES.isEmpty() && waited < 2 * VIDEO_MILLIS; waited += SETTLE_MILLIS) {
            settle(app);
        }
        System.out.println("ssp stand-in received " + ssp.getRequests("/mixer").size() + " mixer requests, "
                + ssp.getRequests("/pingback").size() + " pingbacks");
        server.stop();
        velrilio.stop();
        ssp.stop();
    }

    /**
     * Lets the app's background work and main-thread messages run, its clock moving on as time passes; opens each of
     * its own Activities that it starts, and leaves those that have played out.
     */
    private static void settle(Application app) throws Exception {
        long end = System.currentTimeMillis() + SETTLE_MILLIS;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Intent intent;
            while ((intent = shadowOf(app).getNextStartedActivity()) != null) {
                if (intent.getComponent() == null) {
                    System.out.println("  started " + intent.getAction() + " " + intent.getData() + " " + intent.getType());
                    continue;
                }
                System.out.println("  opened " + intent.getComponent().getClassName() + " " + extras(intent.getExtras()));
                if (SignInApps.answerWeChat(app, intent)) continue;
                @SuppressWarnings("unchecked")
                Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
                PAGES.put(Robolectric.buildActivity(type, intent).setup().windowFocusChanged(true).get(), SystemClock.uptimeMillis());
            }
            leavePlayedPages();
            Thread.sleep(50);
        }
    }

    /** The user presses Back on each page that has been open for longer than a creative plays, as on a device. */
    private static void leavePlayedPages() {
        for (Iterator<Map.Entry<Activity, Long>> it = PAGES.entrySet().iterator(); it.hasNext(); ) {
            Map.Entry<Activity, Long> page = it.next();
            if (page.getKey().isFinishing()) {
                it.remove();
            } else if (SystemClock.uptimeMillis() - page.getValue() > VIDEO_MILLIS + 3000) {
                it.remove();
                System.out.println("  back on " + page.getKey().getClass().getName());
                page.getKey().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
                page.getKey().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
            }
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
