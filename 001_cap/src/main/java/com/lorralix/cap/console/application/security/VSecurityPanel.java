/*
 * Shows users, roles, access points and sessions in four sortable tables that share one scroll
 * pane, and swaps which table is visible as the tree selection changes. Construction builds each
 * table over a CSortableTableModel that wraps its own data model. It adds combo-box renderers and
 * editors to the columns that hold lists, then fills the models from the TSecurityManagement that
 * the tree panel supplies. The add, delete and modify methods keep rows and cross-references in
 * step: a role row lists its users, and an access-point row lists its roles. Each batch ends with
 * resort.
 */
package com.lorralix.cap.console.application.security;

import com.lorralix.cap.api.CAP;
import com.lorralix.cap.console.application.TAbstractPanel;
import com.lorralix.cap.console.application.log.CSortableTableModel;
import com.lorralix.cap.console.business.TAccessPoint;
import com.lorralix.cap.console.business.TObject;
import com.lorralix.cap.console.business.TRole;
import com.lorralix.cap.console.business.TSecurityManagement;
import com.lorralix.cap.console.business.TSession;
import com.lorralix.cap.console.business.TUserData;

import java.awt.BorderLayout;
import java.awt.FontMetrics;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.JComboBox;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

public class VSecurityPanel extends TAbstractPanel{
	
	/**
	 * Supplies the TSecurityManagement through getSecurityManagement; it must be set before jbInit
	 * runs, because jbInit loads data through it.
	 */
	SecurityTreePanel   m_treePanel;
	UserTable           m_userTable;
	RoleTable           m_roleTable;
	AccesspointTable	m_accesspointTable;
	JTable             m_sessionTable;
	
	/**
	 * Data models holding the row objects; the tables see them only through CSortableTableModel
	 * wrappers, and lookups by index or name go to these inner models.
	 */
	UserTableModel      m_user_tableModel = null;
	RoleTableModel      m_role_tableModel = null;
	AccesspointTableModel	m_accesspoint_tableModel = null;
	SessionTableModel      m_session_tableModel = null;
	
	/**
	 * Single scroll pane; its viewport shows whichever table changeTable last installed.
	 */
	JScrollPane jScrollPane1 = new JScrollPane();
	BorderLayout borderLayout1 = new BorderLayout();
	
	public VSecurityPanel( SecurityTreePanel treePanel){
		m_treePanel = treePanel;
		// Runs after m_treePanel is assigned, since jbInit reaches the security management through
		// it.
		jbInit();
	}
	
