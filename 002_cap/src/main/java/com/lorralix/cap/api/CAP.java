/*
 * A static facade over the CORBA runtime, tracing, configuration and security helpers. init first
 * starts tracing and then loads the CAP file into CapManager, whose shared fileReader is used by
 * the getters that look up services, ports and URLs. These getters resolve remote objects either
 * through the naming service (queryByName) or through a corbaloc URL (queryInitService), then
 * narrow them with the IDL helpers. Naming, notification and database managers live in static
 * fields; synchronized helpers create them on first use, and release tears them down and nulls
 * them so later calls would recreate them. It also offers standalone utilities: reflective object
 * dumping with debug, and millisecond to UtcT conversion.
 */
package com.lorralix.cap.api;

import com.lorralix.cap.api.ClientSec.APManager;
import com.lorralix.cap.api.ClientSec.ClientSecManager;
import com.lorralix.cap.api.cap.CAPFileWriter;
import com.lorralix.cap.api.cap.CapManager;
import com.lorralix.cap.api.cap.NotifyDatas;
import com.lorralix.cap.api.common.ReadEnv;
import com.lorralix.cap.api.corba.CorbaEncapsulation;
import com.lorralix.cap.api.corba.ORBManager;
import com.lorralix.cap.api.corba.namingservice.NamingForClient;
import com.lorralix.cap.api.corba.namingservice.NamingForService;
import com.lorralix.cap.api.corba.notificationservice.NotifListener;
import com.lorralix.cap.api.corba.notificationservice.NotificationServiceManager;
import com.lorralix.cap.api.database.DBConnectionManager;
import com.lorralix.cap.api.log.ISMCLogService;
import com.lorralix.cap.api.tracemanager.LocalTraceParameters;
import com.lorralix.cap.api.tracemanager.TraceManager;
import com.lorralix.cap.idl.BackupManagement.BackupServices;
import com.lorralix.cap.idl.BackupManagement.BackupServicesHelper;
import com.lorralix.cap.idl.ProcessManagement.ProcessManagementServices;
import com.lorralix.cap.idl.ProcessManagement.ProcessManagementServicesHelper;
import com.lorralix.cap.idl.SecurityManagement.SecurityManagementServices;
import com.lorralix.cap.idl.SecurityManagement.SecurityManagementServicesHelper;
import com.lorralix.cap.idl.SecurityManagement.UserProfileData;
import com.lorralix.cap.idl.corbaServerMonitor.CorbaMonitor;
import com.lorralix.cap.idl.corbaServerMonitor.CorbaMonitorHelper;
import com.lorralix.cap.idl.logmanagement.logReading.LogReader;
import com.lorralix.cap.idl.logmanagement.logReading.LogReaderHelper;
import com.lorralix.cap.idl.logmanagement.logWriting.Logger;
import com.lorralix.cap.idl.logmanagement.logWriting.LoggerHelper;

import java.io.InputStream;
import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.net.URL;
import java.util.Date;
import java.util.Properties;

import org.omg.CORBA.Any;
import org.omg.CORBA.SystemException;
import org.omg.CosNotification.StructuredEvent;
import org.omg.PortableServer.Servant;
import org.omg.TimeBase.UtcT;

/**
 * This class will get the configuration data from the CAP file, and do some things such as 
 * naming service, notification service, log reader and writer, etc.
 * 
 */
public class CAP
{
    /** Number of 100 nanoseconds intervals per millisecond. */
    public final static long NANOS_PER_MILLI = 10000L;

    /** 100-nanosecond intervals from the DCE epoch to the POSIX epoch. */
    public final static long DCE_TO_POSIX = 122192928000000000L;

    public static boolean init(String capFileName, String traceFileName)
    {
        // Tracing is set up before anything else so that the later failure paths (trError, trDebug
        // and CapManager's own logging) have a trace file to write to; a null title makes
        // initTrace read the title from the trace config file.
        if (!initTrace(null, traceFileName))
        {
            return false;
        }

        // A whitespace-only name such as "  " is rejected as well, since trim() leaves an empty
        // string.
        if (capFileName == null || capFileName.trim().equals(""))
        {
            trError("CAP file not provided!");
            return false;
        }
        
        // CapManager.init fills CapManager.fileReader, which the service getters below dereference
        // without a null check, so they need this step (or initCapFile) to have succeeded first.
        if (!CapManager.init(capFileName))
        {
            trDebug("Failed to read CAP file:" + capFileName);
            return false;
        }
        
        return true;
    }
    
