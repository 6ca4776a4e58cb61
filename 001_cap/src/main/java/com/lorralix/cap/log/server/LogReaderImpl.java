/*
 * Serves log-reading requests over CORBA against a database log table, whose name and the names of
 * the user tables come from the configuration reader. The static init(ConfigFileReader) must run
 * before the constructor, because construction reads every setting through it. Construction then
 * fills three caches: the distinct filter values found in the log table, and per-user page
 * settings and filter criteria keyed by user name. Page reads, page counts and exports all build
 * their SQL from the caller's cached filter through assembleSQLQuery. Saves write the database
 * first and update the cache only on success. The static clear policy (days and count to keep) is
 * held in fields, stored in a properties file and applied by purgeOldRecords.
 */
package com.lorralix.cap.log.server;

import com.lorralix.cap.api.CAP;
import com.lorralix.cap.api.ConfigFileReader;
import com.lorralix.cap.api.DBConnection;
import com.lorralix.cap.idl.logmanagement.logReading.Filter_Criteria;
import com.lorralix.cap.idl.logmanagement.logReading.LogReaderPOA;
import com.lorralix.cap.idl.logmanagement.logReading.Log_Record;
import com.lorralix.cap.idl.logmanagement.logReading.User_Settings;
import com.lorralix.cap.idl.logmanagement.logReading.filtersHolder;
import com.lorralix.cap.idl.logmanagement.logReading.logsHolder;
import com.lorralix.cap.idl.logmanagement.logReading.settingsHolder;
import com.lorralix.cap.idl.logmanagement.logWriting.ProducerLogRecord;
import com.lorralix.cap.log.utilities.DataBase.DbUtility;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Hashtable;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.TimeZone;
import java.util.Vector;

import org.omg.CORBA.BooleanHolder;
import org.omg.CORBA.IntHolder;
import org.omg.CORBA.LongHolder;
import org.omg.CORBA.StringHolder;

public class LogReaderImpl extends LogReaderPOA {

	/**
	 * Points at the most recently constructed instance, set at the start of init().
	 */
	public static LogReaderImpl logReaderImpl = null;
	
	private static String logTableName_ = null;
	private static String userPrefTableName_ = null;
	private static String userFilterTable_ = null;
	private static String userInfoTable_ = null;
	private static String logExportPath_ = null;	
	/**
	 * Days of records to keep. It starts at 90, is replaced by LOG_KEEPED_DAY during construction,
	 * and is replaced again by the DAY entry of the clear-policy file when present. A negative
	 * value turns off the age rule in purgeOldRecords.
	 */
	private static long logPurge_ = 90;
	/**
	 * Maximum number of newest records to keep. It stays -1, meaning no count limit, until the
	 * COUNT entry of the clear-policy file or setClearPolicy supplies a value.
	 */
	private static long itemCount_ = -1;
	/**
	 * Default clear-policy file, replaced when LOG_CLEARPOLICY_FILE is configured.
	 */
	private static String clearPolicyFile_ = "./data/log.cfg";
	
	private static ConfigFileReader cfgFileReader_ = null;

	/**
	 * Page size used when a user has no cached setting or a non-positive one.
	 */
	public static final int DEFAULT_PAGE_SIZE = 200;
	public static final int DEFAULT_REFRESH_TIME = 5;
	
	    Properties prop = new Properties();

	/**
	 * Comma-separated distinct values per log column, shared by reference with callers of
	 * get_distinct_filter and extended in place by newLog. It is null when the initial database
	 * load failed and no request has created it since.
	 */
	private Filter_Criteria filterCach = null;
	/**
	 * User id to User_Settings, loaded at construction and replaced by save_user_preferences.
	 */
	private Hashtable userSettings = null;
	/**
	 * User id to Filter_Criteria, loaded at construction and replaced by save_filter_settings;
	 * assembleSQLQuery reads it for every query.
	 */
	private Hashtable userFilters = null;

	public LogReaderImpl() {
		init();
	}

	/**
	 * Must be called before any instance is constructed, since init() reads all settings through
	 * this reader.
	 */
	public static void init(ConfigFileReader cfgFileReader) {
		cfgFileReader_ = cfgFileReader;
	}

	/**
	 * The table names must be read before the three database loads that query them.
	 * loadClearPolicy runs last so that a DAY value in the policy file overrides LOG_KEEPED_DAY.
	 */
	private void init() {
		logReaderImpl = this;
		CAP.trDebug("LogReaderImpl::init {");
		logTableName_ = cfgFileReader_.getStringValueByName("DB_LOG_TABLE");
		userPrefTableName_ = cfgFileReader_.getStringValueByName("DB_USER_PREFERENCE_TABLE");
		userFilterTable_ = cfgFileReader_.getStringValueByName("DB_USER_FILTER_TABLE");
		userInfoTable_ = cfgFileReader_.getStringValueByName("DB_USER_INFO_TABLE");
		logExportPath_ = cfgFileReader_.getStringValueByName("EXPORT_LOG_PATH");
		logPurge_ = cfgFileReader_.getLongValueByName("LOG_KEEPED_DAY");
		// A null result (no connection or an SQL error) is kept as is; get_distinct_filter then
		// supplies an empty criteria object.
		filterCach = loadFilterCriteriaFromDB();

		userSettings = new Hashtable();
		loadUserSettingFromDB(userSettings);
		userFilters = new Hashtable();
		loadUserFiltersFromDB(userFilters);

		loadClearPolicy();

		CAP.trDebug("LogReaderImpl::init }");
	}

	// Doubles single quotes so the value can be embedded in a quoted SQL literal.
	private static String escapeSql(String value) {
		if (value == null) {
			return null;
		}
		// Example: it's becomes it''s.
		return value.replace("'", "''");
	}

