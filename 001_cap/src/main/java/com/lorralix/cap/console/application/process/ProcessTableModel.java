/*
 * Backs a Swing process table with two parallel lists: m_data holds one row object per process (a
 * ProcessTableData, or null for a placeholder from addRow), and m_status_time holds that row's
 * status-change time at the same index. Any change that reorders m_data sorts it by the rows'
 * natural order, then moves each time entry to follow its row by finding that row in a copy taken
 * before the sort. Columns 0 to 3 read fields of the row object, and column 4 reads the time list.
 * computeProcessOrder and reorderTableData renumber start orders for a drag from one row to
 * another.
 */
package com.lorralix.cap.console.application.process;

import com.lorralix.cap.console.application.share.GMTTimeUtility;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import javax.swing.table.AbstractTableModel;

/**
 * 此类继承自AbstractTableModel,实现表上面模型的定义。表上面的内容定制在此类中。
 */

public class ProcessTableModel extends AbstractTableModel
{
  /**
   * 进程状态列  
   */
  static final int COLUMN_PROCESS_STATUS = 0;

  /**
   * 进程名列
   */
  static final int COLUMN_PROCESS_NAME = 1;

  /**
   * 进程启动命令行列
   */
  static final int COLUMN_CMD_LINE = 2;

  /**
   * 进程描述列
   */
  static final int COLUMN_DESCRIP = 3;

  /**
   * 进程状态改变时间列
   */
  static final int COLUMN_STATUS_TIME = 4;

  /**
   * 进程状态列名称  
   */
  static final String S_PROCESS_STATUS = "进程状态";

  /**
   * 进程名列名称
   */
  static final String S_PROCESS_NAME = "进程名称";

  /**
   * 进程启动命令行列名称
   */
  static final String S_CMD_LINE = "启动命令行";

  /**
   * 进程描述
   */
  static final String S_DESCRIP = "进程描述";

  /**
   * 进程状态改变时间列名称
   */
  static final String S_STATUS_TIME = "状态改变时间";

  /**
   *进程表格内容
   */
  ArrayList m_data = new ArrayList();

  /**
   * 状态改变时间
   */
  ArrayList m_status_time;

  /**
   * 列名
   */
  String[] m_columnName;

  /**
   * 默认构架函数
   */
  public ProcessTableModel()
  {
    // The column constants double as indexes into this array, so getColumnCount is 5 and each
    // constant must stay below that length.
    m_columnName = new String[5];
    m_columnName[COLUMN_PROCESS_STATUS] = S_PROCESS_STATUS;
    m_columnName[COLUMN_PROCESS_NAME] = S_PROCESS_NAME;
    m_columnName[COLUMN_CMD_LINE] = S_CMD_LINE;
    m_columnName[COLUMN_DESCRIP] = S_DESCRIP;
    m_columnName[COLUMN_STATUS_TIME] = S_STATUS_TIME;
  }

  /**
   * 将进程列表传到表中
   * @param data ArrayList
   */
  public void setData(ArrayList data,ArrayList status_time)
  {
    // A copy of the incoming order is taken before sorting so each time can be matched to its row
    // afterwards; the caller's own list is then sorted in place and kept as m_data.
    ArrayList rows = (data == null) ? null : new ArrayList(data);
    m_data = null;
    
    if (data == null)
    {
      m_data = new ArrayList();
    }
    else
    {
      m_data = data;
      Collections.sort(m_data);
    }

    if(status_time == null)
    {
    	m_status_time = new ArrayList();
    }
    else
    {
    	m_status_time = status_time;
    }

    // Times are remapped only when both lists have the same length; otherwise they keep their
    // given order. Example: data [C, A, B] with times [t1, t2, t3] sorts to [A, B, C], and indexOf
    // in the copy gives the times [t2, t3, t1].
    if (rows != null && m_status_time.size() == rows.size())
    {
    	ArrayList times = new ArrayList(m_status_time);
    	for (int i = 0; i < m_data.size(); i++)
    		m_status_time.set(i, times.get(rows.indexOf(m_data.get(i))));
    }
    
    fireTableDataChanged();
  }

