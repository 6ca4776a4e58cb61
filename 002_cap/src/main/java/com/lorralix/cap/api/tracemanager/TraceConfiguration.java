package com.lorralix.cap.api.tracemanager;

import com.lorralix.cap.api.tracemanager.util.Resources;

import java.io.File;
import java.util.Iterator;
import java.util.Vector;

/**
 * The class manages the initialization/polling of possible traces configuration
 * file.
 */
class TraceConfiguration extends Thread
{

	/**
	 * Replaced on every init call; the static getters read the most recent instance.
	 */
	protected static TraceConfiguration inst_ = null; // startup configuration
	// reading/polling
	// instance
	private Object trMgrInst_ = null; // local trace manager
	private boolean stopping_flag_ = false; // is the application stopping
	private static boolean paramsOutput_ = true; // echo parameters to stdout
	/**
	 * Starts at 0, and File.lastModified returns 0 for a missing file, so a missing file never
	 * counts as updated.
	 */
	private long lastFileUpdate_ = 0; // last modification time
	private static final String DEFAULT_PATH_ = "./";
	private String configurationFilePath_ = null; // full path of
	// configuration file

	// Local trace variable
	public static final String TRACE_OUTPUT_PATH = "TRACE_OUTPUT_PATH";
	public static final String TRACE_MAX_SIZE = "TRACE_MAX_SIZE";
	public static final String TRACE_MAX_FILE_NUMBER = "TRACE_MAX_FILE_NUMBER";
	private String traceOutputPath_ = null; // path

	private static final int DEFAULT_POLLING_PERIOD_ = 300000; // 5mn default
	private int pollingPeriod_ = DEFAULT_POLLING_PERIOD_; // in

	// milliseconds

	// Trace levels variable
	public static final String TRACE_ACTIVE_LEVELS = "TRACE_ACTIVE_LEVELS";

	// ------------------- Private TraceConfiguration Methods -----------

	/**
	 * Check file update.<br>
	 *
	 * @return true if update occured
	 */
	private boolean checkConfigurationFileUpdate()
	{
		File conf = new File(configurationFilePath_);
		try
		{
			long newDate = conf.lastModified();
			if (newDate == lastFileUpdate_)
				return false;
			lastFileUpdate_ = newDate;
		} catch (Exception e)
		{
			return false;
		}
		return true;
	}

