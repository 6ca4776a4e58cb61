/*
 * List cell renderer for string entries that adds an icon to three fixed category labels: the
 * process, security and log management entries. Any other string is shown as plain text.
 */
package com.lorralix.cap.console.application.renderer;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.ImageIcon;
import javax.swing.JList;

public class TStringRenderer extends DefaultListCellRenderer
{
    /**
     * Each icon is loaded from a file name relative to the working directory; a missing file gives
     * an icon with no image.
     */
    private ImageIcon p_security = new ImageIcon("security.gif");
    private ImageIcon p_process = new ImageIcon("process.gif");
    private ImageIcon p_log = new ImageIcon("log.gif");

    public Component getListCellRendererComponent(JList list,
        Object value,
        int index,
        boolean isSelected,
        boolean cellHasFocus)
    {
        if (value != null)
        {
            // A non-String value would throw ClassCastException here.
            String type = (String) value;
            // The super call comes first so the setIcon below replaces the icon it leaves.
            super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
            if (type.equals("进程管理"))
            {
                setIcon(p_process);
            }
            else if (type.equals("安全管理"))
            {
                setIcon(p_security);
            }
            else if (type.equals("日志管理"))
            {
                setIcon(p_log);
            }
        }
        // A null value returns the label unchanged from the last cell it drew.
        return this;
    }

}
