/*
 * Action that starts creating a new process by calling the process tree panel's create handler,
 * reached through the singleton view root and its tree area.
 */
package com.lorralix.cap.console.action;

import com.lorralix.cap.console.application.TViewRoot;
import com.lorralix.cap.console.application.LorraLixMain;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;

/**<p>Create a new process for operation.</p>
 */
public class ProcCreateProcess extends AbstractAction{

	public ProcCreateProcess() {
		super();
	}

	public ProcCreateProcess(ImageIcon icon) {
		super("",icon);
	}
	public void actionPerformed(ActionEvent e) {
		TViewRoot l_viewRot = LorraLixMain.getSingleton().m_theViewRoot;
		// null stands in for the event here, so the create handler gets no source or command from
		// this action.
		l_viewRot.getTreeArea().getProcessTreePanel().createActionPerformed(null);

	}
}
