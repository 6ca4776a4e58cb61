package com.lorralix.cap.console.business;

import java.util.ArrayList;

/**
 * Describes a change of objects: the changed object type, the action and the changed objects.
 */
public class NotifyData
{
    // Modified object type
    public String m_type;
    // Operation action
    public String m_action;

    // Supported type
    public static String USER_TYPE_CHANGE       = "USER_CHANGE";
    public static String ROLE_TYPE_CHANGE       = "ROLE_CHANGE";
    public static String ACCESSPOINT_TYPE_CHANGE= "ACCESSPOINT_CHANGE";
    public static String SESSION_TYPE_CHANGE    = "SESSION_CHANGE";
    public static String PROCESS_TYPE_CHANGE    = "PROCESS_CHANGE";
    // Supported action
    public static String ADD_ACTION        = "ADD_ACTION";
    public static String MODIFY_ACTION     = "MODIFY_ACTION";
    public static String DELETE_ACTION     = "DELETE_ACTION";
    // The changed objects
    private ArrayList changedObjCollection = new ArrayList();

    public NotifyData(String type, String actionType, ArrayList vc)
    {
        m_type   = type;
        m_action = actionType;
        // The elements of vc are copied into this object's own list, so adding to or removing from
        // vc afterwards does not change this notification. A null vc throws NullPointerException.
        changedObjCollection.addAll(vc);
    }

    /**
     * Get all changed objects
     * @return ArrayList
     */
    public ArrayList getChangedObjCollection()
    {
        // Returns the internal list, not a copy, so changes made by a caller change this
        // notification's contents.
        return changedObjCollection;
    }

    /**
     * Get type
     * @return String
     */
    public String getType()
    {
        return m_type;
    }

    /**
     * Get action type
     * @return String
     */
    public String getActionType()
    {
        return m_action;
    }
}
