/*
 * Renders a numeric process state in a table cell as centred Chinese status text, with the same
 * text as its tooltip.
 */
package com.lorralix.cap.console.application.process;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

class ProcessStateCellRenderer extends DefaultTableCellRenderer
{
    public ProcessStateCellRenderer()
    {
    }

    public Component getTableCellRendererComponent(JTable table,
                                                   Object value,
                                                   boolean isSelected,
                                                   boolean hasFocus, int row,
                                                   int col)
    {
        // The superclass applies selection and focus colours and returns this renderer itself, so
        // label and this are the same object.
        JLabel label = (JLabel) super.getTableCellRendererComponent(table,
            value, isSelected, hasFocus, row, col);

        this.setHorizontalAlignment(JLabel.CENTER);
        // Cleared first because one renderer instance draws every cell, so text from a previous
        // cell must not carry over.
        label.setText("");
        // The cell value must be a Short. Codes 1 to 6 map to stopped, running, starting, abnormal
        // termination, stopping and unknown.
        Short state = (Short) value;
        if (state.shortValue() == 2)
        {
            label.setText("运行状态");
            label.setToolTipText("运行状态");
        }
        else if (state.shortValue() == 1)
        {
            label.setText("停止状态");
            label.setToolTipText("停止状态");
        }
        else if (state.shortValue() == 4)
        {
            label.setText("非法终止");
            label.setToolTipText("非法终止");
        }
        else if (state.shortValue() == 6)
        {
            label.setText("未知状态");
            label.setToolTipText("未知状态");
        }
        else if (state.shortValue() == 3)
        {
            label.setText("正在启动状态");
            label.setToolTipText("正在启动状态");
        }
        else if (state.shortValue() == 5)
        {
            label.setText("正在停止状态");
            label.setToolTipText("正在停止状态");
        }
        else
        {
            // Any other code shows an empty cell whose tooltip reads normal state.
            label.setText("");
            label.setToolTipText("正常状态");
        }

        return label;
    }

}