	private void jbInit() {
		this.setLayout(borderLayout1);
		this.add(jScrollPane1, BorderLayout.CENTER);
		
		m_userTable = new UserTable(this);
		m_roleTable = new RoleTable(this);
		m_accesspointTable = new AccesspointTable(this);
		// The session table is a plain JTable, unlike the other three, and gets its own click
		// listener and single-row selection.
		m_sessionTable = new JTable();
		m_sessionTable.addMouseListener(new SessionTableListener(m_sessionTable,this));
		m_sessionTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		
		m_user_tableModel = new UserTableModel(true);
		m_role_tableModel = new RoleTableModel(true);
		m_accesspoint_tableModel = new AccesspointTableModel(true);
		m_session_tableModel = new SessionTableModel(true);
		
		// Every table gets a CSortableTableModel wrapper, and resort casts getModel() back to that
		// type, so this wrapping must stay in place for any table passed to resort.
		CSortableTableModel sortablemodel =
			new CSortableTableModel(m_user_tableModel);
		m_userTable.setModel(sortablemodel);
		sortablemodel.addMouseListenerToHeaderInTable(m_userTable);
		sortablemodel =new CSortableTableModel(m_role_tableModel);
		m_roleTable.setModel(sortablemodel);
		sortablemodel.addMouseListenerToHeaderInTable(m_roleTable);

		sortablemodel =new CSortableTableModel(m_accesspoint_tableModel);
		m_accesspointTable.setModel(sortablemodel);
		sortablemodel.addMouseListenerToHeaderInTable(m_accesspointTable);
		
		sortablemodel =new CSortableTableModel(m_session_tableModel);
		m_sessionTable.setModel(sortablemodel);
		sortablemodel.addMouseListenerToHeaderInTable(m_sessionTable);
		
		// A header click ends any cell edit in progress before the rows are sorted; exceptions
		// from stopCellEditing are ignored. The session table has no custom editors and does not
		// get this listener.
		MouseListener listener = new MouseAdapter(){
			public void mouseClicked(MouseEvent e){
				if(e.getSource() instanceof JTableHeader){
					TableCellEditor editor = ((JTableHeader)e.getSource()).
						getTable().getCellEditor();
					if(editor != null){
						try{
							editor.stopCellEditing();
						}
						catch(Exception ex){}
					}
				}
			}
		};
		m_userTable.getTableHeader().addMouseListener(listener);
		m_roleTable.getTableHeader().addMouseListener(listener);
		m_accesspointTable.getTableHeader().addMouseListener(listener);
		
		m_sessionTable.setRowHeight(m_sessionTable.getRowHeight() + 5);
		
		// JTable.getColumn looks the column up by identifier and throws IllegalArgumentException
		// if none matches, so these header strings must equal the ones the table models publish.
		TableColumn column = m_userTable.getColumn("所属角色");
		m_userTable.setRowHeight(m_userTable.getRowHeight() + 5);
		
		// Role-list cells are drawn and edited through a combo box; the editor is also given its
		// table.
		column.setCellRenderer(new roleCellRenderer());
		column.setCellEditor(new roleListEditor(new JComboBox(),m_userTable));

		column =m_roleTable.getColumn("访问控制点");
		m_roleTable.setRowHeight(m_roleTable.getRowHeight() + 5);
		column.setCellRenderer(new accesspointCellRenderer());
		column.setCellEditor(new accesspointListEditor(new JComboBox(), m_roleTable));

		
		column =m_roleTable.getColumn("用户");
		column.setCellRenderer(new userListCellRenderer());
		column.setCellEditor(new userListEditor(new JComboBox(),m_roleTable));

		
		// The access-point table's role column reuses the same header string as the user table's
		// role column.
		column=m_accesspointTable.getColumn("所属角色");
		m_accesspointTable.setRowHeight(m_accesspointTable.getRowHeight() + 5);
		column.setCellRenderer(new attahcedRolesCellRenderer());
		column.setCellEditor(new attahcedRolesEditor(new JComboBox(),m_accesspointTable));
		// JViewport holds a single view, so adding a table replaces the one shown. m_currentTable
		// stays null here, so the first changeTable call installs a table even if it is this one.
		jScrollPane1.getViewport().add(m_userTable, null);

		// Only the user table's columns are sized.
		setColumnWidths();
		
		// With no security management, the tables start empty and fill only through the add
		// methods.
		if(getSecurityManagement()!= null){
			initTable();
			
		}
	}
	
