package device2;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemProperties;

/** IMEIs on API 23-25 come from the ril.gsm.imei property, one per SIM slot. */
@RunWith(RobolectricTestRunner.class)
public class ReflectionDeviceIdProviderTest {
    @Test
    public void imeiPerSlotFromRilProperty() {
        ShadowSystemProperties.override("ril.gsm.imei", "861111111111111,862222222222222");
        ReflectionDeviceIdProvider provider = new ReflectionDeviceIdProvider(RuntimeEnvironment.getApplication());
        assertEquals("861111111111111", provider.getImei());
        assertEquals("862222222222222", provider.getSecondaryImei());
    }
}
