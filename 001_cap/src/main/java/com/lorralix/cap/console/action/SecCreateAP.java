/*
 * Action that adds a new access point by calling createAccesspoint on the security tree panel,
 * reached through the singleton view root and its tree area on each firing.
 */
package com.lorralix.cap.console.action;

import com.lorralix.cap.console.application.TViewRoot;
import com.lorralix.cap.console.application.LorraLixMain;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;

/**
 * <p>Create an access point node.</p>
 *
 */
public class SecCreateAP extends AbstractAction {
	public SecCreateAP() {
		super();
	}

	public SecCreateAP(ImageIcon icon) {
		super("",icon);
	}

	public void actionPerformed(ActionEvent e) {
		TViewRoot l_viewRot = LorraLixMain.getSingleton().m_theViewRoot;
		// No selection or argument is passed; the panel decides where the new node goes.
		l_viewRot.getTreeArea().getSecurityTreePanel().createAccesspoint();
	}
}
