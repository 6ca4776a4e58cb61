package com.lorralix.cap.console.action;

import com.lorralix.cap.console.application.TViewRoot;
import com.lorralix.cap.console.application.LorraLixMain;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;

/**
 * <p>When an export action has been generated, the dialog should be shown to select the filename to save</p>
 */
public class LogSaveFile extends AbstractAction {

	public LogSaveFile() {
		super();
	}

	/**
	 * Takes a display name as well as an icon.
	 */
	public LogSaveFile(String name,ImageIcon icon) {
		super(name,icon);
	}

	public void actionPerformed(ActionEvent e) {
		TViewRoot l_viewRot = LorraLixMain.getSingleton().m_theViewRoot;
		// Calls exportLogToFile directly, a different entry point from LogFileExport, which goes
		// through exportLogActionPerformed.
		l_viewRot.getTreeArea().getLogTreePanel().exportLogToFile();

	}
}
