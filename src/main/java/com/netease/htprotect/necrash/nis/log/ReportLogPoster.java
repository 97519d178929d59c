/*
 * Turns each log callback into a task posted on LogDispatcher.handler; the task is given this
 * poster, whose logger field holds the ReportLogger passed at construction.
 */
package com.netease.htprotect.necrash.nis.log;

final class ReportLogPoster implements LogDispatcher.Listener{

	final ReportLogger logger;

	ReportLogPoster(ReportLogger l) {
		logger = l;
	}

	@Override
	public void onLog(final int logLevel,final String message) {
		LogDispatcher.handler.post(new ReportLogLevelTask(this, logLevel, message));
	}

	@Override
	public void onLog(final String message) {
		LogDispatcher.handler.post(new ReportLogMessageTask(this,message));
	}
	
}
