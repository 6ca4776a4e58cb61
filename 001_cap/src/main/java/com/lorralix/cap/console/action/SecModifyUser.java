/*
 * Swing action that, when fired, takes the view root from the LorraLixMain singleton and asks its
 * security tree panel to modify a user, passing false to modifyUser.
 */
package com.lorralix.cap.console.action;

import com.lorralix.cap.console.application.TViewRoot;
import com.lorralix.cap.console.application.LorraLixMain;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;

/**
 * 修改用户Action
 * 
 */
public class SecModifyUser extends AbstractAction {

	public SecModifyUser() {
		super();
	}

	public SecModifyUser(String str, ImageIcon icon) {
		super(str, icon);
	}

	public void actionPerformed(ActionEvent e) {
		TViewRoot m_viewRoot = LorraLixMain.getSingleton().m_theViewRoot;
		m_viewRoot.getTreeArea().getSecurityTreePanel().modifyUser(false) ;
	}
}
