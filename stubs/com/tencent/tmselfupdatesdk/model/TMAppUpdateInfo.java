// Stand-in for TMSelfUpdateSDK's app-update info (com.tencent.tmselfupdatesdk.model.TMAppUpdateInfo). No member is called.
package com.tencent.tmselfupdatesdk.model;

public class TMAppUpdateInfo {
}
