/*
 * Shows roles in a Swing table with a right-click menu for creating, deleting and modifying a
 * role. The constructor builds that menu from entries the shared menu manager returns for the
 * menu0, menu1 and menu2 keys, and attaches a RoleTableListener for mouse events. Before the popup
 * shows, and again in the listener on a click, those same keys are enabled or disabled according
 * to whether a row is selected. A row named administrator_role gets neither. Row data is read from
 * RoleTableModel, after unwrapping a CSortableTableModel when the table holds one.
 */
package com.lorralix.cap.console.application.security;

import com.lorralix.cap.api.MenuManager;
import com.lorralix.cap.console.application.MenuClone;
import com.lorralix.cap.console.application.log.SortedColumnHeaderRenderer;
import com.lorralix.cap.console.application.TViewRoot;
import com.lorralix.cap.console.application.function.TUtility;
import com.lorralix.cap.console.application.log.CSortableTableModel;
import com.lorralix.cap.console.application.share.I18NUtility;
import com.lorralix.cap.console.application.table.AbstractTable;
import com.lorralix.cap.console.business.NotifyData;
import com.lorralix.cap.console.business.TRole;
import com.lorralix.cap.console.communication.TCommHandler;
import com.lorralix.cap.idl.SecurityManagement.Role;

import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;

import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableModel;

public class RoleTable extends AbstractTable {

	/**
	 * Keys given to the menu manager, both to fetch the popup entries in init and to toggle their
	 * enabled state: menu0 creates, menu1 deletes and menu2 modifies, matching the order the
	 * entries are added to the popup.
	 */
	public static String menu0 = "EditS.CREATE.ROLE";

	public static String menu1 = "EditS.DELETE.ROLE";

	public static String menu2 = "EditS.MODIFY.ROLE";

	private VSecurityPanel m_parentPanel;

	public ArrayList originActions;

	protected SortedColumnHeaderRenderer renderer;

	/**
	 * Operation codes for processOperation; the switch there tests the literals 2 and 3, so these
	 * values must stay equal to those cases.
	 */
	private static int CREATE_ROLE = 1;

	private static int DELETE_ROLE = 2;

	private static int MODIFY_ROLE = 3;

	public MenuManager menumanager = null;

	/**
	 * The menu manager is fetched before init runs, because init reads it to look up the popup
	 * entries; the parent panel is stored only after init, so init cannot use it.
	 */
	public RoleTable(VSecurityPanel arg_parentPanel) {
		setColumnSelectionAllowed(false);
		setRowSelectionAllowed(true);
		getTableHeader().setReorderingAllowed(false);
		menumanager = TViewRoot.menumanager;
		init();
		m_parentPanel = arg_parentPanel;
		addMouseListener(new RoleTableListener(this));
	}

	public VSecurityPanel getParentPanel() {
		return m_parentPanel;
	}

	/**
	 * 创建右键弹出菜单：新建、删除、修改角色。
	 */
	public void init() {
		// Entries are added in create, delete, modify order, each built by MenuClone from the
		// manager's menu for one key, and addPopup registers the finished menu with the inherited
		// table code.
		JPopupMenu popup = new JPopupMenu();
		JMenuItem start = MenuClone.createPopupMenueItem(menumanager
				.getMenu(menu0));
		popup.add(start);
		JMenuItem delete = MenuClone.createPopupMenueItem(menumanager
				.getMenu(menu1));
		popup.add(delete);
		JMenuItem modify = MenuClone.createPopupMenueItem(menumanager
				.getMenu(menu2));
		popup.add(modify);
		addPopup(popup);
	}

