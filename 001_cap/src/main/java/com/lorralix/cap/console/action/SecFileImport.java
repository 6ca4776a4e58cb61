/*
 * Action that imports the user file by forwarding to the security tree panel's import handler,
 * which it finds through the singleton view root and tree area.
 */
package com.lorralix.cap.console.action;

import com.lorralix.cap.console.application.TViewRoot;
import com.lorralix.cap.console.application.LorraLixMain;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;

/**
 * <p>Import the user file.</p>
 */
public class SecFileImport extends AbstractAction {
	public SecFileImport() {
		super();
	}

	public SecFileImport(ImageIcon icon) {
		super("",icon);
	}

	public void actionPerformed(ActionEvent e) {
		TViewRoot l_viewRot = LorraLixMain.getSingleton().m_theViewRoot;
		// The triggering event is passed on unchanged, so the import handler receives the real
		// source and command.
		l_viewRot.getTreeArea().getSecurityTreePanel().importAccessActionPerformed(e);
	}
}
