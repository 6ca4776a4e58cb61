package com.lorralix.cap.api.log;

import com.lorralix.cap.api.CAP;
import com.lorralix.cap.api.ClientSec.ClientSecManager;
import com.lorralix.cap.idl.SecurityManagement.Session;
import com.lorralix.cap.idl.logmanagement.logReading.Filter_Criteria;
import com.lorralix.cap.idl.logmanagement.logReading.Log_Record;
import com.lorralix.cap.idl.logmanagement.logReading.User_Settings;
import com.lorralix.cap.idl.logmanagement.logWriting.ProducerLogRecord;

import java.net.InetAddress;
import java.net.UnknownHostException;

/**
 * @serviceName LogService
 * @description 提供系统内部日志记录的功能，包括日志的写入、读取、过滤条件和用户设置的保存以及日志导出。
 */
public class ISMCLogService
{
    /**
     * Local client wrapping the CORBA log objects.
     */
    private static LogClient logger_ = null;

    /**
     * @methodName init
     * @description Initializes the logger object.
     */
    public static void init()
    {
        CAP.trDebug("IMMCLogService::init() -- BEGIN ");

        try
        {
            // If creating the client throws, this is only traced and logger_ stays null. Every
            // public method below creates the client on first use, so calling init is optional.
            logger_ = new LogClient();
        }
        catch (Exception e)
        {
            CAP.trException(e);
        }
        CAP.trDebug("IMMCLogService::init() -- END ");
    }

    /**
     * @methodName log
     * @description Method to log a ProducerLogRecord using the CORBA interface
     *                  call for log writing.
     * @param operatorName
     *            Operator name
     * @param hostname
     *            Host name or IP
     * @param compontentName
     *            Component name
     * @param functionName
     *            Function name
     * @param level
     *            Log level
     * @param logData
     *            Data
     */
    public static void log(String operatorName, String hostname, String compontentName, String functionName,
            short level, String logData)
    {
        CAP.trDebug("ISMCLogService::Log() -- BEGIN {");

        // Creates the shared client when init was not called or failed. The same check comes
        // before every call on logger_ in this class.
        if (logger_ == null || logger_.equals(null))
        {
            logger_ = new LogClient();
        }
        // Null text fields become empty strings, and a null operator or host gets placeholder
        // text, so the record is always built from non-null strings.
        if (compontentName == null)
        {
            compontentName = "";
        }
        if (functionName == null)
        {
            functionName = "";
        }
        if (logData == null)
        {
            logData = "";
        }
        if (operatorName == null)
        {
            operatorName = "No User Name";

        }
        if (hostname == null)
        {
            hostname = "No Host IP";
        }

        ProducerLogRecord pLR = new ProducerLogRecord(operatorName, hostname, compontentName, functionName, level,
                logData);

        CAP.trDebug("ISMCLogService::Log() -- Before call LogClient::Log()");
        try
        {
            // Exceptions from the write are traced and swallowed, so callers never learn whether
            // the record was written.
            logger_.log(pLR);
        }
        catch (Exception e)
        {
            CAP.trException(e);
        }
    }

