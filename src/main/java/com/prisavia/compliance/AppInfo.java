package com.prisavia.compliance;

import android.content.Context;
import android.content.SharedPreferences;

import app.device.Callback;
import app.device.DeviceApi;
import app.device.DeviceManager;
import app.logging2.AppLog;
import com.prisavia.central.PrisaviaCentral;
import com.prisavia.device.core.location.LocationInfo;
import device2.DeviceIdFactory;
import device2.DeviceIdProvider;
import wifi.WifiSsidFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * 合规门：记录用户是否同意隐私政策，同意前挂起依赖合规的启动任务；
 * 同意后由设备信息门面提供设备标识。
 */
public final class AppInfo {
    private static final String TAG = "PrisaviaCompliance";
    private static final String PREFS_NAME = "prisavia_compliance";
    private static final String KEY_POLICY_GRANTED = "policy_granted";

    public enum Region {
        CHINA,
        OVERSEA
    }

    public interface ComplianceListener {
        void onCompliance(boolean granted);
    }

    private static final AppInfo INSTANCE = new AppInfo();

    /** 等待同意的一次性任务 */
    private static final List<ComplianceListener> waiting = new ArrayList<>();
    /** 每次状态变化都通知的监听 */
    private static final List<ComplianceListener> listeners = new ArrayList<>();

    private static Boolean policyGranted;

    private volatile String oaid = "";
    private volatile String aaid = "";
    private volatile String city = "";
    private volatile String country = "";

    private AppInfo() {
    }

    public static AppInfo getInstance() {
        return INSTANCE;
    }

    private static SharedPreferences prefs() {
        Context context = PrisaviaCentral.getContext();
        return context == null ? null : context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static synchronized boolean isPolicyGranted() {
        if (policyGranted == null) {
            SharedPreferences prefs = prefs();
            if (prefs == null) {
                return false;
            }
            policyGranted = prefs.getBoolean(KEY_POLICY_GRANTED, false);
        }
        return policyGranted;
    }

    /**
     * 记录用户对隐私政策的选择；同意时放行所有等待合规的任务。
     */
    public static void setPolicyGranted(boolean granted) {
        List<ComplianceListener> released = new ArrayList<>();
        List<ComplianceListener> notified;
        synchronized (AppInfo.class) {
            policyGranted = granted;
            SharedPreferences prefs = prefs();
            if (prefs != null) {
                prefs.edit().putBoolean(KEY_POLICY_GRANTED, granted).apply();
            }
            if (granted) {
                released.addAll(waiting);
                waiting.clear();
            }
            notified = new ArrayList<>(listeners);
        }
        AppLog.info(TAG, "setPolicyGranted: " + granted);
        if (granted) {
            INSTANCE.refreshDeviceIds();
        }
        for (ComplianceListener listener : notified) {
            listener.onCompliance(granted);
        }
        for (ComplianceListener listener : released) {
            listener.onCompliance(true);
        }
    }

    /**
     * 已同意时立即回调，否则在用户同意时回调一次。
     */
    public static void checkCompliance(ComplianceListener listener) {
        synchronized (AppInfo.class) {
            if (!isPolicyGranted()) {
                waiting.add(listener);
                return;
            }
        }
        listener.onCompliance(true);
    }

    public static void addPolicyGrantListener(ComplianceListener listener) {
        checkCompliance(listener);
    }

    /**
     * 监听合规状态：已同意时立即回调，之后每次变化都回调。
     */
    public static void addListener(ComplianceListener listener) {
        boolean granted;
        synchronized (AppInfo.class) {
            listeners.add(listener);
            granted = isPolicyGranted();
        }
        if (granted) {
            listener.onCompliance(true);
        }
    }

    public static void addComplianceListener(ComplianceListener listener) {
        addListener(listener);
    }

    private DeviceApi device() {
        return DeviceManager.getDevice(PrisaviaCentral.getContext());
    }

    /**
     * 同意后异步获取 OAID、AAID 与所在地，供同步的 getter 使用。
     */
    public void refreshDeviceIds() {
        if (!isPolicyGranted()) {
            return;
        }
        DeviceApi device = device();
        device.getOaid(PrisaviaCentral.getExecutor(), new Callback<String>() {
            @Override
            public void onSuccess(String result) {
                oaid = result == null ? "" : result;
            }

            @Override
            public void onError(Exception e) {
                AppLog.warn(TAG, "getOaid failed: " + e);
            }
        });
        device.getAaid(PrisaviaCentral.getExecutor(), new Callback<String>() {
            @Override
            public void onSuccess(String result) {
                aaid = result == null ? "" : result;
            }

            @Override
            public void onError(Exception e) {
                AppLog.warn(TAG, "getAaid failed: " + e);
            }
        });
        device.getNetworkCountry(new Callback<LocationInfo>() {
            @Override
            public void onSuccess(LocationInfo result) {
                city = result.getCityName() == null ? "" : result.getCityName();
                country = result.getCountryName() == null ? "" : result.getCountryName();
            }

            @Override
            public void onError(Exception e) {
                AppLog.warn(TAG, "getNetworkCountry failed: " + e);
            }
        });
    }

    public String getPackageName() {
        return device().getPackageName();
    }

    public String getVersionName() {
        return device().getVersionName();
    }

    public int getVersionCode() {
        return device().getVersionCode();
    }

    public String getBrand() {
        return device().getBrand();
    }

    public String getModel() {
        return device().getModel();
    }

    public int getOsVersion() {
        return device().getSdkInt();
    }

    public String getUserAgent() {
        return device().getUserAgent();
    }

    public String getOaid() {
        return oaid;
    }

    public String getAaid() {
        return aaid;
    }

    public String getCity() {
        return city;
    }

    public String getCountry() {
        return country;
    }

    public String getAndroidId() {
        return isPolicyGranted() ? device().getAndroidId() : "";
    }

    public String getImei() {
        return isPolicyGranted() ? device().getImei() : "";
    }

    public String getMac() {
        return isPolicyGranted() ? device().getMacAddress() : "";
    }

    public String getWifiName() {
        return isPolicyGranted() ? WifiSsidFactory.createSsidProvider(PrisaviaCentral.getContext()).getSsid() : "";
    }

    public String getSimImei0() {
        DeviceIdProvider provider = isPolicyGranted() ? DeviceIdFactory.create(PrisaviaCentral.getContext()) : null;
        return provider == null ? "" : provider.getPrimaryImei();
    }

    public String getSimImei1() {
        DeviceIdProvider provider = isPolicyGranted() ? DeviceIdFactory.create(PrisaviaCentral.getContext()) : null;
        return provider == null ? "" : provider.getSecondaryImei();
    }
}
