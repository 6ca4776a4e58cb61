package com.lorralix.cap.console.application.renderer;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

public class TEnumListRenderer extends DefaultListCellRenderer
{
    private String m_prefix;

    public TEnumListRenderer(String prefix)
    {
        m_prefix = prefix;
    }

    /**
     * Every non-null value is shown as the prefix followed by the value text. A null
     * value skips the super call and returns the label as it is.
     */
    public Component getListCellRendererComponent(JList list,
        Object value,
        int index,
        boolean isSelected,
        boolean cellHasFocus)
    {
        if (value != null)
        {
            StringBuffer buf = new StringBuffer(m_prefix);
            buf.append(value.toString());

            String s = buf.toString();
            super.getListCellRendererComponent(list, s, index, isSelected, cellHasFocus);
        }
        return this;
    }
}
