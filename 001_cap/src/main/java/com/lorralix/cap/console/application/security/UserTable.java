/*
 * Shows the user list in a Swing table and offers user operations through a right-click popup
 * built from menu entries held by the shared MenuManager. Before the popup opens, showPopup_
 * enables or disables the five entries based on the selected row. With nothing selected, only
 * create is enabled. The "administrator" row disables the first four entries. Delete is turned off
 * for the logged-in user's own row. processOperation unwraps a CSortableTableModel to reach the
 * UserTableModel, then either hands work to the parent panel's tree panel or deletes the user
 * through the security manager service and updates the local role and user caches.
 */
package com.lorralix.cap.console.application.security;

import com.lorralix.cap.api.MenuManager;
import com.lorralix.cap.console.application.MenuClone;
import com.lorralix.cap.console.application.TViewRoot;
import com.lorralix.cap.console.application.LorraLixMain;
import com.lorralix.cap.console.application.function.TUtility;
import com.lorralix.cap.console.application.log.CSortableTableModel;
import com.lorralix.cap.console.application.share.I18NUtility;
import com.lorralix.cap.console.application.table.AbstractTable;
import com.lorralix.cap.console.business.NotifyData;
import com.lorralix.cap.console.business.TRole;
import com.lorralix.cap.console.business.TUserData;
import com.lorralix.cap.console.communication.TCommHandler;
import com.lorralix.cap.idl.SecurityManagement.UserData;

import java.awt.Component;
import java.util.ArrayList;

import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.table.TableModel;

/**
 * <p>
 * Title: UserTable
 * </p>
 * <p>
 * Description: combine user table and user table model. Provide operation to the user by popup menu
 * </p>
 */
public class UserTable extends AbstractTable {

	/**
	 * Menu keys used both to fetch the popup items in init and to switch their state;
	 * UserTableListener toggles the same keys, so menu0 to menu4 must keep the same meaning in
	 * both classes.
	 */
	public static String menu0 = "EditS.CREATE.USER";

	public static String menu1 = "EditS.DELETE.USER";

	public static String menu2 = "EditS.MODIFY.USER";

	public static String menu3 = "EditS.MODIFY.LOCK";

	public static String menu4 = "EditS.MODIFY.PASSWD";

	private VSecurityPanel m_parentPanel;

	public ArrayList orginRoles;

	public MenuManager menumanager = null;

	/**
	 * menumanager is assigned before init() because init looks up every popup item through it.
	 */
	public UserTable(VSecurityPanel panel) {
		menumanager = TViewRoot.menumanager;
		init();

		m_parentPanel = panel;

		addMouseListener(new UserTableListener(this));
	}

	public VSecurityPanel getParentPanel() {
		return m_parentPanel;
	}

	/**
	 * Each popup item is a MenuClone copy of the MenuManager entry registered under menu0 to
	 * menu4, added in that order. The password item falls back to a plain item labelled changePWD
	 * when no copy is returned.
	 */
	public void init() {
		JPopupMenu popup = new JPopupMenu();
		JMenuItem start = MenuClone.createPopupMenueItem(menumanager.getMenu(menu0));
		popup.add(start);
		JMenuItem delete = MenuClone.createPopupMenueItem(menumanager.getMenu(menu1));
		popup.add(delete);
		JMenuItem modify = MenuClone.createPopupMenueItem(menumanager.getMenu(menu2));
		popup.add(modify);
		JMenuItem lockUnLockPWD =
				MenuClone.createPopupMenueItem(menumanager.getMenu(menu3));
		popup.add(lockUnLockPWD);
		JMenuItem changePWD = MenuClone.createPopupMenueItem(menumanager
				.getMenu(menu4));
		if (changePWD == null) {
			changePWD = new JMenuItem("changePWD");
		}
		popup.add(changePWD);

		addPopup(popup);
	}

	/**
	 * Operation codes compared in processOperation; their numbering differs from the menu keys
	 * (lock is menu3 but code 5, password is menu4 but code 4).
	 */
	public static int CREATE_USER = 1;

	public static int DELETE_USER = 2;

	public static int MODIFY_USER = 3;

	public static int CHANGE_PWD = 4;

	public static int LOCK_UNLOCK_USER = 5;

