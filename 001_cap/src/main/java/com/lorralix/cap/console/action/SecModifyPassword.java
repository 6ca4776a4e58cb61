/*
 * Action that resets a user's password by calling resetUserPWD on the security tree panel, which
 * it reaches through the singleton view root on each firing.
 */
package com.lorralix.cap.console.action;

import com.lorralix.cap.console.application.TViewRoot;
import com.lorralix.cap.console.application.LorraLixMain;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;

/**
 * <p>Reset user password</p>
 */

public class SecModifyPassword extends AbstractAction {
	public SecModifyPassword() {
		super();
	}

	public SecModifyPassword(String name,ImageIcon icon) {
		super(name,icon);
	}

	public void actionPerformed(ActionEvent e) {
		TViewRoot l_viewRot = LorraLixMain.getSingleton().m_theViewRoot;
		// true is passed as the method's only argument; other callers and the flag's effect are
		// outside this document.
		l_viewRot.getTreeArea().getSecurityTreePanel().resetUserPWD(true);
	}


}
