package com.lorralix.cap.console.application.function;

import java.awt.Dimension;

import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;

/**
 * A one-column table showing 1..n for the rows of another table, used as its row header.
 */
public class RowNumberHeader extends JTable {
	public RowNumberHeader(final JTable table) {
		super(new AbstractTableModel() {
			public int getRowCount() {
				return table.getRowCount();
			}

			public int getColumnCount() {
				return 1;
			}

			public Object getValueAt(int row, int column) {
				return String.valueOf(row + 1);
			}
		});
		setRowHeight(table.getRowHeight());
		setEnabled(false);
		setBackground(table.getTableHeader().getBackground());
		setPreferredScrollableViewportSize(new Dimension(30, 0));
	}
}
