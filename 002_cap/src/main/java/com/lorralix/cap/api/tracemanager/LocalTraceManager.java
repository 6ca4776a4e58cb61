package com.lorralix.cap.api.tracemanager;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.PrintStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * The local trace manager which purpose is to record traces in a trace file. A
 * ring of trace files is managed, to avoid space waste: when the current file
 * is full, it is renamed with the file name followed by the next number in the
 * ring (i.e. myTraceFile.traces.1, then myTraceFile.traces.2, ...), and a new
 * empty file is created. The numbering restarts once the configured maximum
 * number of files is reached, so old files are overwritten. Trace file size
 * and number of files are configurable.
 *
 * The operation is based mainly on the fact that traces are not flushed out
 * directly in the file. A buffer gathers traces and another thread flushes them
 * out. This thread is started when the 'init' method is called by the
 * application.
 *
 * Configuration is achieved either with the initialization object
 * (LocalTraceParameters) values, or with a configuration file given by its
 * path in that object, together with a polling period.
 *
 * The properties in the configuration file can be:
 *
 * TRACE_ACTIVE_LEVELS=i1,i2,i3,...,in or TRACE_ACTIVE_LEVELS=i or
 * TRACE_ACTIVE_LEVELS=i1,...,in,* (all levels above the last given one)
 *
 * TRACE_OUTPUT_PATH=path, TRACE_MAX_SIZE=size_in_ko,
 * TRACE_MAX_FILE_NUMBER=number
 */
class LocalTraceManager extends BasicTraceManager implements Runnable
{

	/**
	 * Set to false at the end of every successful init, including the degraded (null params) path;
	 * killTraceManager sets it back to true.
	 */
	private boolean notInitialized_ = true; // this class is ready to be
	// used after 'init'
	private boolean degradedMode_ = true; // initially degraded only,
	// 'init' switches to normal

	// mode
	private long maxFileSize_ = 20971520; // local max trace file size (20Mo)
	/**
	 * The rotation reuses suffixes 1 to maxFileNumber_ - 1, so with 5 there are at most four old
	 * files plus the current one.
	 */
	private long maxFileNumber_ = 5; // local max number of trace files
	private boolean stopping_flag_ = false; // is the application stopping
	/**
	 * In milliseconds; replaced by parms.flushingPeriod * 1000 only when that product is at least
	 * 1000.
	 */
	private int flushingPeriod_ = 10000; // flush out period (10s default)
	/**
	 * Copied from TraceConfiguration at init (milliseconds) and only reported by diagInfo.
	 */
	private int confPeriod_ = 0; // configuration polling period (0s
	// means disabled)

	private static final char addZero_ = '0'; // for building up times

	private static final char addDot_ = '.';
	/**
	 * The value 32 is the space character; append(char) writes the character, not the digits "32".
	 */
	private static final char addSpace_ = 32;
	private static final String postth_ = "]-";
	private static final String addArrow_ = "-->";
	/**
	 * Indexed by level, so every traced level must be in [0, 8]; entry 3 is "-(3)-[".
	 */
	private String[] preBuildHeader_ = null; // local arrays to build the

	// trace header for any level
	// and prethread, with its begin
	private String traceFile_ = null; // local traces file
	/**
	 * Counts characters handed to the writer, starting from the existing file length, not encoded
	 * bytes.
	 */
	private long traceFileSize_ = 0; // local traces file size
	/**
	 * Last suffix used by a rotation; 0 means the next rotation produces ".1".
	 */
	private long traceFileNumber_ = 0; // local traces number (when
	// file rename...)
	private PrintStream degradedOutput_ = null; // log output in degraded
	// mode
	private BufferedWriter traceOutput_ = null; // trace output - java way
	/**
	 * Stays null until init enters normal mode; the setters and diagInfo test for null so
	 * configuration can run before the lock exists.
	 */
	private Object traceLock_ = null; // trace concurrent access: lock on there
	// for wait/notify and everything else
	private StringBuffer degradedTrace_ = null; // degraded mode trace to build

