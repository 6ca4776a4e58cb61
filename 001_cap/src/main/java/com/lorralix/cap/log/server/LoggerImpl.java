/*
 * CORBA servant for writing and deleting log records. log stamps each producer record with the
 * local time and a fixed id of 1, wraps it in a LogRecord for LogDispatcher, and passes the
 * original record to the shared LogReaderImpl. deleteLog removes rows by LogID in one batched
 * transaction. The clear-policy calls delegate to LogReaderImpl, and setting a policy also raises
 * the purge flag. The static init(ConfigFileReader) must run before any instance is built, because
 * the constructor reads the table names from that reader.
 */
package com.lorralix.cap.log.server;

import com.lorralix.cap.api.CAP;
import com.lorralix.cap.api.ConfigFileReader;
import com.lorralix.cap.api.DBConnection;
import com.lorralix.cap.idl.logmanagement.logWriting.LoggerPOA;
import com.lorralix.cap.idl.logmanagement.logWriting.ProducerLogRecord;
import com.lorralix.cap.log.utilities.time.GMTTimeUtilities;

import java.sql.PreparedStatement;
import java.util.Properties;

import org.omg.CORBA.LongHolder;

public class LoggerImpl extends LoggerPOA
{
    /**
     * The table names are static, so each new instance overwrites them with the configured values
     * for all instances.
     */
    private static String logTableName_ = "Log_Info_tab";
    private static String userPrefTableName_ = "LogSetings_Tab";
    private static ConfigFileReader cfgFileReader_ = null;


    public static void init (ConfigFileReader cfgFileReader)
    {
        cfgFileReader_ = cfgFileReader;
    }

    public LoggerImpl()
    {
        init();
    }

    private void init()
    {
        logTableName_ = cfgFileReader_.getStringValueByName("DB_LOG_TABLE");
        userPrefTableName_ = cfgFileReader_.getStringValueByName("DB_USER_PREFERENCE_TABLE");

        CAP.trDebug("Inside the prop Initialisatiion");
        CAP.trDebug("The value of log table is: " + logTableName_);
        CAP.trDebug("The value of user pref  table is: " + userPrefTableName_);
    }

    private void init( Properties prop )
    {
        logTableName_ = prop.getProperty("DB_LOG_TABLE");
        userPrefTableName_=prop.getProperty("DB_USER_PREFERENCE_TABLE");

        CAP.trDebug("Inside the prop Initialisatiion");
        CAP.trDebug("The value of log table is: " + logTableName_);
        CAP.trDebug("The value of user pref  table is: " + userPrefTableName_);
    }

    public void log(ProducerLogRecord pLogRecord)
    {
        String time = GMTTimeUtilities.getLocTime();

        int logId = 1;

        // No ID generation from Db at this moment

        LogRecord eventToLog = LogRecord.createLogRecord(time, logId, pLogRecord );

        // Log to master publisher
        LogDispatcher.getInstance().dispatch( eventToLog );

        LogReaderImpl.logReaderImpl.newLog(pLogRecord);

    }

    // The sequence query is only traced, not executed; always returns 0.
    private int getLogId()
    {
        int logId = 0;

        String seqQuery = new String("SELECT log_info_seq.nextval from dual");
        CAP.trDebug(seqQuery);

        return logId;
    }

    /**
     * Returns 0 on success. It returns -5020 when no connection is available or when any statement
     * in the batch fails, and in that case none of the deletes are committed. An empty array runs
     * an empty batch and returns 0. Example: ids {7, 9} add two deletes that are committed
     * together.
     */
    public int deleteLog(long[] ids) {
        CAP.trDebug("deleteLog call.");

        DBConnection conn = CAP.getDBConnection2();
        if (conn == null) {
            CAP.trDebug("Failed to get connection.");
            return -5020;
        }

        String sql = "delete from "+logTableName_+" where LogID = ?";
        CAP.trDebug("SQL:"+ sql);
        PreparedStatement stmt = conn.prepareStatement(sql);

        // Starts as true, so an exception anywhere before executeBatch finishes leaves it set and
        // forces the rollback below.
        boolean withError = true;
        try {
            for (int i=0; i<ids.length; i++) {
                stmt.setLong(1, ids[i]);
                stmt.addBatch();
            }

            stmt.executeBatch();
            withError = false;
        }
        catch (Exception ex){
            CAP.trException(ex);
        }

        if (!withError)
            conn.commit();
        else
            conn.rollback();
        CAP.releaseDBConnection(conn, withError);
        if (withError) return -5020;
        return 0;
    }

    public int getClearPolicy(LongHolder days,LongHolder itemCount)
    {
        LogReaderImpl.getClearPolicy(days,itemCount);
        return 0;
    }
    public int setClearPolicy(long days,long itemCount) {
        LogReaderImpl.setClearPolicy(days,itemCount);

        // after "Set" always call purge function
        PurgeLogRecord.getInstance().purgeTimeArrive();

        return 0;
    }

}
