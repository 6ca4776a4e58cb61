/*
 * Action that modifies a role by calling modifyRole on the security tree panel, reached through
 * the singleton view root and tree area each time it fires.
 */
package com.lorralix.cap.console.action;

import com.lorralix.cap.console.application.TViewRoot;
import com.lorralix.cap.console.application.LorraLixMain;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;

/**
 * <p>Modify role action</p>
 */
public class SecModifyRole extends AbstractAction {
	public SecModifyRole() {
		super();
	}

	public SecModifyRole(String name,ImageIcon icon) {
		super(name,icon);
	}

	public void actionPerformed(ActionEvent e) {
		TViewRoot l_viewRot = LorraLixMain.getSingleton().m_theViewRoot;
		// false is passed as the sole flag; this action supplies nothing else to the panel.
		l_viewRot.getTreeArea().getSecurityTreePanel().modifyRole(false);
	}

}
