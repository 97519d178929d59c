// Stand-in for the TMAssistant download task info (com.tencent.tmassistantbase.aidl). No member is called.
package com.tencent.tmassistantbase.aidl;

public class TMAssistantDownloadTaskInfo {
}
