package com.lorralix.cap.log.server;

import com.lorralix.cap.api.CAP;

import java.util.Iterator;
import java.util.Vector;

/**
 * Singleton that hands every record to each subscribed appender's queue.
 */
public class LogDispatcher
{
	private static final boolean INACTIVE_ = false;
	private static final boolean ACTIVE_ = true;

	private static LogDispatcher instance_ = null;

	private Vector appenderList_ = null;

	private boolean status_ = INACTIVE_;

	public static synchronized LogDispatcher getInstance()
	{
		if (null == instance_)
		{
			instance_ = new LogDispatcher();
		}
		
		return instance_;
	}

	private LogDispatcher()
	{
		appenderList_ = new Vector(3, 2);

		status_ = ACTIVE_;
	}

	// send the LogRecord to all the subscribers of the vector
	public void dispatch(LogRecord event)
	{
		// After stopAndRemoveAllSubscribers nothing is dispatched again, because no path sets the
		// status back to active.
		if (status_)
		{
			synchronized (appenderList_)
			{			
				Iterator iter = appenderList_.iterator();
				while (iter.hasNext()) ((LogAppender) iter.next()).enqueue(event);
			}
		}
	}
	
	// add a subscriber to the vector
	public void subscribe(LogAppender subscriber)
	{
		synchronized (appenderList_)
		{
			appenderList_.add(subscriber);
		}
	}

	// stop and remove all the subscribers from vector
	public void stopAndRemoveAllSubscribers()
	{
		// Set first so that dispatches arriving during shutdown are skipped.
		status_ = INACTIVE_;

		synchronized (appenderList_)
		{
			Iterator iter = appenderList_.iterator();
			while (iter.hasNext())
			{
				// Each appender thread writes what is still queued, runs its stopAppender and ends.
				// A failure in one appender does not stop the others from being stopped.
				try
				{
					LogAppender appender = (LogAppender) iter.next();
					appender.stopping_ = true;
					appender.interrupt();
					appender.join();
				}
				catch (Exception e)
				{
					CAP.trException(e);
				}
			}

			appenderList_.clear();
		}
	}
}
