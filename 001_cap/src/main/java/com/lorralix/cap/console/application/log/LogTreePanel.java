/*
 * Builds the log-management tree panel. It holds a log-settings node, with filter and parameter
 * children, and a clear-policy node, and pairs them with a VLogPanel that becomes the active
 * right-area panel when a TLeftPanelArea selects this panel. Most action callbacks, such as
 * refresh, paging and saving, are forwarded to that view; filtering, settings and clear policy
 * open dialogs instead. The constructor reaches the log management through the LorraLixMain
 * singleton's data root, so that root must exist before construction. Export to a local file
 * writes the table's current page. Export on the server runs on a background thread and reports
 * back on the event dispatch thread.
 */
package com.lorralix.cap.console.application.log;

import com.borland.jbcl.layout.XYLayout;
import com.lorralix.cap.api.CAP;
import com.lorralix.cap.console.application.security.AccesspointFileFilter;
import com.lorralix.cap.console.application.TAbstractPanel;
import com.lorralix.cap.console.application.TLeftPanelArea;
import com.lorralix.cap.console.application.LorraLixMain;
import com.lorralix.cap.console.application.function.TUtility;
import com.lorralix.cap.console.application.interfaces.IExportLogAction;
import com.lorralix.cap.console.application.interfaces.IFilterSettingAction;
import com.lorralix.cap.console.application.interfaces.INextPageAction;
import com.lorralix.cap.console.application.interfaces.IPrePageAction;
import com.lorralix.cap.console.application.interfaces.IRefreshAction;
import com.lorralix.cap.console.application.interfaces.ISaveAction;
import com.lorralix.cap.console.application.interfaces.ISettingAction;
import com.lorralix.cap.console.application.tree.LogTree;
import com.lorralix.cap.console.application.tree.LogTreeActionManager;
import com.lorralix.cap.console.application.tree.LogTreeModel;
import com.lorralix.cap.console.business.TDataRoot;
import com.lorralix.cap.console.business.TLogManagement;
import com.lorralix.cap.console.business.TObject;
import com.lorralix.cap.console.business.TObjectType;
import com.lorralix.cap.console.communication.TCommHandler;

import java.awt.BorderLayout;
import java.io.File;
import java.util.ArrayList;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;

import org.omg.CORBA.StringHolder;

