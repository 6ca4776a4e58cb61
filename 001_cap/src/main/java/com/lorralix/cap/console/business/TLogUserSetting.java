/*
 * Copies a user's log preferences from the CORBA User_Settings struct into public fields, tagged
 * with the user name.
 */
package com.lorralix.cap.console.business;

import com.lorralix.cap.idl.logmanagement.logReading.User_Settings;

public class TLogUserSetting {
	public String m_export_Path;
	public int m_pageSize;
	public int m_refreshTime;
	public boolean m_sortStatus;
	public String m_user;
	
	public TLogUserSetting(String user,User_Settings setting){
		m_export_Path = setting.export_Path ;
		m_pageSize    = setting.pageSize;
		m_refreshTime = setting.refreshTime;
		m_sortStatus  = setting.sortStatus;
		m_user        = user;
	}
	
	/**
	 * Used for trace output: the refresh time, then the page size, so 30 and 50 give 30---50.
	 */
	public String toString(){
		return m_refreshTime + "---" + m_pageSize;
	}
};
