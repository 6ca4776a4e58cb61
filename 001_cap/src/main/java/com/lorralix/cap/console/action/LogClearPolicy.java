/*
 * Menu action that calls setClearPolicy on the log tree panel, reached each time it fires by
 * walking from the singleton view root through its tree area.
 */
package com.lorralix.cap.console.action;

import com.lorralix.cap.console.application.TViewRoot;
import com.lorralix.cap.console.application.LorraLixMain;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * <p>A menu item for set the clear policy.</p>
 */
public class LogClearPolicy extends AbstractAction {

	public LogClearPolicy() {
		super();
	}


	public void actionPerformed(ActionEvent e) {
		TViewRoot l_viewRot = LorraLixMain.getSingleton().m_theViewRoot;
		l_viewRot.getTreeArea().getLogTreePanel().setClearPolicy();
	}
}
