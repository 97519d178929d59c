package com.prisavia.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.prisavia.central.CentralConfig;
import com.prisavia.central.DeviceInfo;
import com.prisavia.compliance.AppInfo;
import com.prisavia.standin.ConfigHandler;
import com.prisavia.standin.StandInServer;

import java.util.Collections;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Remote config through ConfigManager against the stand-in backend. */
@RunWith(RobolectricTestRunner.class)
public class ConfigManagerTest {
    private StandInServer server;
    private ConfigHandler configs;

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start("k", "");
        configs = ConfigHandler.register(server);
        DeviceInfo.init(RuntimeEnvironment.getApplication(),
                new CentralConfig.Builder().setAppKey("k").setServerHost(server.getBaseUrl()).build());
        AppInfo.setPolicyGranted(true);
        PrisaviaConfig.init();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Loads a config and runs the main looper until its callback arrives there. */
    private static Object load(String key, int mode) throws Exception {
        AtomicReference<Object> result = new AtomicReference<>();
        ConfigManager.getInstance().loadConfig(key, new ConfigCallback() {
            @Override
            public void onFail(int code, String msg) {
                assertSame(Looper.getMainLooper(), Looper.myLooper());
                result.set(code + ":" + msg);
            }

            @Override
            public void onSuccess(JSONObject configData) {
                assertSame(Looper.getMainLooper(), Looper.myLooper());
                result.set(configData);
            }
        }, mode);
        for (int i = 0; i < 1000 && result.get() == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return result.get();
    }

    @Test
    public void networkValueIsDeliveredOnTheMainThreadAndCached() throws Exception {
        JSONObject fetched = (JSONObject) load("game_rules", ConfigManager.MODE_NETWORK_ONLY);
        assertEquals(30, fetched.getInt("maxLevel"));

        configs.put("game_rules", Collections.singletonMap("maxLevel", 40));
        JSONObject cached = (JSONObject) load("game_rules", ConfigManager.MODE_CACHE_ONLY);
        assertEquals(30, cached.getInt("maxLevel"));
    }

    @Test
    public void networkFailureFallsBackToTheCacheOnlyInFallbackMode() throws Exception {
        configs.put("ad_rules", Collections.singletonMap("interval", 5));
        assertEquals(5, ((JSONObject) load("ad_rules", ConfigManager.MODE_NETWORK_ONLY)).getInt("interval"));
        server.register(ConfigHandler.PATH_CONF_OBJECTS, call -> StandInServer.Reply.status(500));

        assertEquals(5, ((JSONObject) load("ad_rules", ConfigManager.MODE_CACHE_FALLBACK)).getInt("interval"));
        assertEquals(-1, Integer.parseInt(((String) load("ad_rules", ConfigManager.MODE_NETWORK_ONLY)).split(":")[0]));
    }
}
