package com.prisavia.compliance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.prisavia.central.CentralConfig;
import com.prisavia.central.CentralSdk;
import com.prisavia.central.DeviceInfo;
import com.prisavia.central.PrisaviaCentral;

import net.welrolor.DeviceRequest;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The central settings that the bridge's init sets, and the consent gate that holds back what needs consent. */
@RunWith(RobolectricTestRunner.class)
public class ConsentGateTest {

    @Test
    public void centralSettingsAreReadBackByTheirCallersAndReleaseWhatWaitedOnInit() {
        List<String> ran = new ArrayList<>();
        PrisaviaCentral.runAfterInit(() -> ran.add("after init"));
        assertTrue(ran.isEmpty());

        DeviceInfo.init(RuntimeEnvironment.getApplication(), new CentralConfig.Builder()
                .setAppKey("game-key").setChannel("huawei").setServerHost("http://localhost:8080/")
                .setRegion(AppInfo.Region.OVERSEA).setEnabled(true).build());

        assertEquals(List.of("after init"), ran);
        assertEquals("http://localhost:8080", PrisaviaCentral.getBaseUrl());
        assertTrue(PrisaviaCentral.isDebug());
        assertEquals("OVERSEA", CentralSdk.getBaseParam().get("region"));
        JsonObject request = new Gson().toJsonTree(new DeviceRequest()).getAsJsonObject();
        assertEquals("huawei", request.get("channelName").getAsString());
        assertEquals(RuntimeEnvironment.getApplication().getPackageName(), request.get("packageName").getAsString());
    }

    @Test
    public void consentReleasesWaitingTasksOnceAndNotifiesListenersOfEachChange() {
        DeviceInfo.init(RuntimeEnvironment.getApplication(), new CentralConfig.Builder().setAppKey("game-key").build());
        AppInfo.setPolicyGranted(false);
        List<String> calls = new ArrayList<>();
        AppInfo.checkCompliance(granted -> calls.add("waiting " + granted));
        AppInfo.addListener(granted -> calls.add("listener " + granted));
        assertTrue(calls.isEmpty());
        assertEquals("", AppInfo.getInstance().getImei());

        AppInfo.setPolicyGranted(true);
        assertEquals(List.of("listener true", "waiting true"), calls);
        AppInfo.checkCompliance(granted -> calls.add("late " + granted));
        assertEquals("late true", calls.get(2));

        AppInfo.setPolicyGranted(false);
        assertEquals("listener false", calls.get(3));
        assertFalse(AppInfo.isPolicyGranted());
        assertEquals(4, calls.size());
    }
}