	/**
	 * Copies the four business lists into row objects and hands each list to its model with
	 * setData. Role and access-point rows take the same ArrayList references as TRole.m_users,
	 * TRole.m_accessPointList and TAccessPoint.m_roles. Later edits to those lists through the
	 * rows therefore also change the business objects.
	 */
	private void initTable(){
		ArrayList userDataList = getSecurityManagement().getUserDataList();
		ArrayList userDataList_ = new ArrayList();
		Iterator iter = userDataList.iterator();
		UserTableData userData_;
		while(iter.hasNext()){
			TUserData userData = (TUserData)iter.next();
			userData_ = new UserTableData();
			userData_.m_user_name = userData.getUserName();
			userData_.m_role_list = userData.getRoleName();
			userData_.m_if_locked = userData.getUserLockState();
			userData_.m_creation_time = userData.getCreationTime();
			userData_.m_description = userData.getUserDesc();
			
			userDataList_.add(userData_);
		}
		m_user_tableModel.setData(userDataList_);
		ArrayList roleDataList = getSecurityManagement().getRoleList();
		ArrayList roleDataList_ = new ArrayList();
		Iterator roleIter = roleDataList.iterator();
		RoleTableData roleData_;
		while(roleIter.hasNext()){
			TRole role = (TRole)roleIter.next();
			roleData_ = new RoleTableData();
			roleData_.m_role_name = role.getRoleName();
			roleData_.m_access_point_list = role.m_accessPointList;
			roleData_.m_user_list = role.m_users;
			roleData_.m_description = role.getRoleDesc();
			
			roleDataList_.add(roleData_);
		}
		m_role_tableModel.setData(roleDataList_);
		ArrayList accessPointDataList = getSecurityManagement().getAccessPointsList();
		ArrayList accessPointDataList_ = new ArrayList();
		Iterator accesspointIter = accessPointDataList.iterator();
		AccesspointTableData apData_;
		while(accesspointIter.hasNext()){
			TAccessPoint ap = (TAccessPoint)accesspointIter.next();
			apData_ = new AccesspointTableData();
			// The id is fixed text here and not read from TAccessPoint; addAccesspoint and
			// modifyAccesspoint set it to an empty string instead.
			apData_.m_id = " - ";
			apData_.m_name = ap.getAccessPointName();
			apData_.m_object = ap.getOperationObject();
			apData_.m_operation = ap.getOperationName();
			apData_.m_role_list = ap.m_roles;
			apData_.m_desc = ap.getAccessPointDes();
	
			
			accessPointDataList_.add(apData_);
		}
		m_accesspoint_tableModel.setData(accessPointDataList_);
		
		
		ArrayList sessionList = getSecurityManagement().getSessionList();
		ArrayList sessionList_ = new ArrayList();
		Iterator sessionIter = sessionList.iterator();
		SessionTableData sessionData_;
		while(sessionIter.hasNext()){
			TSession session = (TSession)sessionIter.next();
			sessionData_ = new SessionTableData();
			sessionData_.m_id = session.getSessionName();
			sessionData_.m_user = session.getUserName();
			sessionData_.m_server = session.getHostName();
			// The login time is read from the m_loginTime field, while addSession calls
			// getLoginTime().
			sessionData_.m_login_time = session.m_loginTime;
			
			sessionList_.add(sessionData_);
		}
		m_session_tableModel.setData(sessionList_);
		
		
	}
	/**
	 * Maps a node type to a table: a management node and an item node of the same kind both select
	 * that kind's table. An unknown type, or the table already shown, leaves the view as it is.
	 * Otherwise the current table is removed and the new one added.
	 */
	private void changeTable(String type){
		JTable table = null;
	
		if(type.equals("User Node Management")||
			type.equals("User Node")){
			
			table = m_userTable;
		}
		else
			if(type.equals("Role Node Management") ||type.equals("Role Node"))
		{
			table = m_roleTable;
		}
		else if(type.equals("\u63a7\u5236\u70b9\u7ba1\u7406") ||type.equals("Control point Node")
				){
			
			table = m_accesspointTable;
		}
		else if(type.equals("\u4f1a\u8bdd\u7ba1\u7406") ||type.equals("SESSION Node")
		){
			table = m_sessionTable;
		}
		
		if(table == null){
			return;
		}
		if(table == m_currentTable){
			return;
		}
		if(m_currentTable!=null){
			jScrollPane1.getViewport().remove(m_currentTable);
		}
		m_currentTable = table;
		jScrollPane1.getViewport().add(m_currentTable, null);
	}
	/**
	 * Null until changeTable first installs a table; while it is null, getSelectedObj returns null
	 * for any index.
	 */
	private JTable m_currentTable = null;
	
	
 
