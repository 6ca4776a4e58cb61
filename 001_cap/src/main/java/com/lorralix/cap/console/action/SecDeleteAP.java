/*
 * Action that deletes an access point through the security tree panel's shared delete handler,
 * which it reaches via the singleton view root.
 */
package com.lorralix.cap.console.action;

import com.lorralix.cap.console.application.TViewRoot;
import com.lorralix.cap.console.application.LorraLixMain;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;

/**
 * <p>Delete access point node.</p>
 *
 */
public class SecDeleteAP extends AbstractAction {

	public SecDeleteAP() {
		super();
	}

	public SecDeleteAP(ImageIcon icon) {
		super("",icon);
	}


	public void actionPerformed(ActionEvent e) {
		TViewRoot l_viewRot = LorraLixMain.getSingleton().m_theViewRoot;
		// The string tells the shared handler which kind of node to delete; the role and user
		// delete actions pass "Role Node" and "User Node" to the same method.
		l_viewRot.getTreeArea().getSecurityTreePanel().deleteActionPerformed("Control point Node");
	}
}
