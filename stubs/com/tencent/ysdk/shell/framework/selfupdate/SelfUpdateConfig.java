// Stand-in for the YSDK self-update defaults (com.tencent.ysdk.shell.framework.selfupdate.SelfUpdateConfig):
// mode 2 (update on), a check every day, not forced. The manifest's YSDK_SELFUPDATE_* meta-data override them.
package com.tencent.ysdk.shell.framework.selfupdate;

final class SelfUpdateConfig {
    private static final SelfUpdateConfig instance = new SelfUpdateConfig();

    static SelfUpdateConfig getInstance() {
        return instance;
    }

    int getMode() {
        return 2;
    }

    int getCheckInterval() {
        return 1;
    }

    boolean isMustUpdate() {
        return false;
    }
}
