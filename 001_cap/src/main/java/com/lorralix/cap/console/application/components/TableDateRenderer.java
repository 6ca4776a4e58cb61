/*
 * Paints Integer day cells blue when they are selected or match a preset date, and white
 * otherwise. Two flags stop the preset highlight once a selected cell has been painted.
 */
package com.lorralix.cap.console.application.components;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

public class TableDateRenderer extends DefaultTableCellRenderer {
	
	private int date;
	private boolean isSet;
	private boolean isSel;
	
	public TableDateRenderer(){
	}
	
	public TableDateRenderer(int currentDate){
		date=currentDate;
		isSet=true;
		isSel=true;
	}
	
	public Component getTableCellRendererComponent(
			JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int col){
		Component cell = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, col);

		Object object= table.getModel().getValueAt(row, col);
		
		if (object!=null){
			// Cells with a null model value keep their background as it is; any other value must
			// be an Integer or this cast throws.
			int d=(Integer)object;
			if (isSelected){ //选择日期
				setBackground(new Color(27, 159, 231));
				// Once a selected cell is painted, isSel becomes false, so later repaints no
				// longer highlight the preset date unless it is selected.
				isSel=false;
			}else if ((d==date) && isSet){ //设置初始值
				setBackground(new Color(27, 159, 231));
				isSet=false;
			}else if ((d==date) && isSel){ //再次点击日期
				setBackground(new Color(27, 159, 231));
			}else{ //其他日期
				setBackground(Color.WHITE);
			}
		}

		return cell;
	}
}
