/*
 * Keeps the log table within bounds. init reads the table name from the properties and builds a
 * COUNT(*) query; checkSize runs that query and caches the row count; purge deletes the oldest
 * rows and then any row older than two years. Each database method takes a pooled connection and a
 * manual statement from DbUtility. On success it commits and closes the statement; on SQLException
 * it traces the SQL, rolls back and throws. init must come first, because every query is built
 * from the stored table name.
 */
package com.lorralix.cap.log.server;

import com.lorralix.cap.api.CAP;
import com.lorralix.cap.api.DBConnection;
import com.lorralix.cap.log.utilities.DataBase.DbUtility;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Properties;
import java.util.TimeZone;

public class DBManager {
	/**
	 * -1 means no count has been read yet, and checkSize returns it when its first call cannot get
	 * a connection.
	 */
	private static long logDbSize_ = -1;
	private static String logTableName_ = new String();
	private static StringBuffer sizeOfTableQuery_ = new StringBuffer();

	public static void init(Properties prop) throws Exception {
		CAP.trDebug("DBManager::init { ");
		logTableName_ = prop.getProperty("DB_APPENDER_LOG_TABLE");

		sizeOfTableQuery_.append("SELECT COUNT(*) FROM ").append(logTableName_);
		CAP.trDebug("DBManager::init } ");
	}

	// count the records in the log table
	public static long checkSize() throws Exception {
		// get the databases connection
		DBConnection conn = CAP.getDBConnection2();
		if (conn==null) {
			CAP.trDebug("Failed to get DB connection.");
			// Without a connection the last cached count is returned rather than an error.
			return logDbSize_;
		}
		Statement st = DbUtility.createManualStatement(conn);

		try
		{
			ResultSet res = DbUtility.SQLQuery(st, sizeOfTableQuery_.toString());

			// If no row comes back, the error is traced and the previous count is returned
			// unchanged.
			if (res.next()) {
				logDbSize_ = res.getLong("COUNT(*)");
			}
			else {
				CAP.trError("SQL request failed: "+sizeOfTableQuery_.toString());
			}
			conn.releaseResultSet(res);
			DbUtility.commitAndCloseStatement(conn, st);
		}
		catch (SQLException e)
		{
			DbUtility.SQLTrace(e, sizeOfTableQuery_.toString());
			CAP.trException(e);
			DbUtility.rollbackStatement(conn, st);
			throw new Exception ("(e) Unable to retrieve size(MB) of log table");
		}

		return logDbSize_;
	}

	// purge the given amount of the oldest records
	public static void purge(long purgeAmount) throws Exception {

		StringBuffer purgeLogsQuery_ = new StringBuffer();

		purgeLogsQuery_.append("DELETE FROM ").append(logTableName_);
		purgeLogsQuery_.append( " WHERE logtime in (SELECT logtime from (SELECT logtime from ").append(logTableName_);
		// rownum below purgeAmount+1 keeps the first purgeAmount rows of the logtime-ascending
		// subquery. For example, purge(500) builds rownum<501 and deletes rows whose logtime is
		// among the 500 earliest; because the match is on logtime, rows sharing one of those times
		// go too.
		purgeLogsQuery_.append(" ORDER BY logtime asc) WHERE rownum<").append(++purgeAmount).append(")");
		
		// get the databases connection
		DBConnection conn = CAP.getDBConnection2();
		if (conn==null) {
			CAP.trDebug("Failed to get DB connection.");
			return;
		}
		Statement st = DbUtility.createManualStatement(conn);
		
		try
		{
			ResultSet res = DbUtility.SQLQuery(st, purgeLogsQuery_.toString());
			conn.releaseResultSet(res);
			DbUtility.commitAndCloseStatement(conn, st);
		}
		catch (SQLException e)
		{
			DbUtility.SQLTrace(e, purgeLogsQuery_.toString());
			CAP.trException(e);
			DbUtility.rollbackStatement(conn, st);
			throw new Exception ("(e) Unable to purge records in log table");
		}

		// The old-record purge runs only after the count-based purge has committed. Its failure is
		// traced but not thrown, so callers see only errors from the first delete.
		try {
			purgeOldRecords();
		} catch (Exception e) {
			CAP.trException(e);
		}
	}

	// purge records that are 2 years old
	private static void purgeOldRecords() throws Exception {

		// create the string representation of the 2 year old
		long twoYears = 63072000000l;
		// 63072000000 ms is 730 days of 86400000 ms each.
		Date oldDate = new Date(System.currentTimeMillis()-twoYears);
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss.SSS'Z'");
		dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));

		// The cutoff is compared as a string, so it follows time order only for logtime values
		// written in this same fixed-width UTC form, from year down to millisecond.
		String oldEventTime = dateFormat.format(oldDate);
		StringBuffer oldRecordsQuery = new StringBuffer();
		oldRecordsQuery.append("SELECT logtime FROM ").append(logTableName_);
		oldRecordsQuery.append(" WHERE logtime < '").append(oldEventTime).append("'");

		StringBuffer purgeOldLogsQuery = new StringBuffer();
		purgeOldLogsQuery.append("DELETE FROM ").append(logTableName_);
		purgeOldLogsQuery.append(" WHERE logtime in (");
		purgeOldLogsQuery.append(oldRecordsQuery).append(")");

		// get the databases connection
		DBConnection conn = CAP.getDBConnection2();
		if (conn==null) {
			CAP.trDebug("Failed to get DB connection.");
			return;
		}
		Statement st = DbUtility.createManualStatement(conn);
		
		try
		{
			ResultSet res = DbUtility.SQLQuery(st, purgeOldLogsQuery.toString());
			conn.releaseResultSet(res);
			DbUtility.commitAndCloseStatement(conn, st);
		}
		catch (SQLException e)
		{
			DbUtility.SQLTrace(e, purgeOldLogsQuery.toString());
			CAP.trException(e);
			DbUtility.rollbackStatement(conn, st);
			throw new Exception ("(e) Unable to purge 2 year old records from the log table");
		}
	}
}
