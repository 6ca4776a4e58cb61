package com.lorralix.cap.api.log;

import com.lorralix.cap.api.CAP;
import com.lorralix.cap.idl.logmanagement.logReading.Filter_Criteria;
import com.lorralix.cap.idl.logmanagement.logReading.LogReader;
import com.lorralix.cap.idl.logmanagement.logReading.Log_Record;
import com.lorralix.cap.idl.logmanagement.logReading.User_Settings;
import com.lorralix.cap.idl.logmanagement.logReading.filtersHolder;
import com.lorralix.cap.idl.logmanagement.logReading.logsHolder;
import com.lorralix.cap.idl.logmanagement.logReading.settingsHolder;
import com.lorralix.cap.idl.logmanagement.logWriting.Logger;
import com.lorralix.cap.idl.logmanagement.logWriting.ProducerLogRecord;

import java.util.Vector;

import org.omg.CORBA.BooleanHolder;
import org.omg.CORBA.IntHolder;
import org.omg.CORBA.StringHolder;

/**
 * A local Log Client used to write and read log records through the CORBA log objects.
 */
public class LogClient
{
    /**
     * A CORBA reference to the log writer.
     */
    private Logger logger_ = null;

    /**
     * CORBA reference to the log reader. Besides reading records, it serves filters, user
     * preferences, page numbers and export.
     */
    private LogReader LogReader_ = null;

    /**
     * 缓存队列（当前未使用），该变量和stackSize变量不是线程安全的。
     */
    private Vector stactk_ = null;

    private int stackSize = 0;

    /**
     * Method to create automatically Logger CORBA object.
     * 
     * @return boolean status
     */
    private boolean getWriteObjects()
    {
        // Returns true when a writer reference is held or was fetched without an exception. A
        // false result leaves the previous reference in place. A reference that still answers is
        // kept rather than fetched again.
        boolean wStatus = false;
        try
        {
            // If it's null or is not longer existent
            if (logger_ == null)
            {
                CAP.trDebug("LogClient::getWriteObjects()--> logger_ is null,will retrieve!");
                logger_ = CAP.getLogWriter2();
                CAP.trDebug("LogClient::getWriteObjects()--> logger_ retrieve end!");
            }
            else if (isStale(logger_))
            {
                // _non_existent() is a remote ping. A stale reference is replaced, and if the ping
                // itself throws, the reference is replaced as well.
                CAP.trDebug("LogClient::getWriteObjects()--> logger_ non exist,will retrieve!");
                logger_ = CAP.getLogWriter2();
                CAP.trDebug("LogClient::getWriteObjects()--> logger_ retrieve end!");
            }

            wStatus = true;
        }
        catch (Exception e)
        {
            CAP.trException(e);
        }
        return wStatus;
    }

    private static boolean isStale(org.omg.CORBA.Object ref)
    {
        try
        {
            return ref._non_existent();
        }
        catch (Exception e)
        {
            CAP.trException(e);
            return true;
        }
    }

    /**
     * Method to create automatically LogReader CORBA object.
     * 
     * @return boolean status
     */
    private boolean getReadObjects()
    {
        // Same refresh rule as getWriteObjects, applied to the reader.
        boolean rStatus = false;

        try
        {
            // If it's null or is not longer existent
            if (LogReader_ == null)
            {
                CAP.trDebug("LogClient::getReadObjects()--> LogReader_ is null,will retrieve!");
                LogReader_ = CAP.getLogReader2();
                CAP.trDebug("LogClient::getReadObjects()--> LogReader_ retrieve end!");
            }
            else if (isStale(LogReader_))
            {
                CAP.trDebug("LogClient::getReadObjects()--> LogReader_ non exist,will retrieve!");
                LogReader_ = CAP.getLogReader2();
                CAP.trDebug("LogClient::getReadObjects()--> LogReader_ retrieve end!");
            }
            rStatus = true;
        }
        catch (Exception e)
        {
            CAP.trException(e);
        }
        return rStatus;
    }

    /**
     * Operation to write a log record
     * 
     * @param (ProducerLogRecord) pLogRecord
     */
    public void log(ProducerLogRecord pLogRecord)
    {
        CAP.trDebug("LogClient::log()");
        if (this.getWriteObjects())
        {
            try
            {
                // Remote failures are only traced, and the caller gets no result.
                logger_.log(pLogRecord);
            }
            catch (Exception e)
            {
                CAP.trException(e);
            }
        }
        else
        {
            CAP.trError("Error Retrieve Log Write Object!");
        }
    }

