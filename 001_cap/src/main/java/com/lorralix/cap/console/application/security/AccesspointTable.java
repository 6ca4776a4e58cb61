/*
 * Shows access points in a table with a popup menu whose two items are cloned from the console
 * menus under menu0 and menu1, and hooks an APTableListener to follow the selection. In
 * processOperation, create is handed to the parent panel's tree, while delete asks the server
 * first and only then removes the access point locally and notifies observers.
 */
package com.lorralix.cap.console.application.security;

import com.lorralix.cap.api.MenuManager;
import com.lorralix.cap.console.application.MenuClone;
import com.lorralix.cap.console.application.TViewRoot;
import com.lorralix.cap.console.application.function.TUtility;
import com.lorralix.cap.console.application.log.CSortableTableModel;
import com.lorralix.cap.console.application.share.I18NUtility;
import com.lorralix.cap.console.application.table.AbstractTable;
import com.lorralix.cap.console.business.NotifyData;
import com.lorralix.cap.console.business.TAccessPoint;
import com.lorralix.cap.console.communication.TCommHandler;

import java.awt.Component;
import java.util.ArrayList;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.table.TableModel;

public class AccesspointTable extends AbstractTable {

	/**
	 * Key of the create item in MenuManager; APTableListener switches the same key, and menu1
	 * likewise for delete.
	 */
	public static String menu0 = "EditS.CREATE.AP";

	public static String menu1 = "EditS.DELETE.AP";

	private VSecurityPanel m_parentPanel;

	public MenuManager menumanager = null;

	public AccesspointTable(VSecurityPanel panel) {

		// Set before init, because init reads the menus through it; the listener is added last
		// since it reaches the parent panel on every press.
		menumanager = TViewRoot.menumanager;
		init();
		m_parentPanel = panel;
		addMouseListener(new APTableListener(this));
	}

	public VSecurityPanel getParentPanel() {
		return m_parentPanel;
	}

	public void init() {
		JPopupMenu popup = new JPopupMenu();
		JMenuItem start = MenuClone.createPopupMenueItem(menumanager
				.getMenu(menu0));
		popup.add(start);
		JMenuItem delete = MenuClone.createPopupMenueItem(menumanager
				.getMenu(menu1));
		popup.add(delete);
		addPopup(popup);
	}

	private static int CREATE_ACCESSPOINT = 1;

	private static int DELETE_ACCESSPOINT = 2;

	private void processOperation(int operationType) {
		TableModel model = getModel();
		// The table may hold a sorting wrapper; unwrapping reaches the AccesspointTableModel whose
		// rows carry the data objects.
		if (model instanceof CSortableTableModel) {
			model = ((CSortableTableModel) model).getModel();
		}
		AccesspointTableModel m_model = (AccesspointTableModel) model;

		int selectedRow = getSelectedRow();

		// Create needs no selected row, so it returns before any row is read.
		if (operationType == CREATE_ACCESSPOINT) {
			m_parentPanel.getTreePanel().createAccesspoint();
			return;
		}
		AccesspointTableData ap_data = (AccesspointTableData) m_model
				.getData(selectedRow);

		String[] accesspointName = new String[1];
		accesspointName[0] = ap_data.m_name;

		int rtnCode = 0;
		TAccessPoint apData = m_parentPanel.getSecurityManagement()
				.getAccesspointData(accesspointName[0]);

		String[] aps = new String[1];
		aps[0] = apData.getAccessPointName();

		m_parentPanel.getSecurityManagement()
				.getCurrentSession().getSessionName();

		if (operationType == DELETE_ACCESSPOINT) {
			if (!TUtility.showConfirmMessageDialog(this, "删除", "确定要删除吗?")) {
				return;
			}

			if (TCommHandler.getInstance().getSecuritymanagerService() == null) {
				TUtility.showMessageDialog(this,
						"通讯连接中断,请检查与服务器的连接!");
				return;
			}

			rtnCode = TCommHandler.getInstance().getSecuritymanagerService()
					.deleteAccessPoints(aps);

			// A negative code is turned into text by looking up the code's decimal string, such as
			// the key -3 for code -3, in the I18N resources; local data stays untouched.
			if (rtnCode < 0) {
				String str = I18NUtility.getI18Resorce(String
						.valueOf(rtnCode));
				TUtility
						.showMessageDialog(this, "删除操作出现错误，错误原因是"
								+ str);
				return;
			}

			// Reached only after the server call returned zero or more, so local state and
			// observers follow the server's result.
			m_parentPanel.getSecurityManagement().deleteAccesspointData(
					aps[0]);
			m_parentPanel.getSecurityManagement().markChanged();


			ArrayList vc = new ArrayList();
			vc.add(apData);
			m_parentPanel.getSecurityManagement().notifyObservers(
					new NotifyData(NotifyData.ACCESSPOINT_TYPE_CHANGE,
							NotifyData.DELETE_ACTION, vc));
		}
	}

	protected void showPopup_(Component comp, int x, int y) {
		getPopup();
		super.showPopup_(comp, x, y);
	}

}
