/*
 * Builds menus from MENU.* properties held in an I18NResources and checks the result. The checks
 * cover ordering by NO, checkbox items, separators, actions created from class names, and
 * changeMenuState enabling an item only when its access point allows it.
 */
package com.lorralix.cap.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.event.ActionEvent;
import java.util.Properties;

import javax.swing.AbstractAction;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenu;
import javax.swing.JMenuItem;

import org.junit.Test;

public class MenuManagerTest {

	/**
	 * Public with an implicit no-argument constructor, because the menu item's action is created
	 * from the class name in MENU.File.Open.ACTION.
	 */
	public static class NoAction extends AbstractAction {
		public void actionPerformed(ActionEvent e) {
		}
	}

	@Test
	public void buildsOrderedMenusAndEnablesActionsOnlyWhereAuthorized() {
		Properties p = new Properties();
		p.put("MENU.File.NO", "1");
		p.put("MENU.File.TEXT", "File");
		p.put("MENU.File.Open.NO", "2");
		p.put("MENU.File.Open.TEXT", "Open");
		p.put("MENU.File.Open.ACTION", NoAction.class.getName());
		p.put("MENU.File.Open.SEPARATOR", "true");
		// Lock has NO 1 and Open has NO 2, so Lock comes first in the File menu although it is
		// defined later.
		p.put("MENU.File.Lock.NO", "1");
		p.put("MENU.File.Lock.TEXT", "Lock");
		p.put("MENU.File.Lock.ACTION", NoAction.class.getName());
		p.put("MENU.File.Lock.CHECKBOX", "true");
		// Ties the Lock item to access point LockAP, which is listed under AccessPoints with its
		// ObjectName and Operation.
		p.put("MENU.File.Lock.AP", "LockAP");
		p.put("AccessPoints", "LockAP");
		p.put("LockAP.ObjectName", "System");
		p.put("LockAP.Operation", "Lock");
		MenuManager menus = MenuManager.getMenuManager(new I18NResources(p));

		JMenu file = (JMenu) menus.getMenu("File");
		assertEquals("File", file.getText());
		JMenuItem lock = file.getItem(0), open = file.getItem(1);
		assertTrue(lock instanceof JCheckBoxMenuItem);
		assertEquals("Lock", lock.getText());
		assertEquals("Open", open.getText());
		// JMenu.getItem returns null for a separator, so a null at index 2 shows the separator
		// follows Open.
		assertNull(file.getItem(2)); // separator after Open
		// An upper-case item key finds the very same Open item.
		assertSame(open, menus.getMenu("File.OPEN"));
		assertTrue(open.getAction() instanceof NoAction);

		menus.changeMenuState("File.Open", false);
		assertFalse(open.isEnabled());
		menus.changeMenuState("File.Open", true); // no access point: no check
		assertTrue(open.isEnabled());
		menus.changeMenuState("File.Lock", true); // LockAP not granted: nobody is logged in
		assertFalse(lock.isEnabled());
	}
}