    /**
     * @methodName log
     * @description Method to log a ProducerLogRecord using the CORBA interface
     *                  call for log writing. The operator name is taken from the current session.
     * @param componentName
     *            Component name
     * @param functionName
     *            Function name
     * @param level
     *            Log level
     * @param logData
     *            Data
     * @return int Error code. 0表示操作成功，小于0表示操作失败。
     */
    public static int log(String componentName, String functionName, short level, String logData)
    {
        // The operator comes from the current client session and the host from the local address.
        // The result is 0, or the code of the first failed check: -5015 for a component over 500
        // chars, -5016 for a function over 500, -5017 for data over 2000, -5018 for a level above
        // 99.
        int errorCode = 0;
        String operatorName = null;
        String hostip = null;

        /** if any parameter is null ,set to space automatic  begin **/
        if (componentName == null)
        {
            componentName = "";
        }
        if (functionName == null)
        {
            functionName = "";
        }
        if (logData == null)
        {
            logData = "";
        }
        /** if any parameter is null ,set to space automatic  end **/

        /**check parameter's length begin **/
        if(componentName.length()>500)
        {
            // Checks run in this order and stop at the first failure. Limits count Java chars, so
            // a 501-char component name returns -5015 and the later fields are not examined.
            CAP.trDebug("compontentName length is too long!"+componentName.length());
            errorCode = -5015;
            return errorCode;
        }
        if(functionName.length()>500)
        {
            CAP.trDebug("functionName length is too long!"+functionName.length());
            errorCode = -5016;
            return errorCode;
        }
        if(logData.length()>2000)
        {
            CAP.trDebug("logData length is too long!"+logData.length());
            errorCode = -5017;
            return errorCode;
        }
        if(level>99)
        {
            // Only the upper bound is checked, so zero and negative levels are passed through.
            CAP.trDebug("Log level length is too long!"+level);
            errorCode = -5018;
            return errorCode;
        }
        /**check parameter's length end **/

        /** get local ip begin **/
        InetAddress localIP = null;
        try
        {
            // If the lookup fails, localIP stays null and the host falls back to "NO IP FOUND".
            // The record is still written.
            localIP = InetAddress.getLocalHost();
        }
        catch (UnknownHostException e)
        {
            CAP.trException(e);
        }
        if (localIP != null)
        {
            hostip = localIP.getHostAddress();
        }
        if (hostip == null)
        {
            hostip = "NO IP FOUND";
        }
        CAP.trDebug("Local Host IP is :" + hostip);
        /** get local ip end **/

        /** get user session begin **/
        Session userSession = null;
        try
        {
            // Any exception from the session lookup is treated like having no session, which gives
            // "No User Name".
            userSession = ClientSecManager.getSession();
        }
        catch (Exception e)
        {
            CAP.trDebug("Session is NULL!");
            CAP.trException(e);
        }

        if (userSession == null)
        {
            CAP.trDebug("NO Session Info now,Current Session is null!");
            operatorName = "No User Name";
        }
        else
        {
            operatorName = userSession.userName;
            CAP.trDebug("After get from Session,Current user for log is : " + operatorName);
        }
        if (operatorName == null)
        {
            // A session whose userName is null also falls back to the placeholder.
            operatorName = "No User Name";
            CAP.trDebug("Wrong get Session Info,User name is null!");
        }
        /** get user session end **/
        try
        {
            log(operatorName, hostip, componentName, functionName, level, logData);
        }
        catch (Exception e)
        {
            CAP.trException(e);
        }
        // A 0 here only means the arguments passed the checks. The outcome of the write is not
        // reported.
        return errorCode;
    }

    /**
     * Interface method Log with OperatorName.
     * 
     * @param operatorName
     * @param componentName
     * @param functionName
     * @param level
     * @param logData
     * @return int 0:succeed ,else return error code
     */
    public static int log(String operatorName, String componentName, String functionName, short level, String logData)
    {
        // Same checks as the session overload, plus -5019 for an operator name over 100 chars,
        // which is tested first. The host address is looked up before validation, so it is
        // resolved even for calls that are then rejected.
        int errorCode = 0;
        String hostip = null;
        // get local ip
        InetAddress localIP = null;
        try
        {
            localIP = InetAddress.getLocalHost();
        }
        catch (UnknownHostException e)
        {
            CAP.trException(e);
        }
        if (localIP != null)
        {
            hostip = localIP.getHostAddress();
        }
        if (hostip == null)
        {
            hostip = "NO IP FOUND";
        }

        /** if any parameter is null ,set to space automatic  begin **/
        if (componentName == null)
        {
            componentName = "";
        }
        if (functionName == null)
        {
            functionName = "";
        }
        if (logData == null)
        {
            logData = "";
        }
        if (operatorName == null)
        {
            // A null operator is replaced before the length check, so it never yields -5019.
            operatorName = "No User Name";
        }
        /** if any parameter is null ,set to space automatic  end **/
        /**check parameter's length begin **/
        if(operatorName.length()>100)
        {
            CAP.trDebug("OperatorName length is too long!"+operatorName.length());
            errorCode = -5019;
            return errorCode;
        }
        if(componentName.length()>500)
        {
            CAP.trDebug("compontentName length is too long!"+componentName.length());
            errorCode = -5015;
            return errorCode;
        }
        if(functionName.length()>500)
        {
            CAP.trDebug("functionName length is too long!"+functionName.length());
            errorCode = -5016;
            return errorCode;
        }
        if(logData.length()>2000)
        {
            CAP.trDebug("logData length is too long!"+logData.length());
            errorCode = -5017;
            return errorCode;
        }
        if(level>99)
        {
            CAP.trDebug("Log level length is too long!"+level);
            errorCode = -5018;
            return errorCode;
        }
        /**check parameter's length end **/

        CAP.trDebug("Local Host IP is :" + hostip);
        log(operatorName, hostip, componentName, functionName, level, logData);
        return errorCode;
    }