	/**
	 * Read the configuration file.<br>
	 * Note: output path, file size and file number are only read for the
	 * local trace manager; levels are applied to any trace manager.
	 */
	private void readConfigurationFile()
	{
		Resources res = new Resources(configurationFilePath_);
		if (paramsOutput_)
			System.out.println("Reading trace configuration file.");
		if (trMgrInst_ instanceof LocalTraceManager)
		{
			try
			{
				// The separator is appended so the manager can add the file name directly; on
				// failure null makes the manager fall back to "/tmp/".
				this.traceOutputPath_ = res.getStringProperty(TRACE_OUTPUT_PATH)
						+ File.separator;
				if (paramsOutput_)
				{
					System.out.println("Trace output path: "
							+ traceOutputPath_);
				}
			} catch (Exception e)
			{
				System.err.println("Trace output path: not set or invalid (default value: /tmp)");
				System.err.flush(); // output to stderr is OK
				traceOutputPath_ = null;
			}
			try
			{
				// -1 means unset, keeping the current size; Ko are converted with 1024L so large
				// values such as 3000000 Ko do not overflow int.
				int maxSize = res.getIntProperty(TRACE_MAX_SIZE, -1);
				if (maxSize != -1)
				{
					((LocalTraceManager) trMgrInst_).setNewMaxFileSize(maxSize * 1024L);
					if (paramsOutput_)
					{
						System.out.println("Maximum trace files size (Ko): "
								+ maxSize);
					}
				}
			} catch (Exception e)
			{
				System.err.println("Maximum trace files size not set or invalid (default value: 20 Mo)");
				System.err.flush(); // output to stderr is OK
				((LocalTraceManager) trMgrInst_).setNewMaxFileSize(20000000);

			}
			try
			{
				// -1 means unset and keeps the current number of files.
				int maxNumber = res.getIntProperty(TRACE_MAX_FILE_NUMBER, -1);
				if (maxNumber != -1)
				{
					((LocalTraceManager) trMgrInst_).setNewMaxFileNumber(maxNumber);
					if (paramsOutput_)
					{
						System.out.println("Maximum number of  trace files (Ko): "
								+ maxNumber);
					}
				}
			} catch (Exception e)
			{
				System.err.println("Maximum number of  trace files not set or invalid (default value: 5)");
				System.err.flush(); // output to stderr is OK
				((LocalTraceManager) trMgrInst_).setNewMaxFileNumber(5);
			}
		} // end trace max file size reading

		// Read parameter shared with following application traces update
		boolean[] levelSet = new boolean[9];
		for (int cpt = 0; cpt < 9; cpt++)
		{
			levelSet[cpt] = false; // all are initialized to false as we don't
			// know what'll come
		}
		try
		{
			Vector enabledLevels = res.getVectorProperty(TRACE_ACTIVE_LEVELS,
					',');
			Iterator iter = enabledLevels.iterator();
			String tlev = null;
			int cpt = 0;
			if (iter.hasNext())
			// Multi definition of accepted levels
			{
				while (iter.hasNext())
				{
					try
					{
						tlev = (String) iter.next();
						// "*" enables every level after the last numeric one: "2,5,*" enables 2,
						// 5, 6, 7 and 8, and a leading "*" enables 1 to 8.
						if (tlev.trim().equals("*"))
						{
							for (int allR = cpt + 1; allR < 9; allR++)
							{
								levelSet[allR] = true;
							}
							break; // all remaining are allowed
						}
						// A non-numeric or out-of-range entry is reported and skipped; the entries
						// after it are still read.
						cpt = Integer.parseInt(tlev);
						levelSet[cpt] = true;
					} catch (Exception e)
					{
						System.err.println("Trace configuration parsing exception.\n"
								+ e.toString());
						System.err.flush(); // output to stderr is OK
					}
				} // end while (processing multi level definition)
			} else
			// One given level possibility (iterator is empty)
			{
				try
				{
					String oneLevel = res.getStringProperty(
							TRACE_ACTIVE_LEVELS, "");
					if (oneLevel.trim().equals("*"))
					{
						// cpt is still 0 here, so "*" enables levels 1 to 8.
						for (int allR = cpt + 1; allR < 9; allR++)
						{
							levelSet[allR] = true;
						}
					} else
					{
						cpt = Integer.parseInt(oneLevel);
						levelSet[cpt] = true;
					}
				} catch (Exception e)
				{
					System.err.println("Trace configuration parsing exception.\n"
							+ e.toString());
					System.err.flush(); // output to stderr is OK
				}
			}
			// An empty list also enables level 1, in addition to anything the single-value branch
			// set.
			if (enabledLevels.size() == 0)
			{
				levelSet[1] = true; // use the def
				// : at least the
				// error level
			}

			// Check-up output?
			if (paramsOutput_)
			{
				// Level 0 is never printed.
				for (cpt = 1; cpt < 9; cpt++)
				{
					System.out.println("Trace Level: "
							+ cpt + (levelSet[cpt] ? " enabled." : " disabled."));
				}
			}
		} catch (Exception e)
		{
			System.err.println("Trace levels not set or parsing error (default at least error level)");
			System.err.flush(); // output to stderr is OK
			// Levels parsed before the failure keep their values; level 1 is added.
			levelSet[1] = true; // use the def
		}
		((BasicTraceManager) trMgrInst_).setEnabledLevels(levelSet);
	}

	/**
	 * Instance initializator.<br>
	 *
	 * @param traceMgr
	 *            (input) the local trace manager to be synched
	 * @param configurationFilePath
	 *            (input) the path of the configuration file
	 * @param pollPeriod
	 *            (input) the configuration file reading period (polling)
	 */
	private TraceConfiguration(Object traceMgr,
			String configurationFilePath, int pollPeriod)
	{
		super("TraceManager configuration polling");
		configurationFilePath_ = configurationFilePath;
		pollingPeriod_ = pollPeriod;
		trMgrInst_ = traceMgr;
	}

	// ------------------- Public/Protected TraceConfiguration Methods ==------------

	/**
	 * Initialize the class (must be first called by trace managers).<br>
	 * Read the file for possible traces configuration.
	 *
	 * @param traceMgr
	 *            (input) the local trace manager to be initialized
	 * @param configurationFilePath
	 *            (input) the path of the configuration file
	 * @param pollPeriod
	 *            (input) the polling period
	 * @param paramsOutput
	 *            (input) if output to stdout of parameters read is done
	 * @return true if initialization OK, false otherwise
	 */
	public static synchronized boolean init(Object traceMgr,
			String configurationFilePath, int pollPeriod, boolean paramsOutput)
	{
		// An empty path selects "./"; the period converts seconds to milliseconds, and -1 gives
		// 300000.
		inst_ = new TraceConfiguration(traceMgr,
				(configurationFilePath.length() == 0 ? DEFAULT_PATH_
						: configurationFilePath),
				(pollPeriod == -1 ? DEFAULT_POLLING_PERIOD_ : pollPeriod * 1000));
		if (inst_ == null)
		{
			System.err.println("Unable to create configuration polling thread.");
			System.err.flush(); // output to stderr is OK
			return false;
		}

		// Set parameters output
		paramsOutput_ = paramsOutput;
		if (paramsOutput_)
		{
			System.out.println("Trace configuration polling period (ms): "
					+ inst_.pollingPeriod_);
		}

		// Read configuration file if available right now
		if (inst_.checkConfigurationFileUpdate())
		{
			inst_.readConfigurationFile();
		} else
		{
			System.err.println("Unable to read trace configuration file.");
			System.err.flush(); // output to stderr is OK
		}
		return true;
	}

