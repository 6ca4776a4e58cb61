/*
 * Modal dialog for creating or editing a role. The user names the role, writes a description, and
 * moves access points between an available table and a chosen table. OK sends the role to the
 * security management service and then updates the console's local role data. One shared instance
 * is built by initialize and fetched by getSingleton. Callers set the mode, the role data and then
 * the full access-point list before calling showDialog, which blocks until OK or cancel hides the
 * dialog. Both tables show sortable wrappers over two APModel lists, so selected rows must be
 * mapped back to model indices.
 */
package com.lorralix.cap.console.application.security;

import com.borland.jbcl.layout.XYConstraints;
import com.borland.jbcl.layout.XYLayout;
import com.lorralix.cap.api.CAP;
import com.lorralix.cap.console.application.LorraLixMain;
import com.lorralix.cap.console.application.function.TUtility;
import com.lorralix.cap.console.application.log.CSortableTableModel;
import com.lorralix.cap.console.application.share.I18NUtility;
import com.lorralix.cap.console.business.NotifyData;
import com.lorralix.cap.console.business.TAccessPoint;
import com.lorralix.cap.console.business.TRole;
import com.lorralix.cap.console.business.TSecurityManagement;
import com.lorralix.cap.console.business.TSession;
import com.lorralix.cap.console.communication.TCommHandler;
import com.lorralix.cap.idl.SecurityManagement.AccessPoint;
import com.lorralix.cap.idl.SecurityManagement.Role;
import com.lorralix.cap.idl.SecurityManagement.SecurityManagementServices;

import java.awt.Component;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTable;
import javax.swing.JTextField;

public class VRoleDialog extends JDialog {
  /**
   * Replaced by every initialize call, and null until the first one.
   */
  private static VRoleDialog singleton = null;
  /**
   * Result read after the modal dialog closes. It is reset to CANCEL_OPTION at each showDialog, so
   * any close other than a successful save reports cancel.
   */
  private int returnValue = JOptionPane.CANCEL_OPTION;
  private JLabel typeLbl;
  private JTextField labelFld;
  private JLabel m_user = new JLabel();
  private XYLayout xYLayout1 = new XYLayout();
  private JTextField m_role_field = new JTextField();
  private JTable unselectTable = new JTable();
  /**
   * Access points the role does not have, shown in the left table; the move handlers shift entries
   * between this model and selectModel.
   */
  private APModel unselectModel = new APModel("可选访问控制点");
  private JTable selectTable = new JTable();
  /**
   * Access points the role will have, shown in the right table; this list is what OK sends to the
   * service.
   */
  private APModel selectModel = new APModel("已选访问控制点");
  private JScrollPane jScrollPane1 = new JScrollPane();
  private JScrollPane jScrollPane2 = new JScrollPane();
  private JButton selectedButton = new JButton();
  private JButton unselectedButton = new JButton();
  private JLabel user_desc = new JLabel();
  private JEditorPane jEditorPane1 = new JEditorPane();
  private JScrollPane jScrollPane3 = new JScrollPane();
  private JButton m_ok_btn = new JButton();
  private JButton m_cancel_btn = new JButton();
  private TSession m_session = null;
  /**
   * Holds CreateRole or ModifyRole, which decides whether the name field is editable, what
   * showDialog resets and which service call OK makes.
   */
  private int dialog_type = 0;
  public static int CreateRole = 0;
  public static int ModifyRole = 1;
  private JLabel jLabel1 = new JLabel();
  private JPanel jPanel1 = new JPanel();
  private XYLayout xYLayout2 = new XYLayout();
  private JPanel jPanel2 = new JPanel();
  private XYLayout xYLayout3 = new XYLayout();

  /**
   * Copy of the chosen access points that showDialog takes in modify mode, before the user changes
   * anything; it is reassigned at each such call.
   */
  public ArrayList originActions = null;

