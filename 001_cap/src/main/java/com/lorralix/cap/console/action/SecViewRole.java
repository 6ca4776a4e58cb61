/*
 * Swing action that, when fired, goes from the LorraLixMain singleton's view root to its security
 * tree panel and calls setRoleManagenmentNodeSelected, which per the class comment switches the
 * table model.
 */
package com.lorralix.cap.console.action;

import com.lorralix.cap.console.application.TViewRoot;
import com.lorralix.cap.console.application.LorraLixMain;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;

/**
 * 设置表格模型为角色管理
 * 
 */
public class SecViewRole extends AbstractAction {
	public SecViewRole() {
		super() ;
	}

	public SecViewRole(String str, ImageIcon icon) {
		super(str, icon) ;
	}

	public void actionPerformed(ActionEvent e) {
		TViewRoot m_viewRoot = LorraLixMain.getSingleton().m_theViewRoot ;
		m_viewRoot.getTreeArea().getSecurityTreePanel().
			setRoleManagenmentNodeSelected() ;
	}
}
