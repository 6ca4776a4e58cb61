/*
 * Action that advances the log view one page by forwarding to the log tree panel's next-page
 * handler, reached through the singleton view root.
 */
package com.lorralix.cap.console.action;

import com.lorralix.cap.console.application.TViewRoot;
import com.lorralix.cap.console.application.LorraLixMain;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;

/**
 * <p>Navigate to the next page.</p>
 */
public class LogNavNext extends AbstractAction {
	public LogNavNext() {
		super();
	}

	public LogNavNext(ImageIcon icon) {
		super("",icon);
	}

	public void actionPerformed(ActionEvent e) {
		TViewRoot l_viewRot = LorraLixMain.getSingleton().m_theViewRoot;
		// The triggering event is handed on unchanged, so the panel's handler sees the same source
		// and command as this action.
		l_viewRot.getTreeArea().getLogTreePanel().nextpageActionPerformed(e);
	}
}
