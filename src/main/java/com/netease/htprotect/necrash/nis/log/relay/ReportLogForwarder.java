/*
 * Passes both log callbacks straight through, on the calling thread, to the listener field of its
 * ReportLogRelay, read again on every call.
 */
package com.netease.htprotect.necrash.nis.log.relay;

final class ReportLogForwarder implements com.netease.htprotect.necrash.nis.log.LogDispatcher.Listener{
	
	final ReportLogRelay relay;
	
	ReportLogForwarder(ReportLogRelay l) {
		relay = l;
	}

	@Override
	public void onLog(int logLevel, String message) {
		relay.listener.onLog(logLevel, message);
	}
	

	@Override
	public void onLog(String message) {
		relay.listener.onLog(message);
		
	}

}
