/*
 * Action that moves the log view to its first page by calling the first-page handler of the log
 * tree panel, reached through the singleton view root.
 */
package com.lorralix.cap.console.action;

import com.lorralix.cap.console.application.TViewRoot;
import com.lorralix.cap.console.application.LorraLixMain;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;

/**
 * <p>Navigate to the first page.</p>
 */
public class LogNavFirst extends AbstractAction {

	public LogNavFirst() {
		super();
	}

	/**
	 * This constructor takes a display name as well as an icon, unlike the icon-only constructors
	 * used by the next and previous page actions.
	 */
	public LogNavFirst(String name,ImageIcon icon) {
		super(name,icon);
	}

	public void actionPerformed(ActionEvent e) {
		TViewRoot l_viewRot = LorraLixMain.getSingleton().m_theViewRoot;
		l_viewRot.getTreeArea().getLogTreePanel().firstPageActionPerformed();
	}
}