  /**
   * Each call builds a new modal dialog owned by the frame that contains comp, so any setup done
   * on the previous instance is lost.
   */
  public static void initialize(Component comp, String title, int type) {
    Frame frame = JOptionPane.getFrameForComponent(comp);
    singleton = new VRoleDialog(frame, title, true, type);
  }

  private VRoleDialog(Frame frame, String title, boolean modal, int type) {
    super(frame, title, modal);
    // pack runs after jbInit so that it sizes the window from the components jbInit added.
    this.jbInit();
    this.setDialogType(type);
    pack();
    this.setResizable(false);


  }

  private void jbInit() {
    m_role_field.setText("");
    m_user.setAlignmentX((float) 0);
    m_user.setText("角色名称:");

    // Absolute layout: every component gets a fixed x, y, width and height on a 534 by 436 content
    // area.
    this.getContentPane().setLayout(xYLayout1);
    xYLayout1.setWidth(534);
    xYLayout1.setHeight(436);

    // The icons come from field initializers declared at the end of the class; Java runs all field
    // initializers before the constructor body, so both icons are already set here.
    selectedButton.setIcon(select);
    selectedButton.addActionListener(new
        VRoleDialog_selectedButton_actionAdapter(this));
    unselectedButton.setIcon(unselect);
    unselectedButton.addActionListener(new
          VRoleDialog_unselectedButton_actionAdapter(this));
    user_desc.setText("角色描述");
    m_ok_btn.setText("确定");
    m_ok_btn.addActionListener(new VRoleDialog_m_ok_btn_actionAdapter(this));
    m_cancel_btn.setText("取消");
    m_cancel_btn.addActionListener(new
                                   VRoleDialog_m_cancel_btn_actionAdapter(this));
    jEditorPane1.setText("");
    Component seperator = new JSeparator();
    jLabel1.setText("请在列表中选择选择访问控制点");
    jPanel1.setLayout(xYLayout2);
    jPanel2.setLayout(xYLayout3);
    this.getContentPane().add(jScrollPane3, new XYConstraints(29, 319, 479, 60));
    this.getContentPane().add(user_desc, new XYConstraints(27, 292, -1, -1));
    this.getContentPane().add(seperator, new XYConstraints(23, 54, 487, 10));
    this.getContentPane().add(m_role_field, new XYConstraints(97, 17, 193, -1));
    this.getContentPane().add(m_user, new XYConstraints(23, 15, 77, 24));
    this.getContentPane().add(jLabel1, new XYConstraints(28, 75, 203, 22));
    this.getContentPane().add(jPanel1, new XYConstraints(26, 106, 222, 168));
    jPanel1.add(jScrollPane1, new XYConstraints(5, 0, 201, 135));
    this.getContentPane().add(jPanel2, new XYConstraints(318, 104, 192, 170));
    jPanel2.add(jScrollPane2, new XYConstraints(3, 0, 173, 138));
    this.getContentPane().add(m_cancel_btn, new XYConstraints(440, 397, 66, 20));
    this.getContentPane().add(m_ok_btn, new XYConstraints(361, 399, 66, 20));
    this.getContentPane().add(selectedButton, new XYConstraints(256, 163, 54, 23));
    this.getContentPane().add(unselectedButton,
                              new XYConstraints(256, 192, 54, 23));
    jScrollPane1.getViewport().add(unselectTable, null);
    jScrollPane2.getViewport().add(selectTable, null);
    jScrollPane3.getViewport().add(jEditorPane1, null);

    // Each table shows a sortable wrapper over its APModel, and clicking a header sorts it, so
    // view row numbers can differ from model indices.
    CSortableTableModel sortUnselect = new CSortableTableModel(unselectModel);
    unselectTable.setModel(sortUnselect);
    sortUnselect.addMouseListenerToHeaderInTable(unselectTable);

    CSortableTableModel sortSelect = new CSortableTableModel(selectModel);
    selectTable.setModel(sortSelect);
    sortSelect.addMouseListenerToHeaderInTable(selectTable);
  }