  /**
   * The column type is taken from the value in row 0, falling back to Object when the table is
   * empty or that value is null; a null row 0 yields an empty string, so the type is then String.
   */
  public Class getColumnClass(int c)
  {
    if (getRowCount() == 0)
        return Object.class;
    Object value = getValueAt(0, c);
    return value == null ? Object.class : value.getClass();
  }

  /**
   * 取得总的行数
   */
  public int getRowCount()
  {
    int rowCount = 0;
    if (m_data != null)
    {
      rowCount = m_data.size();
    }
    return rowCount;
  }

  /**
    * 取得表格的总列数
    */
  public int getColumnCount()
  {
    return m_columnName.length;
  }

  /**
   * 取得表格的列名
   * @param column int,列号
   * @return String,列名，如果没有相应的列数字符串，则抛出异常ArrayIndexOutOfBoundsException
   */
  public String getColumnName(int column)
  {
    return m_columnName[column];
  }

  /**
   * 通过行号和列号来得到表格内容 
   * @param row int,行号
   * @param column int,列号
   * @return Object,行列内容
   */
  public Object getValueAt(int row, int column)
  {
	  // A row outside m_data throws IndexOutOfBoundsException; a null row shows an empty string in
	  // every column, and an unknown column also yields an empty string.
	  ProcessTableData data = (ProcessTableData) m_data.get(row);
      Object value = "";

      if (data != null)
      {
          switch (column)
          {
            case COLUMN_PROCESS_STATUS :
              value = data.m_process_status;
              break;
            case COLUMN_PROCESS_NAME :
              value = data.m_process_name;
              break;
            case COLUMN_CMD_LINE :
              value = data.m_cmd_line;
              break;
            case COLUMN_DESCRIP :
              value = data.m_description;
              break;
            case COLUMN_STATUS_TIME:
            	value = m_status_time.get(row);
            default :
              break;
          }
      }

      return value;

  }

  /**
   * 在表格的末尾添加一行
   */
  public void addRow()
  {
    // Appends a null placeholder and a time stamp, then fires an insert event for just that index,
    // without re-sorting.
    int row = getRowCount();

    m_data.add(row, null);
    
    try
	{
		m_status_time.add(GMTTimeUtility.fromGMTtoMormalFormat(GMTTimeUtility.getLocTime()));
	}
	catch (Exception e)
	{
	}

    fireTableRowsInserted(row, row);

  }

  /**
   * 将数据加入表格的数据集合中
   * @param Object,数据
   */
  public void addData(Object obj)
  {
    int row = getRowCount();

    // A row already present by equals is ignored, so adding the same process twice leaves one row;
    // a new row is appended with the current time, and orderTable then re-sorts and fires a full
    // data change.
    if (!m_data.contains(obj))
    {
      m_data.add(row, obj);
      
      try
  	{
  		m_status_time.add(GMTTimeUtility.fromGMTtoMormalFormat(GMTTimeUtility.getLocTime()));
  	}
  		catch (Exception e)
  	{
  	}
      orderTable();
    }
  }
  
  protected void orderTable()
  {
  	// For the sorted row at index i, its index in this pre-sort snapshot picks which old time is
  	// stored at i.
  	ArrayList rows = new ArrayList(m_data);
  	// A null row, such as the one addRow inserts, is kept at the end.
  	Collections.sort(m_data, Comparator.nullsLast(Comparator.naturalOrder()));
  	ArrayList times = new ArrayList(m_status_time);
  	for (int i = 0; i < m_data.size(); i++)
  		m_status_time.set(i, times.get(rows.indexOf(m_data.get(i))));
  	fireTableDataChanged();
  }

  /**
   * 删除表格中数据
   * @param String,数据
   */
  public void removeData(String name)
  {
      // The row is looked up by process name; when none matches, nothing is removed, but the table
      // is still re-sorted and a full change is fired.
      int index = getRow(name);
      if(index != -1)
      {
    	  m_data.remove(index);
    	  m_status_time.remove(index);
      }
      
      orderTable();
  }