	/**
	 * Converts one result row into the IDL record. Null component, function and text become empty
	 * strings, while operator and terminal names are copied unchanged. The numeric level becomes
	 * its decimal text in eventType, so level 3 gives "3".
	 */
	private Log_Record createLogRecord(long logID, String eventTime,
			String domain, String functionName, String operatorName,
			String terminalName, int logType, String logInfo) {
		Log_Record logRecord = new Log_Record();

		logRecord.id = logID;
		logRecord.eventTime = eventTime;
		logRecord.eventType = Integer.toString(logType);
		logRecord.operatorName = operatorName;
		logRecord.terminalName = terminalName;

		if (domain == null) {
			logRecord.compontentName = "";
		} else {
			logRecord.compontentName = domain;
		}
		if (functionName == null) {
			logRecord.functionName = "";
		} else {
			logRecord.functionName = functionName;
		}

		if (logInfo == null) {
			logRecord.freeText = "";
		} else {
			logRecord.freeText = logInfo;
		}

		return logRecord;
	}

	/**
	 * Builds the file-export form of a row by wrapping the columns in a ProducerLogRecord. The
	 * level is narrowed to short and the id to int, as LogRecord.createLogRecord takes them.
	 */
	private LogRecord createMyRecord(long logId, String eventTime,
			String domain, String functionName, String operatorName,
			String terminalName, int logType, String logInfo) {
		ProducerLogRecord plRecord = new ProducerLogRecord(operatorName,
				terminalName, domain, functionName, (short) logType, logInfo);
		LogRecord logRecord = LogRecord.createLogRecord(eventTime,
				(int) logId, plRecord);

		return logRecord;
	}

	/**
	 * Returns a one-element array holding the shared cached object itself, so later newLog calls
	 * change what an earlier caller received. When the cache is null, an all-empty criteria object
	 * is created and kept as the cache, and newLog fills it from then on. Always returns 0.
	 */
	public int get_distinct_filter(filtersHolder filters) {
		Filter_Criteria filterV[] = new Filter_Criteria[1];
		filters.value = filterV;
		if (filterCach == null) {
			filterCach = new Filter_Criteria();
			filterCach.fromEventTime = "";
			filterCach.toEventTime = "";
			filterCach.domain = "";
			filterCach.eventLevel = "";
			filterCach.operatorName = "";
			filterCach.terminalName = "";
		}


		filterV[0] = filterCach;
		return 0;
	}

	/**
	 * Keeps the distinct-value cache current as records arrive, without another database query:
	 * each field of the incoming record is added to the matching comma list unless already
	 * present. The host name goes into terminalName and the numeric level, as text, into
	 * eventLevel; the time bounds are not touched. Records arriving while the cache is null are
	 * not recorded.
	 */
	public void newLog(ProducerLogRecord pLogRecord) {
		
		if( filterCach==null || pLogRecord==null ) {
			return;
		}
		
		// Locking on the cache object serialises concurrent newLog calls that update the same
		// lists.
		synchronized (filterCach) {
			filterCach.domain = match(filterCach.domain, pLogRecord.compontentName);
			filterCach.operatorName = match(filterCach.operatorName, pLogRecord.operatorName);
			filterCach.terminalName = match(filterCach.terminalName, pLogRecord.hostname);
			filterCach.eventLevel =  match(filterCach.eventLevel, pLogRecord.level + "" );
		}

	}

	// Appends obj to the comma-separated list src unless it is already contained.
	private String match(String src, String obj){
		
		if(src==null || obj==null){
			return src;
		}
		
		// Whole tokens are compared, so "1" is not found in "10,11" and the result is "10,11,1".
		// An empty src returns obj alone, and a null obj leaves src unchanged.
		StringTokenizer st = new StringTokenizer(src, ",");
		while (st.hasMoreTokens()) {
			if (obj.equals(st.nextToken())) {
				return src;
				
			}
		}
		
		if(src.length()>0)
			src = src+","+obj;
		else
			src = obj;
		
		return src;
		
	}
	
	/**
	 * Builds the initial distinct-value lists with four SELECT DISTINCT queries, for LogLevel,
	 * OperatorName, TerminalName and ComponentName in that order. Each result is joined with
	 * commas, so levels 1, 2 and 5 give "1,2,5", and an empty table gives "". Any SQLException
	 * rolls back and returns null, discarding the lists already built.
	 */
	private Filter_Criteria loadFilterCriteriaFromDB() {
		DBConnection conn = CAP.getDBConnection2();
		if (conn == null) {
			CAP.trDebug("Failed to get DB connection.");
			return null;
		}

		Filter_Criteria filterCriteria = new Filter_Criteria();
		filterCriteria.fromEventTime = "";
		filterCriteria.toEventTime = "";
		filterCriteria.domain = "";
		filterCriteria.eventLevel = "";
		filterCriteria.operatorName = "";
		filterCriteria.terminalName = "";

		String filterQuery = null;
		// One statement serves all four queries and is committed and closed only after the last
		// one.
		Statement st1 = DbUtility.createManualStatement(conn);
		try {
			filterQuery = new String("Select distinct LogLevel from " + logTableName_);
			ResultSet res1 = DbUtility.SQLQuery(st1, filterQuery);
			StringBuffer logLevel = new StringBuffer("");
			// NULL values are skipped, so rows after them are still listed.
			while (res1.next()) {
				if (res1.getString(1) == null)
					continue;
				logLevel.append(res1.getString(1));
				logLevel.append(",");
			}
			// Removes the trailing comma left by the loop; skipped when no non-null value was
			// found.
			if (logLevel.length() != 0) {
				logLevel.deleteCharAt(logLevel.length() - 1);
			}
			filterCriteria.eventLevel = logLevel.toString();
			conn.releaseResultSet(res1);

			filterQuery = new String("Select distinct OperatorName from " + logTableName_);
			res1 = DbUtility.SQLQuery(st1, filterQuery);
			logLevel = new StringBuffer("");
			while (res1.next()) {
				if (res1.getString(1) == null)
					continue;
				logLevel.append(res1.getString(1));
				logLevel.append(",");
			}
			if (logLevel.length() != 0) {
				logLevel.deleteCharAt(logLevel.length() - 1);
			}
			filterCriteria.operatorName = logLevel.toString();
			conn.releaseResultSet(res1);
			
			
			filterQuery = new String("Select distinct TerminalName from " + logTableName_);
			res1 = DbUtility.SQLQuery(st1, filterQuery);
			logLevel = new StringBuffer("");
			while (res1.next()) {
				if (res1.getString(1) == null)
					continue;
				logLevel.append(res1.getString(1));
				logLevel.append(",");
			}
			if (logLevel.length() != 0) {
				logLevel.deleteCharAt(logLevel.length() - 1);
			}
			filterCriteria.terminalName = logLevel.toString();
			conn.releaseResultSet(res1);
			
			
			filterQuery = new String("Select distinct ComponentName from " + logTableName_);
			res1 = DbUtility.SQLQuery(st1, filterQuery);
			logLevel = new StringBuffer("");
			while (res1.next()) {
				if (res1.getString(1) == null)
					continue;
				logLevel.append(res1.getString(1));
				logLevel.append(",");
			}
			if (logLevel.length() != 0) {
				logLevel.deleteCharAt(logLevel.length() - 1);
			}
			filterCriteria.domain = logLevel.toString();
			conn.releaseResultSet(res1);
			
			DbUtility.commitAndCloseStatement(conn, st1);
		} catch (SQLException ex) {
			DbUtility.SQLTrace(ex, filterQuery);
			CAP.trException(ex);
			DbUtility.rollbackStatement(conn, st1);
			filterCriteria = null;
		}

		return filterCriteria;
	}

