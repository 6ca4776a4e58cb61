/*
 * Builds, at class initialization, a single proxy that routes LogReaderOperations calls through
 * LocationHandler to a LogReaderDelegate, so every call gets relocation, retry and fallback
 * values. The static methods adapt the holder-array CORBA API to single values. They preset
 * defaults so callers still get defaultFilter or DEFAULT_PAGE_SIZE when a read fails or returns
 * nothing.
 */
package com.lorralix.cap.client.system;

import com.lorralix.cap.idl.logmanagement.logReading.Filter_Criteria;
import com.lorralix.cap.idl.logmanagement.logReading.Filter_CriteriaHolder;
import com.lorralix.cap.idl.logmanagement.logReading.LogReaderOperations;
import com.lorralix.cap.idl.logmanagement.logReading.User_Settings;
import com.lorralix.cap.idl.logmanagement.logReading.filtersHolder;
import com.lorralix.cap.idl.logmanagement.logReading.logsHolder;
import com.lorralix.cap.idl.logmanagement.logReading.settingsHolder;

import java.lang.reflect.Proxy;

import org.omg.CORBA.BooleanHolder;
import org.omg.CORBA.IntHolder;
import org.omg.CORBA.StringHolder;

public class LogReaderService {

	/**
	 * This is the page size getNumPerPage reports when no stored preference can be read.
	 */
	public static final int DEFAULT_PAGE_SIZE = 200;
	
	/**
	 * Creating the proxy constructs the delegate, which asks CAP for the log reader as soon as
	 * this class is initialized.
	 */
	private static LogReaderOperations proxy = (LogReaderOperations)Proxy.newProxyInstance(LogReaderService.class.getClassLoader()
            	,new Class[]{LogReaderOperations.class,Service.class}
        		,new LocationHandler(new LogReaderDelegate()));
	
	/**
	 * An all-empty criteria object, shared by every getFilter call that finds nothing stored for a
	 * path.
	 */
	public static final Filter_Criteria defaultFilter = new Filter_Criteria("","","","","","");
	
	public static void init(){
		// The proxy implements Service, so this test passes, and init travels through
		// LocationHandler, which checks the service first.
		if(proxy instanceof Service){
			((Service)proxy).init();
		}
	}
	
	public static int readLogs(String path, int log_start_no, logsHolder log_records){
		// Always reads with start_or_end false and discards the BooleanHolder output.
		return proxy.read_logs(false,log_start_no,path,log_records,new BooleanHolder());		
	}
		
	public static int getFilterParameters(Filter_CriteriaHolder filter){
		filtersHolder filters = new filtersHolder();
		// Only the first returned criteria is copied; the caller's holder is left untouched when
		// none come back.
		int ret =  proxy.get_distinct_filter(filters);
		if(filters.value != null && filters.value.length > 0){
			filter.value = filters.value[0];
		}
		
		return ret;
	}	
	
	public static int setFilter(String path, Filter_Criteria filters){		
	  return proxy.save_filter_settings(filters,path);		
	}
	
	public static int getFilter(String path, Filter_CriteriaHolder filterHolder){	
		// The default is set first, so a negative code such as the -4000 fallback from
		// LocationHandler still leaves the holder filled.
		filterHolder.value = defaultFilter;	
		
		filtersHolder filters = new filtersHolder();
		int result = proxy.read_filter_settings(path,filters);
		if(result >= 0){
			if(filters.value != null && filters.value.length > 0){
				filterHolder.value = filters.value[0];
			}
		}
		
		return result;
	}
	
	public static int setNumPerPage(String path, int length){
		// Saving the page size also overwrites the other preferences with fixed values: refresh
		// time 1, an empty export path and sorting off.
		User_Settings setting = new User_Settings();
		setting.pageSize = length;
		setting.refreshTime = 1;
		setting.export_Path = "";
		setting.sortStatus = false;
		
		return proxy.save_user_preferences(setting,path);
	}

	public static int getNumPerPage(String path,IntHolder length){
		
		// For example, if the proxy returns -4000 because every attempt failed, length stays at
		// 200.
		length.value = DEFAULT_PAGE_SIZE;
		
		settingsHolder setting = new settingsHolder();
		int result = proxy.read_user_preferences(path,setting);
		if(result >= 0){
			if(setting.value != null && setting.value.length > 0){
				length.value = setting.value[0].pageSize;
			}
		}
		
		return result;
	}

	public static int getPageNum(String path, IntHolder total_page_number){
			return proxy.get_page_number(path,total_page_number);
	}

	public static int exportLogs(String filename, StringHolder path){
		return proxy.export_database(filename,path);
	}	
}
