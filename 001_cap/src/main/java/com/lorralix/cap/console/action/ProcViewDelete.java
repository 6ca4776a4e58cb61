/*
 * Action that removes a process from the process sequence by calling deleteProcess on the view
 * held in the process tree panel's m_process_view field.
 */
package com.lorralix.cap.console.action;

import com.lorralix.cap.console.application.TViewRoot;
import com.lorralix.cap.console.application.LorraLixMain;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;

/** 删除流程配置视图中的流程序列中的流程对象</br>
 */
public class ProcViewDelete extends AbstractAction {

	public ProcViewDelete() {
		super();
	}

	public ProcViewDelete(String name,ImageIcon icon) {
		super(name,icon);
	}

	public void actionPerformed(ActionEvent e) {
		TViewRoot l_viewRot = LorraLixMain.getSingleton().m_theViewRoot;
		// The field is read directly, so it has to be set before the action fires, or the call
		// fails with a NullPointerException.
		l_viewRot.getTreeArea().getProcessTreePanel().m_process_view.deleteProcess();
		
	}
}