  /**
   * Fills the left table with every given access point that is not already chosen, using equals on
   * TAccessPoint. In modify mode, call setRoleData first, or points the role already has would
   * also appear on the left. For example, given A, B and C with B chosen, the left table gets A
   * and C.
   */
  public void setAccesspoints(ArrayList rolelist) {
    unselectModel.removeAllData();
    Iterator iter = rolelist.iterator();
    while (iter.hasNext()) {
      TAccessPoint ap = (TAccessPoint) iter.next();
      if (!selectModel.getDataList().contains(ap)) {
        unselectModel.addData(ap);
      }
    }
  }

  /**
   * Loads the name, the description and the role's access points into the right table, replacing
   * what it held; the left table is not touched.
   */
  public void setRoleData(TRole role) {
    m_role_field.setText(role.getRoleName());
    jEditorPane1.setText(role.getRoleDesc());

    selectModel.removeAllData();
    ArrayList list = role.getAccessPoints();
    Iterator iter = list.iterator();
    while (iter.hasNext()) {
      TAccessPoint ap = (TAccessPoint) iter.next();
      selectModel.addData(ap);
    }

  }

  public void setDialogType(int type) {
    dialog_type = type;
    // In modify mode the name is locked because OK looks up the existing role by that name.
    if (dialog_type == ModifyRole) {
      m_role_field.setEditable(false);
    } else {
      m_role_field.setEditable(true);
    }
  }

  public int getDialogType(int type) {
    return dialog_type;
  }

  public void setSession(TSession session) {
    m_session = session;
  }

  /**
   * Blocks while the modal dialog is shown, then returns OK_OPTION only if a save succeeded, and
   * CANCEL_OPTION otherwise.
   */
  public int showDialog() {
    returnValue = JOptionPane.CANCEL_OPTION;

    // Create mode starts empty: chosen points go back to the left table, skipping any already
    // there, and then the right table and both text fields are cleared.
    if (dialog_type == CreateRole) {
      m_role_field.setText("");
      int len = selectModel.getDataList().size();
      for (int i = 0; i < len; i++) {
        if (!unselectModel.getDataList().contains(selectModel.getDataList().get(i))) {
          unselectModel.addData(selectModel.getDataList().get(i));
        }
      }
      selectModel.removeAllData();

      jEditorPane1.setText("");
    } else {
      // save origin data
      int len = selectModel.getDataList().size();
      // Modify mode leaves the chosen points in place and records a copy of them.
      originActions = new ArrayList();
      for (int i = 0; i < len; i++) {
        originActions.add(selectModel.getDataList().get(i));
      }
    }
    // Reapplies each table's current sort column to its current contents before the dialog is
    // shown.
    resort();
    this.setLocationRelativeTo(this.getOwner());
    this.setVisible(true);
    return returnValue;
  }

  public static VRoleDialog getSingleton() {
    return singleton;
  }

  public int getReturnValue() {
    return returnValue;
  }

  public String getLabel() {
    return labelFld.getText();
  }

  void okBtn_actionPerformed(ActionEvent e) {
    returnValue = JOptionPane.OK_OPTION;
    this.setVisible(false);
  }

  void cancelBtn_actionPerformed(ActionEvent e) {
    returnValue = JOptionPane.CANCEL_OPTION;
    this.setVisible(false);
  }

  public VRoleDialog() {
    this.jbInit();
    // dialog_type still holds its initial 0, which equals CreateRole, so this branch runs on every
    // call of this constructor.
    if (dialog_type == CreateRole) {
      m_role_field.setText("");
      selectModel.removeAllData();

      jEditorPane1.setText("");
    }
  }

  public void setRoleName(String roleName) {
    m_role_field.setText(roleName);
  }

  void m_cancel_btn_actionPerformed(ActionEvent e) {
    returnValue = JOptionPane.CANCEL_OPTION;
    this.setVisible(false);
  }

