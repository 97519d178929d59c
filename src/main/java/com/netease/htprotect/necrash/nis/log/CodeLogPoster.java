/*
 * Receives log callbacks and, rather than handling them inline, posts each one to
 * LogDispatcher.handler as a task holding this poster and the call's arguments.
 */
package com.netease.htprotect.necrash.nis.log;

final class CodeLogPoster implements LogDispatcher.Listener {

	final CodeLogger logger;

	CodeLogPoster(CodeLogger l) {
		logger = l;
	}

	@Override
	public void onLog(final int logLevel, final String message) {
		LogDispatcher.handler.post(new CodeLogLevelTask(this,logLevel,message));
	}

	@Override
	public void onLog(final String message) {
		LogDispatcher.handler.post(new CodeLogMessageTask(this,message));
	}

}
