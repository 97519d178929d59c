// Stand-in for the YSDK self-update callback (com.tencent.ysdk.shell.framework.selfupdate.UpdateCallback).
package com.tencent.ysdk.shell.framework.selfupdate;

public interface UpdateCallback {
    void onCancel();

    void onDialogState(DialogState state);

    void onUpdateInfo(UpdateInfo info);
}
