/*
 * Holds the string constants that label the console's tree folders and node kinds; all are
 * literals except the last, which is read from LorraLixMain.resource.
 */
package com.lorralix.cap.console.business;

import com.lorralix.cap.console.application.LorraLixMain;

public class TObjectType
{
    /**
     * Label for the tree's top node, above the first-level folders.
     */
    public static final String S_ROOT = "root";
    // Define all fist-class folder
    public static final String S_PROCESS_MANAGE     = "进程管理";
    public static final String S_SECURITTY_MANAGE   = "安全管理";
    /**
     * Same text as TLogManagement.domain, so the two compare equal with equals.
     */
    public static final String S_LOG_MANAGE         = "日志管理";

    // The pair string define the second-level
    public static final String S_USER_MANAGE        = "User Node Management";
    public static final String S_ROLE_MANAGE        = "Role Node Management";
    public static final String S_CONTROLPOINT_MANAGE= "控制点管理";
    public static final String S_SESSION_MANAGE     = "会话管理";
    public static final String S_USER               = "User Node";
    public static final String S_ROLE               = "Role Node";
    public static final String S_CONTROLPOINT       = "Control point Node";
    public static final String S_SESSION            = "SESSION Node";
    public static final String S_PROCESS            = "Process Node";
    public static final String S_SERVER             = "Server Node";
    public static final String S_LOG_FILTER_SETTING = "日志过滤条件";
    public static final String S_LOG_PROFILE_SETTING= "日志参数";
    /**
     * Read from LorraLixMain.resource when this class is initialized. If resource is null then,
     * initialization fails with ExceptionInInitializerError.
     */
    public static final String S_LOG_CLEARPOLICY_SETTING = 
      LorraLixMain.resource.getString("Log.ClearPolicy.Set");
}
