/*
 * Static entry point that forwards to DeviceInfoImpl: initialize passes the app id, public key and
 * debug flag to its init, and getDevice returns its instance for a Context.
 */
package app.device;

import android.content.Context;

import device.DeviceInfoImpl;

public final class DeviceManager {

  public static DeviceApi getDevice(Context context) {
    return DeviceInfoImpl.getInstance(context);
  }

  public static void initialize(String appId, String publicKey, boolean debug) {
    DeviceInfoImpl.init(appId, publicKey, debug);
  }
}