    public static void initCapFile(CAPFileWriter capFileReader)
    {
        // Installs an already built reader directly, bypassing the file parsing in init; the
        // service getters use whatever reader is stored here.
        CapManager.fileReader = capFileReader;
    }

    /**
     * Initialize trace file.
     * @param   logUser String - trace file title; when null it is read from the config file
     * @param   traceFileName String - trace configuration file
     * @return  boolean
     */
    public static boolean initTrace(String logUser, String traceFileName)
    {
        String traceFileTitle = logUser;

        // An explicit logUser is used as the title as is, and the config file is then passed only
        // to LocalTraceParameters without being read here.
        if (logUser == null)
        {
            ConfigFileReader cfgFileReader = CAP.getConfigFileReader(traceFileName);
            if (cfgFileReader == null)
            {
                // Written to standard output because the trace manager is not initialised yet at
                // this point.
                System.out.println("the file " + traceFileName + "does not exist");
                return false;
            }

            traceFileTitle = cfgFileReader.getStringValueByName("TRACE_FILE_NAME");
            if (traceFileTitle == null)
            {
                // When the config lacks TRACE_FILE_NAME the title falls back to "tmp".
                traceFileTitle = "tmp";
            }
            System.out.println("Trace file name:" + traceFileTitle);
        }

        // The second argument is passed as false; a failed init is reported on standard output for
        // the same reason as above.
        if (!TraceManager.init(new LocalTraceParameters(traceFileTitle, traceFileName), false))
        {
            System.out.println("initializing trace failed");
            return false;
        }

        return true;
    }

    /**
     * release the database connections, the notification and naming services,
     * the CAP manager, the orb and the trace manager.
     */
    public static void release()
    {
        // Teardown order: pooled database connections, then notification and naming managers, then
        // the CAP data and the ORB. The trace manager is killed last so every earlier step can
        // still trace.
        CAP.trDebug("CAP$release,begin to release the cap.");
        if (dbConnManager != null)
        {
            dbConnManager.releaseAll();
            // Each field is nulled after release, so a later call to a lazy initialiser builds a
            // fresh manager instead of reusing a released one.
            dbConnManager = null;
        }
        if (mNotificationServiceMgr != null)
        {
            mNotificationServiceMgr.release();
            mNotificationServiceMgr = null;
        }
        if (mNamingForService != null)
        {
            mNamingForService.release();
            mNamingForService = null;
        }
        if (mNamingForClient != null)
        {
            mNamingForClient.release();
            mNamingForClient = null;
        }
        CapManager.release();

        ORBManager.destory();
        CAP.trDebug("CAP$release,release the cap end.");

        TraceManager.killTraceManager();
    }

    /**
     * write the error message to the trace file.
     * @param error String
     */
    public static void trError(String error)
    {
        TraceManager.TrError(null, "Error:" + error);
    }

    /**
     * write the exception message to the trace file.
     * @param exception
     */
    public static void trException(Throwable exception)
    {
        TraceManager.TrException(null, exception);
    }

    /**
     * write the debug message to the trace file.
     * @param debug String
     */
    public static void trDebug(String debug)
    {
        TraceManager.TrDebug(null, debug);
    }

    /**
     * check if the ISMC trace system's level is DEBUG.
     * @return boolean
     */
    public static boolean isDebugEnabled()
    {
        // Delegates the level check to TraceManager with the fixed level 2, which the method's doc
        // comment describes as DEBUG.
        return TraceManager.isLevelEnabled(2);
    }

    /**
     * create an "org.omg.CORBA.Any".
     * @return org.omg.CORBA.Any
     */
    public static Any createAny()
    {
        return CorbaEncapsulation.createAny();
    }

    /**
     * get error type.
     * @param systemException SystemException
     * @return int error
     */
    public static int getCORBAError(SystemException systemException)
    {
        return CorbaEncapsulation.getCORBAError(systemException);
    }

