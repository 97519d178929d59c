package com.prisavia.ad.adplatform.elnoto.adapter.iqiyi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.google.gson.Gson;
import com.norvabex.sspsdk.request.AdConfig;
import com.prisavia.central.CentralConfig;
import com.prisavia.central.DeviceInfo;
import com.norvabex.standin.SspStandInServer;
import com.prisavia.mediation.api.AdError;
import com.prisavia.mediation.core.ad.AdProvider;
import com.prisavia.mediation.core.init.InitCallback;
import com.prisavia.mediation.core.loader.mediation.LoadCallback;
import com.prisavia.mediation.elnoto.ElnotoBannerLoader;
import com.prisavia.mediation.elnoto.ElnotoInit;
import com.prisavia.mediation.net.UrlConfig;
import com.prisavia.mediation.util.AppContext;

import app.model.ad.AdCodeItem;
import params.AdRequestParams;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** An Elnoto banner whose unit is the iQiyi custom network, loaded through IQiyiBannerAdapter from the SSP. */
@RunWith(RobolectricTestRunner.class)
public class IQiyiBannerAdapterTest {
    private SspStandInServer server;

    @Before
    public void setUp() throws Exception {
        server = SspStandInServer.start();
        AdConfig.setMixerUrl(server.getMixerUrl());
        AdConfig.setPingbackUrl(server.getPingbackUrl());
        AdConfig.setTimeouts(new JSONArray().put(1000));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void elnotoBannerOfTheIqiyiUnitComesFromTheSsp() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // as the app's start and the mediation's init do first
        DeviceInfo.init(activity.getApplication(), new CentralConfig.Builder().setAppKey("k").setServerHost(server.getBaseUrl()).build());
        AppContext.init(activity);
        UrlConfig.setHost(server.getBaseUrl(), false);
        List<String> events = new ArrayList<>();
        new ElnotoInit().initSDK(activity, Collections.singletonMap("appId", "5000001"), new InitCallback() {
            @Override
            public void onSuccess() {
                events.add("init");
            }

            @Override
            public void onError(AdError error) {
                events.add("init error");
            }
        });
        shadowOf(Looper.getMainLooper()).idle();

        AdProvider[] ad = new AdProvider[1];
        AdCodeItem unit = new Gson().fromJson("{\"adCodeId\":1016,\"adType\":6,\"positionId\":\"887000016\"}", AdCodeItem.class);
        new ElnotoBannerLoader().load(activity, Collections.singletonMap(AdRequestParams.KEY_AD_CODE, unit), new LoadCallback() {
            @Override
            public void onAdLoaded(AdProvider adController) {
                ad[0] = adController;
                events.add("loaded");
            }

            @Override
            public void onError(AdError error) {
                events.add("error " + error);
            }
        });
        long deadline = System.currentTimeMillis() + 8000;
        while (events.size() < 2 && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }

        assertEquals("[init, loaded]", events.toString());
        assertTrue(server.getRequests("/mixer").get(0).contains("azt=iqiyi_banner_1"));
        assertEquals("iqiyi_banner_1", ad[0].getAdInfo().getNetworkName());
        assertNotNull(ad[0].getAdView());
    }
}
