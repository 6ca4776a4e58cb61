/*
 * Writes log records to a rotating set of text files. init reads the directory, the file size in
 * Ko and the file count from the configuration and opens a LogFileWriter. The inherited thread
 * calls append for each record and flushAppender after each batch, then stopAppender closes the
 * files once the queue is drained. format turns a record into one semicolon-separated line, with
 * getLogLevelDes mapping the numeric level to a label. Errors from writing, flushing and closing
 * are traced so the thread keeps running; errors in init are thrown with a message naming the
 * setting.
 */
package com.lorralix.cap.log.server;

import com.lorralix.cap.api.CAP;
import com.lorralix.cap.api.ConfigFileReader;

public class LogFileAppender extends LogAppender
{
	// the object used to write into the files
	private LogFileWriter writer_ = null;

	// Constructor
	public LogFileAppender(String name)
	{
		super(name);

		// set the polling to 20s
		setDaemon(true);
		// setDaemon has to be called before the thread starts, which LogManager does only after
		// init.
		setPolling(20000);
	}

	// initialize the writer
	public void init(ConfigFileReader config) throws Exception
	{
		int size = 0;
		int number = 0;
		String name = null;

		String path = config.getStringValueByName("FILE_APPENDER_FILES_PATH");
		if (path == null) throw new Exception("LogFileAppender: the path for the log files is not provided.");

		String filesize = config.getStringValueByName("FILE_APPENDER_FILES_SIZE");
		if (filesize == null) throw new Exception("LogFileAppender: the size for the log files is not provided.");
		else
		{
			try {
				// The size is in kilobytes: LogFileWriter multiplies it by 1024 and rejects values
				// below 1, and it rejects a file count below 2.
				size = Integer.parseInt(filesize);
			}
			catch (Exception e) {
				throw new Exception("LogFileAppender: the size for the log files is not an integer.");
			}
		}

		String filenumber = config.getStringValueByName("FILE_APPENDER_FILES_NUMBER");
		if (filenumber == null) throw new Exception("LogFileAppender: the number for the log files is not provided.");
		else
		{
			try
			{
				number = Integer.parseInt(filenumber);
			}
			catch (Exception e) {
				throw new Exception("LogFileAppender: the number for the log files is not an integer.");
			}
		}
		
		name = config.getStringValueByName("FILE_APPENDER_FILES_NAME");
		// Files are named prefix, underscore and rotation number inside the configured path.
		if (name == null) name = "ismc_log_file_";

		try
		{
			writer_ = new LogFileWriter(path, name, size, number);
		}
		catch (Exception writerInitException)
		{
			// The writer's own exception, such as one for a size or count out of range, is
			// replaced by this message.
			throw new Exception("LogFileAppender: Unable to Instanciate the LogFileWriter ... in " + path + " with " + name);
		}
	}

	// close the files and stop the thread
	protected void stopAppender()
	{
		try
		{
			writer_.close();
		}
		catch (Exception e)
		{
			CAP.trException(e);
		}
	}

	// flush the files
	protected void flushAppender()
	{
		try
		{
			writer_.flush();
		}
		catch (Exception e)
		{
			CAP.trException(e);
		}
	}

	// append LogRecord to the file
	public void append(LogRecord event)
	{
		try
		{
			// An empty header makes each line start with the event time.
			writer_.write(format("", event));
		}
		catch (Exception e)
		{
			CAP.trException(e);
		}
	}

	/*
	 * Format a LogRecord as one line: time;level;operator@host;component.function;data
	 */
	public static String format(String header, LogRecord event)
	{
		char FIELD_SEPARATOR_ = ';';
		
		// A null record yields null rather than a line.
		if(event == null) return null;
		
		StringBuffer result = new StringBuffer(header);
		
		result.append(event.eventTime);	
		result.append(FIELD_SEPARATOR_);
		
		String logLevel = getLogLevelDes(event.pLogRecord.level);
		
		result.append(logLevel);		
		result.append(FIELD_SEPARATOR_);
		
		result.append(event.pLogRecord.operatorName+"@"+event.pLogRecord.hostname);
		result.append(FIELD_SEPARATOR_);
		
		result.append(event.pLogRecord.compontentName+"."+event.pLogRecord.functionName);		
		result.append(FIELD_SEPARATOR_);
		
		// For example, time T, level 2, operator op, host h, component c, function f and data d
		// give "T;WARNING;op@h;c.f;d" followed by a newline.
		result.append(event.pLogRecord.logData);
		result.append('\n');
		
		return result.toString();
	}
	
	// text description of a log level
	public static String getLogLevelDes(short logLevel)
	{
		String levelInfo = null;
		
		switch (logLevel)
		{
			case 1:
				levelInfo = "ERROR";
				break;
			case 2:
				levelInfo = "WARNING";
				break;
			case 3:
				levelInfo = "ALARM";
				break;
			case 4:
				levelInfo = "EXCEPTIONS";
				break;
			case 5:
				levelInfo = "INFO";
				break;
			default:
				// Any level outside 1 to 5, including 0 and negatives, falls here.
				levelInfo = "NO DEFINE";
		}
		
		return levelInfo;
	}			
}
