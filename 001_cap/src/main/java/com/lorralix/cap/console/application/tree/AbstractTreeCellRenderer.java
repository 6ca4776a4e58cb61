/*
 * Renders tree nodes with folder and leaf icons loaded through TUtility. For nodes whose user
 * object is a TObject, it sets the background from the selection state, picks an icon by matching
 * the object's type string, and uses the object's name as the tooltip. Nodes with other user
 * objects keep the default rendering from the superclass.
 */
package com.lorralix.cap.console.application.tree;

import com.lorralix.cap.console.application.function.TUtility;
import com.lorralix.cap.console.business.TObject;

import java.awt.Color;
import java.awt.Component;

import javax.swing.ImageIcon;
import javax.swing.JTree;
import javax.swing.UIManager;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;

public class AbstractTreeCellRenderer extends DefaultTreeCellRenderer{
    /**
     * Both colours are read from UIManager when each renderer is created, so a later look-and-feel
     * change does not reach them.
     */
    Color selectedBackground = UIManager.getColor("Tree.selectionBackground");
    Color unselectedBackground = UIManager.getColor("Tree.textBackground");
    
    public AbstractTreeCellRenderer() {
	  setOpenIcon(TUtility.getImageIcon("expand.gif"));
	  setClosedIcon(TUtility.getImageIcon("overlap.gif"));
	  setLeafIcon(TUtility.getImageIcon("status_grey.gif"));
	}

	public Component getTreeCellRendererComponent(JTree tree, Object value,
	    boolean sel, boolean expanded, boolean leaf, int row, boolean hasFocus) {
	  // The superclass sets text, the default icons and the selection state first; the code below
	  // only overrides these for TObject nodes.
	  super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row,
	      hasFocus);
	  if(value instanceof DefaultMutableTreeNode){
	    DefaultMutableTreeNode node = (DefaultMutableTreeNode)value;
	    ImageIcon treeIcon = null;
	    Object obj = node.getUserObject();
	    
	    // Such nodes return before a background, icon or tooltip is set here.
	    if(obj == null || !(obj instanceof TObject))
	    	return this;
	    
	    TObject treeObj = (TObject)obj;
	    
	    if (sel){
	    	setBackground(selectedBackground);
	    }
	    else{
	    	setBackground(unselectedBackground);
	    }
	    //设置安全树的显示图标
	    if(treeObj.getType().equals("User Node Management"))
	      treeIcon = TUtility.getImageIcon("users.gif");
	    // The checks are independent ifs over distinct strings, so at most one matches; getType
	    // must not return null or equals throws.
	    if(treeObj.getType().equals("User Node"))
	      treeIcon = TUtility.getImageIcon("user.gif");
	    // This type and Server Node share process.gif.
	    if(treeObj.getType().equals("进程管理"))
	      treeIcon = TUtility.getImageIcon("process.gif");
	    if(treeObj.getType().equals("Server Node"))
	      treeIcon = TUtility.getImageIcon("process.gif");
	    if(treeObj.getType().equals("Process Node"))
	      treeIcon = TUtility.getImageIcon("device.gif");
	    if(treeObj.getType().equals("Role Node Management"))
	      treeIcon = TUtility.getImageIcon("roles.gif");
	    if(treeObj.getType().equals("Role Node"))
	      treeIcon = TUtility.getImageIcon("role.gif");
	    if(treeObj.getType().equals("控制点管理"))
	      treeIcon = TUtility.getImageIcon("accesspoints.gif");
	    if(treeObj.getType().equals("Control point Node"))
	      treeIcon = TUtility.getImageIcon("accesspoint.gif");
	    if(treeObj.getType().equals("会话管理"))
            treeIcon = TUtility.getImageIcon("session.gif");
    	if(treeObj.getType().equals("SESSION Node"))
            treeIcon = TUtility.getImageIcon("sessions.gif");
        
    	//设置日志树的显示图标
        if(treeObj.getType().equals("日志管理"))
            treeIcon = TUtility.getImageIcon("log.gif");
        if(treeObj.getType().equals("日志过滤条件"))
            treeIcon = TUtility.getImageIcon("view.gif");
	    // Unlisted types keep the icon chosen by the superclass; for example, an unlisted leaf
	    // shows status_grey.gif.
	    if (treeIcon != null)
	      setIcon(treeIcon);
	    
	    // Every TObject node gets its name as the tooltip, whether or not an icon matched.
	    setToolTipText(treeObj.getName());
	  }
	  return this;
	}
}