    /**
     * export servant. 
     * @param servant Servant
     * @return org.omg.CORBA.Object
     */
    public static org.omg.CORBA.Object exportTransientObject(Servant servant)
    {
        return CorbaEncapsulation.exportTransientObject(servant);
    }

    /**
     * export object.
     * @param servant Servant
     * @param ip String
     * @param port int
     * @param path String
     * @return org.omg.CORBA.Object
     */
    public static org.omg.CORBA.Object exportPersistentObject(Servant servant, String ip, int port, String path)
    {
        return CorbaEncapsulation.exportPersistentObject(servant, ip, port, path);
    }

    /**
     * convert the object to string.
     * @param object org.omg.CORBA.Object
     * @return String
     */
    public static String objectToString(org.omg.CORBA.Object object)
    {
        return CorbaEncapsulation.objectToString(object);
    }

    /**
     * convert the string to object.
     * @param ior String
     * @return org.omg.CORBA.Object
     */
    public static org.omg.CORBA.Object stringToObject(String ior)
    {
        return CorbaEncapsulation.stringToObject(ior);
    }

    /**
     * get the servant's ior, and bind it to the specified name in the name server.
     * @param servant Servant
     * @param name String
     * @return boolean
     */
    public static boolean activateAndPublishObject(Servant servant, String name)
    {
        // Creates the shared NamingForService on first use; publishName and cancelPublish share
        // the same instance.
        initNamingForService();

        return mNamingForService.activateAndPublishObject(name, servant);
    }


    /**
     * bind the corbaobj to the specified name in the name server.
     * @param corbaobj org.omg.CORBA.Object
     * @param name String
     * @return boolean
     */
    public static boolean publishName(org.omg.CORBA.Object corbaobj, String name)
    {
        initNamingForService();

        return mNamingForService.publishName2(corbaobj, name);
    }

    /**
     * remove the registration information from the name server.
     * @param name String
     * @return boolean
     */
    public static boolean cancelPublish(String name)
    {
        initNamingForService();

        return mNamingForService.cancelPublish2(name);
    }

    /**
     * query naming server for a object's ior.
     * @param name String
     * @return org.omg.CORBA.Object
     */
    public static org.omg.CORBA.Object queryByName(String name)
    {
        // Client lookups use a separate lazily created NamingForClient, independent of the one
        // used for publishing.
        initNamingForClient();

        return mNamingForClient.queryByName(name);
    }

    /**
     * Query Initial Corba Reference from Server.
     * <p>
     * Example of querying SecurityService:CAP.queryInitService("corbaloc::127.0.0.1:30000/SecurityService");
     * </p>
     * @param url String
     * @return org.omg.CORBA.Object
     */
    public static org.omg.CORBA.Object queryInitService(String url)
    {
        org.omg.CORBA.Object obj = null;

        try
        {
            CAP.trDebug("URL:" + url);
            // Resolves the URL with the root ORB; a malformed or unreachable URL raises an
            // exception that is traced, and the method then returns null instead of throwing.
            obj = ORBManager.getRootORB().string_to_object(url);
        }
        catch (Exception ex)
        {
            CAP.trException(ex);
        }

        return obj;
    }

    /**
     * reQueryByObject.
     * @param old org.omg.CORBA.Object
     * @return org.omg.CORBA.Object
     */
    public static org.omg.CORBA.Object reQueryByObject(org.omg.CORBA.Object old)
    {
        initNamingForClient();

        return mNamingForClient.reQueryByObject(old);
    }

    /**
     * subscribe notify
     * @param channelName String
     * @param typeName String
     * @param notifListener NotifListener
     * @return boolean
     */
    public static boolean subscribeNotify(String channelName, String typeName, NotifListener notifListener)
    {
        // The notification manager is created on first use and shared by subscribeNotify, notify,
        // unSubscribeNotify and getNotificationServiceManager.
        initNotificationServiceManager();

        return mNotificationServiceMgr.subscribeNotify(channelName, typeName, notifListener);
    }

