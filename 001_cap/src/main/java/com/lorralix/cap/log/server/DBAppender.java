/*
 * Writes each queued log record as one row of a database table. init builds an INSERT statement
 * whose table name comes from the configuration. The appender thread inherited from LogAppender
 * then calls append for each record, which takes a pooled connection, binds seven fields, commits
 * when exactly one row is inserted and returns the connection with a flag saying whether the write
 * failed. init must run before the thread appends, because append uses the statement text that
 * init stores in a static field.
 */
package com.lorralix.cap.log.server;

import com.lorralix.cap.api.CAP;
import com.lorralix.cap.api.ConfigFileReader;
import com.lorralix.cap.api.DBConnection;
import com.lorralix.cap.log.utilities.DataBase.DbUtility;

import java.sql.PreparedStatement;

public class DBAppender extends LogAppender {
	private static String begin_sql_insert_ = null;
	private static DBAppender dbAppender_ = null;
	public DBAppender(String name) {
		super(name);

		// set the polling frequency to 1min
		setDaemon(true);
		// The thread wakes once a minute and writes up to 100 queued records per pass, the batch
		// limit set in LogAppender.
		setPolling(60000);
	}

	// build the insert statement for the configured log table
	public void init(ConfigFileReader reader) throws Exception {

		CAP.trDebug("DBAppender::Init() DB INIT successfully");
		// logid is filled by the database sequence log_info_seq rather than from LogRecord.logID,
		// and the seven placeholders follow the listed column order.
		begin_sql_insert_ = new String(" INSERT INTO " + reader.getStringValueByName("DB_APPENDER_LOG_TABLE") +
									   " (logid,logtime,operatorname,terminalname,componentname,functionname,loglevel,loginfo) VALUES(log_info_seq.nextval,?,?,?,?,?,?,?)");
	}

	// stop the log appender
	protected void stopAppender() {
		CAP.trDebug("DBAppender::stopAppender {");
		DbUtility.disconnect();
		CAP.trDebug("DBAppender::stopAppender }");
	}

	// do nothing
	protected void flushAppender() {}

	// write a log into DB
	public void append(LogRecord event) {
		DBConnection conn = CAP.getDBConnection2();
		// Without a connection the record is only traced and dropped, and the thread moves on to
		// the next record.
		if (conn==null) {
			CAP.trDebug("Failed to get DB connection.");
			return;
		}

		PreparedStatement stmt = conn.prepareStatement(begin_sql_insert_);
		// This flag stays true unless the commit happens after a one-row insert, so a bind
		// failure, an exception or an update count other than 1 reaches releaseDBConnection as an
		// error.
		boolean withError = true; //roll back

		try {
			stmt.setString(1, event.eventTime);
			stmt.setString(2, event.pLogRecord.operatorName);
			stmt.setString(3, event.pLogRecord.hostname);
			stmt.setString(4, event.pLogRecord.compontentName);
			stmt.setString(5, event.pLogRecord.functionName);
			stmt.setInt(6, event.pLogRecord.level);
			stmt.setString(7, event.pLogRecord.logData);

			if(stmt.executeUpdate()==1) {
				conn.commit();
				withError = false;
			}
		} catch (Exception ex) {
			CAP.trException(ex);
		}

		CAP.releaseDBConnection(conn, withError);
	}

}