	/**
	 * Only rebuilt by build_current_time, so degraded traces carry the time of the last refresh,
	 * not of the trace itself.
	 */
	protected volatile static String gmtTime = "";
	private static StringBuffer gmtTimeBuffer_ = new StringBuffer(16);

	private static final int TIME_REFRESH_PERIOD_ = 80;

	private SimpleDateFormat format_ = new SimpleDateFormat(
			"yyyy-MM-dd HH:mm:ss.SSS");
	/**
	 * Guarded by traceLock_; trace threads append to it and the flusher writes and then clears it.
	 */
	private StringBuffer buffer_ = new StringBuffer(4096);

	// ------------- LocalTraceManager Methods ---------------

	/**
	 * Initialize internal data.<br>
	 */
	protected void baseInit()
	{
		StringBuffer tmp = new StringBuffer();
		preBuildHeader_ = new String[9];
		// Levels 0 to 8 give nine prebuilt headers; a level outside this range throws in both
		// trace paths.
		for (int level = 0; level < 9; level++)
		{
			tmp.setLength(0);
			tmp.append("-(");
			tmp.append(level);
			tmp.append(")-[");
			preBuildHeader_[level] = tmp.toString();
		}
		// Ensures gmtTime is not empty before the first degraded trace.
		build_current_time(); // initial time stamp

		degradedTrace_ = new StringBuffer();
		// Degraded traces go to stderr unless init(null) switches them to stdout.
		degradedOutput_ = System.err;
	}

	/**
	 * Set new max file size.<br>
	 *
	 * @param newSize
	 *            (input) the new max size
	 */
	protected void setNewMaxFileSize(long newSize)
	{

		// This protection is put in place to allow a configuration update
		// during the initialization.
		if (traceLock_ == null)
		{
			maxFileSize_ = newSize;
		} else
		{
			synchronized (traceLock_)
			{
				maxFileSize_ = newSize;
			}
		}
	}

	/**
	 * Set new max file number.<br>
	 *
	 * @param newNumber
	 *            (input) the new max file number
	 */
	protected void setNewMaxFileNumber(long newNumber)
	{

		// This protection is put in place to allow a configuration update
		// during the initialization.
		if (traceLock_ == null)
		{
			maxFileNumber_ = newNumber;
		} else
		{
			synchronized (traceLock_)
			{
				maxFileNumber_ = newNumber;
			}
		}
	}

	/**
	 * Set traces levels to be activated.<br>
	 *
	 * @param newStatus
	 *            (input) the new level status
	 */
	@Override
	protected void setEnabledLevels(boolean[] newStatus)
	{
		unsyncSetEnabledLevels(newStatus); // sync not required here
	}

	/**
	 * Old local traces rename<br>
	 */
	private void renameTraceFile(String fileName)
	{
		// Rename the now old trace file with the next possible number, possibly
		// deleting the old one
		new File(fileName + "." + ++traceFileNumber_).delete();
		// traceFileNumber_ was pre-incremented above, so the first rotation produces ".1"; the old
		// numbered file is deleted first because File.renameTo can fail when the target exists.
		new File(fileName).renameTo(
				new File(fileName + "." + traceFileNumber_));
		// Wraps the suffix back: with maxFileNumber_ 5 the suffixes run 1, 2, 3, 4, then 1 again;
		// with 1 every rotation reuses ".1".
		if (traceFileNumber_ >= maxFileNumber_ - 1)
			traceFileNumber_ = 0;
	}

