/*
 * Builds the process module's left tree panel and ties it to the shared TProcessManagement data
 * and to the right-hand VProcessPanel view. At construction the tree gets one server node per host
 * and, under each, one process node per process. The panel then registers as an observer, so add,
 * delete and modify notifications reach the tree and view through update. User actions open the
 * singleton VProcessDlg to create or modify a process, or call the remote process management
 * service to delete the selected processes or save all configurations. Registration follows
 * initGUI because update uses the tree model and the view that initGUI creates.
 */
package com.lorralix.cap.console.application.process;

import com.lorralix.cap.api.CAP;
import com.lorralix.cap.api.MenuManager;
import com.lorralix.cap.console.application.TAbstractPanel;
import com.lorralix.cap.console.application.TLeftPanelArea;
import com.lorralix.cap.console.application.TViewRoot;
import com.lorralix.cap.console.application.LorraLixMain;
import com.lorralix.cap.console.application.function.TUtility;
import com.lorralix.cap.console.application.interfaces.ICreateAction;
import com.lorralix.cap.console.application.interfaces.IDeleteAction;
import com.lorralix.cap.console.application.interfaces.ISaveAction;
import com.lorralix.cap.console.application.interfaces.ISettingAction;
import com.lorralix.cap.console.application.share.I18NUtility;
import com.lorralix.cap.console.application.tree.ProcessTree;
import com.lorralix.cap.console.application.tree.ProcessTreeActionManager;
import com.lorralix.cap.console.application.tree.ProcessTreeModel;
import com.lorralix.cap.console.business.NotifyData;
import com.lorralix.cap.console.business.TDataRoot;
import com.lorralix.cap.console.business.TObject;
import com.lorralix.cap.console.business.TProcessConfData;
import com.lorralix.cap.console.business.TProcessManagement;
import com.lorralix.cap.console.communication.TCommHandler;
import com.lorralix.cap.idl.ProcessManagement.ProcessConfigurationData;
import com.lorralix.cap.idl.ProcessManagement.ProcessManagementServices;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Observable;

import javax.swing.JComboBox;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

/**
 * 进程模块左边的树形面板.
 */
