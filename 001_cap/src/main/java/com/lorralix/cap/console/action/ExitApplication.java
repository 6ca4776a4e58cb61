/*
 * Swing action that shuts the application down by delegating to the singleton view root's exit
 * method when fired; the event carries nothing it uses.
 */
package com.lorralix.cap.console.action;

import com.lorralix.cap.console.application.TViewRoot;
import com.lorralix.cap.console.application.LorraLixMain;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;

/**
 * <p>In this action class, application will be shut down.</p>
 */
public class ExitApplication extends AbstractAction {
	public ExitApplication() {
		super();
	}

	public ExitApplication(ImageIcon icon) {
		// Passing an empty name means only the icon identifies this action on a toolbar button or
		// menu item.
		super("",icon);
	}

	public void actionPerformed(ActionEvent e) {

		TViewRoot l_viewRot = LorraLixMain.getSingleton().m_theViewRoot;
		l_viewRot.exitApplication();
	}
}
