/*
 * Keeps a one-column Swing table model over a list whose elements are shown as they are, one per
 * row. Every change method fires the matching row, cell or whole-table event so an attached JTable
 * repaints what changed; the list passed to setData is kept rather than copied, and getDataList
 * returns that same list.
 */
package com.lorralix.cap.console.application.security;

import java.util.ArrayList;

import javax.swing.table.AbstractTableModel;

class APModel extends AbstractTableModel
{

    static final int colNum = 0;

    ArrayList m_data = new ArrayList();

    /**
     * Holds one name, so the model always reports one column.
     */
    String[] m_columnName = new String[1];

    public APModel(String colName)
    {
        m_columnName[0] = colName;
    }

    public void setData(ArrayList array)
    {
        // A null list becomes an empty one, so later size, add and remove calls need no null
        // check.
        if(array == null)
            m_data = new ArrayList();
        else
            m_data = array;
        fireTableDataChanged();
    }

    public Class getColumnClass(int c)
    {
        // The class comes from row 0's element; an empty model or a null first element reports
        // Object.
        if (getRowCount() == 0)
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

        Object data = m_data.get(row);
        return data;

    }

    public void addData(Object obj)
    {
        int row = getRowCount();
        // contains uses equals, so adding an element equal to an existing one leaves the rows
        // unchanged.
        if(!m_data.contains(obj))
        {
            m_data.add(row, obj);
            fireTableRowsInserted(row, row);
        }
    }

    public void addRow()
    {
        int row = getRowCount();
        // Appends an empty row holding null, which getValueAt then returns as the cell value.
        m_data.add(row, null);
        fireTableRowsInserted(row, row);
    }

    public void setValueAt(Object value, int row, int col)
    {
        Object data = m_data.get(row);
        switch(col)
        {
        case 0:
            m_data.set(row, value);
            break;

        default:
            break;
        }
        fireTableCellUpdated(row, col);
    }

    public Object getData(int row)
    {
        Object data = null;
        if(m_data != null)
            data = m_data.get(row);
        return data;
    }

    public ArrayList getDataList()
    {
        return m_data;
    }

    public void removeData(int row)
    {
        m_data.remove(row);
        fireTableRowsDeleted(row, row);
    }

    public boolean isCellEditable(int rowIndex, int columnIndex)
    {
        return false;
    }

    private int getRow(String name)
    {
        int size = m_data.size();
        int index = -1;
        for(int i = 0; i < size; i++)
        {
            // Elements are cast to String here, so lookup by name expects a list of strings; a
            // null element never matches.
            String temp = (String)m_data.get(i);
            if(name.equals(temp))
            {
                index = i;
                break;
            }
        }

        return index;
    }

    public void removeData(String name)
    {
        int index = getRow(name);
        if(index != -1)
        {
            m_data.remove(index);
            fireTableRowsDeleted(index, index);
        }
    }

    public void removeAllData()
    {
        m_data.clear();
        fireTableDataChanged();
    }


}
