/*
 * Presents a list of AccesspointTableData as a five-column table of name, object, operation, role
 * list and description. Rows are looked up and matched by m_name, both in getRow and through
 * AccesspointTableData.equals, so names act as row keys. Besides the live list m_data, the model
 * keeps m_olddata, an array snapshot refreshed by setData and getValueAt_, which sort uses as the
 * source when it rebuilds the rows in a new order.
 */
package com.lorralix.cap.console.application.security;

import java.util.ArrayList;

import javax.swing.table.AbstractTableModel;

public class AccesspointTableModel extends AbstractTableModel
{

    static final int COLUMN_ACCESSPOINT_NAME = 0;

    static final int COLUMN_ACCESS_OBJECT = 1;

    static final int COLUMN_ACCESS_OPERATION = 2;

    static final int COLUMN_ROLE = 3;

    static final int COLUMN_DESC = 4;

    private boolean m_editable = true;

    ArrayList m_data = new ArrayList();

    /**
     * Snapshot of row objects in m_data order; sort indexes into it, so its entries stay where
     * they were when it was taken.
     */
    AccesspointTableData[] m_olddata = null;

    String[] m_columnName = new String[5];

    public AccesspointTableModel(boolean editable)
    {
        m_columnName[COLUMN_ACCESSPOINT_NAME] = "名称";
        m_columnName[COLUMN_ACCESS_OBJECT] = "访问对象";
        m_columnName[COLUMN_ACCESS_OPERATION] = "操作行为";
        m_columnName[COLUMN_ROLE] = "所属角色";
        m_columnName[COLUMN_DESC] = "描述信息";
        m_editable = editable;
    }

    public void setData(ArrayList array)
    {
        m_data = null;
        if(array == null)
        {
            m_data = new ArrayList();
            m_olddata = new AccesspointTableData[m_data.size()];
        } else
        {
            // The caller's list is kept, not copied, so later add and remove calls change that
            // list too.
            m_data = array;
            m_olddata = new AccesspointTableData[m_data.size()];
            for(int i = 0; i < m_data.size(); i++)
                m_olddata[i] = (AccesspointTableData)m_data.get(i);
        }
        fireTableDataChanged();
    }

    public ArrayList getData(){
        return m_data;
    }

    /**
     * Reads row 0 to choose the class, so the role column reports ArrayList and a null first row
     * reports String from the empty-string fallback.
     */
    public Class getColumnClass(int c)
    {
        if(getRowCount() == 0)
            return Object.class;
        Object value = getValueAt(0, c);
        return value == null ? Object.class : value.getClass();
    }

    public int getRowCount()
    {
        int rowCount = 0;
        if(m_data != null)
            rowCount = m_data.size();
        return rowCount;
    }

    public int getColumnCount()
    {
        return m_columnName.length;
    }

    public String getColumnName(int column)
    {
        return m_columnName[column];
    }

    public Object getValueAt(int row, int column)
    {
        AccesspointTableData data = (AccesspointTableData)m_data.get(row);
        // A null row object shows as an empty string in every column.
        Object value = "";
        if(data != null)
            switch(column)
            {
            case COLUMN_ACCESSPOINT_NAME:
                value = data.m_name;
                break;

            case COLUMN_ACCESS_OBJECT:
                value = data.m_object;
                break;

            case COLUMN_ACCESS_OPERATION:
                value = data.m_operation;
                break;

            case COLUMN_ROLE:
                value = data.m_role_list;
                break;

            case COLUMN_DESC:
                value = data.m_desc;
                break;

            default:
                break;
            }
        return value;
    }

    /**
     * Refreshes m_olddata from the current rows before reading, so a sort after this call sees
     * rows added since setData.
     */
    public Object getValueAt_(int row, int column)
    {
        m_olddata = new AccesspointTableData[m_data.size()];
        for(int i = 0; i < m_data.size(); i++)
            m_olddata[i] = (AccesspointTableData)m_data.get(i);

        AccesspointTableData data = m_olddata[row];
        Object value = "";
        if(data != null)
            switch(column)
            {
            case COLUMN_ACCESSPOINT_NAME:
                value = data.m_name;
                break;

            case COLUMN_ACCESS_OBJECT:
                value = data.m_object;
                break;

            case COLUMN_ACCESS_OPERATION:
                value = data.m_operation;
                break;

            case COLUMN_ROLE:
                value = data.m_role_list;
                break;

            case COLUMN_DESC:
                value = data.m_desc;
                break;

            default:
                break;
            }
        return value;
    }

