package com.lorralix.cap.log.server;

import com.lorralix.cap.api.CAP;
import com.lorralix.cap.api.ConfigFileReader;

/**
 * Creates the configured appenders, starts them and subscribes them to the dispatcher.
 */
public class LogManager
{
	private static final String PACKAGE_ = "com.lorralix.cap.log.server.";

	public static void start(ConfigFileReader reader) throws Exception
	{	
		// the number of the appenders is NUMBER_OF_LOG_APPENDERS in the config file
		int appenders_number = 0;
		String className = null;

		try
		{
			// A missing key also makes parseInt throw NumberFormatException, so it gets the same
			// message.
			appenders_number = Integer.parseInt(reader.getStringValueByName("NUMBER_OF_LOG_APPENDERS"));
			CAP.trDebug("appenders_number is : "+appenders_number);
		}
		catch (NumberFormatException e)
		{
			CAP.trException(e);
			throw new Exception("NUMBER_OF_LOG_APPENDERS property must be an integer..." );
		}

		// for each of them
		for (int i = 0; i < appenders_number; i++)
		{
			LogAppender logAppender = null;

			// get the class of the appender i 
			className = reader.getStringValueByName("LOG_APPENDER_" + i);
			if (className == null) throw new Exception("No class name provided for the appender " + i + " ..." );

			CAP.trDebug("The Class Name is :"+className);

			// try to get an instance of this appender
			try
			{
				// create the appender, passing its class name as the thread name
				Class tmp = Class.forName(PACKAGE_ + className);
				Object[] tab =new Object[1];
				tab[0] = className;
				// The first declared constructor gets the class name as its only argument, so each
				// appender needs a single String constructor.
				logAppender = (LogAppender) tmp.getDeclaredConstructors()[0].newInstance(tab);

				CAP.trDebug("logAppender is : " + logAppender.toString());
			}
			catch(Exception e)
			{
				CAP.trException(e);
				throw new Exception("Unable to instantiate appender " + i + "(" + className + ") ...");
			}

			// init the appender
			try
			{
				// init & start the appender
				logAppender.init(reader);
				// The appender is started before it is subscribed. A failure aborts the loop, and
				// appenders set up earlier stay running and subscribed.
				logAppender.start();

				// subscribe this appender in the LogDispatcher
				LogDispatcher.getInstance().subscribe(logAppender);
			}
			catch(Exception e)
			{
				CAP.trException(e);
				throw new Exception("Unable to init the appender " + i + "(" + className + ") ...");
			}
		}
	}

	// stop the LogDispatcher
	public static void stop() throws Exception
	{
		LogDispatcher.getInstance().stopAndRemoveAllSubscribers();
	}
}
