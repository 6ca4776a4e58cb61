/*
 * Action that deletes a user through the security tree panel's shared delete handler, reached via
 * the singleton view root and tree area each time it fires.
 */
package com.lorralix.cap.console.action;

import com.lorralix.cap.console.application.TViewRoot;
import com.lorralix.cap.console.application.LorraLixMain;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;

public class SecDeleteUser extends AbstractAction {
	public SecDeleteUser() {
		super();
	}

	public SecDeleteUser(ImageIcon icon) {
		super("",icon);
	}

	public void actionPerformed(ActionEvent e) {
		TViewRoot l_viewRot = LorraLixMain.getSingleton().m_theViewRoot;
		// "User Node" selects the user case of the handler that the access point and role delete
		// actions also use.
		l_viewRot.getTreeArea().getSecurityTreePanel().deleteActionPerformed("User Node");
	}
}
