/*
 * Table model over a list of RoleTableData rows with four columns: name, access points, users and
 * description. setData replaces the list and snapshots it into m_olddata; sort later rebuilds the
 * rows from that snapshot by index, so sort indexes refer to the order at the last setData or
 * getValueAt_ call. Rows can be added when no row has the same role name, replaced or removed by
 * position or by name, or cleared. Each change fires the matching AbstractTableModel event so the
 * view repaints.
 */
package com.lorralix.cap.console.application.security;

import java.util.ArrayList;

import javax.swing.table.AbstractTableModel;

public class RoleTableModel extends AbstractTableModel {
    /**
     * Column indexes used both to fill m_columnName and in the switches of getValueAt, setValueAt
     * and isCellEditable.
     */
    final static int COLUMN_NAME = 0;
    final static int COLUMN_ACCESSPOINT = 1;
    final static int COLUMN_USER = 2;
    final static int COLUMN_DESCRIP = 3;
    private boolean m_editable = true;
    ArrayList m_data = new ArrayList();
    /**
     * Snapshot of the row order taken by setData and getValueAt_; sort reads rows from it by their
     * original index.
     */
    RoleTableData[] m_olddata = null;

    String[] m_columnName = new String[4];

    public RoleTableModel(boolean editable) {
        super();
        m_columnName[RoleTableModel.COLUMN_NAME] = "角色名称";
        m_columnName[RoleTableModel.COLUMN_ACCESSPOINT] = "访问控制点";
        m_columnName[RoleTableModel.COLUMN_USER] = "用户";
        m_columnName[RoleTableModel.COLUMN_DESCRIP] = "描述";
        m_editable = editable;
    }
	/**
	 * 设置数据
	 * @param arg_data ArrayList
	 */
	public void setData(ArrayList arg_data) {
		// The caller's list is kept, not copied, so later changes to it show in the table; a null
		// argument becomes an empty list with an empty snapshot.
		m_data = null;
		if (arg_data == null) {
			m_data = new ArrayList();
			m_olddata = new RoleTableData[m_data.size()];
		} else {
			m_data = arg_data;
			m_olddata = new RoleTableData[m_data.size()];
			for (int i = 0; i < m_data.size(); i++)
				m_olddata[i] = (RoleTableData) m_data.get(i);
		}
		fireTableDataChanged();
	}
    