  public Object[] getOptionalResult() {
    // Rows are view indices in the sorted table, and each one is mapped back through the sortable
    // wrapper to an index in unselectModel. For example, if sorting put model row 4 first,
    // selecting view row 0 returns unselectModel entry 4. With no selection the result is an empty
    // array.
    int[] selects = unselectTable.getSelectedRows();
    Object[] results = new Object[selects.length];
    for (int i = 0; i < results.length; i++) {
      int origIndex = ( (CSortableTableModel) unselectTable.getModel()).
          getOrignalIndex(selects[i]);
      results[i] = unselectModel.getData(origIndex);
    }
    return results;
  }

  public Object[] getChoosenResult() {
    // Same mapping as getOptionalResult, applied to the chosen table and selectModel.
    int[] selects = selectTable.getSelectedRows();
    Object[] results = new Object[selects.length];
    for (int i = 0; i < results.length; i++) {
      int origIndex = ( (CSortableTableModel) selectTable.getModel()).
          getOrignalIndex(selects[i]);
      results[i] = selectModel.getData(origIndex);
    }
    return results;
  }

  // 将右表中选中的项删除，移动到左表
  void unselectedButton_actionPerformed(ActionEvent e) {
    // The selection is read before either list changes, because removing entries would shift the
    // row mapping.
    Object[] choosen_obj = this.getChoosenResult();
    //重新放到左表中
    for (int i = 0; i < choosen_obj.length; i++) {
      if (!unselectModel.getDataList().contains(choosen_obj[i])) {
        unselectModel.addData(choosen_obj[i]);
      }
    }

    //删除右表中的项
    for (int i = 0; i < choosen_obj.length; i++) {
      // Removes entries directly from the model's backing list, so both wrappers are told through
      // fireTableDataChanged before the resort.
      selectModel.getDataList().remove(choosen_obj[i]);
    }
    ( (CSortableTableModel) this.unselectTable.getModel()).fireTableDataChanged();
    ( (CSortableTableModel) this.selectTable.getModel()).fireTableDataChanged();
    resort();

  }

  //将左表中选中的项删除，移动到右表
  void selectedButton_actionPerformed(ActionEvent e) {
    // Mirror of unselectedButton_actionPerformed: each selected left row is added to the right
    // table unless already present, then removed from the left.
    Object[] objs = this.getOptionalResult();
    for (int i = 0; i < objs.length; i++) {
      if (!selectModel.getDataList().contains(objs[i])) {
        selectModel.addData(objs[i]);
      }
    }
    for (int i = 0; i < objs.length; i++) {
      unselectModel.getDataList().remove(objs[i]);
    }
    ( (CSortableTableModel) this.unselectTable.getModel()).fireTableDataChanged();
    ( (CSortableTableModel) this.selectTable.getModel()).fireTableDataChanged();
    this.resort();

  }