	public static synchronized boolean init(Object traceMgr,
			LocalTraceParameters parameters, boolean paramsOutput)
	{
		// Empty path and default period: on this path the configuration file is never checked or
		// read.
		inst_ = new TraceConfiguration(traceMgr,
				(""),
				(DEFAULT_POLLING_PERIOD_));

		// Set parameters output
		paramsOutput_ = paramsOutput;

		// Apply the settings given in the parameters
		inst_.init(parameters);
		return true;
	}

	private void init(LocalTraceParameters params)
	{
		if (trMgrInst_ instanceof LocalTraceManager)
		{
			// Without an output path it stays null and the manager falls back to "/tmp/".
			this.traceOutputPath_ = (params.traceOutput == null ? null
					: params.traceOutput + File.separator);
			if (paramsOutput_)
			{
				System.out.println("Trace output path: " + traceOutputPath_);
			}

			int maxSize = params.maxFileSize;
			// Ko, converted with 1024L: 512 gives 524288 bytes; below 10 Ko the size falls back to
			// 20000000 bytes.
			if (maxSize >= 10)
			{
				((LocalTraceManager) trMgrInst_).setNewMaxFileSize(maxSize * 1024L);
				if (paramsOutput_)
				{
					System.out.println("Maximum trace files size (Ko): "
							+ maxSize);
				}
			} else
			{
				((LocalTraceManager) trMgrInst_).setNewMaxFileSize(20000000);

			}

			int maxNumber = params.maxFiles;
			if (maxNumber >= 1)
			{
				((LocalTraceManager) trMgrInst_).setNewMaxFileNumber(maxNumber);
				if (paramsOutput_)
				{
					System.out.println("Number of  trace files: " + maxNumber);
				}
			} else
			{
				((LocalTraceManager) trMgrInst_).setNewMaxFileNumber(5);
			}
		} // end trace max file size reading

		// Enable every level up to the given one
		boolean[] levelSet = new boolean[9];
		for (int cpt = 0; cpt < 9; cpt++)
		{
			// Levels up to and including params.levels are enabled; 8 or more enables all nine.
			if (cpt <= params.levels)
				levelSet[cpt] = true;
			else
				levelSet[cpt] = false;
			if (paramsOutput_)
			{
				System.out.println("Trace Level: "
						+ cpt + (levelSet[cpt] ? " enabled." : " disabled."));
			}
		}
		((BasicTraceManager) trMgrInst_).setEnabledLevels(levelSet);
	}

	/**
	 * Configuration reading thread main function.<br>
	 */
	@Override
	public void run()
	{
		while (!stopping_flag_)
		{
			// Check-up the file update
			if (checkConfigurationFileUpdate())
			{
				// Rereads the file only when its modification time changed since the last check.
				readConfigurationFile();
			}

			try
			{
				synchronized (this)
				{
					// Waits pollingPeriod_ milliseconds; setThreadStoppingFlag wakes it early.
					this.wait(pollingPeriod_);
				}
			} catch (Exception e)
			{
				System.err.println("Trace configuration polling exception.\n"
						+ e.toString());
				System.err.flush(); // output to stderr is OK
			}
		}
	}

	/**
	 * Hook for launching the configuration polling thread.<br>
	 * It currently does nothing.
	 */
	public static synchronized void launch_polling()
	{
		if (inst_ != null)
		{
		}
	}

	/**
	 * Get the trace output path.<br>
	 *
	 * @return the path
	 */
	public static String getOutputPath()
	{
		// Before any init this returns null, which makes the manager use "/tmp/".
		if (inst_ == null)
			return null;
		return inst_.traceOutputPath_;
	}

	/**
	 * Get the polling period.<br>
	 *
	 * @return the period
	 */
	public static int getPollingPeriod()
	{
		if (inst_ == null)
			return 0;
		return inst_.pollingPeriod_;
	}

	/**
	 * Set the stopping flag and wake up the polling thread.<br>
	 */
	private void setThreadStoppingFlag()
	{
		stopping_flag_ = true;
		try
		{
			// This instance is inst_, the object run() waits on.
			synchronized (inst_)
			{
				inst_.notify();
			}
		} catch (Exception e)
		{
			System.err.println("Trace configuration polling stop exception.\n"
					+ e.toString());
			System.err.flush(); // output to stderr is OK
		}
	}

	/**
	 * Stop trace configuration polling thread operations.<br>
	 */
	protected static void setStoppingFlag()
	{
		if (inst_ != null)
			inst_.setThreadStoppingFlag();
	}
}
