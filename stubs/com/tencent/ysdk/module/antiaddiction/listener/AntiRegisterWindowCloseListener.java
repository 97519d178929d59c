// Stand-in for YSDK's real-name window listener (com.tencent.ysdk.module.antiaddiction.listener).
package com.tencent.ysdk.module.antiaddiction.listener;

public interface AntiRegisterWindowCloseListener {
    void onWindowClose();
}
