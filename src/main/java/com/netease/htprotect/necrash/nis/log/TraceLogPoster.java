/*
 * Posts each log callback to LogDispatcher.handler as a task; the task gets this poster, whose
 * logger field keeps the TraceLogger given at construction.
 */
package com.netease.htprotect.necrash.nis.log;

final class TraceLogPoster implements LogDispatcher.Listener{

	final TraceLogger logger;

	TraceLogPoster(TraceLogger l) {
		logger = l;
	}

	@Override
	public void onLog(final int logLevel, final String message) {
		LogDispatcher.handler.post(new TraceLogLevelTask(this,logLevel,message));
	}

	@Override
	public void onLog(final String message) {
		LogDispatcher.handler.post(new TraceLogMessageTask(this,message));
	}
}
