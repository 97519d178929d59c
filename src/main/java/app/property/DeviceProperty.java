package app.property;

// 设备属性：电话卡设备号
public interface DeviceProperty {
    String getImei();
}