	/**
	 * For a node type it recognises, scans that kind's model linearly for the first row whose name
	 * equals the node's name, selects it, then calls changeTable. For example, a "User Node" named
	 * bob found at model index 2 selects interval 2..2. If no row matches, the selection is left
	 * unchanged.
	 */
	public void refreshView(TObject obj) {
		String selectedtype = obj.getType();
		String selectedName = obj.getName();
		
		if(selectedtype.equals("User Node")){
			int index = -1;
			for(int i =0,row = m_user_tableModel.getRowCount(); i< row;i++){
				UserTableData userData_ = (UserTableData)m_user_tableModel.getData(i);
				if(userData_.m_user_name.equals(selectedName)){
					index = i;
					break;
				}
			}
			if(index!=-1){
				m_userTable.setRowSelectionInterval(index,index);
			}
		}
		if(selectedtype.equals("Role Node")){
			int index = -1;
			for(int i =0,row = m_role_tableModel.getRowCount(); i< row;i++){
				RoleTableData roleData_= (RoleTableData)m_role_tableModel.getData(i);
				if(roleData_.m_role_name.equals(selectedName)){
					index = i;
					break;
				}
			}
			if(index!=-1){
				m_roleTable.setRowSelectionInterval(index,index);
			}
		}
		if(selectedtype.equals("Control point Node")){
			
			int index = -1;
			for(int i =0,row = m_accesspoint_tableModel.getRowCount(); i< row;i++){
				AccesspointTableData accesspointData_ = (AccesspointTableData)m_accesspoint_tableModel.getData(i);
				if(accesspointData_.m_name.equals(selectedName)){
					index = i;
					break;
				}
			}
			if(index!=-1){
				m_accesspointTable.setRowSelectionInterval(index,index);
			}
			
		}
		if(selectedtype.equals("SESSION Node")){
			int index = -1;
			for(int i =0,row = m_session_tableModel.getRowCount(); i< row;i++){
				SessionTableData sessionData_ = (SessionTableData)m_session_tableModel.getData(i);
				// Only the session scan skips null rows; the other scans dereference every row.
				if(sessionData_ != null && sessionData_.m_id.equals(selectedName)){
					index = i;
					break;
				}
			}
			if(index!=-1){
				m_sessionTable.setRowSelectionInterval(index,index);
			}
			
		}
		
		changeTable(selectedtype);
	}
	/**
	 * 角色面版的SecurityManagement容器
	 * @return 返回角色面版的SecurityManagement
	 */
	public TSecurityManagement getSecurityManagement(){
		return m_treePanel.getSecurityManagement();
	}
	public SecurityTreePanel getTreePanel(){
		return m_treePanel;
	}
	
	/**
	 * Sizes each user-table column to its header text width plus two widths of the letter "a"; the
	 * last column gets eight "a" widths. For example, with "a" at 7 px and a 40 px header, the
	 * result is 54 px, and the last column is 56 px. Header values are cast to String.
	 */
	public void setColumnWidths(){
		TableColumnModel colModel = m_userTable.getColumnModel();
		int columnCount = colModel.getColumnCount();
		TableColumn tc;
		String strHeader;
		FontMetrics fm = this.getFontMetrics(getFont());
		int charwidth = fm.stringWidth("a");
		for(int cpt = 0; cpt < columnCount; ++cpt){
			tc = colModel.getColumn(cpt);
			if(cpt == (columnCount -1 )){
				tc.setPreferredWidth(8* charwidth);
			}
			else{
				strHeader = (String) tc.getHeaderValue();
				tc.setPreferredWidth(fm.stringWidth(strHeader) + 2 *charwidth);
				}
		}
	}
	/**
	 * 得到当前所选中的对象
	 */
	public TObject getSelectedObj(int index){
		if(index== -1){
			return null;
		}
		if(m_currentTable == m_userTable){
			UserTableData data =
				(UserTableData)m_user_tableModel.getData(index);
		
			String name = data.m_user_name;
			
			TObject obj= new TObject(name,"User Node");
			obj.setId(name);
			return obj;
		}
		else
			if(m_currentTable == m_roleTable){
				RoleTableData data =
					(RoleTableData)m_role_tableModel.getData(index);
			
				String name = data.m_role_name;
				
				TObject obj= new TObject(name,"Role Node");
				obj.setId(name);
				return obj;
			}
			else
				if(m_currentTable == m_accesspointTable){
					AccesspointTableData data = (AccesspointTableData)
					m_accesspoint_tableModel.getData(index);
		
					String name =data.m_name;
					TObject obj= new TObject(name,"Control point Node");
					obj.setId(name);
					return obj;
					
				}
				else 
					if(m_currentTable == m_sessionTable){
						SessionTableData data = 
							(SessionTableData)m_session_tableModel.getData(index);
					
						String name = data.m_id;
						TObject obj = new TObject(name,"SESSION Node");
						obj.setId(name);
						return obj;
					}
		return null;
	}

