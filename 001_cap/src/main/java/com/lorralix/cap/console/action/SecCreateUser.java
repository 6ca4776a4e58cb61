/*
 * Action that adds a new user by calling createUser on the security tree panel, which it reaches
 * through the singleton view root and tree area on each firing.
 */
package com.lorralix.cap.console.action;

import com.lorralix.cap.console.application.TViewRoot;
import com.lorralix.cap.console.application.LorraLixMain;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;

/**
 * <p>Create user menu action</p>
 */
public class SecCreateUser extends AbstractAction {

	public SecCreateUser() {
		super();
	}


	public SecCreateUser(ImageIcon icon) {
		super("",icon);
	}


	public void actionPerformed(ActionEvent e) {
		TViewRoot l_viewRot = LorraLixMain.getSingleton().m_theViewRoot;
		// The event is ignored, and the panel method takes no arguments.
		l_viewRot.getTreeArea().getSecurityTreePanel().createUser();
	}
}