	public ArrayList getData() {
		return m_data;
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
     * Returns the field for the column, or an empty string for a null row or an unknown column.
     */
    public Object getValueAt(int row, int column) {
        RoleTableData data = (RoleTableData) m_data.get(row);
        Object value = "";
        if (data != null) {
            switch (column) {
                case COLUMN_NAME :
                    value = data.m_role_name;
                    break;
                case COLUMN_ACCESSPOINT :
                    value = data.m_access_point_list;
                    break;
                case COLUMN_USER :
                    value = data.m_user_list;
                    break;
                case COLUMN_DESCRIP :
                    value = data.m_description;
                    break;
           }

        }
        return value;
    }
/**
 * Gives the same values as getValueAt, but first rebuilds m_olddata from the current rows, so a
 * later sort treats the present order as the original one.
 */
public  Object getValueAt_(int row, int column) {
		m_olddata = new RoleTableData[m_data.size()];
		for (int i = 0; i < m_data.size(); i++)
			m_olddata[i] = (RoleTableData) m_data.get(i);
		RoleTableData data = m_olddata[row];
		Object value = "";

		if (data != null) {
			switch (column) {
				case COLUMN_NAME :
					value = data.m_role_name;
					break;
				case COLUMN_ACCESSPOINT:
					value = data.m_access_point_list;
					break;
				case COLUMN_USER:
					value = data.m_user_list;
					break;
				case COLUMN_DESCRIP :
					value = data.m_description;
					break;
			}
		}
		return value;
	}
    /**
     * Appends only when no row equals obj; since RoleTableData.equals compares names, a second
     * role with an existing name is ignored and no event fires.
     */
    public void addData(Object obj) {
        int row = getRowCount();
        if (!m_data.contains(obj)) {
            m_data.add(row, obj);
            fireTableRowsInserted(row, row);
        }
    }
    /**
     * Copies only the field named by col from the passed RoleTableData into the existing row
     * object; values of any other type are ignored and fire no event.
     */
    public void setValueAt(Object obj, int row, int col) {
        if (obj instanceof RoleTableData) {
            RoleTableData data_ = (RoleTableData) obj;
            RoleTableData data = (RoleTableData) m_data.get(row);

            switch (col) {
                case COLUMN_NAME :
                    data.m_role_name = data_.m_role_name;
                    break;
                case COLUMN_ACCESSPOINT :
                    data.m_access_point_list = data_.m_access_point_list;
                    break;
                case COLUMN_USER :
                    data.m_user_list = data_.m_user_list;
                    break;
                case COLUMN_DESCRIP :
                    data.m_description = data_.m_description;
                    break;
            }
            fireTableCellUpdated(row, col);
        }
    }
    /**
     * 取得指定行的数据
     */
    public Object getData(int arg_row) {
        Object data = null;
        if (m_data != null) {
            data = m_data.get(arg_row);
        }
        return data;
    }

    /**
     * 删除指定行的数据
     */
    public void removeData(int arg_row) {
        m_data.remove(arg_row);
        super.fireTableRowsDeleted(arg_row, arg_row);
    }
    /**
     * User and access-point cells are editable only when their list has at least one entry; name
     * and description cells are never editable.
     */
    public boolean isCellEditable(int rowIndex, int columnIndex) {
        if (columnIndex == COLUMN_USER) {
            ArrayList userlist =
                ((RoleTableData) getData(rowIndex)).m_user_list;
            if (userlist.size() == 0)
                return false;
            else
                return true;
        } else if (columnIndex == COLUMN_ACCESSPOINT) {
            ArrayList accessPointlist =
                ((RoleTableData) getData(rowIndex)).m_access_point_list;
            if (accessPointlist.size() == 0)
                return false;
            else
                return true;
        } else
            return false;

    }
    private int getRow(String roleName) {
        // 返回-1表示在模型中没有找到指定的名字，反之返回对应的行号。
        int size = m_data.size();
        int i = 0;
        int index = -1;
        // Stops at the first row with that name, so when names repeat only the earliest row is
        // found.
        for (i = 0; i < size; i++) {
            RoleTableData temp = (RoleTableData) m_data.get(i);
            if (roleName.equals(temp.m_role_name)) {
                index = i;
                break;
            }
        }
        return index;
    }
     /**
     * 按角色名删除数据
     */
    public void removeData(String roleName) {
        int index = getRow(roleName);
        if (index != -1) {
            m_data.remove(index);
            super.fireTableRowsDeleted(index, index);
        }
    }
    /**
     * Replaces the row object at the given position; the Object overload below instead finds the
     * position by role name and does nothing when the name is absent.
     */
    public void updateData(int row, RoleTableData data) {
        m_data.set(row, data);
        fireTableRowsUpdated(row, row);
    }
    public void updateData(Object data) {
        RoleTableData temp = (RoleTableData) data;
        int index = getRow(temp.m_role_name);
        if (index != -1) {
            m_data.set(index, data);
            fireTableRowsUpdated(index, index); // 更新一行的全部列。
        }
    }
    
	public void removeAllData() {
		m_data.clear();
		fireTableDataChanged();
	}
	/**
	 * 对数据进行排序，并返回选中的对象在排序后的所在的行
	 * @return 排序后对象所在的行选中对象所在的行, -1:没有选则对象
	 */
	public int sort(int[] orgindexes, int selecetdRow) {
		// orgindexes lists, in the new order, positions in m_olddata, and the selected row object
		// is remembered first so its new position can be found by name. Example: snapshot [A,B,C],
		// orgindexes {2,0,1} and selected row 0 (A) give rows [C,A,B] and return 1.
		int rtnData = -1;
		RoleTableData selectedData = null;
		if (selecetdRow >= 0)
			selectedData = (RoleTableData) m_data.get(selecetdRow);
		// The list can be cleared before refilling because rows come from m_olddata; when nothing
		// is selected, equals(null) is false, so the result stays -1.
		m_data.clear();
		for (int i = 0; i < orgindexes.length; i++) {
			m_data.add(m_olddata[orgindexes[i]]);
			if (((RoleTableData)m_data.get(i)).equals(selectedData))
				rtnData = i;
		}
		fireTableDataChanged();
		return rtnData;
	}
 
}
