package com.lorralix.cap.console.application.security;

import com.lorralix.cap.console.application.log.CSortableTableModel;

import java.awt.Component;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

/**
 * Shows the roles of an access point row as a combo box at the entry last chosen in its editor.
 */
class attahcedRolesCellRenderer extends JComboBox implements TableCellRenderer {
	public Component getTableCellRendererComponent(JTable table, Object value,
			boolean isSelected, boolean hasFocus, int row, int column) {
		AccesspointTableModel model = (AccesspointTableModel) ((CSortableTableModel) table.getModel()).getModel();
		AccesspointTableData data = (AccesspointTableData) model.getData(row);
		List list = data.m_role_list;
		removeAllItems();
		for (int i = 0; i < list.size(); i++)
			addItem(list.get(i).toString());
		if (data.selected_role_index < list.size())
			setSelectedIndex(data.selected_role_index);
		return this;
	}
}
