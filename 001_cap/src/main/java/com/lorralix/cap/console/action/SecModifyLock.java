package com.lorralix.cap.console.action;

import com.lorralix.cap.console.application.TViewRoot;
import com.lorralix.cap.console.application.LorraLixMain;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;

/**
 * <p>According to user selects whether to lock the user or store the current state</p>
 *
 */
public class SecModifyLock extends AbstractAction {
	public SecModifyLock() {
		super();
	}

	public SecModifyLock(String name,ImageIcon icon) {
		super(name,icon);
	}

	public void actionPerformed(ActionEvent e) {
		TViewRoot l_viewRot = LorraLixMain.getSingleton().m_theViewRoot;
		// Always passes false. Whether the user ends up locked is settled inside the security tree
		// panel, not here.
		l_viewRot.getTreeArea().getSecurityTreePanel().lockUnlockUser(false);
	}

}
