/*
 * Builds the security tree's three popup menus and registers them under USER_MENU, ROLE_MENU and
 * ACCESSPOINT_MENU, the keys that SecurityTreeActionManager passes to getPopup. MenuClone makes
 * each popup item from a menu held by the shared MenuManager. The user popup gets five items, the
 * role popup three and the access point popup two.
 */
package com.lorralix.cap.console.application.tree;

import com.lorralix.cap.api.MenuManager;
import com.lorralix.cap.console.application.MenuClone;
import com.lorralix.cap.console.application.TViewRoot;
import com.lorralix.cap.console.application.security.SecurityTreePanel;
import com.lorralix.cap.console.application.security.UserTable;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

/**
 * 安全管理树
 */

public class SecurityTree
    extends AbstractTree {

  SecurityTreePanel m_treepanel = null;

  /**
   * Public, non-final static labels, so any code can reassign them.
   */
  public static String s_userManagementName = "用户管理";
  public static String s_roleManagementName = "角色管理";
  public static String s_accessPointManagementName = "访问控制点管理";
  public static String s_sessionManagementName = "会话管理";

  public MenuManager menumanager = null;

  /**
   * 构造函数
   */
  public SecurityTree(SecurityTreePanel treepanel) {
    this.m_treepanel = treepanel;
    // Must be set before initGUI, which reads menumanager for every popup item.
    menumanager = TViewRoot.menumanager;
    initGUI();
  }

  public void initGUI() {
    // Expands row 0, the root, before the popups are built.
    this.expandRow(0);

    JPopupMenu user_popup = new JPopupMenu();
    JMenuItem create = MenuClone.createPopupMenueItem(
        menumanager.getMenu(UserTable.menu0));
    user_popup.add(create);
    JMenuItem delete = MenuClone.createPopupMenueItem(
          menumanager.getMenu(UserTable.menu1));
    user_popup.add(delete);
    JMenuItem modify = MenuClone.createPopupMenueItem(
          menumanager.getMenu(UserTable.menu2));
    user_popup.add(modify);
    JMenuItem lockUnlock = MenuClone.createPopupMenueItem(
        menumanager.getMenu(UserTable.menu3));
    user_popup.add(lockUnlock);
    JMenuItem resetuser = MenuClone.createPopupMenueItem(
          menumanager.getMenu(UserTable.menu4));
    user_popup.add(resetuser);

    addPopup(USER_MENU, user_popup);

    // Role and access point items are looked up by literal menu keys, whereas user items use the
    // UserTable constants.
    JPopupMenu role_popup = new JPopupMenu();
    JMenuItem createrole = MenuClone.createPopupMenueItem(
        menumanager.getMenu("EditS.CREATE.ROLE"));
    role_popup.add(createrole);
    JMenuItem deleterole = MenuClone.createPopupMenueItem(
        menumanager.getMenu("EditS.DELETE.ROLE"));
    role_popup.add(deleterole);
    JMenuItem modifyrole = MenuClone.createPopupMenueItem(
        menumanager.getMenu("EditS.MODIFY.ROLE"));
    role_popup.add(modifyrole);

    addPopup(ROLE_MENU, role_popup);

    JPopupMenu ap_popup = new JPopupMenu();
    JMenuItem createap = MenuClone.createPopupMenueItem(
        menumanager.getMenu("EditS.CREATE.AP"));
    ap_popup.add(createap);
    JMenuItem deleteap = MenuClone.createPopupMenueItem(
      menumanager.getMenu("EditS.DELETE.AP"));
    ap_popup.add(deleteap);

    addPopup(ACCESSPOINT_MENU, ap_popup);

  }

}