  /**
   * Gives the dragged row des_row a start order that places it at target_row, shifting later rows
   * where needed, and returns the rows whose order changed. The table is re-sorted before each
   * return, so both indexes refer to the order before the call. The new order is one above that of
   * the row just before target_row, or 1 when dropping on the top row.
   */
  public ArrayList computeProcessOrder(int des_row, int target_row) {
		boolean flag = (des_row > target_row);
		ArrayList impactedList = new ArrayList();
		int beginRow = -1;
		int size = m_data.size();
		
		ProcessTableData des_data = (ProcessTableData)m_data.get(des_row);
		short value_ = 1;
		int row_ = target_row;
		if(row_ == 0)
		{
			value_ = 1;
		}
		else
		{
			row_ --;
			value_ = ((ProcessTableData)m_data.get(row_)).m_start_order.shortValue();
			value_ ++;
		}
		des_data.m_start_order = new Short(value_);
		impactedList.add(des_data);
		
		// When dropping on the top row, a first order above 1 leaves order 1 free, so no other row
		// has to move.
		if(target_row == 0)
		{
			short value1 = ((ProcessTableData)m_data.get(target_row)).m_start_order.shortValue();
			if(value1 > 1)
			{
				orderTable();
				return impactedList;
			}
			else
			{
				// The first row moves one down as well; the rows after it follow below.
				((ProcessTableData)m_data.get(0)).m_start_order = new Short((short)(value1 + 1));
				impactedList.add(m_data.get(0));
				beginRow = 0;
			}
		}
		else
		{
			beginRow = target_row -1;
		}
		
		
		// Moving up shifts rows from beginRow by one until a gap appears. Example: with orders
		// [1,2,3,4], des_row 3 and target_row 1, the dragged row gets 2, rows 1 and 2 become 3 and
		// 4, and sorting puts the dragged row second.
		if(flag) {
			int i;
			for (i = beginRow; i < des_row - 1; i++) {
				boolean status = reorderTableData(i,impactedList);
				if(status) {
					break;
				}
			}
			
			orderTable();
			return impactedList;
		}
		
	
		
		//目标进程在原进程之后
		if(target_row == size -1) {  //直接拖动到最后
			ProcessTableData target_data = (ProcessTableData)m_data.get(size-1);
			short value = target_data.m_start_order.shortValue();
			value ++;
			Short newOrder = new Short(value);
			des_data.m_start_order = newOrder;
			orderTable();
			impactedList.add(des_data);
			return impactedList;
		}
		
		// Moving down runs the shift from the row before target_row to the end, then sets the
		// dragged row one above that row. Example: with orders [1,2,3,4], des_row 0 and target_row
		// 2, rows 2 and 3 become 4 and 5, and the dragged row gets 3.
		int i;
		for (i = beginRow; i < size - 1; i++) {
			boolean status = reorderTableData(i,impactedList);
			if(status) {
				break;
			}
		}
		
		short value = ((ProcessTableData)m_data.get(beginRow)).m_start_order.shortValue();
		value ++;
		des_data.m_start_order = new Short(value);
		impactedList.add(des_data);
		orderTable();
		return impactedList;

	}
	
	/**
	 * Returns true when the orders at row and row+1 leave a gap, such as 3 and 5, so the shift can
	 * stop. Otherwise it raises the next order by one (3 and 4 become 3 and 5), records that row
	 * in list, and returns false so the caller goes on.
	 */
	private boolean reorderTableData(int row, ArrayList list) {
		ProcessTableData current_data = (ProcessTableData)m_data.get(row);
		ProcessTableData next_data = (ProcessTableData)m_data.get(row+1);
		short current_order = current_data.m_start_order.shortValue();
		short next_order = next_data.m_start_order.shortValue();
		if(current_order < (next_order -1)) {
			return true;
		}
		short value = next_data.m_start_order.shortValue();
		value ++;
		next_data.m_start_order = new Short(value);
		list.add(next_data);
		return false;
	}

  
    /**
     * 获得指定数据所在的行号
     * @param name String
     * @return int
     */
    private int getRow(String name)
    {
        int size = m_data.size();
        int index = -1;

        for (int i = 0; i < size; i++)
        {
            ProcessTableData temp = (ProcessTableData) m_data.get(i);
            // The first matching process name wins; null rows, such as the one addRow inserts, are
            // skipped, and a null name throws NullPointerException.
            if (temp != null && name.equals(temp.m_process_name))
            {
                index = i;
                break;
            }
        }

        return index;

    }


