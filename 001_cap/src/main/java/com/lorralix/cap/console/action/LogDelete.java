/*
 * Action that calls deleteLog on the log tree panel, which it finds on each firing by walking from
 * the singleton view root through the tree area.
 */
package com.lorralix.cap.console.action;

import com.lorralix.cap.console.application.TViewRoot;
import com.lorralix.cap.console.application.LorraLixMain;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * <p>Delete selected log.</p>
 */
public class LogDelete extends AbstractAction {

	public LogDelete() {
		super();
	}


	public void actionPerformed(ActionEvent e) {
		TViewRoot l_viewRot = LorraLixMain.getSingleton().m_theViewRoot;
		l_viewRot.getTreeArea().getLogTreePanel().deleteLog();
	}

}
