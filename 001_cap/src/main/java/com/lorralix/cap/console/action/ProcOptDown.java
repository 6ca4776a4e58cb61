package com.lorralix.cap.console.action;

import com.lorralix.cap.console.application.TViewRoot;
import com.lorralix.cap.console.application.LorraLixMain;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;

/**  This class implement down currently selected process to lower level in
 *   the processing table.
 */
public class ProcOptDown extends AbstractAction {

	public ProcOptDown() {
		super();
	}

	public ProcOptDown(String name,ImageIcon icon) {
		super(name,icon);
	}

	public void actionPerformed(ActionEvent e) {
		TViewRoot l_viewRot = LorraLixMain.getSingleton().m_theViewRoot;
		// Reaches m_process_view as a field, not through a getter. It must be assigned before this
		// fires, or a NullPointerException follows.
		l_viewRot.getTreeArea().getProcessTreePanel().m_process_view.movedownOperation();

	}
}