  /**
   * 设置表格第row行，第col列的数据,调用该函数，fireTableCellUpdated()通知表格Tabel
   * @param value Object,数据
   * @param row int,行号
   * @param col int,列号
   */
  public void setValueAt(Object value, int row, int col)
  {

    // Only a ProcessTableData value is applied: the field for col is copied into the existing row
    // object, while the time column ignores the value and stamps the current time. Any other value
    // fires no event.
    if (value instanceof ProcessTableData)
    {

      ProcessTableData data_ = (ProcessTableData) value;
      ProcessTableData data = (ProcessTableData) m_data.get(row);

      switch (col)
      {
        case COLUMN_PROCESS_STATUS :
          data.m_process_status = data_.m_process_status;
          break;
        case COLUMN_PROCESS_NAME :
          data.m_process_name = data_.m_process_name;
          break;
        case COLUMN_CMD_LINE :
          data.m_cmd_line = data_.m_cmd_line;
          break;
        case COLUMN_DESCRIP:
        	data.m_description = data_.m_description;
        	break;
        case COLUMN_STATUS_TIME:
        	try
			{
				m_status_time.set(row,GMTTimeUtility.fromGMTtoMormalFormat(GMTTimeUtility.getLocTime()));
			}
			catch (Exception e)
			{
			}
        default :
          break;
      }

      fireTableCellUpdated(row, col);
    }

  }

  /**
   * 取得表格指定行的数据
   * @param row int,行号
   * @return Object,数据
   */
  public Object getData(int row)
  {
    Object data = null;

    if (m_data != null)
    {
      // May return null for a placeholder row; an index outside the list throws
      // IndexOutOfBoundsException.
      data = (Object) m_data.get(row);
    }

    return data;
  }

  /**
   * 删除表格的数据
   * @param row int,行号
   */
  public void removeData(int row)
  {
    // Removing the same index from both lists keeps them aligned, and the rest stays sorted, so
    // only a delete event is needed.
    m_data.remove(row);
    m_status_time.remove(row);
    super.fireTableRowsDeleted(row, row);
  }

  /**
   * 表格中的数据不可更改
   * @param rowIndex int,行号
   * @param columnIndex int,列号
   * @return 返回false,总是不可编辑
   */
  public boolean isCellEditable(int rowIndex, int columnIndex)
  {
    // Since no cell is editable, a JTable never calls setValueAt from its own editors.
    boolean editable = false;
    return editable;
  }

  /**
   * 更新表格中的数据
   * @param row int,行号
   * @param data  ProcessTableData,数据
   */
  public void updateData(int row, ProcessTableData data)
  {
    // The row is replaced at its index with a fresh time stamp and is not re-sorted, even if its
    // sort key changed.
    m_data.remove(row);
    m_status_time.remove(row);
    m_data.add(row, data);
    
    try
	{
		m_status_time.add(row,GMTTimeUtility.fromGMTtoMormalFormat(GMTTimeUtility.getLocTime()));
	}
	catch (Exception e)
	{
	}
    
    fireTableRowsUpdated(row, row);
    
  }

  /**
   * 通过数据更新表格
   * @param Object,数据
   */
  public void updateData(Object data)
  {
    // The argument must be a ProcessTableData or the cast throws ClassCastException; a name with
    // no matching row leaves the table unchanged.
    ProcessTableData data_ = ( ProcessTableData ) data;
    int row = getRow( data_.m_process_name );
    
    if(row != -1)
	{
		updateData(row,data_);
	}
    
  }

  /**
   * 移除表格的所有数据
   */
  public void removeAllData()
  {
    m_data.clear();
    m_status_time.clear();
    fireTableDataChanged();
  }

}
