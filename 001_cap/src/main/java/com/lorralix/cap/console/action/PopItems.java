package com.lorralix.cap.console.action;

import com.lorralix.cap.api.MenuManager;
import com.lorralix.cap.console.application.TViewRoot;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JButton;
import javax.swing.JPopupMenu;

/**
 * <p>The popup menu for a button that offers more than one menu item.</p>
 *
 */
public class PopItems extends MouseAdapter {
	public PopItems() {
		super();
	}

	/**
	 * Clicks from anything but a JButton are ignored.
	 */
	public void mouseClicked(MouseEvent e) {
		Object obj = e.getSource();
		if (!(obj instanceof JButton))
			return;

		// A new popup is built on each click. It holds the create user, role and access point
		// entries, in that order.
		JPopupMenu popuMenu = new JPopupMenu();

		// Get the menu as per their ID
		MenuManager menuManager = MenuManager.getMenuManager(TViewRoot.resources);
		popuMenu.add(menuManager.getMenu("EditS.CREATE.USER"));
		popuMenu.add(menuManager.getMenu("EditS.CREATE.ROLE"));
		popuMenu.add(menuManager.getMenu("EditS.CREATE.AP"));

		// Shown at the click point, in the button's own coordinates.
		popuMenu.show((JButton) obj, e.getX(), e.getY());
	}
}