    /**
     * notify.
     * @param events StructuredEvent[]
     * @return boolean
     */
    public static boolean notify(StructuredEvent[] events)
    {
        initNotificationServiceManager();

        return mNotificationServiceMgr.notify(events);
    }

    /**
     * Ask the CORBA monitor named in the CAP file to rebind the channel for this process.
     * @param channelName String
     * @return boolean
     */
    public static boolean rebindChannel(String channelName)
    {
        // Returns false without any remote call when the CAP file defines no notification data or
        // no CORBA monitor name.
        NotifyDatas notifyDatas = CapManager.fileReader.getNotifyDatas();

        if (null == notifyDatas || notifyDatas.getCorbaMonitorName() == null)
        {
            return false;
        }

        org.omg.CORBA.Object obj = queryByName(notifyDatas.getCorbaMonitorName());
        if (obj != null)
        {
            CorbaMonitor corbaMonitor = CorbaMonitorHelper.narrow(obj);
            if (corbaMonitor != null)
            {
                // The request key is "processName:channelName"; with no process name set it
                // becomes ":channelName", for example ":alarms" for channel "alarms".
                String clientDomainName = "";

                if (ServiceManager.procName != null)
                {
                    clientDomainName = ServiceManager.procName;
                }
                return corbaMonitor.rebindChannel(clientDomainName + ":" + channelName);
            }
        }

        return false;
    }

    /**
     * unSubscribe Notify.
     * @param channelName String
     * @param filter String
     * @return boolean
     */
    public static boolean unSubscribeNotify(String channelName, String filter)
    {
        initNotificationServiceManager();

        return mNotificationServiceMgr.unSubscribeNotify(channelName, filter);
    }

    /**
     * The shared manager is stored only after its init succeeds, so a failed init leaves the field
     * null and the next call tries again. The method is synchronized so two threads cannot both
     * create one.
     */
    private static synchronized boolean initDatabaseAPI2()
    {
        if (dbConnManager == null)
        {
            DBConnectionManager tmp = new DBConnectionManager();
            if (!tmp.init())
            {
                return false;
            }

            dbConnManager = tmp;
        }

        return true;
    }


    /**
     * get DB Connection from DBConnectonManager.
     * @return DBConnection
     */
    public static DBConnection getDBConnection2()
    {
        // Returns null when the database manager cannot be initialised, so callers must check the
        // result.
        if (initDatabaseAPI2())
        {
            return dbConnManager.getDBConnection();
        }

        return null;
    }

    /**
     * release DBConnection.
     * @param dbConn DBConnection
     * @param hasError boolean
     */
    public static void releaseDBConnection(DBConnection dbConn, boolean hasError)
    {
        // If the manager was never created this call tries to create it first, and the release is
        // skipped when that fails.
        if (initDatabaseAPI2())
        {
            dbConnManager.releaseDBConnection(dbConn, hasError);
        }
    }

    /**
     * Get an environment variable.
     * @param variableName String
     * @return String
     */
    public static String getEnvVariable(String variableName)
    {
        String envVariable;

        try
        {
            // Any Throwable from the lookup, including errors, is traced and turned into a null
            // result.
            envVariable = ReadEnv.getEnvVar(variableName);
        }
        catch (Throwable ex)
        {
            TraceManager.TrException(null, ex);
            return null;
        }

        return envVariable;
    }

    /**
     * Get error manager.
     * @param errDefFileName String
     * @return ErrorManager
     */
    public static ErrorManager getErrorManager(String errDefFileName)
    {
        try
        {
            // Construction failures are traced and yield null, so a class that stores the result
            // in a static field, as BasicClass does, may hold null.
            ErrorManager errorManager = new ErrorManager(errDefFileName);

            return errorManager;
        }
        catch (Exception e)
        {
            CAP.trException(e);
            return null;
        }
    }

    /**
     * update property.
     * @param name String
     * @param type String
     * @param info String[]
     */
    public static void updateProperty(String name, String type, String[] info)
    {
        // Does nothing when no CAP reader has been installed yet.
        if (CapManager.fileReader != null)
        {
            CapManager.fileReader.updateProperty(name, type, info);
        }
    }

