package com.prisavia.update;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import app.crypto.DigestUtils;

import com.prisavia.central.CentralConfig;
import com.prisavia.central.DeviceInfo;
import com.prisavia.compliance.AppInfo;
import com.prisavia.config.PrisaviaConfig;
import com.prisavia.standin.ConfigHandler;
import com.prisavia.standin.StandInServer;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** In-app update: the app_update config offered by the stand-in backend (its data file), then the APK download. */
@RunWith(RobolectricTestRunner.class)
public class PrisaviaUpdaterTest {
    private static final byte[] APK = StandInServer.data().getAsJsonObject("files").get("/download/game.apk")
            .getAsString().getBytes(StandardCharsets.UTF_8);

    private StandInServer server;
    private ConfigHandler configs;

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "1.0.3";
        server = StandInServer.start("k", "");
        configs = ConfigHandler.register(server);
        DeviceInfo.init(app, new CentralConfig.Builder().setAppKey("k").setServerHost(server.getBaseUrl()).build());
        AppInfo.setPolicyGranted(true);
        PrisaviaConfig.init();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private void offer(String version, String md5) {
        Map<String, Object> update = new HashMap<>();
        update.put("url", server.getBaseUrl() + "/download/game.apk");
        update.put("md5", md5);
        update.put("version", version);
        update.put("title", "New levels");
        update.put("force", true);
        configs.put("app_update", update);
    }

    private static <T> T await(AtomicReference<T> result) throws Exception {
        for (int i = 0; i < 1000 && result.get() == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return result.get();
    }

    private static UpdateInfo check() throws Exception {
        AtomicReference<Object> result = new AtomicReference<>();
        PrisaviaUpdater.checkUpdate(new PrisaviaUpdater.UpdateCheckListener() {
            @Override
            public void onResult(UpdateInfo updateInfo) {
                result.set(updateInfo);
            }

            @Override
            public void onError(Throwable error) {
                result.set(error);
            }
        });
        return (UpdateInfo) await(result);
    }

    private static Object download(UpdateInfo info) throws Exception {
        AtomicReference<Object> result = new AtomicReference<>();
        PrisaviaUpdater.DownloadListener listener = new PrisaviaUpdater.DownloadListener() {
            @Override
            public void onDownloadError(UpdateInfo updateInfo, Throwable error) {
                result.set(error);
            }

            @Override
            public void onDownloadProgress(UpdateInfo updateInfo, float progress) {
            }

            @Override
            public void onDownloadSuccess(UpdateInfo updateInfo, File apkFile) {
                result.set(apkFile);
            }
        };
        PrisaviaUpdater.addDownloadListener(listener);
        try {
            PrisaviaUpdater.startDownload(info);
            return await(result);
        } finally {
            PrisaviaUpdater.removeDownloadListener(listener);
        }
    }

    @Test
    public void newerVersionIsOfferedDownloadedCheckedAndInstalled() throws Exception {
        UpdateInfo info = check();
        assertTrue(info.isUpdateAvailable());
        assertTrue(info.isForceUpdate());
        assertEquals("New levels", info.getTitle());

        File apk = (File) download(info);
        assertArrayEquals(APK, Files.readAllBytes(apk.toPath()));
        Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("content://com.prisavia.game.fileprovider", install.getData().getScheme() + "://" + install.getData().getAuthority());

        offer("1.0.3.1", DigestUtils.hashBytes("MD5", APK));
        assertTrue(check().isUpdateAvailable());
    }

    @Test
    public void sameVersionIsNotOfferedAndAWrongMd5FailsTheDownload() throws Exception {
        offer("1.0.3", DigestUtils.hashBytes("MD5", APK));
        assertFalse(check().isUpdateAvailable());

        offer("1.0.4", "0123456789abcdef0123456789abcdef");
        Exception error = (Exception) download(check());
        assertEquals("md5 not match", error.getMessage());
    }
}
