/*
 * Holds one access point row for AccesspointTableModel; equality compares only m_name, so
 * contains, sort and duplicate checks treat two rows with the same name as one.
 */
package com.lorralix.cap.console.application.security;

import java.util.ArrayList;

class AccesspointTableData
{
    public String m_id;

    public String m_name;

    public String m_object;

    public String m_operation;

    public ArrayList m_role_list = new ArrayList();

    public String m_desc;

    public int selected_role_index = 0;

    public boolean equals(Object o)
    {
        if(o instanceof AccesspointTableData)
        {
            AccesspointTableData data = (AccesspointTableData)o;
            if(data.m_name.equals(this.m_name))
                return true;
            return false;
        }
        return false;
    }
}
