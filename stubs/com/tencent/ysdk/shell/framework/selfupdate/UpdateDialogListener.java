// Stand-in for the YSDK self-update dialog listener (com.tencent.ysdk.shell.framework.selfupdate).
package com.tencent.ysdk.shell.framework.selfupdate;

interface UpdateDialogListener {
    void onClose();

    void onConfirm();

    void onCancel();
}
