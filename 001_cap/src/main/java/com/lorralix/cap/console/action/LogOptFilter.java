/*
 * Action that opens the log filter settings by calling the log tree panel's filter handler,
 * reached through the singleton view root and tree area.
 */
package com.lorralix.cap.console.action;

import com.lorralix.cap.console.application.TViewRoot;
import com.lorralix.cap.console.application.LorraLixMain;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;

/**
 * <p>Show the filter setting dialog.</p>
 */
public class LogOptFilter extends AbstractAction {
	public LogOptFilter() {
		super();
	}

	public LogOptFilter(ImageIcon icon) {
		super("",icon);
	}

	public void actionPerformed(ActionEvent e) {
		TViewRoot l_viewRot = LorraLixMain.getSingleton().m_theViewRoot;
		// null is passed in place of the event, so on this path the handler receives no source or
		// action command.
		l_viewRot.getTreeArea().getLogTreePanel().filtterSettingPerformed(null);

	}
}
