/*
 * Table model for the user list: an ArrayList of UserTableData rows shown in five fixed columns.
 * It also keeps a snapshot array, m_olddata, which setData and getValueAt_ fill and which sort
 * rebuilds the list from. Rows are added, replaced and removed by position or by user name; getRow
 * finds the name by linear scan. Each change fires the matching AbstractTableModel event so the
 * table redraws. Because sort reads the snapshot, the indexes it receives are positions in
 * m_olddata.
 */
package com.lorralix.cap.console.application.security;

import java.util.ArrayList;

import javax.swing.table.AbstractTableModel;

/**
 * <p>
 * Title: UserTableModel
 * </p>
 * <p>
 * Description: inherits AbstractTableModel table model for user table
 * </p>
 */
public class UserTableModel extends AbstractTableModel {

	/**
	 * Column positions index m_columnName and the getValueAt switches; setValueAt uses the
	 * literals 0 to 4 for the same columns.
	 */
	static final int COLUMN_NAME = 0;

	static final int COLUMN_ROLES = 1;

	static final int COLUMN_CREATIONTIME = 2;

	static final int COLUMN_IF_LOCKED = 3;

	static final int COLUMN_DESCRIP = 4;

	private boolean m_editable = true;

	ArrayList m_data = new ArrayList();

	/**
	 * Snapshot of the row references in their order at the last setData or getValueAt_ call; sort
	 * reads rows from here.
	 */
	UserTableData[] m_olddata = null;

	String[] m_columnName = new String[5];

	public UserTableModel(boolean editable) {
		m_columnName[COLUMN_NAME] = "用户";
		m_columnName[COLUMN_ROLES] = "所属角色";
		m_columnName[COLUMN_CREATIONTIME] = "创建时间";
		m_columnName[COLUMN_IF_LOCKED] = "锁定状态";
		m_columnName[COLUMN_DESCRIP] = "描述信息";
		m_editable = editable;
	}

	/**
	 * 给表格模型设置数据
	 * 
	 * @param array
	 *            ArrayList
	 */
	public void setData(ArrayList array) {
		// A null argument yields an empty list and an empty snapshot. Otherwise the caller's list
		// itself becomes the storage, so later changes to it, including removeAllData's clear,
		// affect both sides.
		m_data = null;
		if (array == null) {
			m_data = new ArrayList();
			m_olddata = new UserTableData[m_data.size()];
		} else {
			m_data = array;
			m_olddata = new UserTableData[m_data.size()];
			for (int i = 0; i < m_data.size(); i++) {
				m_olddata[i] = (UserTableData) m_data.get(i);
			}
		}
		fireTableDataChanged();
	}

	public ArrayList getData() {
		return m_data;
	}

	/**
	 * The class is taken from row 0's value, so the name column gives String and the roles column
	 * gives String[]. An empty table or a null value falls back to AbstractTableModel's default.
	 */
	public Class getColumnClass(int c) {
		if (getRowCount() == 0) {
			return super.getColumnClass(c);
		}
		Object value = getValueAt(0, c);
		return value == null ? super.getColumnClass(c) : value.getClass();
	}

	/**
	 * 取得Table中Row的数量
	 * 
	 * @return int
	 */
	public int getRowCount() {
		int rowCount = 0;
		if (m_data != null) {
			rowCount = m_data.size();
		}
		return rowCount;
	}

	/**
	 * 取得列数，为固定值5
	 * 
	 * @return int
	 */
	public int getColumnCount() {
		return m_columnName.length;
	}

	/**
	 * 取得每列名字
	 * 
	 * @param column
	 *            输入列号
	 * @return String
	 */
	public String getColumnName(int column) {
		return m_columnName[column];
	}

	/**
	 * 根据模型row，column取得每列的值
	 * 
	 * @param row
	 *            int
	 * @param column
	 *            int
	 * @return Object
	 */
	public Object getValueAt(int row, int column) {
		// The roles column returns the raw array. Lock state 1 shows "Locked", 2 shows "Normal",
		// and any other value, such as 0, shows "Unknown"; a null row entry shows an empty string.
		UserTableData data = (UserTableData) m_data.get(row);
		Object value = "";
		if (data != null) {
			switch (column) {
			case COLUMN_NAME:
				value = data.m_user_name;
				break;
			case COLUMN_ROLES:
				value = data.m_role_list;
				break;
			case COLUMN_CREATIONTIME:
				value = data.m_creation_time;
				break;
			case COLUMN_IF_LOCKED:
				if (data.m_if_locked == 1) {
					value = "Locked";
				} else if (data.m_if_locked == 2) {
					value = "Normal";
				} else {
					value = "Unknown";
				}
				break;
			case COLUMN_DESCRIP:
				value = data.m_description;
				break;
			}
		}
		return value;
	}

	/**
	 * 先将当前数据保存为最初Data，再根据row，column取得每列的值
	 * 
	 * @param row
	 *            int
	 * @param column
	 *            int
	 * @return Object
	 */
	public Object getValueAt_(int row, int column) {
		// The snapshot is rebuilt on every call before the row is read. The roles column shows
		// only the first role, so {"ops","audit"} shows "ops". An empty role list shows
		// "administrator_role" for the administrator and a no-role message for anyone else.
		m_olddata = new UserTableData[m_data.size()];
		for (int i = 0; i < m_data.size(); i++) {
			m_olddata[i] = (UserTableData) m_data.get(i);
		}
		UserTableData data = m_olddata[row];

		Object value = "";
		if (data != null) {
			switch (column) {
			case COLUMN_NAME:
				value = data.m_user_name;
				break;
			case COLUMN_ROLES:
				if (data.m_role_list.length != 0) {
					value = data.m_role_list[0];
				} else if (data.m_user_name.equals("administrator")) {
					value = "administrator_role";
				} else {
					value = "用户没有被赋于任何角色";
				}
				break;
			case COLUMN_CREATIONTIME:
				value = data.m_creation_time;
				break;
			case COLUMN_IF_LOCKED:

				if (data.m_if_locked == 1) {
					value = "Locked";
				} else if (data.m_if_locked == 2) {
					value = "Normal";
				} else {
					value = "Unknown";
				}
				break;
			case COLUMN_DESCRIP:
				value = data.m_description;
				break;
			}
		}
		return value;
	}