  /**
   * returnValue becomes OK only after a successful save. On any early return below, the dialog
   * stays open.
   */
  void m_ok_btn_actionPerformed(ActionEvent e) {
    // An empty or whitespace-only name is rejected with a message, and the dialog stays open.
    String roleName = m_role_field.getText().trim();
    if (roleName == null || "".equals(roleName)) {
      TUtility.showMessageDialog(this, "请输入正确的角色名！");
      return;
    }
    Role role = new Role();
    role.roleName = roleName;
    role.roleDescription = jEditorPane1.getText();

    // Converts each chosen TAccessPoint into the AccessPoint structure sent to the service; a slot
    // stays null for any entry that is not a TAccessPoint.
    int size = selectModel.getDataList().size();
    AccessPoint[] accesspoints = new AccessPoint[size];
    for (int i = 0; i < size; i++) {
      Object obj = selectModel.getDataList().get(i);
      if (obj instanceof TAccessPoint) {
        TAccessPoint ap = (TAccessPoint) obj;
        AccessPoint ap_ = new AccessPoint();
        ap_.accessPointName = ap.getAccessPointName();
        ap_.operationObject = ap.getOperationObject();
        ap_.operationName = ap.getOperationName();
        ap_.accessPointDescription = ap.getAccessPointDes();
        accesspoints[i] = ap_;
      }
    }
    role.accessPointList = accesspoints;
    // Both service calls take an array of roles, and here it holds just this one.
    Role[] roles = new Role[1];
    roles[0] = role;

    SecurityManagementServices securityService = TCommHandler.getInstance().
        getSecuritymanagerService();
    // With no service object the user is told the connection is down, and nothing is saved.
    if (securityService == null) {
      TUtility.showMessageDialog(this, "通讯连接中断,请检查与服务器的连接!");
      return;
    }
    int rtnCode = 0;
    if (dialog_type == CreateRole) {
      rtnCode = securityService.createRole(roles);
    } else {
      rtnCode = securityService.updateRoleData(roles);
    }

    // A negative code is an error. Its text is looked up in the I18N resources by the code's
    // string form, so -2 gives the key "-2", and the dialog stays open.
    if (rtnCode < 0) {
      String str = I18NUtility.getI18Resorce(String.valueOf(rtnCode));
      if (dialog_type == CreateRole) {
        TUtility.showMessageDialog(this, "创建角色错误，原因是" + str);
      } else {
        TUtility.showMessageDialog(this, "修改角色错误，原因是" + str);
      }
      return;
    }
    if (dialog_type == CreateRole) {
      // Success is logged under the security management domain with code 5 and the role name.
      CAP.log(TSecurityManagement.domain, (short) 5, "创建角色 "+role.roleName);
    }else{
      CAP.log(TSecurityManagement.domain, (short) 5, "修改角色 "+role.roleName);
    }

    //前台修改角色
    TSecurityManagement securityManagement = LorraLixMain.getSingleton().
        m_theDataRoot.getSecurityManagement();
    // The console's local copy is rebuilt from the data just sent, with an empty user list.
    TRole roleData = new TRole(role.roleName,
                               role.roleDescription,
                               role.accessPointList,
                               new ArrayList());
    if (dialog_type == CreateRole) {
      securityManagement.addRole(roleData);
    } else {
      // Modify mode carries over the users already assigned to the role, found by name, because
      // the rebuilt copy has none.
      TRole oldRole = (TRole) securityManagement.
          getRoleData(roleData.getRoleName());
      if (oldRole != null) {
        roleData.setUsers(oldRole.getUsers());
      }
      securityManagement.modifyRoleData(roleData);
    }

    //通知更改事件
    securityManagement.markChanged();
    // Observers receive a one-element list holding the rebuilt role, tagged as an add or a modify
    // of role data, after the change has been marked.
    ArrayList vc = new ArrayList();
    vc.add(roleData);
    if (dialog_type == CreateRole) {
      securityManagement.notifyObservers(new NotifyData(NotifyData.
          ROLE_TYPE_CHANGE,
          NotifyData.ADD_ACTION, vc));
    } else {
      securityManagement.notifyObservers(new NotifyData(NotifyData.
          ROLE_TYPE_CHANGE,
          NotifyData.MODIFY_ACTION, vc));
    }

    // Hiding this dialog lets showDialog() return OK_OPTION.
    returnValue = JOptionPane.OK_OPTION;
    this.setVisible(false);
    // dispose after hiding frees the window's native resources; the singleton field still points
    // at this instance.
    this.dispose();
  }

  /**
   * Reapplies the column each wrapper last sorted by, so that rows added or removed keep the order
   * the user chose.
   */
  private void resort() {
    if (unselectTable != null) {
      ( (CSortableTableModel) this.unselectTable.getModel()).sortByFormerColumn(
          unselectTable);
    }
    if (selectTable != null) {
      ( (CSortableTableModel) this.selectTable.getModel()).sortByFormerColumn(
          selectTable);
    }
  }

  private ImageIcon select = TUtility.getImageIcon("select.gif");
  private ImageIcon unselect = TUtility.getImageIcon("unselect.gif");

}
