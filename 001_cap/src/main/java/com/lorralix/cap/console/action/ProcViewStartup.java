/*
 * Action that starts the selected process in the processing table by calling startProcess on the
 * process view stored in the process tree panel's m_process_view field.
 */
package com.lorralix.cap.console.action;

import com.lorralix.cap.console.application.TViewRoot;
import com.lorralix.cap.console.application.LorraLixMain;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;

/**  This class implement startup selected process in
 *   the processing table.
 */
public class ProcViewStartup extends AbstractAction {
	public ProcViewStartup() {
		super();
	}

	public ProcViewStartup(String name,ImageIcon icon) {
		super(name,icon);
	}

	public void actionPerformed(ActionEvent e) {
		TViewRoot l_viewRot = LorraLixMain.getSingleton().m_theViewRoot;
		// The view field is read on each firing, so whichever view the panel holds at that moment
		// receives the call.
		l_viewRot.getTreeArea().getProcessTreePanel().m_process_view.startProcess();

	}
}
