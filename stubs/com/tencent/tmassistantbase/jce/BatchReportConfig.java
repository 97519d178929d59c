// Stand-in for a TMAssistant JCE config (com.tencent.tmassistantbase.jce). No member is called.
package com.tencent.tmassistantbase.jce;

public class BatchReportConfig {
}