public class ProcessTreePanel
    extends TAbstractPanel
    implements ICreateAction, ISettingAction, IDeleteAction, ISaveAction
{

  protected JComboBox m_combox;

  public VProcessPanel m_process_view;

  ProcessTree m_tree = null;

  ProcessTreeModel m_treemodel = null;

  
  public MenuManager menumanager = null;
  
  private String[] nodeName = null;

  /**
   * 默认构造函数
   */
  public ProcessTreePanel()
  {
  
	// The menu manager is read before initGUI because initProcessTree uses it to set menu states.
	menumanager = TViewRoot.menumanager;
    initGUI();
    
    // When the data root has no process management, the panel is neither filled nor registered for
    // updates.
    if(getProcessManagement() != null)
    {
    	getProcessManagement().addObserver(this);
    }
    		
  }

  /**
   * 响应选择改变函数
   * @param o 每换一个选择所传过来的内容
   */
  public void changeSelectionActionPerformed(Object o)
  {

    if (o instanceof TLeftPanelArea)
    {

      TLeftPanelArea panel = (TLeftPanelArea) o;
      // Selecting this panel customizes the menu and toolbar with the key "2" and shows the
      // process view in the right area.
      panel.getViewRoot().customizeMenuAndToolbar("2");
      panel.getViewRoot().m_rightArea.setActivePanel(m_process_view);
    }

  }

  /**
   * 初始化树型面板
   */
  private void initGUI()
  {
    setLayout(new BorderLayout());
    m_process_view = new VProcessPanel(this);
    m_tree = new ProcessTree(this);
    m_treemodel = new ProcessTreeModel(null);
    m_tree.setModel(m_treemodel);
    m_tree.addTreeSelectionListener(new ProcessTreeActionManager(m_tree,m_process_view));
    add(new JScrollPane(m_tree), BorderLayout.CENTER);
    if(getProcessManagement() != null)
    {
        initProcessTree();
    }
  }
  
	private TProcessManagement getProcessManagement() {
		TDataRoot dataRoot = LorraLixMain.getSingleton()
				.getDataRoot();
		return dataRoot.getProcessManagement();
	}
  
  private void initProcessTree()
  {
	  CAP.trDebug("ProcessTreePanel::initProcessTree {");
	  TProcessManagement processManagement = getProcessManagement();
	  // Each key of the map is a host IP address, and its value is that host's list of
	  // TProcessConfData. HashMap iteration order is unspecified, so server nodes come in no fixed
	  // order.
	  HashMap processMap = processManagement.getProcessDataAccordingServer();
	  Iterator iter = processMap.keySet().iterator();
	  nodeName = new String[processMap.keySet().size()];
	  int i=0;
	  boolean firstNode = true;
	  
	  while(iter.hasNext()) 
	  {
		  String hostIpAddress = (String)iter.next();
		  //增加Server Node
		  TObject obj = new TObject();
		  obj.setType("Server Node");
		  obj.setName(hostIpAddress);
		  nodeName[i++] = hostIpAddress;
		  // The server node must be in the tree before addNodeInProcessTree runs, since that
		  // method finds the parent by matching the host name among the root's children.
		  m_treemodel.addObject(obj,(DefaultMutableTreeNode)m_treemodel.getRoot());
			  
		  //增加Process Node
		  addNodeInProcessTree(hostIpAddress,(ArrayList)processMap.get(hostIpAddress));
	  }
	  // After filling, the first row is expanded, menu0 is enabled, and menu1 and menu2 are
	  // disabled.
	  m_tree.expandRow(0);
	  menumanager.changeMenuState(ProcessTree.menu0, true);
	  menumanager.changeMenuState(ProcessTree.menu1, false);
	  menumanager.changeMenuState(ProcessTree.menu2, false);
  	CAP.trDebug("ProcessTreePanel::initProcessTree }");
  }
  

  /**
   * 焦点转移定位在树形位置的函数
   * @param  obj TObject[] 系统中VO管理器中的对象
   * @return nothing
   */
  public void focusNodeInTree(TObject[] obj)
  {

	    // Only objects of type Process Node get a path, found by name and type under the root;
	    // those paths then replace the current selection.
	    TreePath[] paths = new TreePath[obj.length];
	    DefaultMutableTreeNode root = (DefaultMutableTreeNode) m_treemodel.getRoot();

	    for (int i = 0; i < obj.length; i++)
	    {
	        TObject selectedObj = obj[i];
	        
	        if ("Process Node".equals(selectedObj.getType()) && root != null)
			{
				DefaultMutableTreeNode focusNode = m_treemodel.getNode(
						selectedObj.getName(),selectedObj.getType(),
						root);
				paths[i] = new TreePath(focusNode.getPath());
			}
	    	
	    }

	    if (paths != null)
	    {
	    	m_tree.clearSelection();
	        m_tree.setSelectionPaths(paths);
	    }

  }

  
  public void update(Observable o,Object arg)
  {
	  CAP.trDebug("ProcessTreePanel::update {");
  	// The argument is cast to NotifyData, and only process-type changes are handled. A modify
  	// updates only the right view and leaves the tree nodes as they are.
  	NotifyData data = (NotifyData)arg;
  	CAP.trDebug("Type = " + data.getType());
  	CAP.trDebug("Changed Data = " + data.getChangedObjCollection());
  	if(data.getType().equals(NotifyData.PROCESS_TYPE_CHANGE))
  	{
		if(data.getActionType().equals(NotifyData.ADD_ACTION))
		{
	  		m_treemodel.addProcess(data.getChangedObjCollection());
	  		m_process_view.addProcess(data.getChangedObjCollection());
		}
		
		if(data.getActionType().equals(NotifyData.DELETE_ACTION))
		{
	  		m_treemodel.deleteProcess(data.getChangedObjCollection());
	  		m_process_view.deleteProcessData(data.getChangedObjCollection());
		}
		
		if(data.getActionType().equals(NotifyData.MODIFY_ACTION))
		{
	  		m_process_view.modifyProcessData(data.getChangedObjCollection());
		}
  	}
	CAP.trDebug("ProcessTreePanel::update }");
  }
	  
	  
	/**
	 * Adds one process node per TProcessConfData under the first root child whose name equals
	 * parentHostName. Each node carries the process name and, as its id, the host IP that
	 * modifyActionPerformed later uses for lookup. If no server node matches, nothing is added.
	 */
	public void addNodeInProcessTree(String parentHostName, ArrayList list)
	{
		DefaultMutableTreeNode root = (DefaultMutableTreeNode) m_treemodel
				.getRoot();
		int childs = root.getChildCount();
		for (int i = 0; i < childs; i++) {
			DefaultMutableTreeNode child = (DefaultMutableTreeNode) root
					.getChildAt(i);
			TObject childObject = (TObject) child.getUserObject();
			if (parentHostName.equals(childObject.getName())) {
				Iterator iter = list.iterator();
				while (iter.hasNext()) {
					TProcessConfData pData = (TProcessConfData) iter.next();
					TObject obj = new TObject();
					obj.setName(pData.getProcessName());
					obj.setType("Process Node");
					obj.setId(pData.getHostIpAddress());
					m_treemodel.addObject(obj, child);
				}
				break;
			}
		}

	}

  void selectionChanged()
  {

  }

  public void refreshView(TObject obj)
  {

  }

  public void importAccessActionPerformed(Object o)
  {
  }

  
  public void settingActionPerformed(Object o)
  {
  }

  /**
   * 处理创建动作的发生
   * @param null
   * @return void
   */
  public void createActionPerformed(Object o)
  {
	  // The singleton dialog is re-initialized with this panel's frame, a title and the create
	  // mode before it is shown.
	  VProcessDlg.initialize(JOptionPane.getFrameForComponent(this),
               "创建进程",VProcessDlg.CreateProcess);
       VProcessDlg.getSingleton().showDialog();
  }

  
  /**
   * When flag is true, the first object selected in the tree is used, and anything but a process
   * node is ignored. When false, the selected table row is used and its process is looked up by IP
   * address and name. A null placeholder row is not a ProcessTableData, so it ends in the
   * not-found debug message.
   */
  public void modifyActionPerformed(boolean flag)
  {
	  	Object obj = null;
		if (flag) {
			ArrayList list = m_tree.getSelectedObject();
			TObject processNode = (TObject) list.get(0);
			if (!processNode.getType().equals("Process Node")) {
				return;
			}
			obj = processNode;
		} else {
			int selectedRow = m_process_view.m_process_table.getSelectedRow();
			Object obj_ = m_process_view.m_process_tablemodel.getData(selectedRow);
			if (obj_ instanceof ProcessTableData) {
				ProcessTableData data = (ProcessTableData) obj_;
				obj = getProcessManagement().getProcessByIPAndName(data.m_ipaddress, data.m_process_name);
			}
		}
		
		if(obj == null) {
			CAP.trDebug("ProcessTreePanel can not find the process ");
			return;
		}
		
		// The dialog opens only for a TObject of type Process Node; its process data is fetched
		// again by id and name, and no dialog is shown if that lookup finds nothing.
		if (obj instanceof TObject) {
			TObject processObj = (TObject) obj;
			String type = processObj.getType();
			
			if ("Process Node".equals(type)) {
				TProcessConfData processData = getProcessManagement()
						.getProcessByIPAndName(processObj.getId(),
								processObj.getName());

				if (processData != null) {
					VProcessDlg.initialize(JOptionPane
							.getFrameForComponent(this), "修改进程",
							VProcessDlg.ModifyProcess);
					VProcessDlg.getSingleton().setProcessData(processData);
					VProcessDlg.getSingleton().showDialog();
				}
			}
		}
  }

  /**
   * 处理删除动作,删除树中选中的进程
   */
  public void deleteActionPerformed(Object o)
  {
	  CAP.trDebug("ProcessTreePanel::deleteActionPerformed {");
	  TProcessManagement processmanage = LorraLixMain.getSingleton().getDataRoot().getProcessManagement();
	  ArrayList list = m_tree.getSelectedObject();
	  if(list.size() <= 0)
	  {
	  	return;
	  }
	  if(!TUtility.showConfirmMessageDialog(JOptionPane.getFrameForComponent(this),"删除","确定要删除吗?"))
	  {
	  	return;
	  }
	  // Names are collected in selection order for the remote call. The process objects found by
	  // name go into notifyList so observers can drop them.
	  String[] name = new String[list.size()];
	  TObject obj_ = (TObject) list.get(0);
	  ArrayList notifyList = new ArrayList();
	  
	  Iterator iter_ = list.iterator();
	  int index = 0;
	  while(iter_.hasNext()) 
	  {
		  TObject obj = (TObject) iter_.next();
		  Object temp = null;
		  // The type check uses each selected object, so any selected server node aborts the
		  // whole delete.
		  if(!obj.getType().equals("Process Node")) {
		  	return;	//目前Server Node不能删除
		  }
		  temp = processmanage.getProcessByName(obj.getName());
		  if(temp != null)
		  {
		  	notifyList.add(temp);
		  }
		  name[index] = obj.getName();
		  index ++;
	  }
	  NotifyData notifyData = null;
	  
	  // Reaching this point means every selected object, the first included, passed the Process
	  // Node check, so this branch always runs.
	  if(obj_.getType().equals("Process Node")) {
			// The remote delete runs first; a negative return code is shown through its I18N text,
			// and the local data stays untouched.
			int rtnCode = TCommHandler.getInstance().getProcessmanagerService().deleteProcessConfiguration(name);
			if (rtnCode < 0) {
				String str = I18NUtility.getI18Resorce(String
						.valueOf(rtnCode));
				TUtility.showMessageDialog(JOptionPane
						.getFrameForComponent(this),
						"删除进程操作错误,错误是: " + str);
				return;
			}
			//调用了操作日志接口API
			String msg = "删除进程 ";
			// The substring drops the last " , " separator; for names a and b the message becomes
			// "删除进程 a , b".
			for (int i = 0; i < name.length; i++) {
				msg = msg + name[i] + " , ";
			}
			msg = msg.substring(0, msg.length() - 3);
			CAP.log(TProcessManagement.domain, (short) 5, msg);
			
			TUtility.showMessageDialog(JOptionPane
					.getFrameForComponent(this),
					"删除进程成功!");
			// Local data is removed only after the remote delete has succeeded.
			Iterator iter = list.iterator();
			while(iter.hasNext()) {
				processmanage.deleteProcessData(((TObject)iter.next()).getName());
			}
			notifyData = new NotifyData(NotifyData.PROCESS_TYPE_CHANGE,NotifyData.DELETE_ACTION,notifyList);
	  }
	  // Observers, this panel among them, then receive the delete through update, which removes
	  // the tree nodes and table rows.
	  processmanage.markChanged();
	  processmanage.notifyObservers(notifyData);
	  CAP.trDebug("ProcessTreePanel::deleteActionPerformed }");
  }

  public void saveActionPerformed(Object o)
  {
  	TProcessManagement pManager = getProcessManagement();
  	ProcessManagementServices pService = TCommHandler.getInstance().getProcessmanagerService();
  	// Every locally held process configuration is copied field by field into the service's data
  	// type and sent in one call. Only a failure, signalled by a negative return code, is reported
  	// to the user.
  	ArrayList pList = pManager.getProcessConfDataList();
  	int size = pList.size();
  	ProcessConfigurationData[] saveData = new ProcessConfigurationData[size];
  	for(int i=0;i<size;i++)
  	{
  		TProcessConfData temp = (TProcessConfData)pList.get(i);
  		saveData[i] = new ProcessConfigurationData();
  		saveData[i].commandLine = temp.getCommandLine();
  		saveData[i].confFileContents = temp.getConfFileContents();
  		saveData[i].hostIpAddress = temp.getHostIpAddress();
  		saveData[i].hostname = temp.getHostname();
  		saveData[i].processDesc = temp.m_description;
  		saveData[i].processName = temp.getProcessName();
  		saveData[i].processPolicy = temp.getProcessPolicy();
  		saveData[i].startUpOrder = temp.getStartUpOrder();
  	}
  	
  	int rtnCode = pService.updateProcessConfiguration(saveData);
	if (rtnCode < 0) {
		String str = I18NUtility.getI18Resorce(String
				.valueOf(rtnCode));
		TUtility.showMessageDialog(this, "保存进程数据出错，错误原因是: " + str);
	}
  }
}
