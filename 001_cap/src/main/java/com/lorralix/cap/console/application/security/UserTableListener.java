/*
 * Mouse listener that UserTable attaches to itself, so every table it sees belongs to the users
 * view. It ignores right-button events. On a press, it moves the tree panel's focus to the object
 * for the selected row. On a click, it applies the same menu-state rules as UserTable.showPopup_
 * to the shared MenuManager: nothing selected leaves only create enabled, the administrator row
 * disables four entries, and delete is off for the logged-in user. Both handlers read the
 * selection after Swing has updated it.
 */
package com.lorralix.cap.console.application.security;

import com.lorralix.cap.api.MenuManager;
import com.lorralix.cap.console.application.TViewRoot;
import com.lorralix.cap.console.application.LorraLixMain;
import com.lorralix.cap.console.application.log.CSortableTableModel;
import com.lorralix.cap.console.business.TObject;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;
import javax.swing.table.TableModel;

/**
 * <p>
 * Title: UserTableListener
 * </p>
 * <p>
 * Description: it inherits MouseAdapter and handles mouse actions
 * </p>
 */
class UserTableListener extends MouseAdapter {
    UserTable userTabel = null;

    MenuManager menumanager = null;

    public UserTableListener(UserTable userTabel) {
        this.userTabel = userTabel;

        // Uses the same TViewRoot.menumanager instance as UserTable, so the state set here is the
        // state UserTable's keys refer to.
        menumanager = TViewRoot.menumanager;

    }

    /**
     * 处理鼠标按下事件，在树中定位选中的对象
     * 
     * @param e
     *            MouseEvent
     */
    public void mousePressed(MouseEvent e) {
        // Only non-right-button presses move the tree focus.
        if (SwingUtilities.isRightMouseButton(e)) {
            return;
        }

        int index = userTabel.getSelectedRow();
        if (index != -1) {
            // The parent panel maps the view row index to a business object; a null result means
            // there is nothing to focus.
            TObject obj = userTabel.getParentPanel().getSelectedObj(index);
            if (obj != null) {
                userTabel.getParentPanel().getTreePanel().focusNodeInTree(obj);
            }
        }

    }

    /**
     * 处理鼠标点击事件，根据选中行更新菜单状态
     * 
     * @param e
     *            MouseEvent
     */
    public void mouseClicked(MouseEvent e) {
        if (SwingUtilities.isRightMouseButton(e)) {
            return;
        }
        // 判断右键菜单

        int index = userTabel.getSelectedRow();
        if (index != -1) {

            // The sorting wrapper is unwrapped to reach the UserTableModel that holds the
            // UserTableData rows.
            TableModel model = userTabel.getModel();
            if (model instanceof CSortableTableModel) {
                model = ((CSortableTableModel) userTabel.getModel()).getModel();
            }

            String userName = ((UserTableData) ((UserTableModel) model).getData(index)).m_user_name;
            // As in showPopup_, the administrator row disables create, delete, modify and lock,
            // then returns before the other rules run.
            if ("administrator".equals(userName)) {
                menumanager.changeMenuState(UserTable.menu0, false);
                menumanager.changeMenuState(UserTable.menu1, false);
                menumanager.changeMenuState(UserTable.menu2, false);
                menumanager.changeMenuState(UserTable.menu3, false);

                return;
            }

        }
        // No selection enables only create. A selected row disables create and enables modify,
        // lock and password, with delete decided below.
        if (userTabel.getSelectedRow() == -1) {
            menumanager.changeMenuState(UserTable.menu0, true);
            menumanager.changeMenuState(UserTable.menu1, false);
            menumanager.changeMenuState(UserTable.menu2, false);
            menumanager.changeMenuState(UserTable.menu3, false);
            menumanager.changeMenuState(UserTable.menu4, false);
        } else {
            menumanager.changeMenuState(UserTable.menu0, false);
            menumanager.changeMenuState(UserTable.menu2, true);
            menumanager.changeMenuState(UserTable.menu3, true);
            menumanager.changeMenuState(UserTable.menu4, true);

        }

        // 判断是否删除

        if (index != -1) {
            int selectedRow = userTabel.getSelectedRow();

            TableModel model = userTabel.getModel();
            if (model instanceof CSortableTableModel) {
                model = ((CSortableTableModel) userTabel.getModel()).getModel();
            }

            UserTableData data = (UserTableData) ((UserTableModel) model).getData(selectedRow);
            // The logged-in user comes from the LorraLixMain singleton's session; when it matches
            // the selected row, delete is disabled, and otherwise it is enabled.
            String currentUserName = LorraLixMain.getSingleton().getDataRoot()
                    .getSecurityManagement().getCurrentSession().getUserName();
            if (currentUserName.equals(data.m_user_name)) {
                menumanager.changeMenuState(UserTable.menu1, false);
            } else {
                menumanager.changeMenuState(UserTable.menu1, true);
            }
        }

    }

}