	//添加User触发的函数
	public void addUser(ArrayList users){
		
		Iterator iter= users.iterator();
		UserTableData data;
		while(iter.hasNext()){
			TUserData user = (TUserData)iter.next();
			data = new UserTableData();
			data.m_user_name = user.getUserName();
			data.m_creation_time = user.getCreationTime();
			data.m_description = user.getUserDesc();
			data.m_if_locked = user.getUserLockState();
			data.m_role_list = user.getRoleName();
			addUserToRoleList(data.m_role_list,data.m_user_name,user);
			m_user_tableModel.addData(data);
		}
		resort(m_userTable);
	}
	/**
	 * Adds each role's row after registering the role in the role list of each of its access
	 * points.
	 */
	public void addRole(ArrayList roles){
		Iterator iter= roles.iterator();
		RoleTableData data;
		while(iter.hasNext()){
			TRole role = (TRole)iter.next();
			data = new RoleTableData();
			data.m_role_name = role.getRoleName();
			data.m_user_list = role.m_users;
			data.m_access_point_list = role.getAccessPoints();
			data.m_description = role.getRoleDesc();
			addRoleToActionList(data.m_access_point_list,data.m_role_name,role);
			m_role_tableModel.addData(data);
		}
		resort(m_roleTable);
	}
	/**
	 * Unlinks the user from the roles named by its current getRoleName(), then removes its row by
	 * user name.
	 */
	public void deleteUser(ArrayList users){
		Iterator iter= users.iterator();
		String[] role_list;
		String userName;
		while(iter.hasNext()){
			TUserData user = (TUserData)iter.next();
			role_list = user.getRoleName();
			userName = user.getUserName();
			deleteUserFromRoleList(role_list, userName);
			
			m_user_tableModel.removeData(user.getUserName());
		}
		resort(m_userTable);
	}
	/**
	 * Old roles come from VCreateUserDialog's singleton field orginRoles. If the dialog or that
	 * list is null, only the user row is replaced and role rows are left as they are. Otherwise
	 * the user is removed from the old roles before being added to the new ones, so a role in both
	 * lists ends with exactly one entry.
	 */
	public void modifyUser(ArrayList users){
		Iterator iter= users.iterator();
		UserTableData data;
		while(iter.hasNext()){
			TUserData user = (TUserData)iter.next();
			
			data = new UserTableData();
			data.m_user_name = user.getUserName();
			data.m_creation_time = user.getCreationTime();
			data.m_description = user.getUserDesc();
			data.m_if_locked = user.getUserLockState();
			data.m_role_list = user.getRoleName();
			//删除原先的角色
			
			ArrayList old_role_list = VCreateUserDialog.getSingleton() == null ? null
										: VCreateUserDialog.getSingleton().orginRoles;
			
			if(old_role_list!=null){
				
				String[] old_list = new String[old_role_list.size()];
				Iterator it =old_role_list.iterator();
				int i =0;
				while(it.hasNext()){
					TRole role = (TRole)it.next();
					old_list[i] = role.getRoleName();
					i++;
				}
				String[] new_role_list = data.m_role_list;
				
				deleteUserFromRoleList(old_list,data.m_user_name);
				addUserToRoleList(new_role_list,data.m_user_name,user);
				
				old_role_list= null;
			}
			m_user_tableModel.updateData(data);
		}
		resort(m_userTable);
	}
  /**
   * Rebuilds and replaces the whole user row from the TUserData; role rows are not touched.
   */
  public void lockUnlockUser(ArrayList users){
	  Iterator iter= users.iterator();
		UserTableData data;
		while(iter.hasNext()){
			TUserData user = (TUserData)iter.next();
			data = new UserTableData();
			data.m_user_name = user.getUserName();
			data.m_creation_time = user.getCreationTime();
			data.m_description = user.getUserDesc();
			data.m_if_locked = user.getUserLockState();
			data.m_role_list = user.getRoleName();
			
			m_user_tableModel.updateData(data);
		}
		resort(m_userTable);
  }
	/**
	 * Removes the role from every access point it lists, then drops the role row by name.
	 */
	public void deleteRole(ArrayList roles){
		Iterator iter= roles.iterator();
		while(iter.hasNext()){
			TRole role = (TRole)iter.next();
			String roleName = role.getRoleName();
			ArrayList list = role.getAccessPoints();
			 deleteRoleFromActionList(roleName,list);
			m_role_tableModel.removeData(role.getRoleName());
		}
		resort(m_roleTable);
	}
	public void modifyRole(ArrayList roles){
		Iterator iter = roles.iterator();
		RoleTableData data;
		while(iter.hasNext()){
			TRole role = (TRole)iter.next();
			
			data = new RoleTableData();
			data.m_role_name = role.getRoleName();
			data.m_user_list = role.m_users;
			data.m_description = role.getRoleDesc();
			data.m_access_point_list = role.getAccessPoints();
			
			ArrayList old_action_list= null;
			// The previous access points come from VRoleDialog's singleton field originActions and
			// are null when there is no dialog; deleteRoleFromActionList returns early on null.
			VRoleDialog roleDlg = VRoleDialog.getSingleton();
			if(roleDlg!=null){
				old_action_list = roleDlg.originActions;
			}
			ArrayList new_action_list = data.m_access_point_list;
			//从原先的控制点中删除该角色
			deleteRoleFromActionList(data.m_role_name,old_action_list);
			addRoleToActionList(new_action_list,data.m_role_name,role);
			m_role_tableModel.updateData(data);
			old_action_list = null;
		}
		resort(m_roleTable);
	}
	
