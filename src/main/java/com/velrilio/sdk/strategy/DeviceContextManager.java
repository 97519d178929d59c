/*
 * Supplies the SDK with device identifiers, location and carrier details through one lazily built
 * DeviceContext. An optional WMCustomController decides, item by item, whether the SDK reads each
 * value from ClientMetadata or takes the value the controller hands over. The single manager holds
 * both the controller and the context. The context's methods read the controller field on every
 * call, so setCustomController works whether it is called before or after getDeviceContext. With
 * no controller set, every getter reads ClientMetadata.
 */
package com.velrilio.sdk.strategy;

import android.location.Location;
import android.text.TextUtils;

import com.obbezo.sdk.common.ClientMetadata;
import com.obbezo.sdk.common.mta.DeviceContext;
import com.velrilio.sdk.WMCustomController;

public class DeviceContextManager {

    private static DeviceContextManager instance = null;
    /**
     * Null until setCustomController is called; null means no host restriction, so device values
     * are read directly.
     */
    private WMCustomController customController;
    private DeviceContext deviceContext;


    /**
     * Returns the cached context or builds it once; the anonymous subclass keeps no copy of the
     * controller, so later controller changes are seen by the same context.
     */
    public DeviceContext getDeviceContext() {
        if (deviceContext != null) {
            return deviceContext;
        }
        deviceContext = new DeviceContext() {
            @Override
            public String getAndroidId() {
                // Rule used by the identifier and location getters: if the controller allows
                // access, read from ClientMetadata; if it forbids access, return whatever the
                // controller supplies, which may be null or empty.
                if (customController != null) {
                    if (customController.isCanUseAndroidId()) {
                        return ClientMetadata.getInstance().getAndroidId();
                    } else {
                        return customController.getAndroidId();
                    }
                }
                return ClientMetadata.getInstance().getAndroidId();
            }

            @Override
            public String getImei() {
                // The phone-state permission governs all three IMEI getters; when it is denied,
                // getImei1 and getImei2 return the same single controller value as getImei.
                if (customController != null) {
                    if (customController.isCanUsePhoneState()) {
                        return ClientMetadata.getInstance().getDeviceId();
                    } else {
                        return customController.getDevImei();
                    }
                }
                return ClientMetadata.getInstance().getDeviceId();
            }

            @Override
            public String getImei1() {
                if (customController != null) {
                    if (customController.isCanUsePhoneState()) {
                        return ClientMetadata.getInstance().getDeviceId(0);
                    } else {
                        return customController.getDevImei();
                    }
                }
                return ClientMetadata.getInstance().getDeviceId(0);
            }

            @Override
            public String getImei2() {
                if (customController != null) {
                    if (customController.isCanUsePhoneState()) {
                        return ClientMetadata.getInstance().getDeviceId(1);
                    } else {
                        return customController.getDevImei();
                    }
                }
                return ClientMetadata.getInstance().getDeviceId(1);
            }


            @Override
            public Location getLocation() {
                if (customController != null) {
                    if (customController.isCanUseLocation()) {
                        return ClientMetadata.getInstance().getLocation();
                    } else {
                        return customController.getLocation();
                    }
                }
                return ClientMetadata.getInstance().getLocation();
            }


            @Override
            public String getOaid() {
                if (customController != null) {
                    // No permission flag is used here: a non-empty OAID from the controller wins,
                    // and a null or empty one falls back to ClientMetadata's value.
                    if (!TextUtils.isEmpty(customController.getDevOaid())) {
                        return customController.getDevOaid();
                    } else {
                        return ClientMetadata.getInstance().getOAID();
                    }
                }
                return ClientMetadata.getInstance().getOAID();
            }

            @Override
            public String getCarrier() {
                if (customController != null) {
                    // When phone state is denied, the carrier comes from the DeviceContext base
                    // implementation rather than from ClientMetadata.
                    if (customController.isCanUsePhoneState()) {
                        return ClientMetadata.getInstance().getNetworkOperatorForUrl();
                    } else {
                        return super.getCarrier();
                    }
                }
                return ClientMetadata.getInstance().getNetworkOperatorForUrl();

            }

            @Override
            public String getCarrierName() {
                if (customController != null) {
                    if (customController.isCanUsePhoneState()) {
                        return ClientMetadata.getInstance().getNetworkOperatorName();
                    } else {
                        return super.getCarrier();
                    }
                }
                return ClientMetadata.getInstance().getNetworkOperatorName();
            }

            @Override
            public boolean isCustomOaId() {
                // True only when the controller supplies a non-empty OAID, the same case in which
                // getOaid returns the controller's value; otherwise the base class decides.
                if (customController != null) {
                    if (!TextUtils.isEmpty(customController.getDevOaid())) {
                        return true;
                    }
                }
                return super.isCustomOaId();

            }

            @Override
            public boolean isCustomPhoneState() {
                if (customController != null) {
                    // With a controller present, returns its permission flag as is; without one,
                    // the base class decides. isCustomAndroidId below follows the same rule.
                    return customController.isCanUsePhoneState();
                }
                return super.isCustomPhoneState();
            }

            @Override
            public boolean isCustomAndroidId() {
                if (customController != null) {
                    return customController.isCanUseAndroidId();
                }
                return super.isCustomAndroidId();
            }
        };

        return deviceContext;
    }


    /**
     * The unlocked check skips the lock once the instance exists, and the check inside the lock
     * stops two threads that both saw null from each creating one.
     */
    public static DeviceContextManager getInstance() {
        if (instance == null) {
            synchronized (DeviceContextManager.class) {
                if (instance == null) {
                    instance = new DeviceContextManager();
                }
            }
        }
        return instance;
    }


    /**
     * May be called at any time; it replaces the controller consulted by a context already handed
     * out.
     */
    public void setCustomController(WMCustomController wmCustomController) {
        customController = wmCustomController;
    }

    private DeviceContextManager() {
    }
}