	/**
	 * Initialize instance.<br>
	 *
	 * @param params
	 *            (input) data for initializing the test manager
	 * @param paramsOutput
	 *            (input) indicates if the parameters must be dumped in stdout
	 * @return true, or false if the initialization data is invalid
	 */
	@Override
	public synchronized boolean init(Object params, boolean paramsOutput)
	{

		ASSERT(!notInitialized_, "TraceManager already initialized.");

		// Check-up input parameters and local init
		baseInit();

		// No parameters means degraded mode: no file, no flusher thread, traceLock_ left null and
		// all nine levels enabled.
		if (params == null)
		{
			degradedOutput_ = System.out; // out OK here
			traceFile_ = null;
			traceFileSize_ = 0;
			traceOutput_ = null;
			boolean[] levelSet = new boolean[9];
			for (int cpt = 0; cpt < 9; cpt++)
			{
				levelSet[cpt] = true;
			}
			setEnabledLevels(levelSet);
		} else
		// a trace file will be created
		{
			// A wrong parameter type returns false before anything is marked as initialized.
			if (!(params instanceof LocalTraceParameters))
			{
				System.err.println("Invalid initialization data object provided.");
				System.err.flush(); // output to stderr is OK
				return false;
			}
			LocalTraceParameters parms = (LocalTraceParameters) params;
			// Without a configuration path, the parameter fields are applied directly and
			// componentName and userName are not checked.
			if (parms.traceConfigPath == null)
				TraceConfiguration.init(this, parms, paramsOutput);
			else
			{
				if ((parms.componentName == null) ||
						(parms.userName == null))
				{
					System.err.println("Invalid initialization data provided.");
					System.err.flush(); // output to stderr is OK
					return false;
				}
				TraceConfiguration.init(this, parms.traceConfigPath,
						parms.pollingPeriod, paramsOutput);
			}
			// Already in milliseconds: the configuration converts seconds, or uses its 300000
			// default.
			confPeriod_ = TraceConfiguration.getPollingPeriod();

			// Create the traces file
			String traceFileName = TraceConfiguration.getOutputPath();
			// Configured paths already end with File.separator; with an output path "logs" the
			// file becomes "logs/cmp_usr.traces".
			if (traceFileName == null)
			{
				traceFileName = "/tmp/";
			}
			traceFileName += parms.componentName;
			// An empty user name adds no "_" suffix.
			if (parms.userName.length() != 0)
			{
				traceFileName += "_" + parms.userName;
			}
			traceFileName += ".traces";
			traceFile_ = traceFileName;
			try
			{
				// we append on existing file, except if the size is too big to
				// avoid running out of space
				traceFileSize_ = (new File(traceFile_)).length();
				// An existing file is appended to unless it is already over the limit, in which
				// case it is rotated first.
				if (traceFileSize_ > maxFileSize_)
				{
					this.renameTraceFile(traceFile_);
					traceFileSize_ = 0;
				}
				traceOutput_ = new BufferedWriter(new FileWriter(traceFile_,
						true));
				traceOutput_.write("-- TRACE BEGINNING --\n");
				traceOutput_.flush();
			} catch (Exception eTrace)
			{
				System.err.println("Unable to create/append trace file "
						+ traceFile_ + ".\n" + eTrace);
				System.err.flush(); // output to stderr is OK
			}

			// Define traces synch object
			traceLock_ = new Object();
			// A session started again after killTraceManager gets an empty table and a running
			// flusher.
			buffer_ = new StringBuffer(4096);
			stopping_flag_ = false;

			// Get in business
			degradedMode_ = false;
			// The lock must exist and degradedMode_ must be false before this call, because
			// TrTraceTrace synchronizes on traceLock_.
			TrError(this, "New trace session.");

			// Retrieve flushing period
			if (parms.flushingPeriod != -1)
			{
				// Seconds become milliseconds in the caller's object itself, so passing the same
				// object to init twice multiplies again; 5 gives 5000 and 0 is rejected.
				parms.flushingPeriod = parms.flushingPeriod * 1000;
				if (parms.flushingPeriod >= 1000)
				{
					this.flushingPeriod_ = parms.flushingPeriod;
				} else
				{
					System.err.println("Invalid flushing period provided (default: 10s).");
					System.err.flush(); // output to stderr is OK
				}
			}
			if (paramsOutput)
			{
				System.out.println("Trace flushing period (ms): "
						+ flushingPeriod_);
			}

			// Start the flushing thread
			(new Thread(this, "TraceManager flusher")).start();

			TraceConfiguration.launch_polling();
		}

		notInitialized_ = false;
		return true;
	}

