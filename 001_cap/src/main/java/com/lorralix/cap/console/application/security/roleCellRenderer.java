package com.lorralix.cap.console.application.security;

import com.lorralix.cap.console.application.log.CSortableTableModel;

import java.awt.Component;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

/**
 * Shows the roles of a user row as a combo box at the entry last chosen in its editor.
 */
class roleCellRenderer extends JComboBox implements TableCellRenderer {
	public Component getTableCellRendererComponent(JTable table, Object value,
			boolean isSelected, boolean hasFocus, int row, int column) {
		UserTableModel model = (UserTableModel) ((CSortableTableModel) table.getModel()).getModel();
		UserTableData data = (UserTableData) model.getData(row);
		List list = java.util.Arrays.asList(data.m_role_list);
		removeAllItems();
		for (int i = 0; i < list.size(); i++)
			addItem(list.get(i).toString());
		if (data.selectedRole < list.size())
			setSelectedIndex(data.selectedRole);
		return this;
	}
}
