// Stand-in for YSDK's wake-up result (com.tencent.ysdk.module.user.WakeupRet). No member is called.
package com.tencent.ysdk.module.user;

public class WakeupRet {
}
