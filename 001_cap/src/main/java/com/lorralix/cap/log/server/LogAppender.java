package com.lorralix.cap.log.server;

import com.lorralix.cap.api.CAP;
import com.lorralix.cap.api.ConfigFileReader;

import java.util.Vector;

/*
 * The destination of the log events
 */
abstract class LogAppender extends Thread
{
	// true once the logAppender must stop
	protected boolean stopping_ = false;

	// buffer of records before execution
	protected Vector fifo_ = null;

	// number of waiting LogRecord
	protected int fifoSize_ = 0;

	// polling frequency
	private int polling_ = -1;
	
	// trace for the enqueue
	private String trace_ = null;

	// number of LogRecord to retrieve before sending it.
	private final int DIM_ = 100;

	// constructor
	public LogAppender(String name)
	{
		super(name);
		trace_ = name + "::enqueue";

		// Starts with room for 100 records and grows by 100 at a time.
		fifo_ = new Vector(DIM_, DIM_);
		fifoSize_ = 0;
	}

	// polling setter
	protected void setPolling(int polling)
	{
		polling_ = polling;
	}

	// abstract methods
	// so classes that extend this class must implement these
	public abstract void init(ConfigFileReader reader) throws Exception;
	protected abstract void flushAppender();
	protected abstract void stopAppender();
	protected abstract void append(LogRecord event);

	// enqueue the LogRecord
	public void enqueue(LogRecord event)
	{
		// Once stopping_ is set, new records are dropped without a trace.
		if (! stopping_)
		{
			try
			{
				synchronized (fifo_)
				{
					fifo_.add(event);
					fifoSize_++;
				}
			}
			catch (Exception e)
			{
				CAP.trException(e);
			}
		}
	}
	
	// Run the thread
	public void run()
	{
		LogRecord[] buf = new LogRecord[DIM_];
		int bufSize = 0;
		String runTrace = getName() + "::run";

		// Once stopping_ is set, the loop goes on without sleeping until the queue is empty.
		while (! stopping_ || fifoSize_ > 0)
		{
			try
			{
				if (! stopping_) sleep(polling_);
			}
			catch (InterruptedException ei)
			{
				CAP.trException(ei);
				// The dispatcher's stop wakes the thread to write what is queued.
			}
			catch (Exception e)
			{
				CAP.trException(e);
			}

			// At most DIM_ records are taken per poll and the rest wait for the next one. For
			// example, 250 queued records take three polls.
			if (fifoSize_ > 0)
			{
				bufSize = (fifoSize_ > DIM_) ? DIM_ : fifoSize_;

				synchronized (fifo_)
				{
					for (int cpt = 0; cpt < bufSize; cpt ++)
					{
						CAP.trDebug("Fifo_ will remove is : " + cpt);

						try {
							buf[cpt] = (LogRecord) fifo_.remove(0);
							CAP.trDebug("LogAppender will write and remove LogRecord::LogTime is : "+buf[cpt].eventTime);
						} catch (Exception e) {
							CAP.trException(e);
						}
					}

					CAP.trDebug("After remove,Buffer Size is :" + fifoSize_);
					// The counter is lowered by the batch size inside the lock, so records
					// enqueued during the drain are still counted.
					fifoSize_ = fifoSize_ - bufSize;
					CAP.trDebug("After set,Buffer Size is :" + fifoSize_);
				}

				// Writing happens outside the lock, so producers are not blocked by slow appends.
				// A failed record is traced and skipped.
				for (int cpt = 0; cpt < bufSize; cpt++)
				{
					try
					{
						append(buf[cpt]);
					}
					catch (Exception e)
					{
						CAP.trException(e);
					}

					// Cleared so the buffer does not keep written records reachable.
					buf[cpt] = null;
				}

				flushAppender();
			}
		}

		stopAppender();
	}
}
