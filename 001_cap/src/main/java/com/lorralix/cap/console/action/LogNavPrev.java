/*
 * Action that steps the log view back one page by forwarding to the log tree panel's previous-page
 * handler, reached through the singleton view root.
 */
package com.lorralix.cap.console.action;

import com.lorralix.cap.console.application.TViewRoot;
import com.lorralix.cap.console.application.LorraLixMain;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;

/**
 * <p>Navigate to the previous page.</p>
 */
public class LogNavPrev extends AbstractAction {
	public LogNavPrev() {
		super();
	}

	public LogNavPrev(ImageIcon icon) {
		super("",icon);
	}

	public void actionPerformed(ActionEvent e) {
		TViewRoot l_viewRot = LorraLixMain.getSingleton().m_theViewRoot;
		// The event is passed through as is, matching the next-page action, so both navigation
		// handlers receive the real event.
		l_viewRot.getTreeArea().getLogTreePanel().prepageActionPerformed(e);
	}
}
