/*
 * Action that asks the process tree panel to modify a process, reaching the panel through the
 * singleton view root and tree area on each firing.
 */
package com.lorralix.cap.console.action;

import com.lorralix.cap.console.application.TViewRoot;
import com.lorralix.cap.console.application.LorraLixMain;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;

public class ProcModifyProcess extends AbstractAction{

	public ProcModifyProcess() {
		super();
	}

	public ProcModifyProcess(ImageIcon icon) {
		super("",icon);
	}
	public void actionPerformed(ActionEvent e) {
		TViewRoot l_viewRot = LorraLixMain.getSingleton().m_theViewRoot;
		// The boolean true is passed to the panel's modify handler; the console's other callers of
		// this handler are not visible here.
		l_viewRot.getTreeArea().getProcessTreePanel().modifyActionPerformed(true);

	}
}
