package com.prisavia.sdk.yidun.protect;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.prisavia.central.CentralConfig;
import com.prisavia.central.DeviceInfo;
import com.prisavia.compliance.AppInfo;
import com.prisavia.standin.AuthHandler;
import com.prisavia.standin.StandInServer;
import com.prisavia.standin.YiDunHandler;

import java.util.Collections;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** YiDun risk check: session, role info and token, then the backend's verdict. */
@RunWith(RobolectricTestRunner.class)
public class YiDunProtectManagerTest {
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start("k", "");
        AuthHandler.register(server);
        YiDunHandler.register(server);
        DeviceInfo.init(RuntimeEnvironment.getApplication(),
                new CentralConfig.Builder().setAppKey("k").setServerHost(server.getBaseUrl()).build());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static int awaitRiskLevel(int expected) throws Exception {
        for (int i = 0; i < 1000 && YiDunProtectManager.getRiskLevel() != expected; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return YiDunProtectManager.getRiskLevel();
    }

    @Test
    public void riskLevelFollowsTheBackendCheckAfterInitAndCompliance() throws Exception {
        assertEquals(YiDunProtectManager.RISK_UNKNOWN, YiDunProtectManager.getRiskLevel());
        YiDunProtectManager.init(RuntimeEnvironment.getApplication(),
                new YiDunProtectConfig.Builder().setProtectId("p1").setBusinessId("b1").build());
        AppInfo.setPolicyGranted(true);
        assertEquals(YiDunProtectManager.RISK_NO, awaitRiskLevel(YiDunProtectManager.RISK_NO));

        YiDunProtectManager.refreshRiskWithParams(Collections.singletonMap("risk", "1"));
        assertEquals(YiDunProtectManager.RISK_YES, awaitRiskLevel(YiDunProtectManager.RISK_YES));
    }
}
