/*
 * Package-private row record for the log table, with one public field per displayed column plus an
 * id and a function point, all set directly by callers.
 */
package com.lorralix.cap.console.application.log;

class LogTableData {
  public long id;
  public String m_event_time; // 发生时间
  public String m_event_severity;  // 事件等级
  public String m_domain;  //所属域
  public String m_operator;  //操作员
  public String m_terminal;  //终端
  public String m_log_information;  // 日志内容
  public String m_functionPoint;


  public LogTableData() {

  }
}