    /**
     * Get the configuration file's reader.
     * @param configFileName String
     * @return ConfigFileReader
     */
    public static ConfigFileReader getConfigFileReader(String configFileName)
    {
        try
        {
            // A missing or unreadable file makes the constructor throw; the exception is traced
            // and null is returned, which initTrace treats as "file does not exist".
            ConfigFileReader configFileReader = new ConfigFileReader(configFileName);

            return configFileReader;
        }
        catch (Exception e)
        {
            CAP.trException(e);
            return null;
        }
    }

    /**
     * Name Service
     */
    private static synchronized void initNamingForService()
    {
        // Synchronized check-then-create, so concurrent first callers share one instance.
        if (mNamingForService == null)
        {
            mNamingForService = new NamingForService();
        }
    }

    /**
     * Client Name Service.
     */
    private static synchronized void initNamingForClient()
    {
        if (mNamingForClient == null)
        {
            mNamingForClient = new NamingForClient();
        }
    }

    /**
     * Notification Service.
     */
    private static synchronized void initNotificationServiceManager()
    {
        if (mNotificationServiceMgr == null)
        {
            mNotificationServiceMgr = new NotificationServiceManager();
        }
    }

    public static void addHook(Thread threadM)
    {
        // The thread is started by the JVM at shutdown, not now; a thread that was already
        // registered or started makes the runtime throw.
        Runtime.getRuntime().addShutdownHook(threadM);
    }

    public static synchronized NotificationServiceManager getNotificationServiceManager()
    {
        if (mNotificationServiceMgr == null)
        {
            mNotificationServiceMgr = new NotificationServiceManager();
        }
        
        return mNotificationServiceMgr;
    }
    
    /**
     * Loads a properties resource from the system class loader and wraps it in I18NResources; any
     * failure is traced and null is returned.
     */
    public static I18NResources getI18NResource(String resourceFile)
    {
        I18NResources i18n = null;
        
        try
        {
            // A missing resource gives a null stream, and Properties.load(null) throws a
            // NullPointerException, which the outer catch turns into a null result.
            InputStream in = ClassLoader.getSystemResourceAsStream(resourceFile);
    
            Properties prop = new Properties();
            try
            {
                prop.load(in);
            }
            finally
            {
                // The null check is needed here because the stream may be absent, while the
                // finally block still closes a stream that failed partway through loading.
                if (in != null)
                {
                    in.close();
                }
            }
            
            i18n = new I18NResources(prop);
        }
        catch (Exception e)
        {
            CAP.trException(e);
        }
        
        return i18n;
    }
    
    public static I18NResources getI18NResource(URL url)
    {
        I18NResources i18n = null;
        
        try
        {
            // openStream can throw for a bad or unreachable URL; like every failure here it is
            // traced and yields null.
            InputStream in = url.openStream();
            
            Properties prop = new Properties();
            try
            {
                prop.load(in);
            }
            finally
            {
                in.close();
            }
            
            i18n = new I18NResources(prop);
        }
        catch (Exception e)
        {
            CAP.trException(e);
        }
        
        return i18n;
    }
    