	/**
	 * Stop internal trace manager processing.<br>
	 */
	@Override
	public synchronized void killTraceManager()
	{

		// In degraded mode there is no lock and no trace file, so nothing is flushed here.
		if (traceLock_ != null)
		{
			synchronized (traceLock_)
			{
				flushOut(); // we need to write this trace table or our trace is lost
				buffer_.setLength(0);
			}
		}

		// Stop configuration polling
		TraceConfiguration.setStoppingFlag();
		stopping_flag_ = true;
		notInitialized_ = true;

		// Awake flushing-out thread: it will do what still requires to be done
		// and it will end
		try
		{
			// killTraceManager is synchronized, so it holds this monitor and can wake the flusher
			// waiting on it.
			notifyAll();
		} catch (Exception e)
		{
			System.err.println("Trace manager stop exception.\n" + e.toString());
			System.err.flush(); // output to stderr is OK
		}

		// Close current trace file
		if (degradedMode_)
		{
			System.err.flush();
			degradedOutput_.flush();
		} else
		// normal mode
		{
			if (traceOutput_ != null)
			{
				try
				{
					// Closing under traceLock_ keeps the flusher from writing during the close.
					synchronized (traceLock_)
					{
						traceOutput_.flush();
						traceOutput_.close();
					}
				} catch (Exception eTrace)
				{ /* Do nothing */
				}
			}
		}
		flushOut(); // again
	}

	/**
	 * Add current time stamp to trace header.<br>
	 *
	 * @param timeBuffer
	 *            (input/output) the timestamp is added in this buffer
	 */
	private static void add_current_time(StringBuffer timeBuffer)
	{
		timeBuffer.append(gmtTime);
	}

	/**
	 * Build current time stamp (with ms).<br>
	 */
	protected static void build_current_time()
	{
		gmtTimeBuffer_.setLength(0);
		Calendar cal = Calendar.getInstance();
		// Get the components of the time query
		int tmp = cal.get(Calendar.YEAR);
		if (tmp < 10)
			gmtTimeBuffer_.append(addZero_);
		gmtTimeBuffer_.append(tmp);
		gmtTimeBuffer_.append("-");

		tmp = cal.get(Calendar.MONTH) + 1; // [0,11]
		if (tmp < 10)
			gmtTimeBuffer_.append(addZero_);
		gmtTimeBuffer_.append(tmp);
		gmtTimeBuffer_.append("-");

		tmp = cal.get(Calendar.DAY_OF_MONTH);
		if (tmp < 10)
			gmtTimeBuffer_.append(addZero_);
		gmtTimeBuffer_.append(tmp);
		gmtTimeBuffer_.append(" ");

		tmp = cal.get(Calendar.HOUR_OF_DAY);
		if (tmp < 10)
			gmtTimeBuffer_.append(addZero_);
		gmtTimeBuffer_.append(tmp);
		gmtTimeBuffer_.append(":");

		tmp = cal.get(Calendar.MINUTE);
		if (tmp < 10)
			gmtTimeBuffer_.append(addZero_);
		gmtTimeBuffer_.append(tmp);
		gmtTimeBuffer_.append(":");

		tmp = cal.get(Calendar.SECOND);
		if (tmp < 10)
			gmtTimeBuffer_.append(addZero_);
		gmtTimeBuffer_.append(tmp);

		// Add a point before ms
		gmtTimeBuffer_.append(addDot_);

		// Milliseconds are padded to three digits: 7 becomes "007" and 45 becomes "045".
		tmp = cal.get(Calendar.MILLISECOND);
		if (tmp < 100)
		{
			gmtTimeBuffer_.append(addZero_);
			if (tmp < 10)
				gmtTimeBuffer_.append(addZero_);
		}

		gmtTimeBuffer_.append(tmp);
		gmtTime = gmtTimeBuffer_.toString();
	}

	/**
	 * Trace trace in degraded mode.<br>
	 * This method is used when no trace file is in use.
	 *
	 * @param level
	 *            (input) level at which this object shall be traced
	 * @param thread
	 *            (input) name of the trace thread
	 * @param trace
	 *            (input) text to trace
	 */
	private synchronized void TrDegradedTrace(int level, String thread,
			String trace)
	{
		// The method is synchronized because the single degradedTrace_ buffer is reused by every
		// call; a line reads time, "-(2)-[", thread, "]-", then the text.
		degradedTrace_.setLength(0);
		add_current_time(degradedTrace_);
		degradedTrace_.append(preBuildHeader_[level]);
		degradedTrace_.append(thread);
		degradedTrace_.append(postth_);
		degradedTrace_.append(trace); // current trace to append
		degradedTrace_.append('\n');
		degradedOutput_.print(degradedTrace_.toString());
		degradedOutput_.flush();
	}

