// Stand-in for the YSDK self-update dialog states (com.tencent.ysdk.shell.framework.selfupdate). Called members only.
package com.tencent.ysdk.shell.framework.selfupdate;

public enum DialogState {
    updating
}
