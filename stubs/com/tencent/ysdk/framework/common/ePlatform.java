// Stand-in for YSDK's login platforms (com.tencent.ysdk.framework.common.ePlatform). Called members only.
package com.tencent.ysdk.framework.common;

public enum ePlatform {
    Guest
}
