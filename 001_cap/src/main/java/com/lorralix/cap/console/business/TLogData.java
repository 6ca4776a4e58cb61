/*
 * Wraps one Log_Record from the log reader as a display row. It adds the page number the record
 * was read for and the page flag returned with that page. The event time is converted from GMT
 * form through GMTTimeUtility, and the other fields are copied as they come. TLogManagement
 * creates these while fetching pages.
 */
package com.lorralix.cap.console.business;

import com.lorralix.cap.api.CAP;
import com.lorralix.cap.console.application.share.GMTTimeUtility;
import com.lorralix.cap.idl.logmanagement.logReading.Log_Record;

public class TLogData  {

	public TLogData(Log_Record logrecord,int pageNumber,boolean flag){
		m_compontentName  = logrecord.compontentName;	
		m_eventType       = logrecord.eventType;
		m_freeText        = logrecord.freeText;
		m_functionName    = logrecord.functionName;	
		m_operatorName    = logrecord.operatorName;	
		m_terminalName    = logrecord.terminalName;
		m_page_number     = pageNumber;
		m_flag            = flag;
		m_id 			  = logrecord.id;
		// If the time conversion throws, the exception is only traced and m_eventTime stays null,
		// so getTime and toString then show null while the other fields are kept.
		try
		{
		  m_eventTime       = GMTTimeUtility.fromGMTtoMormalFormat(logrecord.eventTime);
		}
		catch(Exception e)
		{
		  CAP.trException(e);
		}
	}
	
	public String getDomain(){
		return m_compontentName;
	}
	public String getTime(){
		return m_eventTime;
	}
	public String getType(){
		return m_eventType;
	}
	public String getInformation(){
		return m_freeText;
	}
	public String getFunction(){
		return m_functionName;
	}
	public String getOperator(){
		return m_operatorName;
	}
	public String getTerminal(){
		return m_terminalName;
	}
	public long getId()
  {
    return m_id;
  }
	
	public String toString()
  {
    return "Component -> " + m_compontentName + '\n' + 
    	   "Time -> " + m_eventTime + '\n' + 
    	   "Type -> " + m_eventType + '\n' +
    	   "Infor -> " + m_freeText + '\n' +
    	   "Function -> " + m_functionName + '\n' +
    	   "Operator -> " + m_operatorName + '\n' +
    	   "Terminal -> " + m_terminalName;
  }
	
	int m_page_number = 1;
	boolean m_flag    = false;
	long m_id;
	String m_compontentName,m_eventTime,m_eventType,
           m_freeText,m_functionName,m_operatorName,m_terminalName;
}
