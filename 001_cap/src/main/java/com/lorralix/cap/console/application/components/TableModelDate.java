/*
 * Table model for a six-week by seven-day month grid, with headers from Sunday to Saturday. Each
 * cell is read from a flat array in which -1 marks a blank cell.
 */
package com.lorralix.cap.console.application.components;

import javax.swing.table.AbstractTableModel;

public class TableModelDate extends AbstractTableModel{
	private String[] columnNames = {"日","一", "二", "三","四", "五", "六"};
	private int[] weekData; 

	private int maxDay;
	private int maxRow = 6;
	
	public TableModelDate(int max,int[] dataNum){
		maxDay = max;
		weekData = dataNum;
	}
	
	public void TableModelChanged(int allDays, int[] dNum){
		maxDay=allDays;
		weekData = dNum;
		// Tells listening tables that every cell may have changed, so the grid is redrawn with the
		// new data.
		fireTableDataChanged();
	}
	
	public int getColumnCount(){
		return columnNames.length;
	}
	
	public int getRowCount(){
		return maxRow;
	}
	
	public Object getValueAt(int aRow, int aColumn){
		// Row-major index: row 2, column 3 gives 2*7+3 = 17, so weekData needs at least 42 entries
		// for six rows.
		int n = aRow * 7 + aColumn;
		if(weekData[n] != -1){
			int value = weekData[n];			
			return new Integer(value);
		}
		
		return null;
	}
	
	public String getColumnName(int aCol) {
		if (columnNames != null && aCol >= 0 && aCol < columnNames.length) {
			return columnNames[aCol];
		} else {
			return "";
		}
	}
}
