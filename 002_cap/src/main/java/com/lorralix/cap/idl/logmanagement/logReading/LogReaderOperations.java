/*
 * Declares the eight log-reading operations that a servant implements. Each returns an int status,
 * and out values travel back through Holder arguments whose value the implementation sets.
 * LogReaderPOA dispatches incoming requests to these methods.
 */
package com.lorralix.cap.idl.logmanagement.logReading;

import org.omg.CORBA.BooleanHolder;
import org.omg.CORBA.IntHolder;
import org.omg.CORBA.StringHolder;

/**
 *	Generated from IDL interface "LogReader"
 */

public interface LogReaderOperations
{
	int read_logs(boolean sorted, int page_number, String filter, logsHolder logs, BooleanHolder has_more);
	int save_user_preferences(User_Settings sett, String user_name);
	int save_filter_settings(Filter_Criteria sett, String user_name);
	int read_user_preferences(String user_name, settingsHolder sett);
	int read_filter_settings(String user_name, filtersHolder sett);
	int get_distinct_filter(filtersHolder filters);
	int export_database (String path, StringHolder export);
	int get_page_number (String filter, IntHolder page_number);

}
