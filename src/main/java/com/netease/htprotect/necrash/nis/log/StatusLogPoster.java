/*
 * Wraps each log callback in a task posted on LogDispatcher.handler; the task receives this
 * poster, whose logger field holds the StatusLogger supplied at construction.
 */
package com.netease.htprotect.necrash.nis.log;

final class StatusLogPoster implements LogDispatcher.Listener{
	
	final StatusLogger logger;
	
	StatusLogPoster(StatusLogger l) {
		logger = l;
	}
	
	@Override
	public void onLog(final int logLevel,final String message) {
		LogDispatcher.handler.post(new StatusLogLevelTask(this, logLevel, message));
	}
	
	@Override
	public void onLog(final String message) {
		LogDispatcher.handler.post(new StatusLogMessageTask(this,message));
	}

}
