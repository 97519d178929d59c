// Stand-in for TMSelfUpdateSDK's app-update listener type (com.tencent.tmselfupdatesdk.ITMAppUpdateListener). No member is called.
package com.tencent.tmselfupdatesdk;

public interface ITMAppUpdateListener {
}
