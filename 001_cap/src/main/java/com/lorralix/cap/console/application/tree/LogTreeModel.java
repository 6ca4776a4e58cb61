/*
 * Passes the fixed root text 日志管理 and the given list to ZZTreeModel.
 */
package com.lorralix.cap.console.application.tree;

import java.util.ArrayList;

public class LogTreeModel extends ZZTreeModel 
{
  public LogTreeModel(ArrayList list)
  {
  	super("日志管理",list);
  }
}