	/**
	 * Maps a user name to the key used by the caches and tables. It returns the name unchanged, so
	 * the -5002 checks in callers trigger only for a null name.
	 */
	private String read_userid(String username) {
		return username;
	}

	/**
	 * Turns a comma list into a quoted SQL IN list, escaping each item. Example: "1,O'Neil"
	 * becomes "'1','O''Neil'". String.split drops trailing empty items, so "a,b," gives "'a','b'",
	 * while an empty input yields "''".
	 */
	private String getFormatQuery(String sqlStr) {
		StringBuffer returnStr = new StringBuffer();
		String formatQuery = null;
		String[] strList = null;
		CAP.trDebug("LogReaderImpl::getFormatQuery() -- in string is: " + sqlStr);	
		strList = sqlStr.split(",");
		if( strList.length !=0 ) {
			for( int i=0; i<strList.length; i++) {
				returnStr.append("'").append(escapeSql(strList[i])).append("',");			
			}
		}
		formatQuery = returnStr.toString();
		if( formatQuery.endsWith(",") == true ) {
			int sLen = formatQuery.length();
			formatQuery = formatQuery.substring(0, sLen-1 );
		}
		return formatQuery;
	}
	
	// Turns "yyyy-MM-dd HH:mm:ss" into "yyyyMMddHHmmss"; other formats give "".
	private String getTimeStr(String sqlStr) {
		StringBuffer returnStr = new StringBuffer("");
		String[] toEventTime = null;
		String[] toDate = null;
		String[] totime = null;
		CAP.trDebug("LogReaderImpl::getTimeStr() -- in string is: " + sqlStr);
		// Only a value with exactly one space is converted. The date is split on '-' and the time
		// on ':' and the pieces are concatenated. A value with no space, or with two, returns "",
		// and assembleSQLQuery then leaves that bound out.
		toEventTime  = sqlStr.split(" ");
		if (toEventTime.length == 2) {
			toDate = toEventTime[0].split("-");
			totime = toEventTime[1].split(":");
			for (int i = 0; i < toDate.length; i++) {
				returnStr.append(toDate[i]);
			}
			for (int j = 0; j < totime.length; j++) {
				returnStr.append(totime[j]);
			}
		}
		CAP.trDebug("LogReaderImpl::getTimeStr() -- return string is: " + returnStr.toString());	
		return returnStr.toString();
		
	}
	/**
	 * Page size for the user, falling back to DEFAULT_PAGE_SIZE. The result is always positive,
	 * which keeps the division and remainder in get_page_number valid.
	 */
	private int read_pageSize(String userid) {
		User_Settings setting = (User_Settings) userSettings.get(userid);
		if (setting != null && (setting.pageSize > 0)) {
			return setting.pageSize;
		} else {
			return DEFAULT_PAGE_SIZE;
		}

	}

	/**
	 * Counts the user's filtered rows and converts the count into pages of the user's page size.
	 * The first closing parenthesis ends the inner subquery left open by assembleSQLQuery, and the
	 * second ends the FROM of the count. Returns -5014 without a connection or on an SQL error;
	 * after an SQL error the page number is computed from a count of 0, which gives 0 pages.
	 */
	public int get_page_number(String username, IntHolder pageNum) {
		
		DBConnection conn = CAP.getDBConnection2();
		if (conn == null) {
			CAP.trDebug("Failed to get DB connection.");
			return -5014;
		}

		int errorCode = 0;
		StringBuffer numQuery = new StringBuffer();
		
		numQuery.append("SELECT count(*) FROM (").append(assembleSQLQuery(username))
		.append(" ORDER BY LogTime asc ) ").append(" ) ");
		CAP.trDebug("SQL:" + numQuery.toString());
		
		Statement st1 = DbUtility.createManualStatement(conn);
		int totalRecord = 0;
		try {
			
			ResultSet res1 = DbUtility.SQLQuery(st1, numQuery.toString());
			// A NULL count leaves totalRecord at 0.
			if (res1.next()) {
				if (res1.getString(1) == null)
					;
				else
					totalRecord = res1.getInt(1);
			}
			conn.releaseResultSet(res1);
			DbUtility.commitAndCloseStatement(conn, st1);
		} catch (SQLException ex) {
			DbUtility.SQLTrace(ex, numQuery.toString());
			CAP.trException(ex);
			DbUtility.rollbackStatement(conn, st1);
			errorCode = -5014;
		}

		CAP.trDebug("LogReaderImpl::get_page_number() --After get total record size is :" + totalRecord);

		int pageSize = read_pageSize(username);
		// Ceiling division: 450 records with page size 200 give tPage 2 and xPage 50, so 3 pages;
		// exactly 400 records give 2 pages.
		int tPage = totalRecord / pageSize;
		CAP.trDebug("tPage is : " + tPage);		
		int xPage = totalRecord % pageSize;
		CAP.trDebug("xPage is : " + xPage);

		int totalPageNum = 0;

		if (xPage != 0) {
			totalPageNum = tPage + 1;
		} else {
			totalPageNum = tPage;
		}

		CAP.trDebug("LogReaderImpl::get_page_number() --After get total Page Number is :" + totalPageNum);


		pageNum.value = totalPageNum;


		return errorCode;

	}

