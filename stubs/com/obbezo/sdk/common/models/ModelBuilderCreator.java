// Stand-in for the Sigmob common library's ModelBuilderCreator (request models filled from the device); called members only.
package com.obbezo.sdk.common.models;

import android.location.Location;
import android.os.Build;

import com.obbezo.sdk.common.ClientMetadata;
import com.obbezo.sdk.common.mta.DeviceContext;

public class ModelBuilderCreator {
    public static App.Builder createApp() {
        App.Builder builder = new App.Builder();
        if (ClientMetadata.getInstance() != null) {
            builder.app_package(ClientMetadata.getInstance().getContext().getPackageName());
            builder.app_version(ClientMetadata.getInstance().getAppVersion());
        }
        return builder;
    }

    public static Device.Builder createDevice(DeviceContext context) {
        Device.Builder builder = new Device.Builder().os_type(2).os_version(Build.VERSION.RELEASE)
                .vendor(Build.MANUFACTURER).model(Build.MODEL);
        Location location = context != null ? context.getLocation() : null;
        if (location != null) {
            builder.latitude(location.getLatitude()).longitude(location.getLongitude());
        }
        return builder;
    }

    public static DeviceId.Builder createDeviceId(DeviceContext context) {
        DeviceId.Builder builder = new DeviceId.Builder();
        if (context != null) {
            builder.android_id(context.getAndroidId()).imei(context.getImei()).imei1(context.getImei1())
                    .imei2(context.getImei2()).oaid(context.getOaid());
        }
        return builder;
    }

    public static Network.Builder createNetwork(DeviceContext context) {
        Network.Builder builder = new Network.Builder();
        if (context != null) {
            builder.operator(context.getCarrier()).carrier_name(context.getCarrierName());
        }
        return builder;
    }

    public static AdSlot.Builder createAdSlot() {
        return new AdSlot.Builder();
    }

    public static WXProgramReq createWXProgramReq() {
        return new WXProgramReq.Builder().wx_installed(false).build();
    }
}
