package com.lorralix.cap.console.action;

import com.lorralix.cap.console.application.TViewRoot;
import com.lorralix.cap.console.application.LorraLixMain;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;

/**
 * <p>When an export action has been generated, the dialog should be shown to select the filename to save</p>
 */
public class LogFileExport extends AbstractAction {
	public LogFileExport() {
		super();
	}

	/**
	 * Icon only, with no label text.
	 */
	public LogFileExport(ImageIcon icon) {
		super("",icon);
	}

	public void actionPerformed(ActionEvent e) {
		TViewRoot l_viewRot = LorraLixMain.getSingleton().m_theViewRoot;
		// Passes null instead of the event, so the export handler receives no event source to
		// read.
		l_viewRot.getTreeArea().getLogTreePanel().exportLogActionPerformed(null);

	}

}