	// Builds the filtered query for the user; the caller closes the inner SELECT after adding ORDER BY.
	private String assembleSQLQuery(String userName) {
		// A user without a saved filter gets the unfiltered query over the whole table.
		Filter_Criteria filterCriteria = (Filter_Criteria) userFilters.get(userName);
		StringBuffer query = new StringBuffer();
		// ROWNUM RN numbers rows in the order the sorted inner subquery returns them; read_logs
		// pages on RN.
		query.append("SELECT LogID,LogTime,OperatorName,TerminalName,LogLevel,LogInfo,ComponentName,FunctionName,ROWNUM RN FROM (SELECT * FROM "+logTableName_+ " " +
		"WHERE 1 = 1 ");
		// Records whether a condition has been written, so each later condition is prefixed with
		// AND only when another one precedes it.
		boolean and = false;
		if( filterCriteria != null ) {
			// The leading AND is written only when at least one of the conditions below will be
			// written, so this test must stay in step with the six blocks that follow. Example:
			// eventLevel "1,3" with all other fields empty yields WHERE 1 = 1 AND LogLevel IN
			// ('1','3').
			if ( (filterCriteria.fromEventTime != null && (getTimeStr(filterCriteria.fromEventTime)).trim().length()>0 ) ||
					( filterCriteria.toEventTime != null  && (getTimeStr(filterCriteria.toEventTime)).trim().length()>0 ) ||
					( filterCriteria.eventLevel != null && filterCriteria.eventLevel.length() > 0 ) ||
					( filterCriteria.operatorName != null && filterCriteria.operatorName.length() > 0 ) ||
					( filterCriteria.terminalName != null && filterCriteria.terminalName.length() > 0 ) ||
					( filterCriteria.domain != null && filterCriteria.domain.length() > 0 )
				) {
				
				query.append(" AND ");
			}
			if (filterCriteria.fromEventTime != null && (getTimeStr(filterCriteria.fromEventTime)).trim().length()>0 ) {
				if ((getTimeStr(filterCriteria.fromEventTime)).trim().length()>0){
					// The bound is compared as text in the compact yyyyMMddHHmmss form, and it is
					// inclusive.
					query.append(" LogTime >='").append(escapeSql(getTimeStr(filterCriteria.fromEventTime))).append("'");
					and = true;
				}
			}

			if (filterCriteria.toEventTime != null && (getTimeStr(filterCriteria.toEventTime)).trim().length()> 0 ) {
				if (and)
					query.append(" AND ");

				if ((getTimeStr(filterCriteria.toEventTime)).trim().length()> 0) {
					query.append(" LogTime <='").append(escapeSql(getTimeStr(filterCriteria.toEventTime))).append("'");
					and = true;
				}
			}

			if (filterCriteria.eventLevel != null && filterCriteria.eventLevel.length() > 0) {
				if (and)
					query.append(" AND ");

				query.append(" LogLevel IN (").append(getFormatQuery(filterCriteria.eventLevel)).append(") ");
				and = true;
			}

			if (filterCriteria.operatorName != null && filterCriteria.operatorName.length() > 0) {
				if (and)
					query.append(" AND ");

				query.append(" OperatorName IN (").append(getFormatQuery(filterCriteria.operatorName)).append(") ");
				and = true;
			}

			if (filterCriteria.terminalName != null && filterCriteria.terminalName.length() > 0) {
				if (and)
					query.append(" AND ");

				query.append(" TerminalName IN (").append(getFormatQuery(filterCriteria.terminalName)).append(") ");
				and = true;
			}

			if (filterCriteria.domain != null && filterCriteria.domain.length() > 0) {
				if (and)
					query.append(" AND ");

				query.append(" ComponentName IN (").append(getFormatQuery(filterCriteria.domain)).append(") ");
				and = true;
			}
			
		}
		return query.toString();
	}
	
	
	/**
	 * Returns page number offset (1-based) of the user's filtered records. Records are sorted
	 * ascending when beginning is true and descending otherwise, so page 1 holds the oldest or the
	 * newest records. Returns -5011 when no connection can be had. Once a connection is obtained,
	 * the result is 0 when any record came back and -5006 when none did.
	 */
	public int read_logs(boolean beginning, int offset, String username, logsHolder logs, BooleanHolder pageStatus) {
		
		// Set first so the holder carries an empty array even when the connection fails.
		logs.value = new Log_Record[0];
		DBConnection conn = CAP.getDBConnection2();
		if (conn == null) {
			CAP.trDebug("Failed to get DB connection.");
			return -5011;
		}

		int pageSize = read_pageSize(username); 
		// Page 3 with page size 200 selects RN 401 to 600; an offset of 0 or less selects no rows,
		// since RN starts at 1.
		int rowMax = (pageSize * offset) ;
		int rowMin = (pageSize * (offset - 1) + 1);
		
		String innerQuery = assembleSQLQuery(username);
		
		
		// The sort must sit inside the subquery, before ROWNUM is assigned, so that RN follows
		// time order; the parenthesis closes the subquery left open by assembleSQLQuery.
		if (beginning) {
			innerQuery = innerQuery + " ORDER BY LogTime asc ) ";
		} else {
			innerQuery = innerQuery + " ORDER BY LogTime desc ) ";
		}
		
		StringBuffer query = new StringBuffer();
		query.append("SELECT * FROM (").append(innerQuery).append(" ) where RN BETWEEN ");
		query.append(rowMin).append(" AND ").append(rowMax);
		
		CAP.trDebug("query"+query.toString());
		int errorCode = 0;
		int i = 0;
		Vector data = new Vector();
		
		Statement st = DbUtility.createManualStatement(conn);
		try {
			ResultSet res = DbUtility.SQLQuery(st, query.toString());
			while (res.next()) {
				data.add(createLogRecord(res.getLong("LogID"), res.getString("LogTime"), res.getString("ComponentName"), res
						.getString("FunctionName"), res.getString("OperatorName"), res.getString("TerminalName"), res
						.getInt("LogLevel"), res.getString("LogInfo")));
			}
			conn.releaseResultSet(res);
			DbUtility.commitAndCloseStatement(conn, st);
		} catch (SQLException ex) {
			DbUtility.SQLTrace(ex, query.toString());
			CAP.trException(ex);
			DbUtility.rollbackStatement(conn, st);
			errorCode = -5011;
		}
		
		Log_Record[] logRecords = null;
		try{
			logRecords = (Log_Record[]) data.toArray( 
					new Log_Record [data.size()]);
			CAP.trDebug("logRecords is geted,the size is :"+logRecords.length);
		}catch(Exception e){
			CAP.trException(e);
			errorCode = -5011;		
		}
		data.removeAllElements();
		logs.value = logRecords;
		i = logRecords.length;
		if(pageStatus == null) {
			pageStatus = new BooleanHolder();
		}
		// A short page means there are no further rows. A full page sets the flag to true even
		// when it is the last one, as with exactly 400 records, page size 200, on page 2.
		if ( i < pageSize) {
			pageStatus.value = false;
		} else {
			pageStatus.value = true;
		}
		
		if (logRecords.length > 0) {
			CAP.trDebug("Log Count:" + logRecords.length);

			return 0;
		} else {
			return -5006;
		}

	}