    /**
     * Builds a readable dump of a value for tracing: simple types use toString, arrays and public
     * fields are expanded recursively, and CORBA enums print their int value. A null input gives
     * null.
     */
    public static String debug(Object o)
    {
    	if(o == null)
    	{
    		return null;
    	}
    	
    	Class clazz = o.getClass();
    	
    	// Long is handled before the generic Number case and also shows the value read as epoch
    	// milliseconds, for example 0L gives "0-" followed by the Date for the epoch in the local
    	// time zone.
    	if(clazz.equals(Long.class))
    	{
    		Long l = (Long)o;
    		return l.toString() + '-' + new Date(l.longValue());
    	}
    	
    	// Only classes whose direct superclass is Number qualify here, such as Integer or Double,
    	// plus a few fixed value types printed through toString.
    	if (clazz.getSuperclass().equals(Number.class) || clazz.equals(Boolean.class) 
        	||clazz.equals(Character.class)|| clazz.equals(StringBuffer.class) 
        	||clazz.equals(Date.class) || clazz.equals(String.class))
        {
    		return o.toString();
        }
    	else if(clazz.isArray())
    	{
    		int len = Array.getLength(o);
    		String displayValue = null;
    		// An empty array falls back to the array's own toString (type and hash), since there
    		// are no elements to list.
    		if(len == 0)
    		{
    			displayValue = o.toString();
    		}
    		else
    		{
    			displayValue = "";
    			// Each element is numbered and dumped recursively, with a line separator between
    			// entries; for example new int[]{7, 8} becomes "[0]:7", a newline, then "[1]:8".
    			for(int i=0;i<len;i++)
    			{
    				displayValue += "[" + i + "]:";
    				Object tempObject = Array.get(o, i);
    				displayValue += debug(tempObject);
    				if(i<(len - 1))
    				{
    					displayValue += System.getProperty("line.separator"); 
    				}
    			}
    		}
    		
    		return displayValue;
    	}
    	else
    	{
    		try
    		{
    			// Classes with both value() and from_int() methods are treated as CORBA enums and
    			// printed as the int returned by value(). Reflection failures are traced, and the
    			// code falls through to the field dump below.
    			if(isCorbaEnum(clazz))
    			{
    				Method m = clazz.getMethod("value");
        			return m.invoke(o).toString();
    			}
    		}
    		catch(NoSuchMethodException e)
    		{
    			CAP.trException(e);
    		}
    		catch(IllegalAccessException e)
    		{
    			CAP.trException(e);
    		}
    		catch(InvocationTargetException e)
    		{
    			CAP.trException(e);
    		}
    		
			// getFields returns only public fields, including inherited ones; a class without
			// public fields is printed with its toString.
			Field[] fields = clazz.getFields();
			if(fields.length > 0)
			{
				StringBuffer rst = new StringBuffer();
				String displayValue = null;
				for(int i=0;i<fields.length;i++)
				{
					displayValue = null;
					int modifier = fields[i].getModifiers();
					// Static fields are skipped so that constants are not listed; each instance
					// field is printed as "name:value", with the value dumped recursively.
					if(!Modifier.isStatic(modifier))
					{
						try
						{
							Object fObj = fields[i].get(o);
							displayValue = debug(fObj);
						}
						catch(IllegalAccessException e)
						{
							// An access failure is traced and the field is still listed, with the
							// text "null" as its value.
							CAP.trException(e);
						}
						rst.append(fields[i].getName()).append(":").append(displayValue);
						if(i<(fields.length - 1))
						{
							rst.append(System.getProperty("line.separator")); 
						}
					}
				}
				return rst.toString();
			}
			else
			{
				return o.toString();
			}
    		
    	}
    }
    
    /**
     * Checks whether cls looks like a CORBA enum, i.e. has both "value" and "from_int" methods.
     */
    private static boolean isCorbaEnum(Class cls)
    {
    	// getMethods covers public methods only, inherited ones included, so a matching pair
    	// declared in a superclass also counts.
    	Method ms[] = cls.getMethods();
    	boolean v = false;
    	boolean f = false;
    	for(int i=0;i<ms.length;i++)
    	{
    		Method m = ms[i];
    		if(m.getName().equals("value"))
    		{
    			v = true;
    		}
    		if(m.getName().equals("from_int"))
    		{
    			f = true;
    		}
    	}
    	// Both names must be present; a class with only a value() method is not treated as an
    	// enum.
    	return (v && f);
    }

    /**** The implements of some usual functions ****/
    
    public static SecurityManagementServices getSecurityService()
    {
    	SecurityManagementServices securityService = null;
    	
    	try
    	{
    		// The security service is reached through a corbaloc URL read from the CAP file rather
    		// than through the naming service; lookup failures are traced and give null.
    		String url = CapManager.fileReader.getSecurityServiceUrl();
    		securityService = SecurityManagementServicesHelper.narrow(queryInitService(url));
    	}
    	catch(Exception ex)
    	{
    		CAP.trException(ex);
    	}
    	
    	return securityService;
    }
    
    public static ProcessManagementServices getProcessMgtService()
    {
    	ProcessManagementServices processMgtService = null;
    	
    	try
    	{
    		// Same corbaloc pattern as the security service, using the process management URL from
    		// the CAP file.
    		String url = CapManager.fileReader.getProcessMgtServiceUrl();
    		processMgtService = ProcessManagementServicesHelper.narrow(queryInitService(url));
    	}
    	catch(Exception ex)
    	{
    		CAP.trException(ex);
    	}
    	
    	return processMgtService;
    }
    
