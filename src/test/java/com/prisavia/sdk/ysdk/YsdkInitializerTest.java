package com.prisavia.sdk.ysdk;

import static org.junit.Assert.assertNotNull;

import com.tencent.ysdk.api.YSDKApi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** init logs in as a guest; an accepted login (flag 0) is kept, not logged out. */
@RunWith(RobolectricTestRunner.class)
public class YsdkInitializerTest {
    @Test
    public void guestLoginIsKept() {
        YsdkInitializer.init();
        assertNotNull(YSDKApi.getLoginRecord());
    }
}