	public void export_database(boolean scheduled, String date, String time, boolean periodic, int periodicity,
			boolean selectedLogs, String fromSelectDate, String toSelectDate) {

	}

	/**
	 * Exports the user's filtered records in ascending time to export_log_<yyyyMMddHHmm>.DAT_0 under
	 * EXPORT_LOG_PATH (LogFileWriter adds the _0), so two exports in the same minute use the same
	 * name. Returns -5012 without a configured path and -5011 on connection or write failure.
	 */
	public int export_database(String username, final StringHolder logFile) {

		// Cleared first so callers see an empty path when the export path is not configured.
		logFile.value = "";
		StringBuffer namePart = new StringBuffer();
		StringBuffer pathPart = new StringBuffer();
		String fileName = null;
		if (logExportPath_ != null && logExportPath_.length() > 0) {
			namePart.append("export_log_");
			SimpleDateFormat sDF = new SimpleDateFormat("yyyyMMddHHmm");
			long currentTime = System.currentTimeMillis();
			Date myDate = new Date(currentTime);
			String nameSecPart = sDF.format(myDate).toString();
			namePart.append(nameSecPart).append(".DAT");

			// Appends the separator to the shared static path itself, so the change lasts for
			// later exports and for the audit message below.
			if (!logExportPath_.endsWith("/"))
				logExportPath_ += "/";
			pathPart.append(logExportPath_);
			pathPart.append(namePart).append("_0");
			fileName = namePart.toString();

			CAP.trDebug("Export file path is :" + logExportPath_);
			CAP.trDebug("Export file name is :" + namePart.toString());
		}else {
			CAP.trError("LogReaderImpl::export_database() -- logExportPath_ in configure file is null ");	
			return -5012;
		}
		

		DBConnection conn = CAP.getDBConnection2();
		if (conn == null) {
			CAP.trDebug("Failed to get DB connection.");
			return -5011;
		}
		LogFileWriter writer_ = null;

	
		Statement st = DbUtility.createManualStatement(conn);
		
		int size = 10000;
		int number = 10;
		int errorCode = 0;
		
		try {
			writer_ = new LogFileWriter(logExportPath_, namePart.toString(), size, number);
			
			// Reads the whole filtered result, oldest first, with no RN paging; the parenthesis
			// closes the subquery left open by assembleSQLQuery.
			ResultSet res = DbUtility.SQLQuery(st, assembleSQLQuery(username) + " ORDER BY LogTime asc ) ");
			while (res.next()) {
				LogRecord lRcord = null;
				lRcord = createMyRecord(res.getLong("logid"), res.getString("LogTime"), res.getString("ComponentName"), res
						.getString("FunctionName"), res.getString("OperatorName"), res.getString("TerminalName"), res
						.getInt("LogLevel"), res.getString("LogInfo"));

				// Each row is formatted by LogFileAppender with an empty first argument and
				// written as one entry.
				writer_.write(LogFileAppender.format("", lRcord));
			}
			conn.releaseResultSet(res);
			DbUtility.commitAndCloseStatement(conn, st);
			// The audit entry at level 5 is written only after the statement was committed. A
			// failure anywhere in the loop skips it and sets -5011.
			String component = LogServer.resources.getString(LogServer.KEY_LOG_COMPONENT); 
			String content = LogServer.resources.getString(LogServer.KEY_LOG_EXPORT,new String[]{logExportPath_,namePart.toString()});
			CAP.log(component, username, (short) 5, content);
		} catch (Exception ex) {
			CAP.trException(ex);
			DbUtility.rollbackStatement(conn, st);
			errorCode = -5011; 
		}
		
		try {
			// Closed outside the main try so the file is released after a failure too; close
			// errors are only traced.
			if (writer_ != null) 
				writer_.close();
		} catch (Exception e) {
			CAP.trException(e);
		}
		// Relative export paths are resolved against CAP_HOME.
		StringBuffer buffer4 = new StringBuffer( CAP.getEnvVariable("CAP_HOME"));
		// Example: CAP_HOME "/opt/cap" and "./exp/export_log_X.DAT_0" give
		// "/opt/cap/exp/export_log_X.DAT_0". The path is returned even when the export failed.
		if ( buffer4.length() > 0 && pathPart.toString().startsWith("./"))
			pathPart.deleteCharAt(0);
		buffer4.append(pathPart);
		logFile.value = buffer4.toString(); 
		
		return errorCode;

	}