    /**
     * @methodName logReader
     * @description Read Log Record.
     * @param (boolean) begainning:true,it is first read the log,else false
     * @param (int) offset
     * @param (string) userName
     * @return Log_Record[] logs:Log Record List
     */
    public Log_Record[] logReader(boolean begainning, int offset, String userName)
    {

        BooleanHolder bHolder = new BooleanHolder();
        IntHolder intHolder = new IntHolder();
        logsHolder holder = new logsHolder();
        Log_Record[] logs = null;
        boolean needPage = false;
        int pageNum = 0;

        if (this.getReadObjects())
        {
            try
            {
                /** Call logReader **/
                LogReader_.read_logs(begainning, offset, userName, holder, bHolder);
                // read_logs fills holder with the records and bHolder with a paging flag. A null
                // array makes the trace below throw, which is caught and returns null.
                logs = holder.value;
                CAP.trDebug("Returned LogRecord is : " + logs.length);
                needPage = bHolder.value;
                CAP.trDebug("Returned needPage is : " + bHolder.value);

                // The page number is only traced. If this call throws, the records already read
                // are still returned.
                LogReader_.get_page_number(userName, intHolder);
                CAP.trDebug("Returned PageNum is : " + intHolder.value);
            }
            catch (Exception e)
            {
                CAP.trDebug("There are Exception when reading Log Record !");
                CAP.trException(e);
            }

        }
        else
        {
            CAP.trError("Error Retrieve Log Read Object!");
        }
        return logs;
    }

    /**
     * @methodName saveLogFilter
     * @description This operation implements the service to save the filter settings.
     *
     * @param Filter_Criteria filter
     * @param userId:user name
     * @return int operator status
     *          ret_code: 0-success;
     */
    public int saveLogFilter(Filter_Criteria filter, String userId)
    {
        CAP.trDebug("LogClient::saveLogFilter() Begain {");
        int callResult = -1;
        // Returns -1 without calling the service when the reader is unavailable or filter is null,
        // and also when the call throws.
        if (this.getReadObjects() && filter != null)
        {
            CAP.trDebug("Will Call Log Service");
            try
            {
                callResult = LogReader_.save_filter_settings(filter, userId);
            }
            catch (Exception e)
            {
                CAP.trException(e);
            }
            CAP.trDebug("Call Log Service Finished!");
        }
        CAP.trDebug("LogClient::saveLogFilter() End }");
        return callResult;

    }

    /**
     * @methodName saveUserProfile
     * @description This operation implements the service to save the user preferences.
     * 
     * @param User_Settings userSetting
     * @param userId:user name
     * @return int operator status
     *          ret_code: 0-success;
     */
    public int saveUserProfile(User_Settings userSetting, String userId)
    {
        CAP.trDebug("LogClient::saveUserProfile() Begain {");
        int callResult = -1;
        // Returns -1 without calling the service when the reader is unavailable or userSetting is
        // null, and also when the call throws.
        if (this.getReadObjects())
        {
            if (userSetting != null)
            {
                CAP.trDebug("Will Call Log Service");
                try
                {
                    callResult = LogReader_.save_user_preferences(userSetting, userId);
                }
                catch (Exception e)
                {
                    CAP.trException(e);
                }
                CAP.trDebug("Call Log Service Finished!");
            }

        }
        else
        {
            CAP.trError("Error to get CORBA Object!!");
        }
        CAP.trDebug("LogClient::saveUserProfile() End }");
        return callResult;

    }

