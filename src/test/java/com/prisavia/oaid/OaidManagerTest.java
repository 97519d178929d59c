package com.prisavia.oaid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Binder;
import android.os.IBinder;
import android.os.Looper;
import android.os.Parcel;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowSystemProperties;

/** OAID from the device's vendor services, first success wins, cached; the all-zero OAID refused. */
@RunWith(RobolectricTestRunner.class)
public class OaidManagerTest {
    private static final String OAID = "8f14e45f-ceea-467f-a0e6-3f0b5d3b2a11";
    private static String vivoValue;

    /** Vivo's id provider: one row with column "value". */
    public static class VivoIdProvider extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            MatrixCursor cursor = new MatrixCursor(new String[]{"value"});
            if (uri.getPath().equals("/IdentifierId/OAID")) {
                cursor.addRow(new Object[]{vivoValue});
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }

    static final class Recorder implements OaidCallback {
        final List<String> calls = new ArrayList<>();

        @Override
        public void onSuccess(String from, String oaid) {
            calls.add(from + ":" + oaid);
        }

        @Override
        public void onFailure(String from, int errorCode, String message) {
            calls.add(from + ":failed:" + message);
        }
    }

    private Context context;

    /** The OAID cache is process-wide: start and leave each test without it. */
    @Before
    @After
    public void forgetCache() throws Exception {
        context = RuntimeEnvironment.getApplication();
        Field cached = OaidManager.class.getDeclaredField("cachedOaid");
        cached.setAccessible(true);
        cached.set(null, null);
    }

    private void onVivo(String value) {
        vivoValue = value;
        ShadowBuild.setBrand("vivo");
        ShadowSystemProperties.override("persist.sys.identifierid.supported", "1");
        Robolectric.buildContentProvider(VivoIdProvider.class).create("com.vivo.vms.IdProvider");
    }

    private String stored() {
        return context.getSharedPreferences("prisavia_oaid", Context.MODE_PRIVATE).getString("prisavia_oaid", null);
    }

    @Test
    public void contentProviderOaidIsDeliveredThenServedFromCache() {
        onVivo(OAID);
        Recorder first = new Recorder();
        OaidManager.getOaid(context, Runnable::run, first);
        assertEquals("[VivoOaidProvider:" + OAID + "]", first.calls.toString());
        assertEquals(OAID, stored());

        Recorder second = new Recorder();
        OaidManager.getOaid(context, Runnable::run, second);
        assertEquals("[cache:" + OAID + "]", second.calls.toString());
    }

    @Test
    public void boundBinderOaidIsDelivered() {
        ShadowBuild.setManufacturer("samsung");
        String pkg = "com.samsung.android.deviceidservice";
        PackageInfo packageInfo = new PackageInfo();
        packageInfo.packageName = pkg;
        packageInfo.applicationInfo = new ApplicationInfo();
        packageInfo.applicationInfo.packageName = pkg;
        shadowOf(context.getPackageManager()).installPackage(packageInfo);
        Binder service = new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
                if (code != IBinder.FIRST_CALL_TRANSACTION) {
                    return false;
                }
                data.enforceInterface("com.samsung.android.deviceidservice.IDeviceIdService");
                reply.writeNoException();
                reply.writeString(OAID);
                return true;
            }
        };
        Intent intent = new Intent().setClassName(pkg, pkg + ".DeviceIdService");
        // as on a device, unbinding does not call onServiceDisconnected
        shadowOf((Application) context).setUnbindServiceCallsOnServiceDisconnected(false);
        shadowOf((Application) context).setComponentNameAndServiceForBindServiceForIntent(
                intent, new ComponentName(pkg, pkg + ".DeviceIdService"), service);

        Recorder recorder = new Recorder();
        OaidManager.getOaid(context, Runnable::run, recorder);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[SamsungOaidProvider:" + OAID + "]", recorder.calls.toString());
    }

    @Test
    public void allZeroOaidIsRefusedAndNotCached() {
        context.getSharedPreferences("prisavia_oaid", Context.MODE_PRIVATE).edit()
                .putString("prisavia_oaid", "00000000000000000000000000000000").commit();
        onVivo("00000000-0000-0000-0000-000000000000");
        Recorder recorder = new Recorder();
        OaidManager.getOaid(context, Runnable::run, recorder);
        // the MSA provider has no certificate: it fails, retrying every second 4 times
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals(1, recorder.calls.size());
        assertTrue(recorder.calls.get(0), recorder.calls.get(0).startsWith("all:failed:"));
        assertTrue(recorder.calls.get(0), recorder.calls.get(0).contains("VivoOaidProvider:illegal oaid;"));
        assertEquals("00000000000000000000000000000000", stored());
    }
}