    public void setValueAt(Object value, int row, int col)
    {
        // Only the field of the given column is copied from the passed row object into the stored
        // one; any other value is ignored without an event.
        if(value instanceof AccesspointTableData)
        {
            AccesspointTableData data_ = (AccesspointTableData)value;
            AccesspointTableData data = (AccesspointTableData)m_data.get(row);
            switch(col)
            {
            case COLUMN_ACCESSPOINT_NAME:
                data.m_name = data_.m_name;
                break;

            case COLUMN_ACCESS_OBJECT:
                data.m_object = data_.m_object;
                break;

            case COLUMN_ACCESS_OPERATION:
                data.m_operation = data_.m_operation;
                break;

            case COLUMN_ROLE:
                // The role list is shared with the passed object, not copied.
                data.m_role_list = data_.m_role_list;
                break;

            case COLUMN_DESC:
                data.m_desc = data_.m_desc;
                break;

            default:
                break;
            }
            fireTableCellUpdated(row, col);
        }
    }

    private int getRow(String name)
    {
        int size = m_data.size();
        int index = -1;
        for(int i = 0; i < size; i++)
        {
            AccesspointTableData temp = (AccesspointTableData)m_data.get(i);
            if(name.equals(temp.m_name))
            {
                index = i;
                break;
            }
        }

        return index;
    }

    public void addData(Object obj)
    {
        int row = getRowCount();
        // contains goes through equals, so a row whose name is already present is not added.
        if(!m_data.contains(obj))
        {
            m_data.add(row, obj);
            fireTableRowsInserted(row, row);
        }
    }

    public void updateData(Object data)
    {
        AccesspointTableData data_ = (AccesspointTableData)data;
        // Matches by name; a row with an unknown name is ignored rather than appended.
        int row = getRow(data_.m_name);
        if(row != -1)
        {
            m_data.set(row, data);
            fireTableRowsUpdated(row, row);
        }
    }

    public void removeData(String name)
    {
        int index = getRow(name);
        if(index != -1)
        {
            m_data.remove(index);
            super.fireTableRowsDeleted(index, index);
        }
    }

    public Object getData(int row)
    {
        Object data = null;
        if(m_data != null)
            data = m_data.get(row);
        return data;
    }

    public void removeData(int row)
    {
        m_data.remove(row);
        super.fireTableRowsDeleted(row, row);
    }

    public boolean isCellEditable(int rowIndex, int columnIndex)
    {
        // Only the role column can be edited, and only when the row has at least one role.
        if(columnIndex == COLUMN_ROLE)
        {
            ArrayList list = ((AccesspointTableData)getData(rowIndex)).m_role_list;
            if(list.size() == 0)
                return false;
            return true;
        }
        return false;
    }

    public void updateData(int row, AccesspointTableData data)
    {
        m_data.set(row, data);
        fireTableRowsUpdated(row, row);
    }

    public void removeAllData()
    {
        m_data.clear();
        fireTableDataChanged();
    }

    /**
     * Rebuilds m_data from m_olddata so that new row i is snapshot row indexes[i], and returns the
     * new index of the row that was at selectrow, or -1 when selectrow is negative or that row is
     * gone. For snapshot [A, B, C], indexes {2, 0, 1} and selectrow 0 holding A, the rows become
     * [C, A, B] and 1 is returned.
     */
    public int sort(int indexes[], int selectrow)
    {
        int value = -1;
        AccesspointTableData selectobj = null;
        // The selected object is read before clear, since the old index means nothing afterwards.
        if(selectrow >= 0)
            selectobj = (AccesspointTableData)m_data.get(selectrow);
        m_data.clear();
        for(int i = 0; i < indexes.length; i++)
        {
            m_data.add(m_olddata[indexes[i]]);
            // With no selection selectobj is null, and equals(null) is false, so value stays -1.
            if(((AccesspointTableData)m_data.get(i)).equals(selectobj))
                value = i;
        }

        fireTableDataChanged();
        return value;
    }
}
