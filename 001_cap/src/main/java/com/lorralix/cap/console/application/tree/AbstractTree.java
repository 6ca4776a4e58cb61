/*
 * Base JTree for the console's trees. A static block sets the application-wide expand and collapse
 * icons in UIManager when the class loads, so trees whose UI is installed afterwards use them.
 * Each tree gets its own AbstractTreeCellRenderer and keeps popup menus by string key. The
 * getSelectedObject method gathers the TObject user objects of the selected nodes. The drag and
 * drop methods have empty bodies that subclasses may override.
 */
package com.lorralix.cap.console.application.tree;

import com.lorralix.cap.console.application.function.TUtility;
import com.lorralix.cap.console.business.TObject;

import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragSourceDragEvent;
import java.awt.dnd.DragSourceDropEvent;
import java.awt.dnd.DragSourceEvent;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.util.ArrayList;
import java.util.HashMap;

import javax.swing.JPopupMenu;
import javax.swing.JTree;
import javax.swing.UIManager;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

public abstract class AbstractTree extends JTree{
	static {
		// 设置树节点展开、折叠时的图标
		UIManager.put("Tree.expandedIcon", TUtility.getImageIcon("treeex.gif"));
		UIManager.put("Tree.collapsedIcon", TUtility.getImageIcon("treecol.gif"));
	}
	
	
	/**
	 * Keys for addPopup and getPopup; lookups compare string values, so callers must pass these
	 * constants or the same text.
	 */
	static String USER_MENU = "USER_MENU";
	static String ROLE_MENU = "ROLE_MENU";
	static String PROCESS_MENU = "PROCESS_MENU";
	static String LOG_MENU = "LOG_MENU";
	static String ACCESSPOINT_MENU = "ACCESSSSPOINT_MENU";
	/**
	 * addPopup with a key that is already present replaces the earlier menu.
	 */
	HashMap popup_ = new HashMap ();
	
	/**
	 * Only one node can be selected at a time.
	 */
	public AbstractTree() {
		 getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
		 setCellRenderer(new AbstractTreeCellRenderer());	 
	}
	
	public AbstractTree(boolean mutileselect) {
		 // Several separate nodes can be selected; ProcessTree builds its tree through this
		 // constructor.
		 getSelectionModel().setSelectionMode(TreeSelectionModel.DISCONTIGUOUS_TREE_SELECTION);
			 setCellRenderer(new AbstractTreeCellRenderer());
	}
	
	public JPopupMenu getPopup(String content)
	{
		// Returns null when no menu is registered under the key.
		return (javax.swing.JPopupMenu)popup_.get(content);
	}
	
	public void addPopup(String id,JPopupMenu popup)
	{
		popup_.put(id,popup);
	}
    
	/**
	 * 取出当前选择的所有节点的userobject,这些节点必须是TObject
	 * 
	 * @return ArrayList<TObject>
	 */
	public ArrayList getSelectedObject()
	{
		// Always returns a list, which is empty when nothing is selected.
		ArrayList list = new ArrayList();
		
		TreePath[] treepath = this.getSelectionPaths();

		if(treepath == null)
			return list;
	    
		// Each selected node must be a DefaultMutableTreeNode or the cast throws. Nodes whose user
		// object is not a TObject are skipped, so the list can be shorter than the selection;
		// order follows getSelectionPaths.
		for(int i = 0; i < treepath.length; i ++){
			Object obj_ = ((DefaultMutableTreeNode) treepath[i]
	              .getLastPathComponent()).getUserObject();
			
		    if(obj_ instanceof TObject){
		    	TObject obj = (TObject)((DefaultMutableTreeNode) treepath[i]
		              .getLastPathComponent()).getUserObject();
		        list.add(obj);
		    }
		}
		
		return list;
	}	
	
	/**
	 * 
	 * @param dge
	 *            DragGestureEvent
	 */
	public void dragGestureRecognized(DragGestureEvent dge) {
	}

	/**
	 * 
	 * @param dsde
	 *            DragSourceDragEvent
	 */
	public void dragEnter(DragSourceDragEvent dsde) {
	}

	/**
	 * 
	 * @param dsde
	 *            DragSourceDragEvent
	 */
	public void dragOver(DragSourceDragEvent dsde) {
	}

	/**
	 * 
	 * @param dsde
	 *            DragSourceDragEvent
	 */
	public void dropActionChanged(DragSourceDragEvent dsde) {
	}

	/**
	 * 
	 * @param dse
	 *            DragSourceEvent
	 */
	public void dragExit(DragSourceEvent dse) {
	}

	/**
	 * 
	 * @param dsde
	 *            DragSourceDropEvent
	 */
	public void dragDropEnd(DragSourceDropEvent dsde) {
	}

	/**
	 * 
	 * @param dtde
	 *            DropTargetDragEvent
	 */
	public void dragEnter(DropTargetDragEvent dtde) {
	}

	/**
	 * 
	 * @param dtde
	 *            DropTargetDragEvent
	 */
	public void dragOver(DropTargetDragEvent dtde) {
	}

	/**
	 * 
	 * @param dtde
	 *            DropTargetDragEvent
	 */
	public void dropActionChanged(DropTargetDragEvent dtde) {
	}

	/**
	 * 
	 * @param dte
	 *            DropTargetEvent
	 */
	public void dragExit(DropTargetEvent dte) {
	}

	/**
	 * 
	 * @param dtde
	 *            DropTargetDropEvent
	 */
	public void drop(DropTargetDropEvent dtde) {
	}
}
