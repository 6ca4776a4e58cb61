/*
 * Action that opens the log settings by forwarding to the log tree panel's setting handler, which
 * it reaches through the singleton view root and tree area.
 */
package com.lorralix.cap.console.action;

import com.lorralix.cap.console.application.TViewRoot;
import com.lorralix.cap.console.application.LorraLixMain;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;

/**
 * <p>Show the log configure dialog.</p>
 */
public class LogOptConfig extends AbstractAction {

	public LogOptConfig() {
		super();
	}

	public LogOptConfig(ImageIcon icon) {
		super("",icon);
	}

	public void actionPerformed(ActionEvent e) {
		TViewRoot l_viewRot = LorraLixMain.getSingleton().m_theViewRoot;
		// The original event is forwarded, so the handler can read its source or command if it
		// needs to.
		l_viewRot.getTreeArea().getLogTreePanel().settingActionPerformed(e);
	}

}
