/*
 * Declares the asynchronous location operations and nests the Gson bodies for a location lookup
 * request and response. LocationRequest fills itself from DeviceInfoImpl when it is constructed.
 * LocationResponse carries a code, a message and a LocationInfo payload.
 */
package com.prisavia.device.core.location;

import android.content.Context;

import app.device.Callback;
import app.device.DeviceApi;
import device.DeviceInfoImpl;

import com.google.gson.annotations.SerializedName;

import java.util.concurrent.Executor;

public interface LocationService {

    void getNetworkCountry(Callback<LocationInfo> callback);

    /**
     * Implementations report a two-element array of latitude then longitude, or an error, and may
     * call back synchronously when permission is missing.
     */
    void getCoarseLocation(Executor executor, Callback<double[]> callback);

    void getFineLocation(Executor executor, Callback<double[]> callback);

    class LocationRequest {

        /**
         * This initializer runs as part of construction, before the constructor body reads the
         * DeviceApi instance.
         */
        @SerializedName("appKey")
        final String appKey = DeviceInfoImpl.getAppId();

        @SerializedName("os")
        final String os = "android";

        @SerializedName("packageName")
        final String packageName;

        @SerializedName("appVersionName")
        final String appVersionName;

        /**
         * This is the only field that is not final.
         */
        @SerializedName("androidId")
        String androidId;

        @SerializedName("appPlatform")
        final int appPlatform;

        public LocationRequest(Context context) {
            DeviceApi deviceApi = DeviceInfoImpl.getInstance(context);
            this.packageName = deviceApi.getPackageName();
            this.appVersionName = deviceApi.getVersionName();
            this.androidId = deviceApi.getAndroidId();
            // Every request sends the same platform value, 1.
            this.appPlatform = 1;
        }
    }

    class LocationResponse {

        @SerializedName("code")
        int code;

        @SerializedName("msg")
        String message;

        @SerializedName("data")
        LocationInfo data;
    }
}