	public void addAccesspoint(ArrayList accesspoints){
		Iterator iter= accesspoints.iterator();
		AccesspointTableData data;
		while(iter.hasNext()){
			TAccessPoint ap = (TAccessPoint)iter.next();
			data = new AccesspointTableData();
			data.m_name = ap.getAccessPointName();
			data.m_id = "";
			data.m_desc = ap.getAccessPointDes();
			data.m_object = ap.getOperationObject();
			data.m_operation = ap.getOperationName();
			// The row shares TAccessPoint.m_roles, the same list that addRoleToActionList and
			// deleteRoleFromActionList change.
			data.m_role_list = ap.m_roles;
			
			
			m_accesspoint_tableModel.addData(data);
		}
		resort(this.m_accesspointTable);
	}
	public void deleteAccesspoint(ArrayList accesspoints){
		Iterator iter= accesspoints.iterator();
		while(iter.hasNext()){
			TAccessPoint ap = (TAccessPoint)iter.next();
			// Rows are removed by access-point name; role rows that list this access point are not
			// changed here.
			m_accesspoint_tableModel.removeData(ap.getAccessPointName());
		}
		resort(this.m_accesspointTable);
	}
	public void modifyAccesspoint(ArrayList accesspoints){
		Iterator iter= accesspoints.iterator();
		AccesspointTableData data;
		while(iter.hasNext()){
			TAccessPoint ap = (TAccessPoint)iter.next();
			data = new AccesspointTableData();
			data.m_name = ap.getAccessPointName();
			data.m_id ="";
			data.m_desc = ap.getAccessPointDes();
			data.m_object = ap.getOperationObject();
			data.m_operation = ap.getOperationName();
			data.m_role_list = ap.m_roles;
			
			m_accesspoint_tableModel.updateData(data);
		}
		resort(m_accesspointTable);
	}
	