	/**
	 * A null setting, a non-positive page size or a non-positive refresh time returns -5010, and
	 * so does a failed database write, leaving the cache untouched. On success the caller's object
	 * itself is cached.
	 */
	public int save_user_preferences(User_Settings userSetting, String userName) {
		String userID = read_userid(userName);
		if (userID == null) {
			return -5002;
		}

		if (userSetting == null) {
			return -5010;
		}


		if (userSetting.pageSize <= 0 || userSetting.refreshTime <= 0)
			return -5010;

		if( saveUserSetting(userSetting, userID) >= 0 ) {
			userSettings.put(userID, userSetting);
			return 0;
		} else {
		  return -5010;
		}
	}
	
	
	/**
	 * Replaces the user's row with a DELETE followed by an INSERT on one statement, committed
	 * together. An exception rolls both back and returns -5009; a missing connection returns
	 * -5010. sortStatus is stored as 1 or 0.
	 */
	private int saveUserSetting(User_Settings userSetting, String userID) {
		int sortStatus_num = 0;
		if (userSetting.sortStatus == true)
			sortStatus_num = 1;
		DBConnection conn = CAP.getDBConnection2();
		if (conn == null) {
			CAP.trDebug("Failed to get DB connection.");
			return -5010;
		}
		String delQuery = "DELETE FROM " + userPrefTableName_ + " WHERE USERID = '" + escapeSql(userID) + "'";
		CAP.trDebug("SQL:" + delQuery);
		String insertQuery = "INSERT INTO " + userPrefTableName_
				+ "(UserID,Refresh_Time,Page_Size,Export_Path,SortStatus) VALUES ('"
				+ escapeSql(userID) + "'," + userSetting.refreshTime + "," + userSetting.pageSize + ",'" + escapeSql(userSetting.export_Path)
				+ "'," + sortStatus_num + " )";
		CAP.trDebug("Insert user prefer SQL is : {" + insertQuery + " }");
		Statement stI = DbUtility.createManualStatement(conn);
		try {
			DbUtility.SQLUpdate(stI, delQuery);
			DbUtility.SQLUpdate(stI, insertQuery);
			DbUtility.commitAndCloseStatement(conn, stI);
		} catch (Exception e) {
			CAP.trException(e);
			DbUtility.rollbackStatement(conn, stI);
			return -5009;
		}
		return 0;
	}

	/**
	 * Always fills the holder, first with defaults that match DEFAULT_PAGE_SIZE and
	 * DEFAULT_REFRESH_TIME, then with the cached setting when one exists. A user without saved
	 * preferences gets page size 200 and refresh time 5. A cached setting is handed out as the
	 * same object.
	 */
	public int read_user_preferences(String userName, settingsHolder settings) {

		User_Settings settingV[] = new User_Settings[1];
		settings.value = settingV;
		User_Settings userSetting = new User_Settings();
		userSetting.export_Path = "";
		userSetting.pageSize = 200;
		userSetting.refreshTime = 5;
		userSetting.sortStatus = false;

		settingV[0] = userSetting;

		String userID = read_userid(userName);
		if (userID == null) {
			CAP.trError("USER NAME DOES NOT Exist,Please check!!");
			return -5002;
		}


		User_Settings tmp = (User_Settings) userSettings.get(userID);
		if (tmp != null) {
			settingV[0] = tmp;
		}


		return 0;
	}
	/**
	 * Adds one entry per non-null USERID to the given table; a later row with the same id replaces
	 * an earlier one. Stored zeros are replaced, refresh time by 600 and page size by 20. An SQL
	 * error keeps the entries already added.
	 */
	private void loadUserSettingFromDB(Hashtable settings) {
		String query = "SELECT USERID, Refresh_Time,Page_Size,Export_Path,SortStatus FROM " + userPrefTableName_;
		CAP.trDebug("User setting query is " + query);

		DBConnection conn = CAP.getDBConnection2();
		if (conn == null) {
			CAP.trDebug("Failed to get DB connection.");
			return;
		}

		Statement st = DbUtility.createManualStatement(conn);

		try {
			ResultSet res = DbUtility.SQLQuery(st, query);

			String user = null;
			User_Settings userSetting = null;

			while (res.next()) {
				user = res.getString("USERID");
				if (user == null)
					continue;
				userSetting = new User_Settings();
				userSetting.refreshTime = res.getInt("Refresh_Time");
				userSetting.pageSize = res.getInt("Page_Size");
				userSetting.export_Path = "";
				if (res.getString("Export_Path") != null){
					userSetting.export_Path = res.getString("Export_Path");
				}
				userSetting.sortStatus = res.getBoolean("SortStatus");
				if (userSetting.refreshTime == 0)
					userSetting.refreshTime = 600;
				if (userSetting.pageSize == 0)
					userSetting.pageSize = 20;
				settings.put(user, userSetting);
			}
			conn.releaseResultSet(res);
			DbUtility.commitAndCloseStatement(conn, st);
		} catch (SQLException ex) {
			DbUtility.SQLTrace(ex, query);
			CAP.trException(ex);
			DbUtility.rollbackStatement(conn, st);
		}
	}