	/**
	 * Appends at the end unless a row with the same user name exists; a duplicate is ignored and
	 * no event fires.
	 */
	public void addData(Object obj) {
		int row = getRowCount();
		if (!m_data.contains(obj)) {
			m_data.add(row, obj);
			fireTableRowsInserted(row, row);
		}
	}

	/**
	 * 给表格某个Cell设置新的值，从而改变表格中数据
	 * 
	 * @param value
	 *            Object
	 * @param row
	 *            int
	 * @param col
	 *            int
	 */
	public void setValueAt(Object value, int row, int col) {

		// The value must be a UserTableData carrying the new field; only the field for col is
		// copied into the existing row object. Any other value type is ignored without an event.
		if (value instanceof UserTableData) {
			UserTableData data_ = (UserTableData) value;
			UserTableData data = (UserTableData) m_data.get(row);
			switch (col) {
			case 0:
				data.m_user_name = data_.m_user_name;
				break;
			case 1:
				data.m_role_list = data_.m_role_list;
				break;
			case 2:
				data.m_creation_time = data_.m_creation_time;
				break;
			case 3:
				data.m_if_locked = data_.m_if_locked;
				break;
			case 4:
				data.m_description = data_.m_description;
				break;
			}
			fireTableCellUpdated(row, col);
		}
	}

	/**
	 * 根据指定的row取得它的用户数据
	 * 
	 * @param row
	 *            int
	 * @return Object
	 */
	public Object getData(int row) {
		Object data = null;
		if (m_data != null) {
			data = m_data.get(row);
		}
		return data;
	}

	/**
	 * Returns the first row whose user name equals name, or -1 when none does.
	 */
	private int getRow(String name) {
		int size = m_data.size();
		UserTableData temp;
		int i;
		int index = -1;
		for (i = 0; i < size; ++i) {
			temp = (UserTableData) m_data.get(i);
			if (name.equals(temp.m_user_name)) {
				index = i;
				break;
			}
		}
		return index;
	}

	/**
	 * Removing an unknown name changes nothing and fires no event.
	 */
	public void removeData(String name) {
		int index = getRow(name);
		if (index != -1) {
			m_data.remove(index);
			super.fireTableRowsDeleted(index, index);
		}
	}

	public void removeData(int row) {
		m_data.remove(row);
		super.fireTableRowsDeleted(row, row);
	}

	/**
	 * 根据指定的row,column判断该cell可否编辑
	 *
	 * @param rowIndex
	 *            int
	 * @param columnIndex
	 *            int
	 * @return boolean
	 */
	public boolean isCellEditable(int rowIndex, int columnIndex) {
		// Only the roles column is editable, and only for users with at least one role.
		if (columnIndex == 1) {
			if (((UserTableData) m_data.get(rowIndex)).m_role_list.length == 0 ) {
				return false;
			} else {
				return true;
			}
		}
		return false;
	}

	/**
	 * 更新中指定的row的用户数据，而非整个表格重新载入用户数据
	 * 
	 * @param row
	 *            int
	 * @param data
	 *            UserTableData
	 */

	public void updateData(int row, UserTableData data) {
		// Replaces the row object in place; m_olddata keeps the previous object until the next
		// snapshot.
		m_data.set(row, data);
        fireTableRowsUpdated(row, row);
	}

	/**
	 * 按用户名找到对应的row并更新其用户数据，而非整个表格重新载入用户数据
	 * 
	 * @param data
	 *            Object
	 */
	public void updateData(Object data) {
		// Finds the row by user name and replaces it; if the name is not in the table, nothing
		// changes.
		UserTableData data_ = (UserTableData) data;
		int row = getRow(data_.m_user_name);
		if (row != -1) {
			m_data.set(row, data);
			fireTableRowsUpdated(row, row);
		}
	}

	/**
	 * 清空所有数据
	 */
	public void removeAllData() {
		m_data.clear();
		fireTableDataChanged();
	}

	/**
	 * 排序方法，按给定的索引顺序重排最初Data
	 * 
	 * @param indexes
	 *            int[]
	 * @param selectrow
	 *            int 排序前选中行
	 * @return int 排序后选中行
	 */
	public int sort(int[] indexes, int selectrow) {
		// The selected row object is captured before the list is cleared, then rows are re-added
		// from the snapshot in index order. With snapshot [a,b,c], selectrow 1 (b) and indexes
		// {2,0,1}, the list becomes [c,a,b] and 2 is returned. With selectrow -1, nothing matches
		// and -1 is returned.
		int value = -1;
		UserTableData selectobj = null;
		if (selectrow >= 0) {
			selectobj = (UserTableData) m_data.get(selectrow);
		}
		m_data.clear();
		for (int i = 0; i < indexes.length; i++) {
			m_data.add(m_olddata[indexes[i]]);
			if ( ( (UserTableData) m_data.get(i)).equals(selectobj)) {
				value = i;
			}
		}
		fireTableDataChanged();
		return value;
	}
}
