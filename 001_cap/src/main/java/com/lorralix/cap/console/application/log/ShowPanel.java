/*
 * Shows the full log text of the row selected in a log table: on each selection change it maps the
 * view row through the sortable wrapper model to its unsorted index and displays that entry's
 * m_log_information.
 */
package com.lorralix.cap.console.application.log;

import java.util.ArrayList;

import javax.swing.JTable;
import javax.swing.JTextPane;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableModel;

class ShowPanel extends JTextPane implements ListSelectionListener {

    JTable m_table = null;

    //List selection has been updated.
    public void valueChanged(javax.swing.event.ListSelectionEvent e) {
        int index = m_table.getSelectedRow();
        // -1 means nothing is selected, as when the selection is cleared; the pane then keeps its
        // previous text.
        if (index == -1) {
            return;
        }

        TableModel tm1 = m_table.getModel();

        CSortableTableModel sortableTableModel = (CSortableTableModel) tm1;

        index = sortableTableModel.getOrignalIndex(index);

        TableModel tm = sortableTableModel.getModel();
        LogTableModel tableModel = (LogTableModel) tm;

        ArrayList data = tableModel.m_data;
        LogTableData a_data = (LogTableData) (LogTableData) data.get(index);

        String str = a_data.m_log_information;
        setText(str);
    }

    public ShowPanel(LogTable table) {
        m_table = table;
    }
}
