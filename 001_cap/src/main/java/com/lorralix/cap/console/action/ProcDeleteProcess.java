/*
 * Action that removes a process by calling the process tree panel's delete handler, which it looks
 * up on each firing through the singleton view root.
 */
package com.lorralix.cap.console.action;

import com.lorralix.cap.console.application.TViewRoot;
import com.lorralix.cap.console.application.LorraLixMain;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;

/**<p>Delete process action class.</p>
 */
public class ProcDeleteProcess extends AbstractAction{

	public ProcDeleteProcess() {
		super();
	}

	public ProcDeleteProcess(ImageIcon icon) {
		super("",icon);
	}
	public void actionPerformed(ActionEvent e) {
		TViewRoot l_viewRot = LorraLixMain.getSingleton().m_theViewRoot;
		// The handler is given null rather than the event, as in the create action, so it cannot
		// read the trigger.
		l_viewRot.getTreeArea().getProcessTreePanel().deleteActionPerformed(null);

	}

}
