/*
 * Links row selection in the security table to the tree. When the lead selected row changes, the
 * panel maps the row index to a business object, and the panel's tree then focuses on that
 * object's node.
 */
package com.lorralix.cap.console.application.table;

import com.lorralix.cap.console.application.security.VSecurityPanel;
import com.lorralix.cap.console.business.TObject;

import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;

public class SecurityTableActionManager extends TableActionManager{
	VSecurityPanel m_panel;
	
    public SecurityTableActionManager(AbstractTable table,VSecurityPanel panel)
    {
    	super(table);

		m_panel = panel;
    }
    
    /**
     * 处理鼠标选择事件，并联动树型视图
     */
    public void valueChanged(ListSelectionEvent e)
    {
    	Object obj_ = e.getSource();
    	
    	// Events from any source other than a selection model are ignored.
    	if(!(obj_ instanceof ListSelectionModel))
    		return;
    	
    	int index = ((ListSelectionModel)obj_).getLeadSelectionIndex();
    	
    	// A lead index of -1 means there is no lead row, for example after the selection is
    	// cleared.
    	if(index == -1)
    		return;
    	
    	TObject obj = m_panel.getSelectedObj(index);
    	
    	// A null object from the panel leaves the tree unchanged.
    	if(obj != null){
    		m_panel.getTreePanel().focusNodeInTree(obj);
    	}
    }
}
