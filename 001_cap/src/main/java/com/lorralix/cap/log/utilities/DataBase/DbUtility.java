package com.lorralix.cap.log.utilities.DataBase;

import com.lorralix.cap.api.CAP;
import com.lorralix.cap.api.DBConnection;
import com.lorralix.cap.log.utilities.time.GMTTimeUtilities;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.HashMap;

public class DbUtility
{

	/**
	 * The maximum lenght of values in database in bytes for attribute name.
	 */
	public final static int DB_ATTRIBUTE_NAME_SIZE=30;

	/**
	 * The maximum lenght of values in database in bytes for attribute value.
	 */
	public final static int DB_ATTRIBUTE_VALUE_SIZE=1024;
	
	/**
	 * The size of string in database in bytes to hold date.
	 */
	public final static int DB_DATE_SIZE=32;

	private static final int DB_QUERY_TIMEOUT_=60;

	public static final int DEFAULT_NUMBER_OF_CONNECTIONS_=5;
	public static final int MIN_NUMBER_OF_CONNECTIONS_=2;
	public static final int MAX_NUMBER_OF_CONNECTIONS_=20;
    
	public static final long DEFAULT_TIMEOUT_OF_CONNECTIONS_=120000;

	private static boolean is_initialized_ = false;
    
	public static DBConnection dbConn_ = null;

	private static HashMap conns = new HashMap();


	/**
	 * Disconnects from Database; currently does nothing and always succeeds.
	 */
	public synchronized static boolean disconnect()
	{
		boolean status=true;
        
		return status;
	}
	
	/**
	 * Creates a new statement within the connection with autocommit
	 * @param conn - main data source connection
	 */
	public static Statement createStatement(DBConnection conn){
		return createStatement(conn,true);
	}
	
	/**
	 * Creates a new statement within the connection with manual commit
	 * @param conn - main data source connection
	 */
	public static Statement createManualStatement(DBConnection conn){
		return createStatement(conn,false);
	}

	/**
	 * Creates a new statement within the connection
	 * @param conn - main data source connection
	 */
	private static Statement createStatement(DBConnection conn,boolean commitFlag)
	{		
		// Returns null when conn is null.
		if(conn != null) 
		{	
			return conn.createStatement();			
		}
		return null;
	}

	/**
	 * Commits the request and close statement
	 * @param conn - main data source connection
	 * @param reqStat - request statement
	 */
	public static boolean commitAndCloseStatement(DBConnection conn,Statement reqStat)
	{
		boolean status=true;

		// Commit and close sit in separate try blocks so a failed commit still closes the
		// statement.
		try{
			conn.commit();
		}catch(Exception e){
			CAP.trException(e);
			status=false;
		}
		try{
			reqStat.close();
		} catch(Exception e){
			CAP.trException(e);
			status=false;
		}
		CAP.trDebug("DbUtility::commitAndCloseStatement --> Will Realease DB connection!");
		CAP.releaseDBConnection(conn, !status);

		return status;
	}
	
	/**
	 * roll back
	 */
	public static boolean rollbackStatement(DBConnection conn,Statement reqStat)
	{
		boolean status=true;

		try{
			conn.rollback();
		}catch(Exception e){
			CAP.trException(e);
			status=false;
		}
		try{
			reqStat.close();
		} catch(Exception e){
			status=false;
		}
		CAP.trDebug("DbUtility::rollbackStatement --> Will Realease DB connection!");
		CAP.releaseDBConnection(conn, !status);

		return status;
	}

	/**
	 * Set the String to database capitable
	 * @param value  the String value
	 */
	public static String checkString(String value)
	{
		if(value!=null)
		{
			return value.trim();	
		}
		return "";		
	}
	
	/**
	 * Adds separators to string.
	 */
	public static String quote(String str)
	{
		StringBuffer res=new StringBuffer("'");
		res.append(str);
		res.append("'");
		return res.toString();
	}
		
	/**
	 * Format object to SQL request element.
	 */
	public static String format(Object value)
	{
		if (value instanceof String)
		{
			return quote((String)value);
		}
		else
		{
			return value.toString();
		}
	}
	
	/**
	 * Escape quotes by doubling quotes
	 */
	public static String escapeSqlQuotes(String s)
	{
		if (s == null)
			return null; 

		// When there is no quote, the same instance is returned without copying.
		if (s.indexOf("'") == -1) 
			return s; 

		StringBuffer sb=new StringBuffer();
		for (int i=0; i<s.length(); i++){
			char c=s.charAt(i);
			if (c=='\''){
				sb.append("''");
			}
			else{
				sb.append(c);
			}
		}
		return sb.toString();
	}
	
	/**
	 * Write SQL error trace in the log.
	 */
	public static void SQLTrace(Exception e,String sqlRequest)
	{
		StringBuffer trace =new StringBuffer("Failed SQL request : ");
		trace.append(sqlRequest);
		trace.append("\n");
		CAP.trDebug(trace.toString());
		CAP.trException(e);
	}
	
	/**
	 * Executes update request with relevant exception processing
	 * and request statistic collection.
	 */
	public static int SQLUpdate(Statement reqStat,String req) throws SQLException
	{
		long beg=GMTTimeUtilities.getLongTime();
		int res=reqStat.executeUpdate(req);
		StringBuffer trace=new StringBuffer("SQL: ");
		trace.append(req);
		trace.append(" execution time: ");
		trace.append(GMTTimeUtilities.getLongTime()-beg);
		CAP.trDebug(trace.toString());
		return res;
	}

	/**
	 * Executes query request with relevant exception processing
	 * and request statistic collection.
	 */
	public static ResultSet SQLQuery(Statement reqStat,String req) throws SQLException
	{
		long beg=GMTTimeUtilities.getLongTime();
		ResultSet res=reqStat.executeQuery(req);
		StringBuffer trace=new StringBuffer("SQL: ");
		trace.append(req);
		trace.append(" execution time: ");
		trace.append(GMTTimeUtilities.getLongTime()-beg);
		CAP.trDebug(trace.toString());
		return res;
	}
	
	/**
	 * Function for DB records deletion.
	 * Execute "delete" request over table <code>tableName</code> with
	 * where condition <code>whereCondition</code> within
	 * <code>reqStatement</code> request. Error trace added to log if any.
	 */
	public static boolean deleteRecords(Statement reqStatement,String tableName,String whereCondition)
	{
		StringBuffer req=new StringBuffer("DELETE FROM ");
		req.append(tableName);
		req.append(" WHERE ");
		req.append(whereCondition);
		
		try{
			SQLUpdate(reqStatement,req.toString());
			return true;
		}
		catch(Exception e)
		{
			SQLTrace(e,req.toString());
			return false;
		}
	}
	
}
