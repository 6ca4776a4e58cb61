/*
 * Read-only table model over a list of SessionTableData rows with four columns: session id, login
 * user, server and login time. Rows come in through setData, which keeps the caller's list,
 * through addData at the end or at a given position, or as empty placeholders from addRow. They
 * leave by position, by session id or all at once. Null placeholders show as empty cells and are
 * skipped by the id search, and every change fires the matching AbstractTableModel event.
 */
package com.lorralix.cap.console.application.security;

import java.util.ArrayList;

import javax.swing.table.AbstractTableModel;

public class SessionTableModel extends AbstractTableModel {
    final static int COLUMN_SESSION_ID = 0;
    final static int COLUMN_LOGIN_USER = 1;
    final static int COLUMN_SERVER = 2;
    final static int COLUMN_LOGIN_TIME = 3;

    ArrayList m_data = new ArrayList();

    String[] m_columnName = new String[4];

    /**
     * Column titles are fixed here; cells stay read-only whatever editable is passed.
     */
    public SessionTableModel(boolean editable) {
        super();
        m_columnName[SessionTableModel.COLUMN_SESSION_ID] = "会话ID";
        m_columnName[SessionTableModel.COLUMN_LOGIN_USER] = "登录用户";
        m_columnName[SessionTableModel.COLUMN_SERVER] = "终端";
        m_columnName[SessionTableModel.COLUMN_LOGIN_TIME] = "登录时间";
    }
    /**
     * A null list becomes a new empty one, so later add and remove calls always have a list to
     * work on.
     */
    public void setData(ArrayList arg_data) {
        m_data = null;
        if (arg_data == null) {
            m_data = new ArrayList();
        } else {
            m_data = arg_data;
        }
        fireTableDataChanged();
    }
    public Class getColumnClass(int c) {
        // Reads row 0 to find the class; an empty model or a null value gives Object.
        if (getRowCount() == 0)
            return Object.class;
        Object value = getValueAt(0, c);
        return value == null ? Object.class : value.getClass();
    }
    /**
    * Returns the number of rows in the model.
    */
    public int getRowCount() {
        int rowCount = 0;
        if (m_data != null) {
            rowCount = m_data.size();
        }
        return rowCount;
    }
    
    /**
    * Returns the number of columns in the model.
    */

    public int getColumnCount() {
        return m_columnName.length;
    }
    
    public String getColumnName(int column) {
        return m_columnName[column];
    }
    
    /**
     * Prints the row index to standard output on every call, then returns an empty string for a
     * null placeholder row or an unknown column.
     */
    public Object getValueAt(int row, int column) {
        System.out.println("insert row:" + row);
        Object obj = m_data.get(row);
        if (obj == null)
            return "";
        SessionTableData data = (SessionTableData) obj;
        Object value = "";
        if (data != null) {
            switch (column) {
                case COLUMN_SESSION_ID :
                    value = data.m_id;
                    break;
                case COLUMN_LOGIN_USER :
                    value = data.m_user;
                    break;
                case COLUMN_SERVER :
                    value = data.m_server;
                    break;
                case COLUMN_LOGIN_TIME :
                    value = data.m_login_time;
                    break;
            }

        }
        return value;
    }
    public boolean isCellEditable(int rowIndex, int columnIndex) {
        boolean editable = false;
        return editable;
    }
    /**
     * Appends a null placeholder row, which shows as empty cells until updateData replaces it at
     * that index.
     */
    public void addRow() {
        int row = getRowCount();
        m_data.add(row, null);
        fireTableRowsInserted(row, row);
    }
    /**
     * Copies only the field for col from the passed SessionTableData into the existing row object;
     * values of any other type are ignored.
     */
    public void setValueAt(Object obj, int row, int col) {
        if (obj instanceof SessionTableData) {
            SessionTableData data_ = (SessionTableData) obj;
            SessionTableData data = (SessionTableData) m_data.get(row);

            switch (col) {
                case COLUMN_SESSION_ID :
                    data.m_id = data_.m_id;
                    break;
                case COLUMN_LOGIN_USER :
                    data.m_user = data_.m_user;
                    break;
                case COLUMN_SERVER :
                    data.m_server = data_.m_server;
                    break;
                case COLUMN_LOGIN_TIME :
                    data.m_login_time = data_.m_login_time;
                    break;
            }
            fireTableCellUpdated(row, col);
        }
    }
    public Object getData(int arg_row) {
        Object data = null;
        if (m_data != null) {
            data = m_data.get(arg_row);
        }
        return data;
    }

    public void removeData(int arg_row) {
        m_data.remove(arg_row);
        fireTableRowsDeleted(arg_row, arg_row);
    }
    /**
     * Removes only the first row whose id matches and then stops, so the loop never runs on past
     * the end of the shrunken list; null placeholder rows are skipped.
     */
    public void removeData(String sessionName) {
        int count = getRowCount();
        for (int i = 0; i < count; i++) {
            SessionTableData data = (SessionTableData) m_data.get(i);
            if (data != null && data.m_id.equals(sessionName)) {
                m_data.remove(i);
                fireTableRowsDeleted(i, i);
                break;
            }
        }
    }
    
    /**
     * Appends unless a row already equals data by session id; adding a session whose id is already
     * listed changes nothing and fires no event.
     */
    public void addData(Object data) {
        int addNum = getRowCount();
        if (!m_data.contains(data)) {
            m_data.add(addNum, data);
            fireTableRowsInserted(addNum, addNum);
        }
    }
    /**
     * Inserts at i and shifts later rows down; i may equal the row count, which appends.
     */
    public void addData(int i, SessionTableData data) {
        m_data.add(i, data);
        fireTableRowsInserted(i, i);
    }
    public void updateData(int i, SessionTableData data) {
        m_data.set(i, data);
        fireTableRowsUpdated(i, i);
    }
   /**
    * Empties the kept list itself, so a list that was handed to setData is cleared for its owner
    * as well.
    */
   public void removeAllData() {
        m_data.clear();
        fireTableDataChanged();
    }
}
