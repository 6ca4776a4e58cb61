/*
 * List cell renderer for TObject entries. It shows each object's user label and, for process and
 * role nodes, an icon built from the object's own image.
 */
package com.lorralix.cap.console.application.renderer;

import com.lorralix.cap.console.business.TObject;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.ImageIcon;
import javax.swing.JList;

public class TTObjectListRenderer extends DefaultListCellRenderer
{
    public Component getListCellRendererComponent(JList list,
        Object value,
        int index,
        boolean isSelected,
        boolean cellHasFocus)
    {
        if (value != null)
        {
            TObject obj = (TObject) value;
            // The label text comes from getUserlabel rather than from the object's toString.
            super.getListCellRendererComponent(list, obj.getUserlabel(), index, isSelected, cellHasFocus);
            String type = obj.getType();
            if (type.equals("Process Node"))
            {
                // A new ImageIcon is created on every paint; both node types are treated the same
                // way. Other types keep whatever icon the super call left.
                setIcon(new ImageIcon(obj.getIconImage()));
            }
            else if (type.equals("Role Node"))
            {
                setIcon(new ImageIcon(obj.getIconImage()));
            }

        }
        return this;
    }

}