    /**
     * Interface method Log with OperatorName and host IP.
     * 
     * @param operatorName
     * @param componentName
     * @param functionName
     * @param level
     * @param hostip
     * @param logData
     * @return int 0:succeed ,else return error code
     */
    public static int log(String operatorName, String componentName, String functionName, short level, String hostip,
            String logData)
    {
        // The caller supplies the host. Only null is replaced, with "Unknown IP", and the host
        // string is not length-checked.
        int errorCode = 0;

        if (hostip == null)
        {
            hostip = "Unknown IP";
        }
        /** if any parameter is null ,set to space automatic  begin **/
        if (componentName == null)
        {
            componentName = "";
        }
        if (functionName == null)
        {
            functionName = "";
        }
        if (logData == null)
        {
            logData = "";
        }
        if (operatorName == null)
        {
            operatorName = "No User Name";
        }
        /** if any parameter is null ,set to space automatic  end **/

        /**check parameter's length begin **/
        if(operatorName.length()>100)
        {
            CAP.trDebug("OperatorName length is too long!"+operatorName.length());
            errorCode = -5019;
            return errorCode;
        }
        if(componentName.length()>500)
        {
            CAP.trDebug("compontentName length is too long!"+componentName.length());
            errorCode = -5015;
            return errorCode;
        }
        if(functionName.length()>500)
        {
            CAP.trDebug("functionName length is too long!"+functionName.length());
            errorCode = -5016;
            return errorCode;
        }
        if(logData.length()>2000)
        {
            CAP.trDebug("logData length is too long!"+logData.length());
            errorCode = -5017;
            return errorCode;
        }
        if(level>99)
        {
            CAP.trDebug("Log level length is too long!"+level);
            errorCode = -5018;
            return errorCode;
        }
        /**check parameter's length end **/
        CAP.trDebug("Local Host IP is :" + hostip);
        log(operatorName, hostip, componentName, functionName, level, logData);
        return errorCode;
    }

    /**
     * @methodName logRead
     * @description Read Log Record.
     * @param (boolean) begain:true,it is first read the log,else false
     * @param (int) offset
     * @param (string) userID
     * @return Log_Record[] logs:Log Record List
     */
    public static Log_Record[] logRead(boolean begain, int offset, String userID)
    {
        Log_Record[] logs = null;
        if (logger_ == null || logger_.equals(null))
        {
            logger_ = new LogClient();
        }
        // Returns null when the reader object cannot be obtained or the read throws, because
        // LogClient catches those failures.
        logs = logger_.logReader(begain, offset, userID);
        return logs;
    }

    /**
     * @methodName saveLogFilter
     * @description This operation implements the service to save the filter settings.
     *
     * @param fromEventTime:From Date Time
     * @param toEventTime:To Date Time
     * @param eventLevel:the Log Level
     * @param operatorName:operator name
     * @param terminalName:Terminal Name
     * @param componentName:stored as the filter domain
     * @param userName:user name
     * @return result:operate result
     *          ret_code: 0-success;
     */
    public static int saveLogFilter(String fromEventTime, String toEventTime, String eventLevel, String operatorName,
            String terminalName, String componentName, String userName)
    {
        int result = 0;
        Filter_Criteria filter = new Filter_Criteria();
        // Only the time bounds are defaulted to empty. Level, operator, terminal and component go
        // to the service as given, including null.
        if (fromEventTime == null)
        {
            fromEventTime = "";
        }
        if (toEventTime == null)
        {
            toEventTime = "";
        }
        filter.fromEventTime = fromEventTime;
        filter.toEventTime = toEventTime;
        filter.eventLevel = eventLevel;
        filter.operatorName = operatorName;
        filter.terminalName = terminalName;
        // The component name is stored in the filter's domain field.
        filter.domain = componentName;
        if (logger_ == null || logger_.equals(null))
        {
            logger_ = new LogClient();
        }
        // LogClient returns -1 when the reader is unavailable, the filter is null or the call
        // throws.
        result = logger_.saveLogFilter(filter, userName);
        if (result != 0)
        {
            CAP.trError("Error to save Log Filter");
        }
        return result;
    }

