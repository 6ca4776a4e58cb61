/*
 * Loads and caches log data for the logged-in user through the LogReader service that TCommHandler
 * supplies. The constructor copies the CORBA session into a TSession, then reads the first log
 * page and the filter and preference settings; TDataRoot runs this construction on its own thread.
 * Later pages are fetched on demand and stored in a HashMap keyed by page number, which getAllLogs
 * reads and clearLog empties. The server reports failures as negative return codes; these are
 * traced, and the earlier values stay in place.
 */
package com.lorralix.cap.console.business;

import com.lorralix.cap.api.CAP;
import com.lorralix.cap.console.application.LorraLixMain;
import com.lorralix.cap.console.communication.TCommHandler;
import com.lorralix.cap.idl.SecurityManagement.Session;
import com.lorralix.cap.idl.logmanagement.logReading.Filter_Criteria;
import com.lorralix.cap.idl.logmanagement.logReading.LogReader;
import com.lorralix.cap.idl.logmanagement.logReading.Log_Record;
import com.lorralix.cap.idl.logmanagement.logReading.User_Settings;
import com.lorralix.cap.idl.logmanagement.logReading.filtersHolder;
import com.lorralix.cap.idl.logmanagement.logReading.logsHolder;
import com.lorralix.cap.idl.logmanagement.logReading.settingsHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.omg.CORBA.BooleanHolder;
import org.omg.CORBA.IntHolder;

/**
 **The class is TLogManagement which extending the class *TManagement* and
 **support the operation to process like query log.
 **/
public class TLogManagement extends TManagement
{
	/**
	 * TLogManagement.
	 * @param name String
	 * @param currentSession Session
	 */
	public TLogManagement(String name, Session currentSession)
	{
		super(name);
		// Field initializers have already run after super(name), so the session must be set here,
		// before initData, whose readers call getCurrentSession().
		m_session = new TSession(currentSession.ipAddress,
				currentSession.loginTime,
				currentSession.roleNameList,
				currentSession.sessionName,
				currentSession.userHostname,
				currentSession.userName);
		initData();
	}

	/**
	 * Initialize Log's data.
	 */
	private void initData()
	{
		LorraLixMain.getSingleton().showLaunchingInfo("获取日志数据....");
		initLogData();
		initLogSetting();
	}

	private void initLogSetting()
	{
		CAP.trDebug("TLogManagement::initLogSetting {");
		LogReader logReader = TCommHandler.getInstance().
		getLogReadServices();

		// Each of the three reads below is independent: a negative code is only traced, and the
		// matching field keeps its previous value, which is null on the first call. On success
		// only element 0 of the returned array is used.
		filtersHolder filterholder = new filtersHolder();
		int rtnCode = logReader.read_filter_settings(m_session.getUserName(), filterholder);
		if (rtnCode < 0)
		{
			// -5004 gets its own trace message, but like any other negative code it leaves
			// m_filter unchanged.
			if (rtnCode == -5004)
			{
				CAP.trDebug("user no filter currently!");
			}
			else
			{
				CAP.trDebug("log management get filter return error!");
			}
		} else
		{
			Filter_Criteria[] filterCtriteria = filterholder.value;
			Filter_Criteria value = filterCtriteria[0];
			m_filter = new TFilter(m_session.getUserName(), value);
		}

		settingsHolder userSettingHodler = new settingsHolder();
		int rtncode = logReader.read_user_preferences(m_session.getUserName(), userSettingHodler);
		if (rtncode < 0)
		{
			CAP.trDebug("log management get user setting return error!");
		}else
		{
			User_Settings[] userSetting = userSettingHodler.value;
			User_Settings value = userSetting[0];
			m_setting = new TLogUserSetting(m_session.getUserName(), value);
			CAP.trDebug(m_setting.toString());
		}
		// m_all_filter holds the result of get_distinct_filter, wrapped in a TFilter under the
		// current user's name.
		filtersHolder allfilterholder = new filtersHolder();
		int rtncode_ = logReader.get_distinct_filter(allfilterholder);
		if (rtncode_ < 0)
		{
			CAP.trDebug("log management get filter setting list return error!");
		}else
		{
			Filter_Criteria[] filterCtriteria = allfilterholder.value;
			Filter_Criteria value = filterCtriteria[0];
			m_all_filter = new TFilter(m_session.getUserName(), value);
		}
		CAP.trDebug("TLogManagement::initLogSetting }");
	}
  
