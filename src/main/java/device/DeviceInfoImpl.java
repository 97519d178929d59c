/*
 * Answers device, network, identifier, location and app queries for DeviceApi from one lazily
 * built, process-wide instance. init must run first: it stores the app id, secret and debug flag
 * in static volatile fields and sets the initialized flag, and getInstance throws until that has
 * happened. The constructor takes system services from the context and builds each helper through
 * its factory. Accessors that depend on a helper fall back to an empty string, zero, or an
 * IllegalStateException passed to the callback. Build fields, screen size, memory and storage are
 * read directly from the platform.
 */
package device;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.ContentResolver;
import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import app.device.Callback;
import app.device.DeviceApi;
import app.tag.TextSource;
import app.tag.TextSourceFactory;
import com.prisavia.device.core.app.AppInfo;
import com.prisavia.device.core.app.AppInfoProvider;
import com.prisavia.device.core.gms.AdvertisingIdProvider;
import com.prisavia.device.core.gms.AdvertisingIdProviderFactory;
import com.prisavia.device.core.location.LocationInfo;
import com.prisavia.device.core.location.LocationService;
import com.prisavia.device.core.location.LocationServiceFactory;
import com.prisavia.device.core.mac.MacAddressProvider;
import com.prisavia.device.core.mac.MacAddressProviderFactory;
import com.prisavia.device.core.mdid.IdProvider;
import com.prisavia.device.core.mdid.MdidClientFactory;
import com.prisavia.device.core.web.UserAgentFactory;
import com.prisavia.device.core.web.UserAgentProvider;

import java.util.concurrent.Executor;

import device2.DeviceIdFactory;
import device2.DeviceIdProvider;
import network.NetworkInfoProvider;
import network.NetworkInfoProviderFactory;

public class DeviceInfoImpl implements DeviceApi {

    /**
     * Created once inside getInstance with double-checked locking. Being volatile, it cannot be
     * seen by another thread in a partly built state.
     */
    private static volatile DeviceInfoImpl instance;

    private static volatile boolean debugMode;
    /**
     * Only init sets this, and nothing clears it. getInstance checks it before doing anything
     * else.
     */
    private static volatile boolean initialized;
    private static volatile String appId;
    private static volatile String appSecret;

    private final ContentResolver contentResolver;

    private final WindowManager windowManager;

    private final ActivityManager activityManager;

    /**
     * Each helper field below comes from a factory. The accessors treat a null helper as an
     * unsupported feature and return a fallback instead of calling it.
     */
    private final MacAddressProvider macProvider;

    private final DeviceIdProvider imeiProvider;

    private final TextSource storageProvider;

    private final NetworkInfoProvider networkProvider;

    private final LocationService locationProvider;

    private final IdProvider oaidProvider;

    private final AdvertisingIdProvider gmsProvider;

    private final AppInfo appInfoProvider;

    private final UserAgentProvider webProvider;

    /**
     * Everything here comes from the single context passed to the first successful getInstance
     * call, and it is kept for as long as the static instance lives.
     */
    private DeviceInfoImpl(Context context) {
        contentResolver = context.getContentResolver();
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);