	/**
	 * Works like read_user_preferences: the holder always gets a criteria object, all-empty unless
	 * the user has a cached filter, which is returned as the same object.
	 */
	public int read_filter_settings(String userName, filtersHolder filters) {
		Filter_Criteria filterV[] = new Filter_Criteria[1];
		filters.value = filterV;
		Filter_Criteria filter = new Filter_Criteria();
		filter.fromEventTime = "";
		filter.toEventTime = "";
		filter.domain = "";
		filter.eventLevel = "";
		filter.operatorName = "";
		filter.terminalName = "";
		filterV[0] = filter;

		String userID = read_userid(userName);
		if (userID == null) {
			CAP.trError("USER NAME DOES NOT Exist,Please check!!");
			return -5002;
		}

		Filter_Criteria tmp = (Filter_Criteria) userFilters.get(userID);
		if (tmp != null) {
			filterV[0] = tmp;
		}

		return 0;
	}

	/**
	 * Columns are read by position in the order of the SELECT list. NULL columns become empty
	 * strings, matching the NULL that saveUserFilter writes for "*", so a reloaded filter looks
	 * like the one cached after saving.
	 */
	private void loadUserFiltersFromDB(Hashtable filters) {
		String filterQuery = "SELECT USERID, FromEventTime,ToEventTime,EventLevel,OperatorName,TernimalName,ComponentName FROM "
				+ userFilterTable_;
		CAP.trDebug(filterQuery);

		DBConnection conn = CAP.getDBConnection2();
		if (conn == null) {
			CAP.trDebug("Failed to get DB connection.");
			return;
		}

		Statement st1 = DbUtility.createManualStatement(conn);
		try {
			ResultSet res1 = DbUtility.SQLQuery(st1, filterQuery);

			Filter_Criteria filter = null;
			String user = null;

			while (res1.next()) {
				user = res1.getString(1);
				if (user == null)
					continue;
				filter = new Filter_Criteria();
				filter.fromEventTime = "";
				filter.toEventTime = "";
				filter.domain = "";
				filter.eventLevel = "";
				filter.operatorName = "";
				filter.terminalName = "";

				if (res1.getString(2) != null) {
					filter.fromEventTime = res1.getString(2);
				}

				if (res1.getString(3) != null) {
					filter.toEventTime = res1.getString(3);
				}

				if (res1.getString(4) != null) {
					filter.eventLevel = res1.getString(4);
				}

				if (res1.getString(5) != null) {
					filter.operatorName = res1.getString(5);
				}
				if (res1.getString(6) != null) {
					filter.terminalName = res1.getString(6);
				}
				if (res1.getString(7) != null) {
					filter.domain = res1.getString(7);
				}

				filters.put(user, filter);
			}
			conn.releaseResultSet(res1);
			DbUtility.commitAndCloseStatement(conn, st1);
		} catch (SQLException ex) {
			DbUtility.SQLTrace(ex, filterQuery);
			CAP.trException(ex);
			DbUtility.rollbackStatement(conn, st1);
		}

	}

	/**
	 * The filter object passed in is cached after saveUserFilter has rewritten any "*" field to
	 * "", so cache and table agree. Any negative result from saveUserFilter is reported as -5008.
	 */
	public int save_filter_settings(Filter_Criteria filter, String userName) {
		String userID = read_userid(userName);
		if (userID == null) {
			return -5002;
		}

		if( saveUserFilter(filter, userID) >= 0 ) {
			userFilters.put(userID, filter);
			return 0;
		} else {
		  return -5008; 
		}
	}
	
	// A "*" value is stored as NULL and cleared in the cached filter.
	private int saveUserFilter(Filter_Criteria filter,String userID){
		// All four list fields must be non-null, since each is compared with "*"; the two time
		// bounds are stored as given.
		DBConnection conn = CAP.getDBConnection2();
		if (conn == null) {
			CAP.trDebug("Failed to get DB connection.");
			return -5008;
		}

		String delQuery = "DELETE FROM " + userFilterTable_ + " WHERE USERID = '" + escapeSql(userID) + "'";
		CAP.trDebug("SQL:" + delQuery);

		StringBuffer insSB = new StringBuffer();
		insSB.append("INSERT INTO " + userFilterTable_
				+"(UserID,FromEventTime,ToEventTime,EventLevel,OperatorName,TernimalName,ComponentName) VALUES (")
				.append("'" + escapeSql(userID) + "','" + escapeSql(filter.fromEventTime) + "','" + escapeSql(filter.toEventTime) + "',");
		if (filter.eventLevel.equals("*")) {
			insSB.append("NULL,");
			filter.eventLevel = "";
		} else
			insSB.append("'" + escapeSql(filter.eventLevel) + "',");
		if (filter.operatorName.equals("*")) {
			insSB.append("NULL,");
			filter.operatorName = "";
		} else
			insSB.append("'" + escapeSql(filter.operatorName) + "',");
		if (filter.terminalName.equals("*")) {
			insSB.append("NULL,");
			filter.terminalName = "";
		} else
			insSB.append("'" + escapeSql(filter.terminalName) + "',");
		if (filter.domain.equals("*")) {
			insSB.append("NULL)");
			filter.domain = "";
		} else
			insSB.append("'" + escapeSql(filter.domain) + "')");

		// DELETE and INSERT run on one statement and are committed together; an exception rolls
		// back and returns -5007.
		Statement st = DbUtility.createManualStatement(conn);
		try {
			DbUtility.SQLUpdate(st, delQuery);
			DbUtility.SQLUpdate(st, insSB.toString());
			DbUtility.commitAndCloseStatement(conn, st);
		} catch (Exception e) {
			CAP.trException(e);
			DbUtility.rollbackStatement(conn, st);
			return -5007;
		}
		return 0;
	}


