/*
 * Swing action for the security policy setting that, when fired, reaches the security tree panel
 * through the main singleton's view root and forwards the event to settingActionPerformed.
 */
package com.lorralix.cap.console.action;

import com.lorralix.cap.console.application.TViewRoot;
import com.lorralix.cap.console.application.LorraLixMain;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;

/**
 * 安全策略设置
 * 
 */
public class SecOptPolicy extends AbstractAction {
	public SecOptPolicy() {
		super() ;
	}

	/**
	 * The name is empty, so only the icon identifies this action on a button or menu item.
	 */
	public SecOptPolicy(ImageIcon icon) {
		super("", icon) ;
	}

	public void actionPerformed(ActionEvent e) {
		TViewRoot m_viewRoot = LorraLixMain.getSingleton().m_theViewRoot ;
		m_viewRoot.getTreeArea().getSecurityTreePanel().
			settingActionPerformed(e) ;
	}
}
