package com.lorralix.cap.console.action;

import com.lorralix.cap.console.application.TViewRoot;
import com.lorralix.cap.console.application.LorraLixMain;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;

/**  This class implement up currently selected process to upper level in
 *   the processing table.
 */
public class ProcOptUp extends AbstractAction{

	public ProcOptUp() {
		super();
	}

	public ProcOptUp(String name,ImageIcon icon) {
		super(name,icon);
	}

	public void actionPerformed(ActionEvent e) {
		TViewRoot l_viewRot = LorraLixMain.getSingleton().m_theViewRoot;
		// As in the move-down action, m_process_view is read directly and has to be non-null when
		// the event fires.
		l_viewRot.getTreeArea().getProcessTreePanel().m_process_view.moveupOperation();

	}
}