        macProvider = MacAddressProviderFactory.create(context);
        imeiProvider = DeviceIdFactory.create(context);
        storageProvider = TextSourceFactory.create(context);
        networkProvider = NetworkInfoProviderFactory.create(context);
        locationProvider = LocationServiceFactory.create(context);
        oaidProvider = MdidClientFactory.create(context);
        gmsProvider = AdvertisingIdProviderFactory.create(context);
        appInfoProvider = AppInfoProvider.create(context);
        webProvider = UserAgentFactory.create(context);
    }

    /**
     * Throws IllegalStateException before init. After init, the first call builds the instance
     * from its context, and later calls return that instance and ignore their context argument.
     * The second null check inside the lock stops two threads that both saw null from each
     * building an instance.
     */
    public static DeviceApi getInstance(Context context) {
        if (!initialized) {
            throw new IllegalStateException("PrisaviaDevicesImpl not init.");
        }

        if (instance == null) {
            synchronized (DeviceInfoImpl.class) {
                if (instance == null)
                    instance = new DeviceInfoImpl(context);
            }
        }
        return instance;
    }

    /**
     * Calling this again replaces the stored values. An instance that already exists does not hold
     * them, so it keeps working and callers read the new values through the static getters.
     */
    public static void init(String appId, String secret, boolean debugMode) {
        DeviceInfoImpl.debugMode = debugMode;
        DeviceInfoImpl.appId = appId;
        DeviceInfoImpl.appSecret = secret;
        // This is written after the three values. Because every one of them is volatile, a thread
        // that reads initialized as true also sees the id, secret and debug flag written here.
        initialized = true;
    }

    public static boolean isDebugMode() {
        return debugMode;
    }

    public static String getAppId() {
        return appId;
    }

    public static String getAppSecret() {
        return appSecret;
    }

    @Override
    public int getSdkInt() {
        return Build.VERSION.SDK_INT;
    }

    @Override
    public String getModel() {
        return Build.MODEL;
    }

    @Override
    public String getManufacturer() {
        return Build.MANUFACTURER;
    }

    @Override
    public String getBrand() {
        return Build.BRAND;
    }

    @Override
    @SuppressLint("HardwareIds")
    public String getAndroidId() {
        // Reads the secure setting through the content resolver kept at construction; the platform
        // returns null if the setting is absent.
        return Settings.Secure.getString(contentResolver, Settings.Secure.ANDROID_ID);
    }

    @Override
    public String getMacAddress() {
        // The string accessors that use a helper all follow this pattern: a null helper gives an
        // empty string, never null and never an exception.
        if (macProvider == null)
            return "";
        return macProvider.getMacAddress();
    }

    @Override
    public String getImei() {
        if (imeiProvider == null)
            return "";
        return imeiProvider.getImei();
    }

    @Override
    public String getStorageInfo() {
        if (storageProvider == null)
            return "";
        return storageProvider.getStorageInfo();
    }

    @Override
    public String getOperator() {
        if (networkProvider == null)
            return "";
        return networkProvider.getOperator();
    }

    @Override
    public String getOperatorName() {
        if (networkProvider == null)
            return "";
        return networkProvider.getOperatorName();
    }

    @Override
    public String getCountryIso() {
        if (networkProvider == null)
            return "";
        return networkProvider.getCountryIso();
    }

    @Override
    public String getNetworkType() {
        if (networkProvider == null)
            return "";
        return networkProvider.getNetworkType();
    }

    @Override
    public void getCoarseLocation(Executor executor, Callback<double[]> callback) {
        // The callback-based accessors report a missing helper by calling callback.onError
        // directly on the calling thread, without using the executor, so the callback must not be
        // null even in that case.
        if (locationProvider == null) {
            callback.onError(new IllegalStateException("Unsupported operation."));
        } else {
            locationProvider.getCoarseLocation(executor, callback);
        }
    }

    @Override
    public void getFineLocation(Executor executor, Callback<double[]> callback) {
        if (locationProvider == null) {
            callback.onError(new IllegalStateException("Unsupported operation."));
        } else {
            locationProvider.getFineLocation(executor, callback);
        }
    }

    @Override
    public void getNetworkCountry(Callback<LocationInfo> callback) {
        if (locationProvider == null) {
            callback.onError(new IllegalStateException("Unsupported operation."));
        } else {
            locationProvider.getNetworkCountry(callback);
        }
    }

    @Override
    public void getAdvertisingId(Executor executor, Callback<String> callback) {
        if (gmsProvider == null) {
            callback.onError(new IllegalStateException("Unsupported operation."));
        } else {
            gmsProvider.getAdvertisingId(executor, callback);
        }
    }

    @Override
    public void getOaid(Executor executor, Callback<String> callback) {
        // getOaid, getVaid and getAaid all go through oaidProvider, so a single missing helper
        // makes all three fail in the same way.
        if (oaidProvider == null) {
            callback.onError(new IllegalStateException("Unsupported operation."));
        } else {
            oaidProvider.getOaid(executor, callback);
        }
    }

    @Override
    public void getVaid(Executor executor, Callback<String> callback) {
        if (oaidProvider == null) {
            callback.onError(new IllegalStateException("Unsupported operation."));
        } else {
            oaidProvider.getVaid(executor, callback);
        }
    }

    @Override
    public void getAaid(Executor executor, Callback<String> callback) {
        if (oaidProvider == null) {
            callback.onError(new IllegalStateException("Unsupported operation."));
        } else {
            oaidProvider.getAaid(executor, callback);
        }
    }

    @Override
    public String getScreenResolution() {
        // Fills a fresh DisplayMetrics from the default display and formats it as width, then x,
        // then height; for example, 1080 by 2340 pixels gives "1080x2340".
        DisplayMetrics outMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(outMetrics);
        return outMetrics.widthPixels + "x" + outMetrics.heightPixels;
    }

    @Override
    public long getTotalMemory() {
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        // getMemoryInfo fills the object passed in, and totalMem is the device's total memory in
        // bytes.
        activityManager.getMemoryInfo(memoryInfo);
        return memoryInfo.totalMem;
    }

    @Override
    public long getTotalStorage() {
        StatFs sdStatFs = null;

        // External storage is added only when its state is mounted; otherwise sdStatFs stays null
        // and contributes 0 to the sum.
        if (isExternalStorageMounted()) {
            sdStatFs = new StatFs(Environment.getExternalStorageDirectory().getPath());
        }

        StatFs romStatFs = new StatFs(Environment.getRootDirectory().getPath());
        // The result is the root partition plus any mounted external volume, in bytes. For
        // example, a 3 GiB root and a 64 GiB external volume give 67 GiB, which is 71940702208
        // bytes.
        return romStatFs.getTotalBytes() + (sdStatFs == null ? 0 : sdStatFs.getTotalBytes());
    }

    @Override
    public String getPackageName() {
        if (appInfoProvider == null)
            return "";
        return appInfoProvider.getPackageName();
    }

    @Override
    public String getAppName() {
        if (appInfoProvider == null)
            return "";
        return appInfoProvider.getAppName();
    }

    @Override
    public int getVersionCode() {
        // The version code is an int, so a missing helper gives 0 instead of the empty string that
        // the other app accessors return.
        if (appInfoProvider == null)
            return 0;
        return appInfoProvider.getVersionCode();
    }

    @Override
    public String getVersionName() {
        if (appInfoProvider == null)
            return "";
        return appInfoProvider.getVersionName();
    }

    @Override
    public String getMd5() {
        if (appInfoProvider == null)
            return "";
        return appInfoProvider.getMd5();
    }

    @Override
    public String getSha1() {
        if (appInfoProvider == null)
            return "";
        return appInfoProvider.getSha1();
    }

    @Override
    public String getSha256() {
        if (appInfoProvider == null)
            return "";
        return appInfoProvider.getSha256();
    }

    @Override
    public String getUserAgent() {
        if (webProvider == null)
            return "";
        return webProvider.getUserAgent();
    }

    private static boolean isExternalStorageMounted() {
        //判断外部内存是否存在
        String stage = Environment.getExternalStorageState();
        // Only an exact match with MEDIA_MOUNTED counts. Any other state, such as mounted
        // read-only, removed or unmounted, is treated as absent.
        return Environment.MEDIA_MOUNTED.equals(stage);
    }
}