	private void processOperation(int operationType) {
		TableModel model = getModel();
		// The table can be wrapped in a CSortableTableModel for sorting, while the UserTableData
		// rows live in the inner UserTableModel, so the wrapper is unwrapped before the cast.
		if (model instanceof CSortableTableModel) {
			model = ((CSortableTableModel) model).getModel();
		}

		UserTableModel m_model = (UserTableModel) model;
		int selectedRow = getSelectedRow();

		// Create needs no selected row, so it returns before the service check and the row lookup.
		if (operationType == CREATE_USER) {
			m_parentPanel.getTreePanel().createUser();
			return;
		} else {
			// Every other operation talks to the security manager service; without a connection, a
			// dialog asks the user to check the server link and nothing else happens.
			if (TCommHandler.getInstance().getSecuritymanagerService() == null) {
				TUtility.showMessageDialog(this, "通讯连接中断,请检查与服务器的连接!");
				return;
			}
			UserTableData user_data = (UserTableData) m_model.getData(selectedRow);
			String[] username = new String[1];
			username[0] = user_data.m_user_name;
			int rtnCode = 0;
			// The cached TUserData for the row's user name supplies the name and role list used by
			// the delete branch.
			TUserData userData = m_parentPanel.getSecurityManagement().getUserData(
					user_data.m_user_name);
			UserData[] users = new UserData[1];
			UserData data = new UserData();
			users[0] = data;
			data.creationTime = userData.getCreationTime();
			data.lockState = userData.getUserLockState();
			data.roleNameList = userData.getRoleName();
			data.userDescription = userData.getUserDesc();
			data.userName = userData.getUserName();
			data.userPassword = userData.getPWD();

			String userNameOP = m_parentPanel.getSecurityManagement().getCurrentSession()
					.getSessionName();

			// delete actions
			if (operationType == DELETE_USER) {
				String[] userName = new String[1];
				userName[0] = userData.getUserName();
				// Delete asks for confirmation first, then sends the name in a one-element array.
				// A negative return code is turned into text by using the code itself as the I18N
				// key, so -3 looks up "-3".
				if (!TUtility.showConfirmMessageDialog(JOptionPane.getFrameForComponent(this), "删除",
						"确定要删除用户 " + userName[0] + " 吗?")) {
					return;
				}
				rtnCode = TCommHandler.getInstance().getSecuritymanagerService().deleteUser(userName);
				if (rtnCode < 0) {
					String str = I18NUtility.getI18Resorce(String.valueOf(rtnCode));
					TUtility.showMessageDialog(this, "删除用户错误，原因是" + str);
					return;
				}
				// Deletion succeeded on the server, so the user is removed from each of its cached
				// roles, and those roles are kept so observers can be told they changed.
				ArrayList impactedRoles = new ArrayList();
				int count_ = userData.getRoleName().length;
				for (int i = 0; i < count_; i++) {
					String roleName = userData.getRoleName()[i];
					TRole role = m_parentPanel.getSecurityManagement().getRoleData(roleName);
					role.removeUser(userData);
					impactedRoles.add(role);
				}

				// The user is dropped from the local cache and the data is marked changed before
				// observers are notified.
				m_parentPanel.getSecurityManagement().deleteUserData(userData.getUserName());
				m_parentPanel.getSecurityManagement().markChanged();

				ArrayList vc = new ArrayList();
				vc.add(userData);
				// Observers first get a user DELETE notice and then, only if the user had at least
				// one role, a role MODIFY notice listing the affected roles.
				m_parentPanel.getSecurityManagement().notifyObservers(
						new NotifyData(NotifyData.USER_TYPE_CHANGE, NotifyData.DELETE_ACTION, vc));
				if (impactedRoles.size() > 0) {
					m_parentPanel.getSecurityManagement().notifyObservers(
							new NotifyData(NotifyData.ROLE_TYPE_CHANGE, NotifyData.MODIFY_ACTION,
									impactedRoles));
				}
			}
			// Modify, password reset and lock/unlock are handled by the tree panel; each is called
			// with false.
			if (operationType == MODIFY_USER) {
				m_parentPanel.getTreePanel().modifyUser(false);
			}
			if (operationType == CHANGE_PWD) {
				m_parentPanel.getTreePanel().resetUserPWD(false);
			}
			if (operationType == LOCK_UNLOCK_USER) {
				m_parentPanel.getTreePanel().lockUnlockUser(false);
			}
		}
	}

	protected void showPopup_(Component comp, int x, int y) {
		int index = getSelectedRow();
		if(index!=-1){
			TableModel model=getModel();
			if (model instanceof CSortableTableModel) {
				model = ((CSortableTableModel) getModel()).getModel();
			}
			String userName=((UserTableData)( (UserTableModel)model).getData(index)).
			m_user_name;
			// For the "administrator" row, create, delete, modify and lock are disabled, and the
			// method returns before reaching super.showPopup_.
			if("administrator".equals(userName)){
				menumanager.changeMenuState(menu0, false);
				menumanager.changeMenuState(menu1, false);
				menumanager.changeMenuState(menu2, false);
				menumanager.changeMenuState(menu3, false);
				
				return;
			}

		}
		// With no selection, only create is enabled. Otherwise create is disabled and modify, lock
		// and password are enabled, and delete is decided below.
		if (getSelectedRow() == -1) {
			menumanager.changeMenuState(menu0, true);
			menumanager.changeMenuState(menu1, false);
			menumanager.changeMenuState(menu2, false);
			menumanager.changeMenuState(menu3, false);
			menumanager.changeMenuState(menu4, false);
		} else {
			menumanager.changeMenuState(menu0, false);
			menumanager.changeMenuState(menu2, true);
			menumanager.changeMenuState(menu3, true);
			menumanager.changeMenuState(menu4, true);

		}

		// 判断是否删除

		if (index != -1) {
			// Delete is disabled when the selected row is the current session's user. For example,
			// logged in as "ops" and selecting "ops" disables it, while selecting any other user
			// enables it.
			int selectedRow = getSelectedRow();

			TableModel model = getModel();
			if (model instanceof CSortableTableModel) {
				model = ((CSortableTableModel) getModel()).getModel();
			}

			UserTableData data = (UserTableData) ((UserTableModel) model).getData(selectedRow);
			String currentUserName = LorraLixMain.getSingleton().getDataRoot().getSecurityManagement().getCurrentSession().getUserName();
			if (currentUserName.equals(data.m_user_name)) {
				menumanager.changeMenuState(menu1, false);
			} else {
				menumanager.changeMenuState(menu1, true);
			}
		}
		// The parent popup logic runs only after all menu states are set, so the entries shown
		// reflect the selection.
		super.showPopup_(comp, x, y);
	}
}
