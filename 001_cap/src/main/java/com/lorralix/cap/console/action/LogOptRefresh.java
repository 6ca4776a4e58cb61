/*
 * Action that reloads the log information by forwarding to the log tree panel's refresh handler,
 * found through the singleton view root and tree area on each firing.
 */
package com.lorralix.cap.console.action;

import com.lorralix.cap.console.application.TViewRoot;
import com.lorralix.cap.console.application.LorraLixMain;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;

/**
 * <p>Refresh the log information.</p>
 */
public class LogOptRefresh extends AbstractAction {
	public LogOptRefresh() {
		super();
	}

	public LogOptRefresh(ImageIcon icon) {
		super("",icon);
	}

	public void actionPerformed(ActionEvent e) {
		TViewRoot l_viewRot = LorraLixMain.getSingleton().m_theViewRoot;
		// The event is forwarded unchanged, unlike the filter action, which passes null.
		l_viewRot.getTreeArea().getLogTreePanel().refreshActionPerformed(e);
	}

}
