/*
 * Daemon thread that polls every 300 ms for a purge request set by purgeTimeArrive, then purges
 * old records through LogReaderImpl and logs the clear action. Requests that arrive within one
 * poll collapse into a single purge.
 */
package com.lorralix.cap.log.server;

import com.lorralix.cap.api.CAP;

public class PurgeLogRecord extends Thread
{

	private PurgeLogRecord()
	{
		setDaemon(true);
	}

    private static PurgeLogRecord instance_ = null;
    public static PurgeLogRecord getInstance()
    { 
    	if (instance_==null)
    	{
    		instance_ = new PurgeLogRecord();
    	}
    	instance_.setName("PurgeLogRecord");
    	return instance_;
    }
    
    /**
     * Volatile because these fields are written and read from different threads.
     */
    private static volatile boolean state_ = true;
    private static volatile boolean purgeFlag_ = false;
    
    public void run()
	{
    	String p = "PurgeLogRecord::run(),";
    	CAP.trDebug(p + "{");
    	
		while (state_)
		{
			try
			{
				sleep(300);
			} 
			catch (InterruptedException e)
			{
				String s = "Thread PurgeLogRecord was interrupted!";
				CAP.trDebug(s);
				CAP.trException(e);
			}
			if (purgeFlag_)
			{
				// Cleared before purging, so a request made while a purge runs triggers one more
				// pass instead of being lost.
				purgeFlag_ = false;
				LogReaderImpl.purgeOldRecords();
				// log the clear action
				String component = LogServer.resources.getString(LogServer.KEY_LOG_COMPONENT);
	            String user = LogServer.resources.getString(LogServer.KEY_LOG_USER);
	            String content = LogServer.resources.getString(LogServer.KEY_LOG_CLEAR);
	            CAP.log(component,user,(short)5,content);
			}
		}
		
		CAP.trDebug(p + "}");
	}
    
    public void purgeTimeArrive()
    {
    	purgeFlag_ = true;
    }

}