  /**
   * Re-read the current user's filter setting from the server.
   */
  public void retrieveFilterSetting()
  {
    // This is the same filter read as in initLogSetting, without touching the user preferences or
    // the distinct filter list.
    CAP.trDebug("TLogManagement::retrieveFilterSetting {");
    LogReader logReader = TCommHandler.getInstance().
    getLogReadServices();

    filtersHolder filterholder = new filtersHolder();
    int rtnCode = logReader.read_filter_settings(m_session.getUserName(), filterholder);
    if (rtnCode < 0)
    {
      if (rtnCode == -5004)
      {
        CAP.trDebug("TLogManagement::user no filter currently!");
      }
      else
      {
        CAP.trDebug("TLogManagement::log management get filter return error!");
      }
    } else
    {
      Filter_Criteria[] filterCtriteria = filterholder.value;
      Filter_Criteria value = filterCtriteria[0];
      m_filter = new TFilter(m_session.getUserName(), value);
    }
  }
  
	/**
	 * Get the distinct filter setting list.
	 * @return TFilter Object
	 */
	public TFilter getAllFilterSetting(){
		return m_all_filter;
	}
	
	/**
	 * get Log's filter.
	 * @return TFilter Object
	 */
	public TFilter getLogFilterSetting(){
		return this.m_filter;
	}
	
	/**
	 * set Log's filter.
	 * @param filter TFilter Object
	 */
	public void setLogFilterSetting(TFilter filter){
		// Only the local reference is replaced; nothing is sent to the log reader here, and a
		// later refresh or retrieveFilterSetting overwrites it with the server copy when that read
		// succeeds.
		m_filter = null;
		m_filter = filter;
	}
	
	/**
	 * get user setting.
	 * @return TLogUserSetting Object
	 */
	public TLogUserSetting getUserSetting(){
		return m_setting;
	}
	
	/**
	 * set user setting.
	 * @param setting TLogUserSetting Object
	 */
	public void setUserSetting(TLogUserSetting setting){
		m_setting = null;
		m_setting = setting;
	}
	
	public int getCurrentPageSize()
	{
		return currentLogPageSize;
	}
	/**
	 * Refresh the data.
	 */
	public boolean refresh()
	{
	  CAP.trDebug("TLogManagement::refresh {");
		// refresh re-reads the settings and the page count but fetches no log records, so the
		// cached pages in m_logrecord_map stay as they were.
		initLogSetting();
		String user  = getCurrentSession().getUserName();
		LogReader logReader = TCommHandler.getInstance().
		getLogReadServices();
		IntHolder pageSizeHolder = new IntHolder();
		int rtnCode1= logReader.get_page_number(user, pageSizeHolder);
		// On failure currentLogPageSize keeps its old value and false is returned, even though the
		// settings read above have already been applied.
		if(rtnCode1 < 0)
		{
			CAP.trDebug("Retrieve log page size return error code = " + rtnCode1);
			return false;
		}
		currentLogPageSize = pageSizeHolder.value;
		CAP.trDebug("TLogManagement::refresh }");
		return true;
	}
	public void clearLog()
	{
		m_logrecord_map.clear();
	}
	