    public static int getProcessHeartBeat()
    {
    	// Reads CapManager.fileReader without a null check, so the CAP file must have been loaded
    	// first, as with the port getter below.
    	return CapManager.fileReader.getHeartBeat();
    }
    
    public static int getProcessMgtPort()
    {
    	return CapManager.fileReader.getProcessMgtPort();
    }
    
    public static LogReader getLogReader()
    {
    	return getLogReader2();
    }
    
    public static LogReader getLogReader2()
    {
    	LogReader logReader = null;
    	
    	try
    	{
    		// Despite the getter's name the value is used as a naming service name: it goes
    		// through queryByName, not through a corbaloc URL.
    		String name = CapManager.fileReader.getLogReaderServiceUrl();
    		logReader = LogReaderHelper.narrow(queryByName(name));
    	}
    	catch(Exception ex)
    	{
    		CAP.trException(ex);
    	}
    	
    	return logReader;
    }
    
    public static Logger getLogWriter()
    {
    	return getLogWriter2();
    }
    
    public static Logger getLogWriter2()
    {
    	Logger logWriter = null;
    	
    	try
    	{
    		// The log writer is resolved by name through the naming service, in the same way as
    		// the log reader.
    		String name = CapManager.fileReader.getLogWriterServiceUrl();
    		logWriter = LoggerHelper.narrow(queryByName(name));
    	}
    	catch(Exception ex)
    	{
    		CAP.trException(ex);
    	}
    	
    	return logWriter;
    }
    
    public static String getMasterProcessIp()
    {
    	String ip = null;
    	ip = CapManager.fileReader.getProcessMgtServiceUrl();
    	// Takes the host part of the process management corbaloc URL; the CAP file has to hold
    	// that URL for this to give an address.
    	ip = CorbaEncapsulation.getIPFromCorbaloc(ip);
    	return ip;
    }
    
    public static void userRightsChanged()
    {
    	// Both arguments are passed as null.
    	APManager.rightsChanged(null, null);
    }
    
    public static BackupServices getBackupService()
    {
    	BackupServices service = null;
    	
    	try
    	{
    		// Resolved by name through the naming service; a missing name or a failed narrow is
    		// traced and gives null.
    		service = BackupServicesHelper.narrow(queryByName(CapManager.fileReader.getBackupServiceName()));
    	}
    	catch(Exception ex)
    	{
    		CAP.trException(ex);
    	}
    	
    	return service;
    }
    
    public static boolean isAuthorized(String objectName, String objectOperation)
    {
    	int ret = -1;
    	
    	try
    	{
    		// Note the argument order: the operation comes before the object name in this call. A
    		// negative return code or an exception (ret stays at -1) means not authorized.
    		ret = ClientSecManager.authorizeOperation(objectOperation, objectName);
    	}
    	catch(Exception ex)
    	{
    		CAP.trException(ex);
    	}
    	
    	if(ret >= 0)
    	{
    		return true;
    	}
    	
    	return false;
    }
    
    public static boolean isAuthorized(String AccessPoint)
    {
    	return APManager.isAuthorized(AccessPoint);
    }
    
    public static boolean createAccessPointObject(String name)
    {
    	if(name == null)
    	{
    		return false;
    	}
    	
    	int ret = -1;
    	
    	try
    	{
    		// Registers a single object name; a return code of zero or more counts as success.
    		ret = ClientSecManager.addOperationObj(new String[] {name});
    	}
    	catch(Exception ex)
    	{
    		CAP.trException(ex);
    	}
    	
		if(ret >= 0)
		{
			return true;
		}
		
		return false;
    }
    
    public static boolean createAccessPointOperation(String operation)
    {
    	if(operation == null)
    	{
    		return false;
    	}
    	
    	int ret = -1;
    	
    	try
    	{
    		// Registers a single operation name, with the same return-code rule as the object
    		// registration above.
    		ret = ClientSecManager.addOperationName(new String[] {operation});
    	}
    	catch(Exception ex)
    	{
    		CAP.trException(ex);
    	}
    	
		if(ret >= 0)
		{
			return true;
		}
		
		return false;
    }
    