	/**
	 * Trace trace in a non-degraded way.<br>
	 * This method is in charge of the trace building.
	 *
	 * @param level
	 *            (input) data type for the trace
	 * @param trace
	 *            (input) text to trace
	 * @param thread
	 *            (input) name of the trace thread
	 * @param source
	 *            (input) the traced object
	 */
	private void TrTraceTrace(int level, String thread, Object source,
			String trace)
	{
		// The line is built outside the lock so that only the append to buffer_ is serialized; the
		// time comes from the clock, not from gmtTime.
		StringBuffer traceMsg = new StringBuffer();
		long currentTime = System.currentTimeMillis();
		synchronized (this.format_)
		{
			traceMsg.append(this.format_.format(new Date(currentTime)));
		}
		traceMsg.append(preBuildHeader_[level]);
		traceMsg.append(thread);
		traceMsg.append(postth_);
		traceMsg.append(addArrow_);
		traceMsg.append(addSpace_);
		traceMsg.append(trace);
		traceMsg.append('\n');

		synchronized (this.traceLock_)
		{
			buffer_.append(traceMsg);
		}
	}

	/**
	 * Get name of a class.<br>
	 *
	 * @param obj
	 *            (input) object from which name is wanted
	 * @return trace header, or "TRACE" if no applicable source
	 */
	private String className(Object obj)
	{
		// A null source is shown as "TRACE".
		if (obj == null)
			return new String("TRACE");

		String className = obj.getClass().getName();

		// Package is useless : take only the class
		int lastPointPos = className.lastIndexOf(".");

		// lastIndexOf gives -1 without a package, so the whole name is kept; "a.b.Foo" gives "Foo"
		// and "a.B$C" gives "B$C".
		return className.substring(lastPointPos + 1);
	}

	/**
	 * Internal trace method.<br>
	 * Note: 'level' is assumed to be enabled when this method is called.<br>
	 * The calling method always check that before.<br>
	 *
	 * @param level
	 *            (input) data type for the trace
	 * @param source
	 *            (input) the traced object
	 * @param trace
	 *            (input) text to trace
	 */
	@Override
	protected void TrGeneric(int level, Object source, String trace)
	{
		// ----- 根据外部注册的日志过滤器，过滤本日志---
		if (!needTrace(trace)) {
			// Filtering happens before the degraded check, so it applies in both modes.
			return;
		}
		// ----------------------------------------

		if (degradedMode_)
		{
			TrDegradedTrace(level, Thread.currentThread().getName(), trace);
			return; // degraded mode : 'source' is not used for trace
		}
		switch (level)
		{
		default:
			TrTraceTrace(level, Thread.currentThread().getName(), source, trace);
			break;
		}
	}

	/**
	 * Main method of the local trace manager. It flushes out the local trace
	 * table to the local trace file.<br>
	 */
	public void run()
	{
		// This thread is useless in degraded mode
		if (degradedMode_)
			return;

		// The loop exits at the next wake-up after killTraceManager sets the flag.
		while (!stopping_flag_)
		{
			synchronized (this)
			{
				try
				{
					// Waits at most flushingPeriod_ milliseconds; notifyAll from killTraceManager
					// ends the wait early.
					this.wait(flushingPeriod_);
				} catch (Exception e)
				{
					// this may happen...
				}
			}

			synchronized (traceLock_)
			{
				// Writing and clearing under the same lock keeps a trace appended in between from
				// being cleared without being written.
				flushOut();
				buffer_.setLength(0);
			}
		}
		flushOut();

		// Goodbye
		System.err.println("Traces flush-out thread to exit."); // in stderr
		// only
	}

