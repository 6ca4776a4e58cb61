/*
 * Renders header cells centred with the look-and-feel header border, using the header's font and a
 * bold version of it for the column last passed to columnSelected.
 */
package com.lorralix.cap.console.application.log;

import java.awt.Component;
import java.awt.Font;

import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Column header renderer that shows the column last selected (sorted on) in bold.
 */
public class SortedColumnHeaderRenderer extends DefaultTableCellRenderer {
	/**
	 * -1 means no column is shown in bold.
	 */
	private int selectedColumn = -1;

	public void columnSelected(int column) {
		selectedColumn = column;
	}

	public Component getTableCellRendererComponent(JTable table, Object value,
			boolean isSelected, boolean hasFocus, int row, int column) {
		// isSelected and hasFocus are passed as false so header cells never take the table's
		// selection or focus look.
		super.getTableCellRendererComponent(table, value, false, false, row, column);
		setHorizontalAlignment(CENTER);
		setBorder(UIManager.getBorder("TableHeader.cellBorder"));
		Font font = table.getTableHeader().getFont();
		setFont(column == selectedColumn ? font.deriveFont(Font.BOLD) : font);
		return this;
	}
}
