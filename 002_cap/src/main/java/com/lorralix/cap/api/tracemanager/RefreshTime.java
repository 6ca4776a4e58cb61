package com.lorralix.cap.api.tracemanager;

import java.util.TimerTask;

/**
 * This sub class is used by the tracemanager to refresh the internal string
 * containing current time up to ms.<br>
 */
class RefreshTime extends TimerTask
{

	public RefreshTime()
	{
	}

	/**
	 * Timer task run method.<br>
	 */
	@Override
	public void run()
	{
		// Rebuilds the shared time string used by degraded-mode traces.
		LocalTraceManager.build_current_time();
	}
}
