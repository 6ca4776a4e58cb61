package com.lorralix.cap.Process.db;

/**
* Class for database services Process Tables
**/

public class ProcSqlManager 
{
	
	/***
	* Process table names and column names
	**/
	
	/***
	* Table name
	**/	
	protected static final String DB_TAB_PROCESS_INFO_ = "PROCESS_INFO_TAB";
	
	/***
	* Field name containing the process Id
	**/
	protected static final String DB_COL_PROCESS_ID_ = "processId";
	
	/***
	* Field name containing the process name 
	**/
	
	protected static final String DB_COL_PROCESS_NAME_ = "processName";
	
	/***
	* Max Length  definition 
	**/
	public static final int DB_COL_PROCESS_NAME_LENGTH_ = 100;
	
	/***
	* Field name containing the name of the IP, the process belongs to..
	**/
	
	protected static final String DB_COL_PROCESS_HOST_IP_ = "hostIp";
	
	/***
	* Max Length  definition 
	**/
	public static final int DB_COL_PROCESS_IP_LENGTH_ = 20;
	
	/***
	* Field name containing the name of the Host name, the process belongs to
	**/
	
	protected static final String DB_COL_PROCESS_HOST_NAME_ = "hostName";
	
	/***
	* Max length  definition
	**/
	public static final int DB_COL_PROCESS_HOST_LENGTH_ = 100;

	/***
	* Field name containing process policy
	**/

	protected static final String DB_COL_PROCESS_POLICY_ = "processPolicy";
	
	/***
	* Field name containing the process Startup Order
	**/
	
	protected static final String DB_COL_PROCESS_STARTUP_ORDER_ = "startUpOrder";
	
	/***
	*  Field name containing the process start flag 
	**/
	
	protected static final String DB_COL_PROCESS_START_OR_NOT_ = "startOrNot";
	
	/**
	* Field name containing the command line containing arguments
	**/
	protected static final String DB_COL_PROCESS_COMMAND_LINE_  = "commandLine";
	/***
	*  Max Length definition
	**/
	public static final int DB_COL_PROCESS_CMDLINE_LENGTH_ = 500;
	
	/***
	*  Description of the process
	**/
	protected static final String DB_COL_PROCESS_PROCESS_DESC_ = "processDesc";
	/***
	*  Max Length definition
	**/
	public static final int DB_COL_PROCESS_DESC_LENGTH_ = 100;
	
	/***
	* Contains the file contents
	**/
	protected static final String DB_COL_PROCESS_CONF_FILE_= "confFileContents";
	/***
	*  Max length definition
	**/	
	public static final int DB_COL_PROCESS_FILE_CONTENTS_LENGTH_ = 1000; 
		
	
	/***
	* sequence to be used for generating unique ids to be added to the table
	**/
	protected static final String DB_SEQ_PROCESS_INFO_ = "PROCESS_INFO_TAB_SEQ";
	
	/**
	* This is the predefined string to denote null values 
	**/
	
	protected static final String NULL = "null";
	
	         
}
