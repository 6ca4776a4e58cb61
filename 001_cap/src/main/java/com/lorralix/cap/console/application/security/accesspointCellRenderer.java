package com.lorralix.cap.console.application.security;

import com.lorralix.cap.console.application.log.CSortableTableModel;

import java.awt.Component;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

/**
 * Shows the access points of a role row as a combo box at the entry last chosen in its editor.
 */
class accesspointCellRenderer extends JComboBox implements TableCellRenderer {
	public Component getTableCellRendererComponent(JTable table, Object value,
			boolean isSelected, boolean hasFocus, int row, int column) {
		RoleTableModel model = (RoleTableModel) ((CSortableTableModel) table.getModel()).getModel();
		RoleTableData data = (RoleTableData) model.getData(row);
		List list = data.m_access_point_list;
		removeAllItems();
		for (int i = 0; i < list.size(); i++)
			addItem(list.get(i).toString());
		if (data.selected_accesspoint_index < list.size())
			setSelectedIndex(data.selected_accesspoint_index);
		return this;
	}
}
