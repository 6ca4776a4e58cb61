/*
 * Backs the log table with an ArrayList of LogTableData rows and five named columns: time,
 * severity, domain, operator and terminal. Rows are replaced all at once with setData, or changed
 * one at a time with the add, update and remove methods. Each of those fires the matching table
 * event so the view repaints. Severity cells are turned from a numeric level into a label from the
 * LOG.LEVELS resource when read. No cell can be edited from the view.
 */
package com.lorralix.cap.console.application.log;

import com.lorralix.cap.console.application.LorraLixMain;

import java.util.ArrayList;

import javax.swing.table.AbstractTableModel;

public class LogTableModel
    extends AbstractTableModel
{

  static final int COLUMN_TIME = 0;
  static final int COLUMN_SEVERITY = 1;
  static final int COLUMN_DOMAIN = 2;
  static final int COLUMN_OPERATOR = 3;
  static final int COLUMN_TERMINAL = 4;
  /**
   * COLUMN_ID lies past the five named columns. getColumnCount reports 5, so a view never requests
   * it, but getValueAt and setValueAt accept it when called directly.
   */
  static final int COLUMN_ID = 5;

  static final String s_log_severity = "事件等级";

  ArrayList m_data = new ArrayList();
  /**
   * The array length sets getColumnCount. A new visible column needs a larger array and a name
   * assigned in the constructor.
   */
  String[] m_columnName = new String[5];

  public LogTableModel() {
    m_columnName[COLUMN_TIME] = "发生时间";
    m_columnName[COLUMN_SEVERITY] = "事件等级";
    m_columnName[COLUMN_DOMAIN] = "所属域";
    m_columnName[COLUMN_OPERATOR] = "操作员";
    m_columnName[COLUMN_TERMINAL] = "终端";
  }

  /**
   * Null is replaced by an empty list so the other methods can use m_data without a check. A
   * non-null list is kept by reference, so later changes to it by the caller show up in the table.
   */
  public void setData(ArrayList array) {
    m_data = null;
    if (array == null) {
      m_data = new ArrayList();
    }
    else {
      m_data = array;
    }
    fireTableDataChanged();
  }

  /**
   * The column class is taken from row 0's value. An empty table, or a null value in row 0, gives
   * Object.
   */
  public Class getColumnClass(int c) {
    if (getRowCount() == 0)
        return Object.class;
    Object value = getValueAt(0, c);
    return value == null ? Object.class : value.getClass();
  }

  public int getRowCount() {
    int rowCount = 0;
    if (m_data != null) {
      rowCount = m_data.size();
    }
    return rowCount;
  }

  public int getColumnCount() {
    return m_columnName.length;
  }

  public String getColumnName(int column) {
    return m_columnName[column];
  }

  public Object getValueAt(int row, int column) {
    // A null row, as added by addRow, yields "" for every column because the switch is skipped.
    LogTableData data = (LogTableData) m_data.get(row);
    Object value = "";
    if (data != null) {
      switch (column) {
        case COLUMN_TIME:
          value = data.m_event_time;
          break;
        case COLUMN_SEVERITY:
          value = data.m_event_severity;
          // Severity is stored as a 1-based level string. For example, "2" reads element 1 of
          // LOG.LEVELS. A non-numeric value throws NumberFormatException, and a level of 0 or one
          // past the list's end throws an index exception.
          int i = Integer.parseInt(value.toString().trim());
          value = LorraLixMain.resource.getStringValuesByName("LOG.LEVELS")[i-1];
          break;
        case COLUMN_DOMAIN:
          value = data.m_domain;
          break;
        case COLUMN_OPERATOR:
          value = data.m_operator;
          break;
        case COLUMN_TERMINAL:
          value = data.m_terminal;
          break;
        case COLUMN_ID:
          value = new Long(data.id);
          break;
          default:break;
      }
    }
    return value;
  }

  /**
   * obj is stored as given. getValueAt later casts each row to LogTableData, so any other type
   * fails when it is read.
   */
  public void addData(Object obj) {
    int row = getRowCount();
    m_data.add(row, obj);
    fireTableRowsInserted(row, row);
  }

  /**
   * Append an empty row
   */
  public void addRow() {
    int row = getRowCount();
    // Adds a placeholder row that getValueAt shows as empty strings until updateData replaces it.
    m_data.add(row, null);
    fireTableRowsInserted(row, row);
  }

  public void setValueAt(Object value, int row, int col) {

    // Only a LogTableData value is applied, and only its field for column col is copied into the
    // existing row. Any other value is ignored and no event fires.
    if (value instanceof LogTableData) {
      LogTableData data_ = (LogTableData) value;
      LogTableData data = (LogTableData) m_data.get(row);
      switch (col) {
        case COLUMN_TIME:
          data.m_event_time = data_.m_event_time;
          break;
        case COLUMN_SEVERITY:
          data.m_event_severity = data_.m_event_severity;
          break;
        case COLUMN_DOMAIN:
          data.m_domain = data_.m_domain;
          break;
        case COLUMN_OPERATOR:
          data.m_operator = data_.m_operator;
          break;
        case COLUMN_TERMINAL:
          data.m_terminal = data_.m_terminal;
          break;
        case COLUMN_ID:
          data.id = data_.id;
          break;
        default:
          break;
      }
      fireTableCellUpdated(row, col);
    }
  }

  /**
   * Get row Object
   * @param row edit row
   * @return Object
   */
  public Object getData(int row) {
    Object data = null;
    if (m_data != null) {
      // A row outside 0..size-1 throws from ArrayList.get; there is no range check here.
      data = m_data.get(row);
    }
    return data;
  }

  public void removeData(int row) {
    m_data.remove(row);
    super.fireTableRowsDeleted(row, row);
  }

  /**
   * Always false, so cells change only through setValueAt, updateData or setData called from code.
   */
  public boolean isCellEditable(int rowIndex, int columnIndex) {
    boolean editable = false;
    return editable;
  }

  /**
   * Removing and then adding at the same index swaps the row object in place, so the other rows
   * keep their order.
   */
  public void updateData(int row, LogTableData data) {
    m_data.remove(row);
    m_data.add(row, data);
    fireTableRowsUpdated(row, row);
  }

  public void removeAllData() {
    m_data.clear();
    fireTableDataChanged();
  }
}