	/**
	 * 对选中的角色执行新建、删除或修改操作。
	 */
	private void processOperation(int operationType) {
		// Create needs no selection and returns before the connection check; delete and modify
		// first require the security manager service, and without it only a message is shown.
		TableModel model = getModel();
		if (model instanceof CSortableTableModel)
			model = ((CSortableTableModel) model).getModel();
		RoleTableModel m_model = (RoleTableModel) model;
		int selectedRow = getSelectedRow();
		if (operationType == CREATE_ROLE) {
			m_parentPanel.getTreePanel().createRole();
			return;
		} else if (TCommHandler.getInstance().getSecuritymanagerService() == null) {
			TUtility.showMessageDialog(this,
					"通讯连接中断,请检查与服务器的连接!");
			return;
		}
		// The role name goes out as a one-element array, the form deleteRole takes, and the TRole
		// with the same name is fetched so it can be sent with the change notice below.
		RoleTableData role_data = (RoleTableData) m_model
				.getData(selectedRow);
		String roleName[] = { role_data.m_role_name };
		int rtnCode = 0;
		TRole roleData = m_parentPanel.getSecurityManagement()
				.getRoleData(roleName[0]);
		Role data[] = new Role[1];
		data[0] = new Role();
		m_parentPanel.getSecurityManagement()
				.getCurrentSession().getSessionName();
		switch (operationType) {
		case 2: // DELETE_ROLE:
			String userName[] = new String[1];
			if (!TUtility.showConfirmMessageDialog(JOptionPane
					.getFrameForComponent(this), "删除", "确定要删除该角色吗?")) {
				return;
			}
			// A negative return code means failure; its message is looked up as an i18n resource
			// keyed by the code's decimal text, so for example -3 looks up "-3".
			rtnCode = TCommHandler.getInstance().getSecuritymanagerService()
					.deleteRole(roleName);
			if (rtnCode < 0) {
				String str = I18NUtility.getI18Resorce(String.valueOf(rtnCode));
				TUtility.showMessageDialog(this, "删除角色错误，原因是" + str);
				return;
			} else {
				ArrayList list = roleData.getAccessPoints();
				ArrayList new_ = new ArrayList(list);
				// On success the security data is marked changed and then observers get a
				// ROLE_TYPE_CHANGE / DELETE_ACTION notice carrying the deleted TRole in a
				// one-element list.
				m_parentPanel.getSecurityManagement().markChanged();
				ArrayList vc = new ArrayList();
				vc.add(roleData);
				m_parentPanel.getSecurityManagement()
						.notifyObservers(
								new NotifyData(NotifyData.ROLE_TYPE_CHANGE,
										NotifyData.DELETE_ACTION, vc));
			}
			break;

		// Modify is passed on to the tree panel with false; no service call is made here.
		case 3: // MODIFY_ROLE:
			m_parentPanel.getTreePanel().modifyRole(false);
			return;
		}
	}

	/**
	 * For the administrator_role row this returns without showing anything. Otherwise, with no
	 * selection only create is enabled, and with a selection only delete and modify are enabled,
	 * before the inherited code shows the menu at (x, y).
	 */
	@Override
	protected void showPopup_(Component comp, int x, int y) {
		// 如果选中的行是管理员角色对应的行,则不弹出菜单。
		int index = getSelectedRow();
		if (index != -1) {
			TableModel model = getModel();
			if (model instanceof CSortableTableModel)
				model = ((CSortableTableModel) getModel()).getModel();
			String rolename = ((RoleTableData) ((RoleTableModel) model)
					.getData(index)).m_role_name;
			if ("administrator_role".equals(rolename)) {
				return;
			}
		}

		if (this.getSelectedRow() == -1) {
			menumanager.changeMenuState(menu0, true);
			menumanager.changeMenuState(menu1, false);
			menumanager.changeMenuState(menu2, false);
		} else {
			menumanager.changeMenuState(menu0, false);
			menumanager.changeMenuState(menu1, true);
			menumanager.changeMenuState(menu2, true);
		}
		super.showPopup_(comp, x, y);
	}

	/**
	 * Forwards a press on a header column to renderer, which must be assigned before any header
	 * press arrives; columnAtPoint gives -1 outside every column, and that value is passed on
	 * unchanged.
	 */
	public void addHeaderListener() {
		getTableHeader().addMouseListener(new MouseAdapter() {
			public void mousePressed(MouseEvent e) {
				JTableHeader h = (JTableHeader) e.getSource();
				int column = h.columnAtPoint(e.getPoint());
				renderer.columnSelected(column);
			}
		});
	}
}
