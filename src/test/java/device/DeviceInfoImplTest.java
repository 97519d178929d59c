package device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import app.device.Callback;
import app.device.DeviceApi;
import app.device.DeviceManager;
import com.prisavia.oaid.OaidManager;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The device facade as the compliance gate uses it: init, then one object for props, ids and app info. */
@RunWith(RobolectricTestRunner.class)
public class DeviceInfoImplTest {

    /** Records what a Callback is handed, as "ok:value" or "error:message". */
    static final class Recorder<T> implements Callback<T> {
        final List<String> calls = new ArrayList<>();

        @Override
        public void onSuccess(T result) {
            calls.add("ok:" + result);
        }

        @Override
        public void onError(Exception e) {
            calls.add("error:" + e.getMessage());
        }
    }

    /** The facade and the OAID cache are process-wide: start each test without them. */
    @Before
    public void forgetSingletons() throws Exception {
        Field instance = DeviceInfoImpl.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        Field cachedOaid = OaidManager.class.getDeclaredField("cachedOaid");
        cachedOaid.setAccessible(true);
        cachedOaid.set(null, null);
    }

    @Test
    public void facadeAfterInitGivesPropsIdsAndAppInfo() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        DeviceManager.initialize("app-1", "secret", true);
        DeviceApi device = DeviceManager.getDevice(context);

        assertTrue(DeviceInfoImpl.isDebugMode());
        assertEquals("app-1", DeviceInfoImpl.getAppId());
        assertEquals(Build.MODEL, device.getModel());
        assertEquals(Build.BRAND, device.getBrand());
        assertEquals(Build.VERSION.SDK_INT, device.getSdkInt());
        assertEquals(Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID), device.getAndroidId());
        assertEquals(context.getPackageName(), device.getPackageName());
        assertEquals("", device.getImei()); // no IMEI from API 29 on
        assertTrue(device.getUserAgent() != null);
        assertTrue(device.getScreenResolution(), device.getScreenResolution().matches("\\d+x\\d+"));

        // OAID and AAID through the MSA SDK, once its certificate is in the app's oaid dir
        File cert = new File(context.getDir("oaid", Context.MODE_PRIVATE), "oaid.cert.pem");
        try (FileOutputStream out = new FileOutputStream(cert)) {
            out.write("-----BEGIN CERTIFICATE-----\nMIIB\n-----END CERTIFICATE-----\n".getBytes(StandardCharsets.UTF_8));
        }
        Recorder<String> oaid = new Recorder<>();
        device.getOaid(Runnable::run, oaid);
        Recorder<String> aaid = new Recorder<>();
        device.getAaid(Runnable::run, aaid);
        assertEquals(1, oaid.calls.size());
        assertTrue(oaid.calls.get(0), oaid.calls.get(0).matches("ok:[0-9a-f-]{36}"));
        assertEquals(oaid.calls.get(0), "ok:" + context.getSharedPreferences("prisavia_oaid", Context.MODE_PRIVATE)
                .getString("prisavia_oaid", null));
        assertEquals(1, aaid.calls.size());
        assertTrue(aaid.calls.get(0), aaid.calls.get(0).matches("ok:[0-9a-f-]{36}"));

        // without Google Play services the GAID request reports the error only
        Recorder<String> gaid = new Recorder<>();
        device.getAdvertisingId(Runnable::run, gaid);
        assertEquals(1, gaid.calls.size());
        assertTrue(gaid.calls.get(0), gaid.calls.get(0).startsWith("error:"));
    }
}
