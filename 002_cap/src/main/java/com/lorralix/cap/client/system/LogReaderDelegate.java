/*
 * Wraps the CAP log-reader CORBA reference behind LogReaderOperations and Service so
 * LocationHandler can check and refresh it. All operations except read_logs also catch
 * SystemException themselves, then log it, relocate and call once more; read_logs relies on the
 * proxy for that. Filter settings are cached per path in filterMap. A successful save or read
 * stores the criteria, and later reads for that path are answered from the map without a remote
 * call.
 */
package com.lorralix.cap.client.system;

import com.lorralix.cap.api.CAP;
import com.lorralix.cap.idl.logmanagement.logReading.Filter_Criteria;
import com.lorralix.cap.idl.logmanagement.logReading.LogReader;
import com.lorralix.cap.idl.logmanagement.logReading.LogReaderOperations;
import com.lorralix.cap.idl.logmanagement.logReading.User_Settings;
import com.lorralix.cap.idl.logmanagement.logReading.filtersHolder;
import com.lorralix.cap.idl.logmanagement.logReading.logsHolder;
import com.lorralix.cap.idl.logmanagement.logReading.settingsHolder;

import java.util.HashMap;
import java.util.Map;

import org.omg.CORBA.BooleanHolder;
import org.omg.CORBA.IntHolder;
import org.omg.CORBA.StringHolder;
import org.omg.CORBA.SystemException;

public class LogReaderDelegate 
	implements LogReaderOperations, Service{

	/**
	 * Fetched in the constructor and replaced by relocate; a null value makes isServiceOK report
	 * false.
	 */
	private LogReader logReader = null;
	
	/**
	 * Maps a log path to its last saved or read Filter_Criteria; every access synchronizes on the
	 * map itself.
	 */
	private Map filterMap = new HashMap();
		
	public LogReaderDelegate(){
		logReader = CAP.getLogReader();
	}
	
	public void init(){
	}
	
	public boolean isServiceOK(){
		return (logReader == null) ? false : true;
	}	
	
	public void relocate(){
		logReader = CAP.getLogReader();
	}
	
	public int read_logs(boolean start_or_end, int log_start_no, String path, logsHolder log_records, BooleanHolder page_number){
		return logReader.read_logs(start_or_end,log_start_no,path,log_records,page_number);
	}

	/**
	 * Only a return code of 0 updates the cache, so a failed save leaves any filter cached earlier
	 * for that path in place.
	 */
	public int save_filter_settings(Filter_Criteria filters, String path){
		int ret = 0;
		try{
			ret = logReader.save_filter_settings(filters,path);
		}catch(SystemException ex){
			CAP.trException(ex);
			relocate();
			// A second SystemException escapes to the caller; through the proxy, LocationHandler
			// then relocates and tries once more.
			ret = logReader.save_filter_settings(filters,path);
		}
		
		if(ret == 0){
			synchronized(filterMap){
				filterMap.put(path,filters);
			}			
		}
		
		return ret;		
	}
	
	public int read_filter_settings(String path, filtersHolder log_filters){
		int result = 0;		
		// The lock is held across the remote call, so concurrent saves and reads of filters wait
		// until it returns.
		synchronized(filterMap){
			Filter_Criteria filter = (Filter_Criteria) filterMap.get(path);
			// On a cache hit, the holder gets a one-element array and result stays 0 without
			// contacting the server.
			if(filter != null){
				log_filters.value = new Filter_Criteria[1];
				log_filters.value[0] = filter;
			}else{
				try{
					result = logReader.read_filter_settings(path,log_filters);
				}catch(SystemException ex){
					CAP.trException(ex);
					relocate();
					result = logReader.read_filter_settings(path,log_filters);
				}	
				
				// Only the first returned criteria is cached, and an empty array is not cached, so
				// the next read for that path asks the server again.
				if(result == 0 && log_filters.value.length > 0){
					filter = log_filters.value[0];
					filterMap.put(path,filter);
				}
			}
		}
		
		return result;
	}	
	
	/**
	 * Like the methods below, this logs a SystemException, relocates and calls once more, and a
	 * repeated failure propagates.
	 */
	public int export_database(String path, StringHolder log_path){
		try{
			return logReader.export_database(path,log_path);
		}catch(SystemException ex){
			CAP.trException(ex);
			relocate();
			return logReader.export_database(path,log_path);
		}
	}

	public int get_page_number(String path, IntHolder page_number){
		try{
			return logReader.get_page_number(path,page_number);
		}catch(SystemException ex){
			CAP.trException(ex);
			relocate();
			return logReader.get_page_number(path,page_number);
		}
	}

	public int read_user_preferences(String path, settingsHolder log_settings){
		try{
			return logReader.read_user_preferences(path,log_settings);
		}catch(SystemException ex){
			CAP.trException(ex);
			relocate();
			return logReader.read_user_preferences(path,log_settings);
		}
	}

	public int save_user_preferences(User_Settings log_settings, String path){
		try{
			return logReader.save_user_preferences(log_settings,path);
		}catch(SystemException ex){
			CAP.trException(ex);
			relocate();
			return logReader.save_user_preferences(log_settings,path);
		}
	}
	
	public int get_distinct_filter(filtersHolder log_filters){
		try{
			return logReader.get_distinct_filter(log_filters);
		}catch(SystemException ex){
			CAP.trException(ex);
			relocate();
			return logReader.get_distinct_filter(log_filters);
		}
	}
	
}
