package app.capability;

import network.NetworkInfoProvider;

// 设备的网络能力：运营商与网络类型
public interface DeviceCapability extends NetworkInfoProvider {
}
