/*
 * Keeps the process tree's menu items in step with the selected process nodes and shows the
 * process popup. showDetails stores the selection list in the selectedObj field, sets menu0, menu1
 * and menu2 through the shared MenuManager, and refreshes the VProcessPanel. mousePressed later
 * reads that stored list to set the same items again before showing the popup. Both use one rule:
 * a process selection disables menu0, and enables menu1 and menu2 only when no selected process
 * has state 2, 3 or 5; any other node type enables only menu0.
 */
package com.lorralix.cap.console.application.tree;

import com.lorralix.cap.api.MenuManager;
import com.lorralix.cap.console.application.TAbstractPanel;
import com.lorralix.cap.console.application.TViewRoot;
import com.lorralix.cap.console.application.LorraLixMain;
import com.lorralix.cap.console.application.process.VProcessPanel;
import com.lorralix.cap.console.business.TObject;

import java.awt.Component;
import java.awt.event.MouseEvent;
import java.util.ArrayList;

import javax.swing.JMenuBar;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

/**
 * 进程管理树的操作action控制类
 */

public class ProcessTreeActionManager extends TreeActionManager {

  /**
   * Holds the selection list from the latest showDetails call; mousePressed reads it, so it stays
   * null until showDetails has run.
   */
  ArrayList selectedObj = null;

  //树所属的主面板的实例
  VProcessPanel m_panel = null;

  public MenuManager menumanager = null;

  /**
   * 构造方法,初始化树以及关联panel
   *
   * @param tree   进程树
   * @param panel  树所属的主面板
   */
  public ProcessTreeActionManager(AbstractTree tree
      , TAbstractPanel panel) {
    super(tree);
    // The cast throws ClassCastException if the panel is not a VProcessPanel; getPro_State and the
    // list form of refreshView are called on it.
    m_panel = (VProcessPanel) panel;
    menumanager = TViewRoot.menumanager;
  }

  /**
   * 根据节点类型显示详细信息
   */
  public void showDetails(Object obj) {

    ArrayList list = (ArrayList) obj;
    selectedObj = list;
    // Shadows the field, and only the first element decides the node type, so the list must hold
    // at least one TObject before the tree selection check below is reached.
    TObject selectedObj = (TObject) list.get(0);
    boolean flag = true;

    //任一所选进程处于状态2、3或5时，flag为false
    for (int i = 0; i < list.size(); i++) {
      TObject temp = (TObject) list.get(i);
      short state = m_panel.getPro_State(temp);
      if (state == 2 || state == 3 || state == 5) {
        flag = false;
      }
    }
    if (this.m_tree.getSelectedObject().size() <= 0) {
      return;
    }
    String menuKey = null;
    JMenuBar processMenu = LorraLixMain.getSingleton().getViewRoot().
          getMenuBar("2");
    // Without a process menu bar under key "2", the method returns before any menu state or view
    // changes.
    if (processMenu == null) {
      return;
    }
    String type = null;

    type = selectedObj.getType();

    if (type.equals("Process Node")) {
      menumanager.changeMenuState(ProcessTree.menu0, false);
      if (flag) {
        menumanager.changeMenuState(ProcessTree.menu1, true);
        menumanager.changeMenuState(ProcessTree.menu2, true);
      }
      else {
        menumanager.changeMenuState(ProcessTree.menu1, false);
        menumanager.changeMenuState(ProcessTree.menu2, false);
      }
    }
    else {
      menumanager.changeMenuState(ProcessTree.menu0, true);
      menumanager.changeMenuState(ProcessTree.menu1, false);
      menumanager.changeMenuState(ProcessTree.menu2, false);
    }
    // The refresh checks the tree's current selection, not the list passed in, before handing the
    // whole list to the panel.
    String nodeType = ( (TObject) this.m_tree.getSelectedObject().get(0)).
        getType();

    //处理选中多个处理进程信息，并将所选择信息显示在界面上
    if ("Process Node".equals(nodeType)) {
      m_panel.refreshView(list);
    }
  }

  /**
   * 处理popup事件。
   * 根据菜单的种类，显示相应的popup菜单。
   */
  public void mousePressed(java.awt.event.MouseEvent e) {
    this.getTreeComponent();
    this.getTreeComponent().setFocusable(true);
    if (!this.ifPopupShow()) {
      return;
    }

    if (this.m_tree.getSelectedObject().size() <= 0) {
      return;
    }
    String menuKey = null;
    String nodeType = ( (TObject) this.m_tree.getSelectedObject().
                                          get(0)).
        getType();
    if ("Server Node".equals(nodeType) ||
        "Process Node".equals(nodeType)) {}
    else {
      return;
    }
    menuKey = AbstractTree.PROCESS_MENU;
    JPopupMenu popup = getTreeComponent().getPopup(menuKey);
    if (popup == null || popup.getComponentCount() == 0) {
      return;
    }

    //处理菜单状态
    String type = null;
    // Type and states come from the list stored by the last showDetails call, not from the tree
    // selection read above.
    type = ( (TObject) selectedObj.get(0)).getType();

    boolean flag = true;

    for (int i = 0; i < selectedObj.size(); i++) {
      TObject temp = (TObject) selectedObj.get(i);
      short state = m_panel.getPro_State(temp);
      if (state == 2 || state == 3 || state == 5) {
        flag = false;
      }
    }
    if (type.equals("Process Node")) {
      menumanager.changeMenuState(ProcessTree.menu0, false);
      if (flag) {
        menumanager.changeMenuState(ProcessTree.menu1, true);
        menumanager.changeMenuState(ProcessTree.menu2, true);
      }
      else {
        menumanager.changeMenuState(ProcessTree.menu1, false);
        menumanager.changeMenuState(ProcessTree.menu2, false);
      }
    }
    else {
      menumanager.changeMenuState(ProcessTree.menu0, true);
      menumanager.changeMenuState(ProcessTree.menu1, false);
      menumanager.changeMenuState(ProcessTree.menu2, false);
    }

    // Menu states are already updated for any mouse button; only a right press shows the popup at
    // the click point.
    if (!SwingUtilities.isRightMouseButton(e)) {
      return;
    }
    popup.show( (Component) e.getSource(), e.getX(), e.getY());
  }

  /**
   * 在处理popup时的回调方法。
   *
   * 返回值：true。
   */
  protected boolean ifPopupShow() {
    return true;
  }
}