	private void initLogData(){
		CAP.trDebug("TLogManagement::initLogData {");
		String user  = getCurrentSession().getUserName();
		LogReader logReader = TCommHandler.getInstance().
		getLogReadServices();
		logsHolder logs = new logsHolder();
		BooleanHolder pageFlag = new BooleanHolder();
		IntHolder pageSizeHolder = new IntHolder();
		// The page count is read before the first page, and a failure here returns before
		// read_logs is called, leaving the map empty.
		int rtnCode1= logReader.get_page_number(user, pageSizeHolder);
		if(rtnCode1 < 0)
		{
			CAP.trDebug("Retrieve log page size return error code = " + rtnCode1);
			return;
		}
		currentLogPageSize = pageSizeHolder.value;
		int rtnCode = logReader.read_logs(false, 1, user, logs, pageFlag);
		if (rtnCode < 0)
		{
			CAP.trDebug("Retrieve log first page return error code = " + rtnCode);
			return;
		}
		Log_Record[] logRecord = logs.value;
		ArrayList list = new ArrayList();
		// The same list object is put under key 1 on every pass, so after the loop the map holds
		// one entry; for 3 records that is {1 -> [r0, r1, r2]}. With zero records nothing is
		// stored.
		for(int i = 0;i < logRecord.length;i ++){
			TLogData log = new TLogData(logRecord[i],1,pageFlag.value);
			list.add(log);
			Integer key = new Integer(1);
			getLogRecordMap().put(key,list);
		}
		CAP.trDebug("TLogManagement::initLogData }");
	}
	
	private ArrayList retreiveLogData(int pageNumber){
		ArrayList loglist = new ArrayList();
		CAP.trDebug("TLogManagement::retreiveLogData {");
		CAP.trDebug("pageNumber = " + pageNumber);
		String user  = getCurrentSession().getUserName();
		LogReader logReader = TCommHandler.getInstance().
		getLogReadServices();
		logsHolder logs = new logsHolder();
		BooleanHolder pageFlag = new BooleanHolder();
		int rtnCode = logReader.read_logs(false, pageNumber, user, logs, pageFlag);
		if (rtnCode < 0)
		{
			// An error returns an empty list and leaves any cached entry for this page untouched.
			return loglist;
		}
		Log_Record[] logRecord = logs.value;
		for(int i = 0;i < logRecord.length;i ++){
			TLogData log = new TLogData(logRecord[i],pageNumber,pageFlag.value);
			loglist.add(log);
			Integer key = new Integer(pageNumber);
			getLogRecordMap().put(key,loglist);
		}
		CAP.trDebug("TLogManagement::retreiveLogData }");
		return loglist;
	}
	/**
	 * Get log management current login session.
	 * @return TSession object.
	 */
	public TSession getCurrentSession()
	{
		return m_session;
	}
	private HashMap getLogRecordMap(){
		return m_logrecord_map;
	}
	
	/**
	 * Get all displayed Logs.
	 * @return ArrayList object
	 */
	public ArrayList getAllLogs(){
		// Returns one element per cached page, each an ArrayList of TLogData, and HashMap
		// iteration gives no page order.
		ArrayList list = new ArrayList();
		Iterator iter = getLogRecordMap().keySet().iterator();
		while (iter.hasNext())
		{
			Object key = iter.next();
			list.add(getLogRecordMap().get(key));
		}
		return list;
	}
	
	public ArrayList getLogDataByPages(int pageNum){
		// list is always null here, so every call fetches the page from the server and caches it
		// again.
		ArrayList list = null;
		if(list == null)
			return retreiveLogData(pageNum);
		return list;
	}

	// Login Session.
	private TSession m_session = null;
	/**
	 * Holds the same text as TObjectType.S_LOG_MANAGE.
	 */
	public static String domain = "日志管理";
	/**
	 * Holds the last value from get_page_number and is 0 until a read succeeds.
	 */
	private int currentLogPageSize = 0;
	private HashMap m_logrecord_map = new HashMap();
	private TFilter m_filter;
	private TFilter m_all_filter;
	private TLogUserSetting m_setting;
}
