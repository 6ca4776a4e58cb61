/*
 * Action that edits the process currently selected in the processing table by calling
 * modifyProcess on the process tree panel's m_process_view, found through the singleton view root.
 */
package com.lorralix.cap.console.action;

import com.lorralix.cap.console.application.TViewRoot;
import com.lorralix.cap.console.application.LorraLixMain;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;

/**  This class implement modify currently selected process in
 *   the processing table.
 */
public class ProcViewModify extends AbstractAction {
	public ProcViewModify() {
		super();
	}

	public ProcViewModify(String name,ImageIcon icon) {
		super(name,icon);
	}

	public void actionPerformed(ActionEvent e) {
		TViewRoot l_viewRot = LorraLixMain.getSingleton().m_theViewRoot;
		// Unlike the modify action on the tree, this one goes through the process view field
		// rather than the panel's own modify handler, and takes no flag.
		l_viewRot.getTreeArea().getProcessTreePanel().m_process_view.modifyProcess();

	}
}
