/*
 * Drives the security tree's menu items and popups from the selected node's type and name.
 * showDetails refreshes the panel with the first selected object, then setEnableByNode runs two
 * steps: setMenuEnable enables the whole item group for the node's category and disables the other
 * groups, and controlAction then narrows that group to the selected node. mousePressed applies
 * nearly the same per-node rules on every press and shows the matching popup only on a right
 * press. All state lives in the shared MenuManager, whose items are named by the UserTable,
 * RoleTable and AccesspointTable constants.
 */
package com.lorralix.cap.console.application.tree;

import com.lorralix.cap.api.MenuManager;
import com.lorralix.cap.console.application.TAbstractPanel;
import com.lorralix.cap.console.application.TViewRoot;
import com.lorralix.cap.console.application.LorraLixMain;
import com.lorralix.cap.console.application.security.AccesspointTable;
import com.lorralix.cap.console.application.security.RoleTable;
import com.lorralix.cap.console.application.security.UserTable;
import com.lorralix.cap.console.business.TObject;

import java.awt.Component;
import java.awt.event.MouseEvent;
import java.util.ArrayList;

import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

/**
 * 安全管理树的操作action控制类
 */

public class SecurityTreeActionManager
    extends TreeActionManager {

  /**
   * Any TAbstractPanel will do; showDetails hands it only the first selected TObject.
   */
  TAbstractPanel m_panel = null;

  /**
   * Shared menu registry; every enable or disable in this class goes through changeMenuState on
   * it.
   */
  public MenuManager menumanager = null;

  /**
   * 构造方法,初始化树以及关联panel
   *
   * @param tree   安全管理树
   * @param panel  树所属的主面板
   */
  public SecurityTreeActionManager(AbstractTree tree, TAbstractPanel panel) {
    super(tree);
    m_panel = panel;
    // Copies the static reference at construction, so a later reassignment of
    // TViewRoot.menumanager is not seen here.
    menumanager = TViewRoot.menumanager;
  }

  /**
   * 根据节点类型显示详细信息
   */
  public void showDetails(Object obj) {
    ArrayList list = (ArrayList) obj;
    // The list must be non-empty; any further selected objects are ignored.
    TObject selectedObj = (TObject) list.get(0);
    m_panel.refreshView(selectedObj);
    // Menu states are set after the panel refresh and read the tree's selection, not the list
    // passed in.
    setEnableByNode();
  }

  /**
   * 处理popup事件。
   * 根据菜单的种类，显示相应的popup菜单。
   */
  public void mousePressed(java.awt.event.MouseEvent e) {
    // Focus is enabled before any check, so it happens even when no popup follows.
    this.getTreeComponent();
    this.getTreeComponent().setFocusable(true);
    if (!this.ifPopupShow()) {
      return;
    }

    // An empty selection ends the press with no state change.
    if (this.m_tree.getSelectedObject().size() <= 0) {
      return;
    }
    String menuKey = null;
    String nodeType = ( (TObject) this.m_tree.getSelectedObject().
                                 get(0)).
        getType();
    // Category nodes and single nodes share one popup per category; nodes of any other type leave
    // menuKey null.
    if ("User Node Management".equals(nodeType) ||
        "User Node".equals(nodeType)) { //user事件处理
      //如果选择的节点为"administrator"的时候,popup菜单应为disabled状态
      if ("User Node".equals(nodeType) &&
          "administrator".equals( ( (TObject) this.m_tree.
                                   getSelectedObject().get(0)).getName())) {
        // The administrator user gets user items 0 to 3 disabled and no popup; menu4 is not
        // touched here.
        menumanager.changeMenuState(UserTable.menu0, false);
        menumanager.changeMenuState(UserTable.menu1, false);
        menumanager.changeMenuState(UserTable.menu2, false);
        menumanager.changeMenuState(UserTable.menu3, false);
        return;

      }
      menuKey = AbstractTree.USER_MENU;
    }
    else if ("Role Node Management".equals(nodeType) ||
             "Role Node".equals(nodeType)) { //role事件处理
      //如果选择的节点为"administrator_role"的时候,menu应为disabled状态
      if ("Role Node".equals(nodeType) &&
          "administrator_role".equals( ( (TObject) this.m_tree.
                                        getSelectedObject().get(0)).getName())) {
        // For administrator_role, no menu state changes and no popup is shown.
        return;
      }

      menuKey = AbstractTree.ROLE_MENU;
    }
    else if ("控制点管理".equals(nodeType) ||
             "Control point Node".equals(nodeType)) { //controlpoint事件的处理
      // The control point category node is matched by its Chinese label 控制点管理, not by an English
      // type name.
      menuKey = AbstractTree.ACCESSPOINT_MENU;
    }

    JPopupMenu popup = getTreeComponent().getPopup(menuKey);
    // Without a registered, non-empty popup for the key, the menu states below are left as they
    // were.
    if (popup == null || popup.getComponentCount() == 0) {
      return;
    }
    // Category nodes enable only menu0 of their own group and disable the rest of that group.
    if ("User Node Management".equals(nodeType) ||
        "Role Node Management".equals(nodeType) ||
        "控制点管理".equals(nodeType)) {
      if ("User Node Management".equals(nodeType)) {
        menumanager.changeMenuState(UserTable.menu0, true);
        menumanager.changeMenuState(UserTable.menu1, false);
        menumanager.changeMenuState(UserTable.menu2, false);
        menumanager.changeMenuState(UserTable.menu3, false);
        menumanager.changeMenuState(UserTable.menu4, false);
      }
      if ("Role Node Management".equals(nodeType)) {
        menumanager.changeMenuState(RoleTable.menu0, true);
        menumanager.changeMenuState(RoleTable.menu1, false);
        menumanager.changeMenuState(RoleTable.menu2, false);
      }
      if ("控制点管理".equals(nodeType)) {
        menumanager.changeMenuState(AccesspointTable.menu0, true);
        menumanager.changeMenuState(AccesspointTable.menu1, false);

      }
    }
    else if ("User Node".equals(nodeType)) {

      menumanager.changeMenuState(UserTable.menu0, false);
      //当前登录用户不能删除自己
      String currentUserName = LorraLixMain.getSingleton().getDataRoot().
          getSecurityManagement().getCurrentSession().getUserName();
      String selectUserName = ( (TObject) this.m_tree.getSelectedObject().get(0)).
          getName();
      // Example: logged in as userA, selecting the user node userA leaves menu1 disabled, while
      // selecting userB enables it.
      if (currentUserName.equals(selectUserName)) {
        menumanager.changeMenuState(UserTable.menu1, false);

      }
      else {
        menumanager.changeMenuState(UserTable.menu1, true);
      }
      menumanager.changeMenuState(UserTable.menu2, true);
      menumanager.changeMenuState(UserTable.menu3, true);
      menumanager.changeMenuState(UserTable.menu4, true);
    }
    else if ("Role Node".equals(nodeType)) {
      menumanager.changeMenuState(RoleTable.menu0, false);
      menumanager.changeMenuState(RoleTable.menu1, true);
      menumanager.changeMenuState(RoleTable.menu2, true);
    }
    else if ("Control point Node".equals(nodeType)) {
      menumanager.changeMenuState(AccesspointTable.menu0, false);
      menumanager.changeMenuState(AccesspointTable.menu1, true);
    }

    // States are updated for every mouse button; only a right press shows the popup.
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
    // Always true here, so the guards that call it never stop mousePressed or controlAction.
    return true;
  }

   public void setEnableByNode(){
        String menuKey = null;
        // Reads the first selected object without a size check, so a selection must exist before
        // this runs.
        String nodeType = ((TObject)this.m_tree.getSelectedObject().get(0)).getType();
        if("User Node Management".equals(nodeType)||"User Node".equals(nodeType)){//user事件处理
            menuKey = AbstractTree.USER_MENU  ;
        }else if("Role Node Management".equals(nodeType)||"Role Node".equals(nodeType)){//role事件处理
            menuKey = AbstractTree.ROLE_MENU ;
        }else if("控制点管理".equals(nodeType)||"Control point Node".equals(nodeType)){//controlpoint事件的处理
                menuKey = AbstractTree.ACCESSPOINT_MENU ;
        }
        // Order matters: setMenuEnable sets the category-wide pattern first, then controlAction
        // overrides items for the specific node; in reverse order the coarse pattern would undo
        // the per-node rules.
        this.setMenuEnable(menuKey);
        this.controlAction();
    }

    private void setMenuEnable(String menuKey){
        // A null key, from a node outside the three categories, disables all ten user, role and
        // access point items.
        if(menuKey==null){
            menumanager.changeMenuState(UserTable.menu0,false);
            menumanager.changeMenuState(UserTable.menu1,false);
            menumanager.changeMenuState(UserTable.menu2,false);
            menumanager.changeMenuState(UserTable.menu3,false);
            menumanager.changeMenuState(UserTable.menu4,false);
            menumanager.changeMenuState(RoleTable.menu0,false);
            menumanager.changeMenuState(RoleTable.menu1,false);
            menumanager.changeMenuState(RoleTable.menu2,false);
            menumanager.changeMenuState(AccesspointTable.menu0,false);
            menumanager.changeMenuState(AccesspointTable.menu1,false);
            return ;
        }
        // Each category enables every item of its own group and disables the other two groups; for
        // example, ROLE_MENU gives user 0 to 4 off, role 0 to 2 on, and access point 0 to 1 off.
        if(menuKey.equals(AbstractTree.USER_MENU)){
            menumanager.changeMenuState(UserTable.menu0,true);
            menumanager.changeMenuState(UserTable.menu1,true);
            menumanager.changeMenuState(UserTable.menu2,true);
            menumanager.changeMenuState(UserTable.menu3,true);
            menumanager.changeMenuState(UserTable.menu4,true);

            menumanager.changeMenuState(RoleTable.menu0,false);
            menumanager.changeMenuState(RoleTable.menu1,false);
            menumanager.changeMenuState(RoleTable.menu2,false);

            menumanager.changeMenuState(AccesspointTable.menu0,false);
            menumanager.changeMenuState(AccesspointTable.menu1,false);
        }else if(menuKey.equals(AbstractTree.ROLE_MENU)){
            menumanager.changeMenuState(UserTable.menu0,false);
            menumanager.changeMenuState(UserTable.menu1,false);
            menumanager.changeMenuState(UserTable.menu2,false);
            menumanager.changeMenuState(UserTable.menu3,false);
            menumanager.changeMenuState(UserTable.menu4,false);
            menumanager.changeMenuState(RoleTable.menu0,true);
            menumanager.changeMenuState(RoleTable.menu1,true);
            menumanager.changeMenuState(RoleTable.menu2,true);
            menumanager.changeMenuState(AccesspointTable.menu0,false);
            menumanager.changeMenuState(AccesspointTable.menu1,false);
        }else if(menuKey.equals(AbstractTree.ACCESSPOINT_MENU)){
            menumanager.changeMenuState(UserTable.menu0,false);
            menumanager.changeMenuState(UserTable.menu1,false);
            menumanager.changeMenuState(UserTable.menu2,false);
            menumanager.changeMenuState(UserTable.menu3,false);
            menumanager.changeMenuState(UserTable.menu4,false);
            menumanager.changeMenuState(RoleTable.menu0,false);
            menumanager.changeMenuState(RoleTable.menu1,false);
            menumanager.changeMenuState(RoleTable.menu2,false);
            menumanager.changeMenuState(AccesspointTable.menu0,true);
            menumanager.changeMenuState(AccesspointTable.menu1,true);
        }

    }

    /**
     * Applies the same node rules as mousePressed without showing a popup. As a result, menu1 is
     * enabled for every user node except administrator and the logged-in user.
     */
    public void controlAction() {
    // Unlike setEnableByNode, this checks for an empty selection before reading element 0.
    this.getTreeComponent().setFocusable(true);
    if (!this.ifPopupShow()) {
      return;
    }

    if (this.m_tree.getSelectedObject().size() <= 0) {
      return;
    }
    String menuKey = null;
        String nodeType = ((TObject)this.m_tree.getSelectedObject().get(0)).getType();
        if("User Node Management".equals(nodeType)||"User Node".equals(nodeType)){//user事件处理
            //如果选择的节点为"administrator"的时候,popup菜单应为disabled状态
            if("User Node".equals(nodeType)&&"administrator".equals(((TObject)this.m_tree.getSelectedObject().get(0)).getName())){
                // Only menu0 to menu3 are switched off; menu4 keeps whatever state it had before
                // this call.
                menumanager.changeMenuState(UserTable.menu0,false);
                menumanager.changeMenuState(UserTable.menu1,false);
                menumanager.changeMenuState(UserTable.menu2,false);
                menumanager.changeMenuState(UserTable.menu3,false);
                return ;

            }
            menuKey = AbstractTree.USER_MENU  ;
        }else if("Role Node Management".equals(nodeType)||"Role Node".equals(nodeType)){//role事件处理
            //如果选择的节点为"administrator_role"的时候,menu应为disabled状态
            if("Role Node".equals(nodeType)&&"administrator_role".equals(((TObject)this.m_tree.getSelectedObject().get(0)).getName())){
                // Disables all three role items enabled by setMenuEnable, then returns.
                menumanager.changeMenuState(RoleTable.menu0,false);
                menumanager.changeMenuState(RoleTable.menu1,false);
                menumanager.changeMenuState(RoleTable.menu2,false);
                return ;
            }

            // Other role nodes fall through to the per-node rules below.
            menuKey = AbstractTree.ROLE_MENU ;
        }else if("控制点管理".equals(nodeType)||"Control point Node".equals(nodeType)){//controlpoint事件的处理
            menuKey = AbstractTree.ACCESSPOINT_MENU ;
        }
    // If the popup for the key is missing or empty, the node-specific states below are skipped,
    // and when called from setEnableByNode the pattern from setMenuEnable stays in effect.
    JPopupMenu popup = getTreeComponent().getPopup(menuKey);
    if(popup==null||popup.getComponentCount()==0){
            return ;
        }
        // Category nodes keep only menu0 of their group enabled and turn off the rest that
        // setMenuEnable had enabled.
        if("User Node Management".equals(nodeType)||"Role Node Management".equals(nodeType)||"控制点管理".equals(nodeType)){
            if("User Node Management".equals(nodeType)){
                menumanager.changeMenuState(UserTable.menu0,true);
                menumanager.changeMenuState(UserTable.menu1,false);
                menumanager.changeMenuState(UserTable.menu2,false);
                menumanager.changeMenuState(UserTable.menu3,false);
                menumanager.changeMenuState(UserTable.menu4,false);
            }


            if("Role Node Management".equals(nodeType)){
                menumanager.changeMenuState(RoleTable.menu0,true);
                menumanager.changeMenuState(RoleTable.menu1,false);
                menumanager.changeMenuState(RoleTable.menu2,false);
            }

            if("控制点管理".equals(nodeType)){
                menumanager.changeMenuState(AccesspointTable.menu0,true);
                menumanager.changeMenuState(AccesspointTable.menu1,false);

            }
        }else if("User Node".equals(nodeType)){

            // User nodes get menu0 off, menu2 to menu4 on, and menu1 on unless the node's name
            // equals the current session's user name.
            menumanager.changeMenuState(UserTable.menu0,false);
            //当前登录用户不能删除自己
            String currentUserName = LorraLixMain.getSingleton().getDataRoot().
                getSecurityManagement().getCurrentSession().getUserName();
            String selectUserName = ((TObject)this.m_tree.getSelectedObject().get(0)).getName();
            if (currentUserName.equals(selectUserName)) {
                menumanager.changeMenuState(UserTable.menu1,false);
            }
            else {
                menumanager.changeMenuState(UserTable.menu1,true);
            }
            menumanager.changeMenuState(UserTable.menu2,true);
            menumanager.changeMenuState(UserTable.menu3,true);
            menumanager.changeMenuState(UserTable.menu4,true);
        }else if("Role Node".equals(nodeType)){
            // Role and control point nodes disable menu0 and enable the remaining items of their
            // group.
            menumanager.changeMenuState(RoleTable.menu0,false);
            menumanager.changeMenuState(RoleTable.menu1,true);
            menumanager.changeMenuState(RoleTable.menu2,true);
        }
        else if ("Control point Node".equals(nodeType)){
            menumanager.changeMenuState(AccesspointTable.menu0,false);
            menumanager.changeMenuState(AccesspointTable.menu1,true);
        }
    }


}
