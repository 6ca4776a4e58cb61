/*
 * Seeds the log table for tests. It deletes every row of LOG_INFO_TAB, then batch-inserts 2000
 * rows in one pass, each dated one day earlier than the one before and alternating operator and
 * component, and commits once. main initializes CAP from fixed config and trace paths, runs the
 * seeding on a connection from CAP.getDBConnection2 and exits.
 */
package com.lorralix.cap.client.test;

import com.lorralix.cap.api.CAP;
import com.lorralix.cap.api.DBConnection;

import java.sql.PreparedStatement;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class LogInsert
{
    /**
     * Builds a next-value query on log_info_seq; exec takes its first id from conn.getSequence
     * instead.
     */
    private static String getId()
    {
        String seqQuery=new String("SELECT nextval('log_info_seq')");
        return seqQuery;
    }
    private static String getDeleteSql()
    {
        StringBuffer delSql = new StringBuffer();
        
        delSql.append("DELETE FROM LOG_INFO_TAB");
        System.out.println("DELETESQL:" + delSql.toString());
        return delSql.toString();
    }
    private static String getInsertSql()
    {
        StringBuffer insertSql = new StringBuffer();
        
        // Only four columns are bound: logid, logtime, operatorname and componentname; terminal
        // name, function name, level 5 and log text are literals shared by every row.
        insertSql.append("INSERT INTO LOG_INFO_TAB(logid,logtime,operatorname,terminalname,componentname,functionname,loglevel,loginfo) ");
        insertSql.append(" VALUES(");
        insertSql.append("?").append(",");
        insertSql.append("?").append(",");
        insertSql.append("?").append(",");
        insertSql.append("'TERMINALNAME'").append(",");
        insertSql.append("?").append(",");
        insertSql.append("'FUNCTIONNAME'").append(",");
        insertSql.append("5").append(",");
        insertSql.append("'LOGINFO'");
        insertSql.append(")");
        
        System.out.println("INSERTSQL:" + insertSql.toString());
        return insertSql.toString();   
    }
    
    public static boolean exec(DBConnection conn)
    {    
        PreparedStatement delstatement;
        PreparedStatement statement;
        
        delstatement = conn.prepareStatement(getDeleteSql());
        statement = conn.prepareStatement(getInsertSql());
                
        // times is the row count; inc is 86,400,000 ms, one day.
        long times = 2000;
        long inc = 86400000;
        
        Date date = new Date(System.currentTimeMillis());
        // Gives 14 digits of date and time, a dot, three digits of milliseconds and a literal Z.
        DateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss.SSS'Z'");   
        
        // One sequence value is fetched, and the rows take consecutive ids from it: logId to
        // logId+1999.
        long logId = conn.getSequence("log_info_seq");
        try
        {
            // The delete and the batch are committed together by conn.commit; any exception
            // requests a rollback and returns false.
            delstatement.executeUpdate();
            
            for(long i = 0; i < times; i++)
            {
                // The date is stepped back before formatting, so row i is i+1 days before now and
                // the 2000 rows span about five and a half years.
                date.setTime(date.getTime() - inc);
                String time = formatter.format(date);
                
                statement.setLong(1,logId + i);
                statement.setString(2,time);
                
                // Even i gives administrator with Process Management and odd i gives tester with
                // Security Management, 1000 rows each.
                if((i % 2) == 0)
                {
                    statement.setString(3,"administrator");
                }
                else
                {
                    statement.setString(3,"tester");
                }

                if((i % 2) == 0)
                {
                    statement.setString(4,"Process Management");            
                }                   
                else
                {
                    statement.setString(4,"Security Management");                   
                }
            
                statement.addBatch();
            }   
            statement.executeBatch();
            conn.commit();
        }
        catch(Exception ex)
        {
            CAP.trException(ex);
            conn.rollback();
            // The connection is released on both the failure and the success path, so callers must
            // not reuse it.
            CAP.releaseDBConnection(conn,true);
            return false;
        }
        CAP.releaseDBConnection(conn,true);
        
        return true;   
    }   
    
    public static void main(String[] args)
    {
        CAP.init("D:\\ISMC4.0\\cfg\\CAP.xml","D:\\log.traces");
        LogInsert.exec(CAP.getDBConnection2());
        System.exit(0);
    }
}
