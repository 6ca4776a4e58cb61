/*
 * Action that deletes a role by calling the security tree panel's shared delete handler, which it
 * reaches through the singleton view root and tree area.
 */
package com.lorralix.cap.console.action;

import com.lorralix.cap.console.application.TViewRoot;
import com.lorralix.cap.console.application.LorraLixMain;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;

public class SecDeleteRole extends AbstractAction {

	public SecDeleteRole() {
		super();
	}


	public SecDeleteRole(ImageIcon icon) {
		super("",icon);
	}


	public void actionPerformed(ActionEvent e) {
		TViewRoot l_viewRot = LorraLixMain.getSingleton().m_theViewRoot;
		// "Role Node" selects the role case in the shared handler; changing this text changes
		// which branch the handler takes.
		l_viewRot.getTreeArea().getSecurityTreePanel().deleteActionPerformed("Role Node");
	}
}
