package com.prisavia.mediation.init2;

import static com.prisavia.mediation.api.MediationSdkTest.await;
import static com.prisavia.mediation.api.MediationSdkTest.recordInit;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.prisavia.central.CentralConfig;
import com.prisavia.central.DeviceInfo;
import com.prisavia.compliance.AppInfo;
import com.prisavia.config.ConfigCallback;
import com.prisavia.config.ConfigManager;
import com.prisavia.config.PrisaviaConfig;
import com.prisavia.mediation.api.AdError;
import com.prisavia.mediation.api.MediationSdk;
import com.prisavia.mediation.api.config.MediationConfig2;
import com.prisavia.standin.ConfigHandler;
import com.prisavia.standin.StandInServer;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The mediation SDK's init from remote config, as the app starts it, when that config can't be had. */
@RunWith(RobolectricTestRunner.class)
public class SdkInitializerTest {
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

    private void init(List<Object> result) {
        MediationSdk.init(RuntimeEnvironment.getApplication(), new MediationConfig2.MediationConfigBuilder()
                .setTestMode(true)
                .setUserAgent(server.getBaseUrl(), false)
                .build(), recordInit(result));
    }

    @Test
    public void failedConfigFailsTheInitARetryRunsAgainAndABadConfigIsIgnored() throws Exception {
        server.register(ConfigHandler.PATH_CONF_OBJECTS, call -> StandInServer.Reply.status(500));
        List<Object> result = new CopyOnWriteArrayList<>();
        init(result);
        await(() -> !result.isEmpty());
        assertTrue(String.valueOf(result), result.get(0) instanceof AdError);
        assertFalse(MediationSdk.isInitialized());

        init(result);
        await(() -> result.size() > 1);
        assertTrue(String.valueOf(result), result.get(1) instanceof AdError);

        // ad types keyed by name, not number: the answer is dropped without breaking the app
        server.register(ConfigHandler.PATH_CONF_OBJECTS, configs);
        configs.put("ad_mediation_init", Collections.singletonMap("banner", Collections.emptyMap()));
        init(result);
        List<Object> fetched = new CopyOnWriteArrayList<>();
        await(() -> {
            ConfigManager.getInstance().loadConfig("ad_mediation_init", new ConfigCallback() {
                @Override
                public void onFail(int code, String msg) {
                }

                @Override
                public void onSuccess(JSONObject configData) {
                    fetched.add(configData);
                }
            }, ConfigManager.MODE_CACHE_ONLY);
            return !fetched.isEmpty();
        });
        shadowOf(Looper.getMainLooper()).idle();
    }
}
