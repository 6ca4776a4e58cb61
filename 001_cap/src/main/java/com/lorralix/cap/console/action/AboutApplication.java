/*
 * Swing action that shows the about dialog by asking the application's singleton view root to
 * display it whenever the action fires; the event itself is not used.
 */
package com.lorralix.cap.console.action;

import com.lorralix.cap.console.application.TViewRoot;
import com.lorralix.cap.console.application.LorraLixMain;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;

/**
 * <p>In this class the About Dialog is shown.</p>
 */
public class AboutApplication extends AbstractAction {
	public AboutApplication() {
		super();
	}

	public AboutApplication(ImageIcon icon) {
		super("",icon);
	}

	public void actionPerformed(ActionEvent e) {

		// The view root is read from the singleton on every call instead of being stored, so this
		// action can be constructed before the root is assigned.
		TViewRoot l_viewRot = LorraLixMain.getSingleton().m_theViewRoot;
		l_viewRot.showAboutDialog();

	}

}
