/*
 * Action that builds a new backup dialog from the singleton view root and makes it visible, so
 * every firing creates a fresh dialog instance.
 */
package com.lorralix.cap.console.action;

import com.lorralix.cap.console.application.LorraLixMain;
import com.lorralix.cap.console.application.process.BackupDlg;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public class ProcBackup extends AbstractAction{

	public ProcBackup(){
		super();
	}

	public void actionPerformed(ActionEvent e) {
		BackupDlg l_dlg = new BackupDlg(LorraLixMain.getSingleton().m_theViewRoot);
		l_dlg.setVisible(true);
	}


}
