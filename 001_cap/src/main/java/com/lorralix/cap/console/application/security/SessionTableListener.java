/*
 * Mouse listener for a session table. On each press it asks the parent panel for the object at the
 * selected row and, when one exists, has the tree panel focus its node. It does nothing when no
 * row is selected (row -1).
 */
package com.lorralix.cap.console.application.security;

import com.lorralix.cap.console.business.TObject;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JTable;

class SessionTableListener extends MouseAdapter {
    JTable sessionTabel = null;
    VSecurityPanel m_parentPanel = null;

    public SessionTableListener(JTable sessionTabel,
                                VSecurityPanel m_parentPanel) {
        super();
        this.sessionTabel = sessionTabel;
        this.m_parentPanel = m_parentPanel;
    }

    public void mousePressed(MouseEvent e) {
        int index = sessionTabel.getSelectedRow();
        if (index != -1) {
            TObject obj = m_parentPanel.getSelectedObj(index);
            if (obj != null) {
                m_parentPanel.getTreePanel().focusNodeInTree(obj);
            }
        }
    }
}