    /**
     * @methodName readLogFilter
     * @description This operation implements the service to read the saved log filter.
     * 
     * @param userId:user name
     * @return Filter_Criteria[] filter
     */
    public Filter_Criteria[] readLogFilter(String userId)
    {
        int result = 0;
        Filter_Criteria filter[] = null;

        filtersHolder filterholder = new filtersHolder();

        CAP.trDebug("LogClient::readLogFilter() Begain {");
        if (this.getReadObjects())
        {
            if (userId != null)
            {
                // Not wrapped in a try, so CORBA exceptions propagate to the caller. A non-zero
                // result is traced, yet the holder value is still returned.
                result = LogReader_.read_filter_settings(userId, filterholder);
                if (result != 0)
                {
                    CAP.trError("LogClient::readLogFilter() Error ! Error Code is " + result);
                }
                filter = filterholder.value;
            }
            else
            {
                CAP.trError("LogClient::readLogFilter() Error, userId is null");
            }
        }
        else
        {
            CAP.trError("Error to get CORBA Object!!");
        }
        CAP.trDebug("LogClient::readLogFilter() End }");

        return filter;
    }

    /**
     * @methodName readUserProfile
     * @description This operation implements the service to read the user preferences.
     *
     * @param userId:user name
     * @return User_Settings[] userSetting
     */
    public User_Settings[] readUserProfile(String userId)
    {
        settingsHolder settingholder = new settingsHolder();
        int result = 0;
        User_Settings userSetting[] = null;
        CAP.trDebug("LogClient::readLogFilter() Begain {");
        if (this.getReadObjects())
        {
            if (userId != null)
            {
                // The result code is not inspected, and remote exceptions propagate to the caller.
                result = LogReader_.read_user_preferences(userId, settingholder);
                userSetting = settingholder.value;
            }
            else
            {
                CAP.trError("LogClient::readLogFilter() Error, userId is null");
            }
        }
        else
        {
            CAP.trError("Error to get CORBA Object!!");
        }
        CAP.trDebug("LogClient::readLogFilter() End }");
        return userSetting;
    }

    /**
     * @methodName readFilterInit
     * @description get each omg_filter that doesnot duplicate
     *
     * @return Filter_Criteria[] filter
     */
    public Filter_Criteria[] readFilterInit()
    {
        int result = 0;
        Filter_Criteria filter[] = null;
        filtersHolder filterholder = new filtersHolder();

        CAP.trDebug("LogClient::readLogFilter() Begain {");
        if (this.getReadObjects())
        {
            // The result code is not inspected, and remote exceptions propagate to the caller.
            result = LogReader_.get_distinct_filter(filterholder);
            filter = filterholder.value;
        }
        else
        {
            CAP.trError("Error to get CORBA Object!!");
        }
        CAP.trDebug("LogClient::readLogFilter() End }");
        return filter;
    }

    /**
     * @methodName: exportLogRecord
     * @description: 导出日志记录
     *
     * @param String
     *            userName：用户名
     * @return
     * int operator status
     *          ret_code: 0-success;
     */
    public int exportLogRecord(String userName)
    {

        CAP.trDebug("LogClient::exportLogRecord() Begain {");
        int callResult = -1;
        // Returns -1 without calling the service when userName is null or the reader is
        // unavailable, and also when the export throws.
        if (this.getReadObjects() && (userName != null))
        {
            CAP.trDebug("Will Call Log Service");
            try
            {
                StringHolder holder = new StringHolder();
                callResult = LogReader_.export_database(userName, holder);
            }
            catch (Exception e)
            {
                CAP.trException(e);
            }
            CAP.trDebug("Call Log Service Finished!");
        }
        CAP.trDebug("LogClient::exportLogRecord() End }");
        return callResult;

    }

    /**
     * Reads the page number for the user; returns the service's error code when it is negative.
     */
    public int readPageSize(String userName)
    {

        IntHolder intHolder = new IntHolder();
        int pageNum = 0;
        int returnNum = 0;
        if (this.getReadObjects())
        {
            try
            {
                // A negative return is the service's error code and becomes this method's result.
                // Otherwise the holder's page number is returned. An exception leaves both at 0,
                // so the result is 0.
                returnNum = LogReader_.get_page_number(userName, intHolder);
                CAP.trDebug("Returned Code is : " + returnNum);
                if (returnNum >= 0)
                {
                    pageNum = intHolder.value;
                }
                CAP.trDebug("Returned PageNum is : " + intHolder.value);
            }
            catch (Exception e)
            {
                CAP.trDebug("There are Exception when reading Log Record !");
                CAP.trException(e);
            }

        }
        else
        {
            CAP.trError("Error Retrieve Log Read Object!");
        }
        if(returnNum<0)
        {
            return returnNum;
        }
        else
        {
            return pageNum;
        }
    }
}