	/**
	 * Write the buffered traces to the trace file, switching to a new file
	 * when the maximum size is exceeded.<br>
	 */
	private void flushOut()
	{
		// buffer_ is not cleared here; callers clear it. An I/O error drops the batch, is reported
		// on stderr, and the trace file is opened again in append mode.
		try
		{
			int size = buffer_.length();
			traceOutput_.write(buffer_.toString());
			traceOutput_.flush();
			traceFileSize_ += size;
			// The size is only checked after a write, so a file can pass the limit by up to one
			// flush; the marker lines are not counted.
			if (traceFileSize_ > maxFileSize_)
			{
				traceOutput_.write("-- TRACE FILE RENAMED AS OLD FILE --\n");
				traceOutput_.flush();
				traceOutput_.close();
				renameTraceFile(traceFile_);
				traceFileSize_ = 0;
				// Truncates (append = false) because the previous content was just renamed away.
				traceOutput_ = new BufferedWriter(new FileWriter(traceFile_,
						false));
				traceOutput_.write("-- TRACE NEW FILE --\n");
				traceOutput_.flush();

			}
		} catch (Exception ex)
		{
			if (stopping_flag_ || traceFile_ == null)
				return;
			System.err.println("Unable to write trace file " + traceFile_
					+ ".\n" + ex);
			System.err.flush(); // output to stderr is OK
			try
			{
				traceOutput_.close();
			} catch (Exception eClose)
			{ /* Do nothing */
			}
			try
			{
				traceOutput_ = new BufferedWriter(new FileWriter(traceFile_,
						true));
			} catch (Exception eOpen)
			{ /* Do nothing */
			}
		}
	}

	/**
	 * Get basic trace manager report info.<br>
	 *
	 * @return the info
	 */
	@Override
	protected String diagInfo()
	{
		// Before normal init there is no lock to take; the size is reported in Ko, so 20971520
		// shows as 20480.
		if (traceLock_ == null)
		{
			StringBuffer report = new StringBuffer(basicDiagInfo());
			report.append("Max. file size (Ko): ");
			report.append(maxFileSize_ / 1024);
			report.append("\nFlush period   (ms): ");
			report.append(flushingPeriod_);
			report.append("\nConf. polling  (ms): ");
			report.append(confPeriod_); // 0 means nothing,
			// configuration is static
			report.append('\n');
			return report.toString();
		}
		synchronized (traceLock_)
		{
			StringBuffer report = new StringBuffer(basicDiagInfo());
			report.append("Max. file size (Ko): ");
			report.append(maxFileSize_ / 1024);
			report.append("\nFlush period   (ms): ");
			report.append(flushingPeriod_);
			report.append("\nConf. polling  (ms): ");
			report.append(confPeriod_); // 0 means nothing,
			// configuration is static
			report.append('\n');
			return report.toString();
		}
	}

	//
	// 过滤器功能， 日志门限策略
	//

	/**
	 * 添加某个线程的日志打印门限
	 *
	 * @param threadName
	 *            String
	 */
	@Override
	public void addFilter(String threadName)
	{
		// Replaces any filter already registered for this thread name.
		filterMap.put(
				threadName,
				new com.lorralix.cap.api.tracemanager.TraceFilterPocliy(
						threadName));
	}

	/**
	 * 添加某个线程的日志打印门限
	 *
	 * @param threadName
	 *            String
	 * @param tracable
	 *            ITrace
	 */
	@Override
	public void addFilter(String threadName,
			com.lorralix.cap.api.tracemanager.ITrace tracable)
	{
		filterMap.put(threadName, tracable);
	}

	private boolean needTrace(String msg)
	{
		// Filters are keyed by thread name; a thread without an entry always traces.
		String threadName = Thread.currentThread().getName();
		Object data = this.filterMap.get(threadName);
		// The trace is kept if either the message check or the general check accepts it.
		if (data != null)
			return ((com.lorralix.cap.api.tracemanager.ITrace) data)
				.needTrace(msg)
					|| ((com.lorralix.cap.api.tracemanager.ITrace) data)
						.needTrace();
		return true;
	}

	//
	// 过滤器列表
	//

	private Map filterMap = new HashMap();
}
