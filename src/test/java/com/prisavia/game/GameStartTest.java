package com.prisavia.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.net.Uri;
import android.os.Looper;
import android.view.ViewGroup;

import com.cocos.lib.CocosJavascriptJavaBridge;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.prisavia.compliance.AppInfo;
import com.prisavia.standin.AuthHandler;
import com.prisavia.standin.StandInServer;

import config.BuildConfig;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.robolectric.Shadows.shadowOf;

/** The app's start: the game's script reaches the bridge through the engine, and the app answers it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = GameApplication.class)
public class GameStartTest {
    private final List<String> script = new CopyOnWriteArrayList<>();
    private StandInServer server;
    private String baseUrl;

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        baseUrl = app.getString(R.string.server_host);
        server = StandInServer.start(app.getString(R.string.app_key), BuildConfig.APP_SECRET, Uri.parse(baseUrl).getPort());
        AuthHandler.register(server);
        CocosJavascriptJavaBridge.setScript(script::add);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static JsonObject call(String method, String params) throws Exception {
        String result = CocosJavascriptJavaBridge.callStaticMethod("com/prisavia/game/GameActivity", "call", method, params);
        return JsonParser.parseString(result).getAsJsonObject();
    }

    private String awaitScriptCall(String prefix) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            for (String js : script) {
                if (js.startsWith(prefix)) return js;
            }
            Thread.sleep(25);
        }
        throw new AssertionError("no " + prefix + " in " + script);
    }

    @Test
    public void scriptCallsReachTheAppAndItsAnswersComeBack() throws Exception {
        GameActivity game = Robolectric.buildActivity(GameActivity.class).setup().get();
        ViewGroup decor = (ViewGroup) game.getWindow().getDecorView();
        int withStartScene = decor.getChildCount();

        AppInfo.setPolicyGranted(false);
        assertFalse(call("privacy.get", "").getAsJsonObject("data").get("result").getAsBoolean());
        call("privacy.grant", "");
        assertTrue(call("privacy.get", "").getAsJsonObject("data").get("result").getAsBoolean());

        assertEquals(0, call("request.post", "{\"url\":\"" + baseUrl + AuthHandler.PATH_SSID_DETAIL
                + "\",\"param\":{},\"callback\":{\"onSuccess\":\"onDetail\",\"onFail\":\"onFail\"}}").get("code").getAsInt());
        assertTrue(awaitScriptCall("onDetail(").contains("authToken"));

        assertEquals(-1001, call("nothing.here", "").get("code").getAsInt());

        call("start.hide", "");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(withStartScene - 1, decor.getChildCount());
    }
}
