/*
 * Combines the text, MAC address, capability, property, info, location, id, advertising id, app
 * info and user agent interfaces into one type. It declares nothing of its own, so an
 * implementation must satisfy every parent interface.
 */
package app.device;

import app.capability.DeviceCapability;
import app.info.InfoSource;
import app.property.DeviceProperty;
import app.tag.TextSource;
import com.prisavia.device.core.app.AppInfo;
import com.prisavia.device.core.gms.AdvertisingIdProvider;
import com.prisavia.device.core.location.LocationService;
import com.prisavia.device.core.mac.MacAddressProvider;
import com.prisavia.device.core.mdid.IdProvider;
import com.prisavia.device.core.web.UserAgentProvider;

public interface DeviceApi extends TextSource, MacAddressProvider, DeviceCapability, DeviceProperty,
    InfoSource, LocationService, IdProvider, AdvertisingIdProvider, AppInfo,
    UserAgentProvider {
}
