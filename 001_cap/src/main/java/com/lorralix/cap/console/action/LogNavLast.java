/*
 * Action that moves the log view to its last page by calling the final-page handler of the log
 * tree panel reached through the singleton view root.
 */
package com.lorralix.cap.console.action;

import com.lorralix.cap.console.application.TViewRoot;
import com.lorralix.cap.console.application.LorraLixMain;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;

/**
 * <p>Navigate to the last page.</p>
 */
public class LogNavLast extends AbstractAction {

	public LogNavLast() {
		super();
	}

	/**
	 * Takes both a display name and an icon, so the action can appear with text in a menu.
	 */
	public LogNavLast(String name,ImageIcon icon) {
		super(name,icon);
	}

	public void actionPerformed(ActionEvent e) {
		TViewRoot l_viewRot = LorraLixMain.getSingleton().m_theViewRoot;
		l_viewRot.getTreeArea().getLogTreePanel().finalPageActionPerformed();
	}
}
