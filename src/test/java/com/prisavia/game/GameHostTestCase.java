package com.prisavia.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.cocos.lib.CocosJavascriptJavaBridge;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.prisavia.standin.AuthHandler;
import com.prisavia.standin.ConfigHandler;
import com.prisavia.standin.MediationHandler;
import com.prisavia.standin.StandInServer;

import config.BuildConfig;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** The app started with the stand-in backend; the game's script reaches the bridge through the engine. */
@RunWith(RobolectricTestRunner.class)
@Config(application = GameApplication.class)
public abstract class GameHostTestCase {
    static final String AD_CALLBACK = "\"callback\":{\"onLoaded\":\"loaded\",\"onLoadFailed\":\"loadFailed\","
            + "\"onShow\":\"shown\",\"onShowFailed\":\"showFailed\",\"onClose\":\"closed\"}";

    final List<String> script = new CopyOnWriteArrayList<>();
    Application app;
    StandInServer server;
    String baseUrl;
    ActivityController<GameActivity> game;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        baseUrl = app.getString(R.string.server_host);
        server = StandInServer.start(app.getString(R.string.app_key), BuildConfig.APP_SECRET, Uri.parse(baseUrl).getPort());
        AuthHandler.register(server);
        ConfigHandler.register(server);
        MediationHandler.register(server);
        CocosJavascriptJavaBridge.setScript(script::add);
        game = Robolectric.buildActivity(GameActivity.class).setup();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    static JsonObject call(String method, String params) throws Exception {
        String result = CocosJavascriptJavaBridge.callStaticMethod("com/prisavia/game/GameActivity", "call", method, params);
        return JsonParser.parseString(result).getAsJsonObject();
    }

    static JsonObject data(JsonObject result) {
        return result.getAsJsonObject("data");
    }

    String awaitScriptCall(String prefix) throws Exception {
        for (int i = 0; i < 400; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(25));
            for (String js : script) {
                if (js.startsWith(prefix)) return js;
            }
            Thread.sleep(25);
        }
        throw new AssertionError("no " + prefix + " in " + script);
    }

    /** Opens the Activity that the app started last, as the system would. */
    <T extends Activity> ActivityController<T> openStarted(Class<T> type) throws Exception {
        Intent intent = shadowOf(app).getNextStartedActivity();
        for (int i = 0; i < 200 && intent == null; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(25));
            intent = shadowOf(app).getNextStartedActivity();
        }
        assertNotNull("nothing started; script: " + script, intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup();
    }

}