    public static String getUserProfile(String profileName)
    {
    	String profile = null;
    	
    	try
    	{
    		// Failures are traced and reported as a null profile, so a null result does not tell a
    		// missing profile apart from an error.
    		profile = ClientSecManager.getUserProfile(profileName);
    	}
    	catch(Exception ex)
    	{
    		CAP.trException(ex);
    	}
    	
    	return profile;
    }
    
    public static void saveUserProfile(String profileName, String profileValue)
    {
    	// The single name/value pair is wrapped in a one-element array for the bulk save call;
    	// errors are traced and not reported to the caller.
    	UserProfileData[] profiles = new UserProfileData[1];
		profiles[0] = new UserProfileData(profileName, profileValue);
		
		try
		{
			ClientSecManager.saveUserProfile(profiles);
		}
		catch(Exception ex)
		{
			CAP.trException(ex);
		}
    }
    
    public static void log(String module, short level, String description)
    {
    	// Passes an empty string as the second argument.
    	ISMCLogService.log(module, "", level, description);
    }
    
    public static void log(String module, String component, short level, String description)
    {
    	// Component and module are swapped relative to this method's parameter order when
    	// forwarded, with an empty string inserted after them.
    	ISMCLogService.log(component, module, "", level, description);
    }
    
    public static void log(String module, String component, short level, String modelIP, String description)
    {
    	// Same argument mapping as the overload above, with the model IP placed before the
    	// description.
    	ISMCLogService.log(component, module, "", level, modelIP, description);
    }
    
    public static I18NResources getCAPResources()
    {
    	// Lazy, unsynchronized cache; if loading fails the field stays null and loading is retried
    	// on the next call.
    	if(resource == null)
    	{
    		resource = CAP.getI18NResource(CAP_RESOURCE_PATH);
    	}
    	return resource;
    }

    /**
     * This return the UTC time value from milliSecond.
     * @return an <code>UtcT</code> object suitable 
     * for calls to the OMG Time Service methods.
     */
    public static UtcT getUtcT(long milliSec)
    {
        // Adds the fixed offset to the milliseconds scaled to 100 ns units. For example 1000 ms
        // gives 122192928000000000 + 10000000 = 122192928010000000. Inputs above about 9.1e14 ms
        // overflow the long.
        final long times = DCE_TO_POSIX + (milliSec * NANOS_PER_MILLI);
        // time zone offset of UTC+8
        final short timeZoneDiffer = 60 * 8; // must be in minutes  
        // Both inaccuracy fields are zero and the zone offset is always 480 minutes, whatever the
        // JVM's time zone is.
        return new UtcT(times, 0, (short)0, timeZoneDiffer);
    }
    
    /**
     * Convert return the milliSecond value from UTC time.
     * @param utime value of the UTC time
     * @return value of the <b>milliSecond</b> representing
     * from UTC time.
     */
    public static long convertUtcT(UtcT utime)
    {
        // Inverse of getUtcT: removes the offset and divides by 10000, truncating toward zero, so
        // sub-millisecond parts are dropped. The zone and inaccuracy fields are ignored, and
        // getUtcT output converts back to the exact original milliseconds.
        return (utime.time - DCE_TO_POSIX) / NANOS_PER_MILLI;
    }
    
    /**
     * Loaded through the system class loader by getCAPResources, so the path is relative to the
     * classpath root and has no leading slash.
     */
    private static final String CAP_RESOURCE_PATH = "com/lorralix/cap/api/resources/resources.properties";
    /**
     * The following manager fields are process-wide singletons shared by all static methods,
     * created on demand by the synchronized initialisers and reset to null by release.
     */
    private static NotificationServiceManager mNotificationServiceMgr = null;
    private static NamingForService mNamingForService = null;
    private static NamingForClient mNamingForClient = null;
    private static DBConnectionManager dbConnManager = null;
    /**
     * Cache for getCAPResources; release does not clear it.
     */
    private static I18NResources resource = null;
}
