/*
 * Mouse listener for RoleTable that keeps the security tree and the role menu entries in line with
 * the table selection. A press focuses the tree node of the object the parent panel gives for the
 * selected row. A click enables only create when nothing is selected, or delete and modify when a
 * row is, and leaves the entries as they were for the administrator_role row.
 */
package com.lorralix.cap.console.application.security;

import com.lorralix.cap.api.MenuManager;
import com.lorralix.cap.console.application.TViewRoot;
import com.lorralix.cap.console.application.log.CSortableTableModel;
import com.lorralix.cap.console.business.TObject;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.table.TableModel;

class RoleTableListener extends MouseAdapter {
    RoleTable roleTabel=null;
    MenuManager menumanager=null;
    
    public RoleTableListener(RoleTable arg_roleTabel) {
        roleTabel = arg_roleTabel;
        menumanager = TViewRoot.menumanager;
    }
    
    public void mousePressed(MouseEvent arg_e) {
        int index = roleTabel.getSelectedRow();
        if (index != -1) {
            TObject obj = roleTabel.getParentPanel().getSelectedObj(index);
            if (obj != null) {
                roleTabel.getParentPanel().getTreePanel().focusNodeInTree(obj);
            }
        }
    }
    
    /**
     * Applies the same enable rules as RoleTable.showPopup_, so a change to one should be matched
     * in the other.
     */
    public void mouseClicked(MouseEvent arg_e) {
    	//如果选中的行是管理员角色对应的行,则不设置。
		int index = roleTabel.getSelectedRow();
		if (index != -1) {
			TableModel model = roleTabel.getModel();
			if (model instanceof CSortableTableModel)
				model = ((CSortableTableModel) roleTabel.getModel()).getModel();
			String rolename = ((RoleTableData) ((RoleTableModel) model).getData(index)).m_role_name;
			if ("administrator_role".equals(rolename)) {
				return;
			}
		}
        if (roleTabel.getSelectedRow() == -1) {
 			menumanager.changeMenuState(RoleTable.menu0,true);
			menumanager.changeMenuState(RoleTable.menu1,false);
			menumanager.changeMenuState(RoleTable.menu2,false);
        } else {
        	menumanager.changeMenuState(RoleTable.menu0,false);
			menumanager.changeMenuState(RoleTable.menu1,true);
			menumanager.changeMenuState(RoleTable.menu2,true);
        }
    }
}
