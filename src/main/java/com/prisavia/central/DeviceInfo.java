package com.prisavia.central;

import android.content.Context;

import app.device.DeviceManager;
import com.prisavia.compliance.AppInfo;

/**
 * 中台入口：填充 {@link PrisaviaCentral}，初始化设备信息门面与合规状态。
 */
public final class DeviceInfo {

    private DeviceInfo() {
    }

    public static void init(Context context, CentralConfig config) {
        DeviceManager.initialize(config.getAppKey(), PrisaviaCentral.getAppSecret(), config.isEnabled());
        PrisaviaCentral.init(context, config);
        AppInfo.getInstance().refreshDeviceIds();
    }
}
