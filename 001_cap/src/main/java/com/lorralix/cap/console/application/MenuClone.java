/*
 * Builds a popup-menu copy of a menu item. The copy shares the source item's Action object, and
 * text and icon are set after construction, so they match the source item's current values rather
 * than the Action's.
 */
package com.lorralix.cap.console.application;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JMenuItem;

public class MenuClone {
	
	/**
	 * 根据给出的JMenuItem，创建一个用于弹出菜单的菜单项
	 * @param menuItem 被复制的菜单项
	 * @return 具有相同Action、文本和图标的新菜单项
	 */
	public static JMenuItem createPopupMenueItem(JMenuItem menuItem){
		Action action=menuItem.getAction();
		String text =menuItem.getText();
		Icon icon = menuItem.getIcon();
		
		JMenuItem popupMenueItem= new JMenuItem(action);
		popupMenueItem.setText(text);
		popupMenueItem.setIcon(icon);
		
		return popupMenueItem;
	}
}