    /**
     * @methodName saveUserProfile
     * @description This operation implements the service to save the user preferences.
     *
     * @param refresh_time:Refresh Interval
     * @param page_size:number of log records shown per page
     * @param export_path:export path specificed by user
     * @param sortstatus:sort status
     * @param userName:user name
     * @return result:operate result
     *          ret_code: 0-success;
     */
    public static int saveUserProfile(int refresh_time, int page_size, String export_path, boolean sortstatus,
            String userName)
    {
        int result = 0;
        // No argument is checked. Negative sizes or a null export path go to the service
        // unchanged.
        User_Settings settings = new User_Settings();
        settings.pageSize = page_size;
        settings.refreshTime = refresh_time;
        settings.export_Path = export_path;
        settings.sortStatus = sortstatus;

        if (logger_ == null || logger_.equals(null))
        {
            logger_ = new LogClient();
        }
        result = logger_.saveUserProfile(settings, userName);
        if (result != 0)
        {
            CAP.trError("Error to save Log user Profile,Error Code is :" + result);
        }
        return result;
    }

    /**
     * @methodName saveUserProfile
     * @description This operation implements the service to save the user preferences.
     *
     * @param User_Settings settings
     * @param userName:user name
     * @return int operate result
     *          ret_code: 0-success;
     */
    public static int saveUserProfile(User_Settings settings, String userName)
    {
        int result = 0;

        if (logger_ == null || logger_.equals(null))
        {
            logger_ = new LogClient();
        }
        result = logger_.saveUserProfile(settings, userName);
        if (result != 0)
        {
            CAP.trError("Error to save Log user Profile,Error Code is :" + result);
        }
        return result;
    }

    /**
     * @methodName readUserProfile
     * @description This operation implements the service to read the user preferences.
     *
     * @param userId:user name
     * @return settings: user setting
     */
    public static User_Settings[] readUserProfile(String userId)
    {
        User_Settings setting[] = null;
        if (logger_ == null || logger_.equals(null))
        {
            logger_ = new LogClient();
        }
        // Remote exceptions are caught neither here nor in LogClient, so they reach the caller. A
        // null userId yields null.
        setting = logger_.readUserProfile(userId);
        return setting;
    }

    /**
     * @methodName readLogFilter
     * @description This operation implements the service to read the saved log filter.
     *
     * @param userId:user name
     * @return filter: saved filter info
     */
    public static Filter_Criteria[] readLogFilter(String userId)
    {
        CAP.trDebug("ISMCLogService::readLogFilter -- userName is " + userId);
        Filter_Criteria framework_filters[] = null;

        if (logger_ == null || logger_.equals(null))
        {
            logger_ = new LogClient();
        }
        // Remote exceptions are not caught on this path and reach the caller. A null userId yields
        // null.
        framework_filters = logger_.readLogFilter(userId);
        return framework_filters;
    }

    /**
     * @methodName readLogInit
     * @description get each omg_filter that doesnot duplicate
     *
     * @return Filter_Criteria[] filter:Log Filter
     */
    public static Filter_Criteria[] readLogInit()
    {
        Filter_Criteria[] filter = null;

        if (logger_ == null || logger_.equals(null))
        {
            logger_ = new LogClient();
        }
        // Remote exceptions from the distinct-filter query reach the caller.
        filter = logger_.readFilterInit();
        return filter;
    }

    /**
     * @methodName: exportLogRecord
     * @description: 导出日志记录
     *
     * @param string
     *            userName：用户名
     */
    public static int exportLogRecord(String userName)
    {

        int result = 0;

        if (logger_ == null || logger_.equals(null))
        {
            logger_ = new LogClient();
        }
        // -1 is returned when userName is null, the reader is unavailable, or the export call
        // throws.
        result = logger_.exportLogRecord(userName);
        if (result != 0)
        {
            CAP.trError("Error to Export Log Record,Error Code is :" + result);
        }
        return result;
    }
    /**
     * @methodName readPageSize
     * @description This operation implements the service to read the page size .
     *
     * @param userName:user name
     * @return pageSize: user setting for page size
     */
    public static int readPageSize(String userName)
    {
        int result = 0;

        if (logger_ == null || logger_.equals(null))
        {
            logger_ = new LogClient();
        }
        // A negative value is the service's error code, passed through. Otherwise it is the user's
        // page number, which is 0 when the reader was unavailable or the call threw.
        result = logger_.readPageSize(userName);
        if(result < 0)
        {
            CAP.trError("Error to Export Log Record,Error Code is :" + result);
        }
        return result;
    }
}
