/*
 * Action that adds a new role by calling createRole on the security tree panel, found through the
 * singleton view root each time the action fires.
 */
package com.lorralix.cap.console.action;

import com.lorralix.cap.console.application.TViewRoot;
import com.lorralix.cap.console.application.LorraLixMain;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;

/**
 * <p>Create role menu action</p>
 */
public class SecCreateRole extends AbstractAction {
	public SecCreateRole() {
		super();
	}

	public SecCreateRole(ImageIcon icon) {
		super("",icon);
	}

	public void actionPerformed(ActionEvent e) {
		TViewRoot l_viewRot = LorraLixMain.getSingleton().m_theViewRoot;
		// Nothing from the event is passed on, so the panel alone determines the role's placement
		// and details.
		l_viewRot.getTreeArea().getSecurityTreePanel().createRole();
	}
}
