/*
 * States shared by update-info results, the apk download and the yyb download.
 */
package com.tencent.ysdk.shell.framework.selfupdate;

public enum UpdateState {
	unknow, noUpdate, needUpdate, downloading, downloadFailed, downloadSuccess, composing, composeFailed,
	beginInstall, installSuccess
}