public class LogTreePanel
    extends TAbstractPanel
    implements
    IRefreshAction, IPrePageAction, INextPageAction, ISettingAction,
    ISaveAction, IExportLogAction,IFilterSettingAction {

  /**
   * initLogTree finds the settings node by this name together with the type "日志管理", so the name
   * and the type used in jbInit must stay in step.
   */
  public static String s_log_setting = "日志显示设定";

  LogTree m_tree = null;
  LogTreeModel m_treemodel = null;

  /**
   * Created along with the panel; paging, refresh, deletion, file export, import and save all go
   * through this view or its table and model.
   */
  public VLogPanel m_log_view = new VLogPanel();

  /**
   * Looks up the log management from the singleton's data root on every call instead of caching a
   * reference.
   */
  public TLogManagement getLogManagement() {
    TDataRoot dataRoot = LorraLixMain.getSingleton().getDataRoot();
    return dataRoot.getLogManagement();
  }

  public LogTreePanel() {
    //Init Log tree,Tree,TableModel,TableView
    jbInit();
    //Add observer to model
    if (this.getLogManagement() != null) {
      // Registration is skipped, with only a trace message, when the management is missing. The
      // panel then gets no observer updates.
      this.getLogManagement().addObserver(this);
    }
    else {
      CAP.trDebug("LogManagement Can't get init LogTreePanel Constractor");
    }

  }

  public void changeSelectionActionPerformed(Object source) {
    if (source instanceof TLeftPanelArea) {
      TLeftPanelArea panel = (TLeftPanelArea) source;
      // Switches the menus and toolbar to the "3" configuration, then makes the log view the
      // active right-area panel.
      panel.getViewRoot().customizeMenuAndToolbar("3");
      panel.getViewRoot().m_rightArea.setActivePanel(m_log_view);
    }

  }

  XYLayout xYLayout1 = new XYLayout();
  private void jbInit() {
    //Init Tree object
    m_tree = new LogTree();
    //Add action manager to tree
    m_tree.addTreeSelectionListener(new LogTreeActionManager(m_tree,
        m_log_view));
    //Init tree data
    ArrayList vc = new ArrayList();
    // There are two top-level entries. The settings node is matched later by initLogTree through
    // its type and s_log_setting. The clear-policy node uses the same constant for both its type
    // and its name.
    TObject obj = new TObject();
    obj.setType("日志管理");
    obj.setName(this.s_log_setting);
    TObject clearObj = new TObject();
    clearObj.setType(TObjectType.S_LOG_CLEARPOLICY_SETTING);
    clearObj.setName(TObjectType.S_LOG_CLEARPOLICY_SETTING);

    vc.add(obj);
    vc.add(clearObj);
    //create log tree model
    m_treemodel = new LogTreeModel(vc);
    // The model must be built and set before initLogTree, which looks up the settings node in it
    // to attach children.
    m_tree.setModel(m_treemodel);
    this.add(new JScrollPane(m_tree),BorderLayout.CENTER);
    //Add log filter setting to log node
    initLogTree();

  }

    private void initLogTree()
    {

        TObject filterSetting=new TObject();
        filterSetting.setType("日志过滤条件");
        filterSetting.setName("日志过滤条件");

        TObject profileSetting=new TObject();
        profileSetting.setType("日志参数");
        profileSetting.setName("日志参数");

        // getNode searches from the root by name and type. If nothing matches, the filter and
        // parameter children are not added, and nothing is reported.
        DefaultMutableTreeNode n=m_treemodel.getNode(s_log_setting, "日志管理",
                            (DefaultMutableTreeNode)
                  m_treemodel.getRoot());
        if(n!=null)
        {
            m_treemodel.addObject(filterSetting,n);
            m_treemodel.addObject(profileSetting,n);
        }

    }

    public void refreshView(TObject obj)
    {

    }


  public void prepageActionPerformed(Object source) {
    m_log_view.prepage();
  }

  public void nextpageActionPerformed(Object source) {
    m_log_view.nextpage();
  }

  public void firstPageActionPerformed ()
  {
	  m_log_view.firstPage();
  }

  public void finalPageActionPerformed ()
  {
	  m_log_view.finalPage();
  }
  /**
   * The refresh flag is false here. RefreshLog's timer calls the same method with true.
   */
  public void refreshActionPerformed(Object source) {
    m_log_view.refreshLog(false);
  }

  //过滤日志
  public void filtterSettingPerformed(Object source)
  {
    // The dialog is obtained from VFilterDialog.getSingletion with this panel's frame as owner,
    // then shown.
    VFilterDialog dlg = VFilterDialog.getSingletion(JOptionPane.
                                                    getFrameForComponent(this));
    dlg.show();
  }

  public void filterActionPerformed() {

  }

  public void exportLogToFile()
  {
    JFileChooser fc = new JFileChooser();
    fc.setFileSelectionMode(JFileChooser.FILES_ONLY);
    // Only files can be chosen, and the list is narrowed by AccesspointFileFilter.
    fc.setFileFilter(new AccesspointFileFilter());
    fc.setDialogTitle("保存日志到文件");
    int returnVal = fc.showDialog(JOptionPane.getFrameForComponent(this),
                                  "保存日志");
       if (returnVal == JFileChooser.APPROVE_OPTION) {
      File file = fc.getSelectedFile();
      if (file != null && !file.isDirectory()) {
        String fileName = file.getPath();
        // ".txt" is added when missing, so "log" becomes "log.txt". The existence check and the
        // overwrite prompt use this final name.
        if (!fileName.endsWith(".txt")) {
          fileName += ".txt";
        }
        File fullPathName = new File(fileName);
        if (fullPathName.exists()) {
          boolean overFile = TUtility.showConfirmMessageDialog(JOptionPane.
              getFrameForComponent(this),
              "保存日志",
              "文件" +
              fullPathName.getName() + "已经存在，要覆盖吗？");
          if (!overFile) {
            return;
          }
        }
        // Writes only the current page of logs (see LogTable.exportTableAllRows). On success it
        // also records a level-5 log entry naming the file, the same level the export labels INFO.
        boolean result = m_log_view.m_log_table.exportTableAllRows(fullPathName);
        if (result) {
          TUtility.showMessageDialog(JOptionPane.getFrameForComponent(this),
                                     "保存日志成功!");
          CAP.log(TLogManagement.domain, (short) 5,
                  "保存日志到文件 " +
                  fullPathName +
                  " 中");
        }
        else {
          TUtility.showMessageDialog(JOptionPane.getFrameForComponent(this),
                                     "保存日志出错!");
        }
      }
    }
  }

  public void exportLogActionPerformed(Object source) {
    // The remote export_database call runs off the event dispatch thread. Its result dialog is
    // posted back with invokeLater, so the Swing components are used on that thread.
    Thread thread = new Thread(new Runnable() {
      public void run() {
        final String userName = getLogManagement().getCurrentSession().getUserName();
        // CORBA out parameter: the service fills fileName.value with the path of the exported file
        // on the server.
        final StringHolder fileName=new StringHolder();
        final int code = TCommHandler.getInstance().getLogReadServices().
            export_database(userName,fileName);
        javax.swing.SwingUtilities.invokeLater(new Runnable() {
          public void run() {
            // Code 0 means success; any other code shows the error message.
            if (code == 0) {
            	
            	String name=fileName.value;
            	// Splits the path at the last '/'. For example, "/srv/log/a.txt" gives the
            	// directory "/srv/log" and the file name "a.txt". A path with no '/' gives index
            	// -1, and substring(0, -1) then throws.
            	int index=name.lastIndexOf("/");
        	    StringBuffer strBuf = new StringBuffer("成功导出日志，"+"\r\n"+"日志存放在服务器的目录：");
        	    strBuf.append(name.substring(0,index));
        	    strBuf.append(","+"\r\n"+"日志文件名：");
        	    strBuf.append(name.substring(index+1));
        	    
                TUtility.showMessageDialog(JOptionPane.getFrameForComponent(
            	  LogTreePanel.this), strBuf.toString()                  
                                           );
                         
            }
            else {
              TUtility.showMessageDialog(JOptionPane.getFrameForComponent(
                  LogTreePanel.this), "导出日志出错!");
            }
          }
        });
      }
    });
    thread.start();
  }

  public void importLogActionPerformed(Object source) {
    // The import and save dialogs are both built around the view's table model.
    VImportLogDlg importDlg = new VImportLogDlg(m_log_view.m_log_tablemodel);
    importDlg.show();
  }

  /**
   * Save
   *
   * @param source Object
   */
  public void saveActionPerformed(Object source) {
    //save log item to the file
    VSaveLogDialog saveDlg = new VSaveLogDialog(m_log_view.m_log_tablemodel);
    saveDlg.show();
  }

  /**
   * log settting action
   * @param source Object
   */
  public void settingActionPerformed(Object source) {
    // initialize is called on every use with this panel's frame and a title, and only then is the
    // shared instance fetched and shown.
    VLogSettingDlg.initialize(JOptionPane.getFrameForComponent(this),
                              "日志参数设定");
    VLogSettingDlg.getSingleton().showDialog();
  }

  public void setClearPolicy() {
    // Follows the same initialize-then-show order as the settings dialog, with the title taken
    // from the "Log.ClearPolicy.Set" resource.
    VClearPolicyDlg.initialize(JOptionPane.getFrameForComponent(this),
                               LorraLixMain.resource.getString("Log.ClearPolicy.Set"));
    VClearPolicyDlg.getSingleton().showDialog();
  }

  /**
   * getCurrentpage
   *
   * @return int
   */
  public int getCurrentpage()
  {
    // The page number comes from the view, and LogTable's export reads it back from here through
    // the singleton.
    return  m_log_view.getCurrentpage();
  }

  public void deleteLog() {
    m_log_view.deleteLog();
  }

}