	/**
	 * Updates both limits in memory and writes them straight to the policy file; purgeOldRecords
	 * uses the new values on its next run.
	 */
	public static void setClearPolicy(long days,long items){
		CAP.trDebug("setClearPolicy,days:" + days + ",count:"+items);
		logPurge_ = days;
		itemCount_ = items;	
        saveClearPolicy();
	}
	/**
	 * Writes DAY and COUNT as a properties file, creating the file if absent and replacing its
	 * content; any I/O error is only traced.
	 */
	private static void saveClearPolicy(){
		if(clearPolicyFile_!=null){
			File file = new File(clearPolicyFile_);
			try {
				if(!file.exists()){
					file.createNewFile();
				}
				FileOutputStream out = new FileOutputStream(clearPolicyFile_);
				try {
					Properties prop = new Properties();
					prop.setProperty("DAY", ""+logPurge_);
					prop.setProperty("COUNT", ""+itemCount_);
					prop.store(out, "");
				} finally {
					out.close();
				}
			} catch (Exception e) {
				CAP.trException(e);
			}
		}
	}
	/**
	 * A configured LOG_CLEARPOLICY_FILE path replaces the default, and saveClearPolicy writes
	 * there too. A missing file leaves the values from configuration, and a missing key leaves
	 * that one field. A non-numeric value stops loading at that point, and the error is traced.
	 */
	private static void loadClearPolicy(){
		try{
			String fileName = cfgFileReader_.getStringValueByName("LOG_CLEARPOLICY_FILE");
		      
			if(fileName != null){
			    clearPolicyFile_ = fileName;
			}
			
			File file = new File(clearPolicyFile_);
			if(file.exists() && file.isFile()){
				FileInputStream input = new FileInputStream(file);
			
				Properties prop = new Properties();	
				try {
					prop.load(input);
				} finally {
					input.close();
				}
			
				String day = prop.getProperty("DAY");
				String count = prop.getProperty("COUNT");
				if( day != null){
					logPurge_ = Long.parseLong(day);
				}
				if( count!=null){
					itemCount_ = Long.parseLong(count);
				}
			}
		}catch(Exception ex){
			CAP.trException(ex);
		}
	}
	/**
	 * Fills the holders from the current static values, so it reflects setClearPolicy at once.
	 */
	public static void getClearPolicy(LongHolder days,LongHolder items){
		CAP.trDebug("getClearPolicy,days:" + logPurge_ + ",count:"+itemCount_);
		days.value = logPurge_;
		items.value = itemCount_;
	}
	// Deletes records older than the kept days and beyond the kept count; a negative value disables that rule.
	public static void purgeOldRecords() {
		boolean status = true;
		long twoYears = 2 * 365 * 24 * 60 * 60 * 1000L;
		// The cutoff is the start of the local day logPurge_ - 1 days back. With 90 it is midnight
		// 89 days ago; with 1 it is today's midnight, so only today's records survive the age
		// rule.
		long setDays = ((logPurge_-1) * 24*60*60*1000); 
		Date oldDate = new Date(System.currentTimeMillis() - setDays); 
		// The Date setters work in the default time zone, while the formatter below renders the
		// instant in UTC, so the text cutoff is local midnight expressed in UTC.
		oldDate.setHours(0);
		oldDate.setMinutes(0);
		oldDate.setSeconds(0);

		SimpleDateFormat dateFormat;
		// The cutoff is compared as text with logtime, so that column must use this same UTC form
		// for the comparison to follow time order.
		dateFormat = new SimpleDateFormat("yyyyMMddHHmmss.SSS'Z'");
		dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));

		String oldEventTime = dateFormat.format(oldDate);
		CAP.trDebug("purgeOldRecords() purge old event time is :" + oldEventTime);
		
		StringBuffer oldRecordsQuery = new StringBuffer();
		
		oldRecordsQuery.append("SELECT logtime FROM ").append(logTableName_);
		oldRecordsQuery.append(" WHERE logtime < '").append(oldEventTime).append("'");
		
		StringBuffer purgeOldLogsQuery = new StringBuffer();

			purgeOldLogsQuery.append("DELETE FROM ").append(logTableName_);
		
		// With both rules disabled nothing is deleted and no connection is taken.
		if( logPurge_<0 && itemCount_<0)
			return;
		
		if(logPurge_>=0 ){
			// The age rule deletes rows whose logtime is among the logtimes older than the cutoff.
			purgeOldLogsQuery.append(" WHERE logtime in (");
			purgeOldLogsQuery.append(oldRecordsQuery).append(")");
		}
		
		// The rules are joined with OR, so a row is deleted when either one matches. The count
		// rule keeps only LOGIDs among the itemCount_ newest rows of the log table.
		if( itemCount_>=0 ){
			if (logPurge_ >= 0)
				purgeOldLogsQuery.append(" OR");
			else
				purgeOldLogsQuery.append(" WHERE");
			// Example: itemCount_ 1000 keeps the LOGIDs of the 1000 rows with the latest LogTime,
			// because ROWNUM is applied after the inner ORDER BY. A count of 0 keeps no LOGID, so
			// every row is deleted.
			purgeOldLogsQuery.append(" LOGID NOT IN(SELECT LOGID FROM (SELECT LOGID FROM ").append(logTableName_);
			purgeOldLogsQuery.append(" ORDER BY LogTime desc) WHERE ROWNUM<=");
			purgeOldLogsQuery.append(itemCount_).append(")");
		}
		
		CAP.trDebug("PurgeOldLogs:" + purgeOldLogsQuery.toString());

		DBConnection conn = CAP.getDBConnection2();
		if (conn == null) {
			CAP.trDebug("Failed to get DB connection.");
			return;
		}

		Statement st = DbUtility.createManualStatement(conn);

		// The single DELETE is committed on its own. Errors are traced and rolled back, and the
		// method still returns normally.
		try {
			DbUtility.SQLUpdate(st, purgeOldLogsQuery.toString());
			DbUtility.commitAndCloseStatement(conn, st);
		} catch (SQLException e) {
			status = false;
			DbUtility.SQLTrace(e, purgeOldLogsQuery.toString());
			CAP.trException(e);
			DbUtility.rollbackStatement(conn, st);
		}

	}

}