	public void addSession(ArrayList sessions){
		Iterator iter= sessions.iterator();
		SessionTableData sessionData;
		while(iter.hasNext()){
			TSession session = (TSession)iter.next();
			// Session rows are built with the four-argument constructor instead of field
			// assignment.
			sessionData = new SessionTableData(
					session.getSessionName(),
					session.getUserName(),
					session.getHostName(),
					session.getLoginTime());
			m_session_tableModel.addData(sessionData);
		}
		resort(this.m_sessionTable);
	}

	public void deleteSession(ArrayList sessions){

		Iterator iter= sessions.iterator();
		while(iter.hasNext()){
			TSession session = (TSession)iter.next();
			m_session_tableModel.removeData(session.getSessionName());
		}
		resort(this.m_sessionTable);
	}
	//修改ModifySession()
	public void modifySession(ArrayList sessions){}
	/**
	 * For each role name, finds the first role row with that name and checks its user list for an
	 * entry whose toString() equals userName. If there is none, the TUserData itself is appended.
	 * Because the match uses toString(), entries must print as the user name to be seen as
	 * duplicates. An entry that throws is logged and skipped, and a role name with no row is
	 * ignored.
	 */
	private void addUserToRoleList(String[] newRoleList,
						String userName,TUserData user){
		RoleTableData role;
		for(int i =0 ; i<newRoleList.length; i++){
			
			ArrayList list = m_role_tableModel.getData();
			Iterator it = list.iterator();
			int k = 0;
			
			while(it.hasNext()){
				role = (RoleTableData)it.next();
				String roleName = role.m_role_name;
				if(roleName.equals(newRoleList[i])){
					ArrayList userList = role.m_user_list;
					//user 名字
					Iterator userData = userList.iterator();
					boolean find = false;
					while(userData.hasNext()){
						Object obj = userData.next();
						CAP.trDebug("In VSecurityPanel::addUserToRoleList, the node of user list of the role "+role+" is "+obj);
						String name;
						try{
						name = obj.toString();
						if(name.equals(userName))
						{
							find=true;
							break;
						}
					}catch(Exception e){
							CAP.trException(e);
							continue;
						}

					}
					if(!find)
					{
						userList.add(user);
					}
					
					// The row is pushed back to the model even when the user was already present.
					m_role_tableModel.updateData(role);
					break;
				}
				k++;
			}

		}
		resort(m_roleTable);
	}
	/**
	 * For each access point, finds the row with the same name and casts each entry in its role
	 * list to TRole. The role is appended only if no entry has the same role name. Entries that
	 * fail the cast or the name check are logged and skipped.
	 */
	private void addRoleToActionList(ArrayList newActionList,
			String roleName,TRole role){
		Iterator apIterator = newActionList.iterator();
		while(apIterator.hasNext()){
			TAccessPoint ap = (TAccessPoint)apIterator.next();
			AccesspointTableData apRow;
			ArrayList list = m_accesspoint_tableModel.getData();
			Iterator it= list.iterator();
			int k = 0;
			while(it.hasNext()){
				apRow = (AccesspointTableData)it.next();
				String apName = apRow.m_name;
				if(apName.equals(ap.getAccessPointName())){
					//roleList中包括的是TRole值
					ArrayList roleList = apRow.m_role_list;
					boolean find = false;
					Iterator roleData = roleList.iterator();
					while(roleData.hasNext()){
						TRole tmpRole;
						try{
							Object obj = 	roleData.next(); //TRole 实例
							CAP.trDebug("In VSecurityPanel::addRoleToActionList, the node of role list of the action "+apName+" is "+obj);
						tmpRole = (TRole)obj;
						if(tmpRole.getRoleName().equals(roleName)){
							find = true;
							break;
						}
						}catch(Exception e){
							CAP.trException(e);
							continue;
						}
						
					}
					if(!find)
					{
						roleList.add(role);
					}
					m_accesspoint_tableModel.updateData(apRow);
					break;
				}
				k++;
			}
		}
		resort(m_accesspointTable);
	}
	/**
	 * For each role name, finds the matching role row and removes the first user entry whose
	 * toString() equals userName. The loop stops at once after List.remove so the iterator is not
	 * advanced past a change to its list. The index j counts every entry, including ones that
	 * throw, so remove(j) removes the entry just read.
	 */
	private void deleteUserFromRoleList(String[] role_list,String userName){
		RoleTableData role; 
		for(int i =0; i<role_list.length;i++){
			ArrayList list = m_role_tableModel.getData();
			Iterator it = list.iterator();
			int k = 0;
			while(it.hasNext()){
				role = (RoleTableData)it.next();
			
				//得到角色的名字
				String roleName = role.m_role_name;
				//判断是否为要退出的角色
				if(roleName.equals(role_list[i])){
					//得到当前角色下面的用户名列表
					ArrayList userList = role.m_user_list;
					Iterator userData = userList.iterator();
					int j = 0;
					while(userData.hasNext()){
						Object obj = userData.next();
							CAP.trDebug("In VSecurityPanel::deleteUserFromRoleList, the node of user list of the role "+role+" is "+obj);
							String name;
						try{
							name = obj.toString();
							if(name.equals(userName)){
								userList.remove(j);
								break;
							}
						}catch(Exception e){
							CAP.trException(e);
							j++;
							continue;
						}
						
						j++;
					}
					m_role_tableModel.updateData(role);
					break;
				}
				k++;
			}
		}
		resort(m_roleTable);

	}
	/**
	 * Mirror of deleteUserFromRoleList for access points: j tracks the position so remove(j) drops
	 * the matched TRole, and the loop stops right after removal. Only the first entry with that
	 * role name is removed from each access point.
	 */
	private void deleteRoleFromActionList(String roleName,ArrayList apList){
		if(apList ==null){
			return;
		}
		AccesspointTableData apRow;
		Iterator apIterator = apList.iterator();
		while(apIterator.hasNext()){
			TAccessPoint ap = (TAccessPoint)apIterator.next();
			ArrayList list = m_accesspoint_tableModel.getData();
			Iterator it= list.iterator();
			int k = 0;
			while(it.hasNext()){
				apRow = (AccesspointTableData)it.next();
				String apName = apRow.m_name;
				if(apName.equals(ap.getAccessPointName())){
					//roleList中包括的是TRole值
					ArrayList roleList = apRow.m_role_list;
					Iterator roleData = roleList.iterator();
					int j = 0;
					while(roleData.hasNext()){
						Object obj = 	roleData.next(); //TRole 实例
						try{
							TRole tmpRole = (TRole)obj;
							CAP.trDebug("In VSecurityPanel::deleteRoleFromActionList, the node of role list of the action "+apName+" is "+obj);
							if(tmpRole.getRoleName().equals(roleName)){
								roleList.remove(j);
								break;
							}
						}catch(Exception e){
							CAP.trException(e);
							j++;
							continue;
						}
						
						j++;
					}
					m_accesspoint_tableModel.updateData(apRow);
					break;
				}
				k++;
			}
		}	
		resort(m_accesspointTable);
	}
	/**
	 * Ends any open cell edit so an editor does not stay open over rows that are about to move,
	 * ignoring exceptions from stopCellEditing. It then reapplies the model's last sort through
	 * sortByFormerColumn. A null table is ignored.
	 */
	public void resort(JTable target){
		if(target!= null){
			
			TableCellEditor editor = target.getCellEditor();
			if(editor!= null){
				try{
					editor.stopCellEditing();
				}
				catch(Exception ex){
				}
			}
			((CSortableTableModel)target.getModel()).sortByFormerColumn(target);
		}
	}
}
