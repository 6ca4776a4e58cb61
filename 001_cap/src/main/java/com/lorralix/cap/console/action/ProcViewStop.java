/*
 * Action that stops the selected process in the processing table by calling stopProcess on the
 * process view held in the process tree panel's m_process_view field.
 */
package com.lorralix.cap.console.action;

import com.lorralix.cap.console.application.TViewRoot;
import com.lorralix.cap.console.application.LorraLixMain;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;

/**  This class implement stop selected process in
 *   the processing table.
 */
public class ProcViewStop extends AbstractAction {

	public ProcViewStop() {
		super();
	}

	public ProcViewStop(String name,ImageIcon icon) {
		super(name,icon);
	}

	public void actionPerformed(ActionEvent e) {
		TViewRoot l_viewRot = LorraLixMain.getSingleton().m_theViewRoot;
		// It pairs with the startup action and follows the same lookup path, so both reach the
		// same view object at the time of the call.
		l_viewRot.getTreeArea().getProcessTreePanel().m_process_view.stopProcess();

	}
}
