/*
 * Builds a request body whose fields are captured from AppInfo and PrisaviaCentral when the object
 * is constructed, on top of the auth token and app key inherited from the parent classes. Gson
 * writes each field under its SerializedName key, so the values reflect device state at
 * construction time, not at sending time.
 */
package net.welrolor;

import com.google.gson.annotations.SerializedName;
import com.prisavia.compliance.AppInfo;
import com.prisavia.central.PrisaviaCentral;

/**
 * Request containing detailed device information.
 */
public class DeviceRequest extends AuthRequest {
    @SerializedName("appPlatform")
    private final int appPlatform = 1;

    @SerializedName("os")
    private final String os = "android";

    /**
     * Superclass field initializers run before these, so the parent's app key and auth token are
     * read before any of the device values.
     */
    @SerializedName("packageName")
    private final String packageName = AppInfo.getInstance().getPackageName();

    @SerializedName("oaid")
    private final String oaid = AppInfo.getInstance().getOaid();

    @SerializedName("aaid")
    private final String aaid = AppInfo.getInstance().getAaid();

    @SerializedName("androidId")
    private final String androidId = AppInfo.getInstance().getAndroidId();

    @SerializedName("imei")
    private final String imei = AppInfo.getInstance().getImei();

    @SerializedName("appVersionName")
    private final String appVersionName = AppInfo.getInstance().getVersionName();

    @SerializedName("appVersionCode")
    private final int appVersionCode = AppInfo.getInstance().getVersionCode();

    @SerializedName("channelName")
    private final String channelName = PrisaviaCentral.getChannelName();

    @SerializedName("brand")
    private final String brand = AppInfo.getInstance().getBrand();

    @SerializedName("model")
    private final String model = AppInfo.getInstance().getModel();

    /**
     * String.valueOf turns the OS version into its text form, so the JSON value is always a
     * string.
     */
    @SerializedName("osVersion")
    private final String osVersion = String.valueOf(AppInfo.getInstance().getOsVersion());

    @SerializedName("simImei0")
    private final String simImei0 = AppInfo.getInstance().getSimImei0();

    @SerializedName("simImei1")
    private final String simImei1 = AppInfo.getInstance().getSimImei1();

    @SerializedName("mac")
    private final String mac = AppInfo.getInstance().getMac();

    @SerializedName("wifiName")
    private final String wifiName = AppInfo.getInstance().getWifiName();

    /**
     * Unlike the fields above, city, country, userAgent, tgPlatform and appId are not final,
     * though nothing in this class reassigns them.
     */
    @SerializedName("city")
    private String city = AppInfo.getInstance().getCity();

    /**
     * region, locLng and locLat have no initializer, and nothing in this class sets them, so every
     * instance carries null for region and 0.0 for both coordinates.
     */
    @SerializedName("region")
    private String region;

    @SerializedName("country")
    private String country = AppInfo.getInstance().getCountry();

    @SerializedName("locLng")
    private double locLng;

    @SerializedName("locLat")
    private double locLat;

    @SerializedName("userAgent")
    private String userAgent = AppInfo.getInstance().getUserAgent();

    @SerializedName("tgPlatform")
    private int tgPlatform = PrisaviaCentral.getTgPlatform();

    @SerializedName("appId")
    private int appId = PrisaviaCentral.getAppId();
}
