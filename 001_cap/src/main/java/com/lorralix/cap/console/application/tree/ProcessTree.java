/*
 * Multi-select tree for processes. It builds one popup menu from create, delete and modify items,
 * each made by MenuClone from menus fetched by key from the shared menu manager, and registers the
 * menu under PROCESS_MENU.
 */
package com.lorralix.cap.console.application.tree;

import com.lorralix.cap.api.MenuManager;
import com.lorralix.cap.console.application.MenuClone;
import com.lorralix.cap.console.application.TViewRoot;
import com.lorralix.cap.console.application.process.ProcessTreePanel;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

public class ProcessTree extends AbstractTree
{
	ProcessTreePanel m_treepanel = null;
	
	 public ProcessTree(ProcessTreePanel treepanel)
	 {
	 	super(true);
	   m_treepanel = treepanel;
	   // Must be set before initGUI reads it; the null field initializer runs before the
	   // constructor body, so it does not overwrite this value.
	   menumanager = TViewRoot.menumanager;
	   initGUI();
	 }
	 
	 public void initGUI() {
		 expandRow(0);
		 JPopupMenu  user_popup = new javax.swing.JPopupMenu();
	     JMenuItem create = MenuClone.createPopupMenueItem(menumanager.getMenu(menu0));
	     JMenuItem delete = MenuClone.createPopupMenueItem(menumanager.getMenu(menu1));
	    user_popup.add(create);
		user_popup.add(delete);
		JMenuItem modify = MenuClone.createPopupMenueItem(menumanager.getMenu(menu2));
        user_popup.add(modify);
		addPopup(AbstractTree.PROCESS_MENU,user_popup); 
	 }
		
		public  MenuManager menumanager = null;
		/**
		 * Keys passed to getMenu; they are public, static and not final, so changing them affects
		 * trees built afterwards.
		 */
		public static String menu0 = "EditP.CREATE";
    	public static String menu1 = "EditP.DELETE";
    	public static String menu2 = "EditP.MODIFY";
	 
}
