/*
 * A modal Swing dialog, kept as one shared instance, collects a user name, a password typed twice,
 * a description and a set of roles, then creates a new user or updates an existing one. Callers
 * run initialize to build or retarget the instance, then in modify mode setUserData before
 * setRoles, then showDialog, which blocks until OK or Cancel hides the window and returns the
 * button code. Two list models hold the roles not yet chosen and the roles chosen, and two buttons
 * move entries between them. On OK the input is validated, sent to the security service and
 * logged. It is then applied to the local TSecurityManagement user and role data and announced to
 * that object's observers.
 */
package com.lorralix.cap.console.application.security;

import com.borland.jbcl.layout.XYConstraints;
import com.borland.jbcl.layout.XYLayout;
import com.lorralix.cap.api.CAP;
import com.lorralix.cap.api.JCrypt;
import com.lorralix.cap.console.application.LorraLixMain;
import com.lorralix.cap.console.application.function.TUtility;
import com.lorralix.cap.console.application.share.GMTTimeUtility;
import com.lorralix.cap.console.application.share.I18NUtility;
import com.lorralix.cap.console.business.NotifyData;
import com.lorralix.cap.console.business.TRole;
import com.lorralix.cap.console.business.TSecurityManagement;
import com.lorralix.cap.console.business.TSession;
import com.lorralix.cap.console.business.TUserData;
import com.lorralix.cap.console.communication.TCommHandler;
import com.lorralix.cap.idl.SecurityManagement.SecurityManagementServices;
import com.lorralix.cap.idl.SecurityManagement.SecurityPolicy;
import com.lorralix.cap.idl.SecurityManagement.UserData;

import java.awt.Component;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPasswordField;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTextField;
import javax.swing.ListCellRenderer;

public class VCreateUserDialog
    extends JDialog {

  /**
   * Shared instance that initialize creates on its first call and getSingleton returns; it is null
   * until then.
   */
  private static VCreateUserDialog singleton = null;

  /**
   * Roles offered but not assigned, shown in the left list; setRoles and the move buttons keep a
   * role out of this model while it is in m_choosenModel.
   */
  private DefaultListModel m_optionalModel = new DefaultListModel();
  /**
   * Roles assigned to the user, shown in the right list; their order becomes the order of
   * roleNameList sent to the server.
   */
  private DefaultListModel m_choosenModel = new DefaultListModel();

  /**
   * Code that showDialog returns; it is reset to CANCEL_OPTION on each showing and set to
   * OK_OPTION only after a save succeeds.
   */
  private int returnValue = JOptionPane.CANCEL_OPTION;

  /**
   * Compared with CreateUser (0) and ModifyUser (1); it starts at 0, so an instance is in create
   * mode until setDialogType changes it.
   */
  private int dialog_type = 0;
  public static int CreateUser = 0;
  public static int ModifyUser = 1;

  /**
   * Copy of the chosen roles that showDialog takes in modify mode, before the user edits the
   * lists.
   */
  public ArrayList orginRoles = null;

  private ImageIcon select = TUtility.getImageIcon("select.gif");
  private ImageIcon unselect = TUtility.getImageIcon("unselect.gif");

  JLabel typeLbl;
  JTextField labelFld;
  JComboBox typeCombo;
  JLabel m_user = new JLabel();
  XYLayout xYLayout1 = new XYLayout();
  JTextField m_user_field = new JTextField();
  JLabel m_pwd = new JLabel();
  JLabel m_reinput_pwd = new JLabel();
  JLabel optinal_role = new JLabel();
  JList m_optional_roleList = new JList();
  JScrollPane jScrollPane1 = new JScrollPane();
  JList m_choosen_roleList = new JList();
  JScrollPane jScrollPane2 = new JScrollPane();
  JLabel optinal_role1 = new JLabel();
  JButton selectedButton = new JButton();
  JButton unselectedButton = new JButton();
  JLabel user_desc = new JLabel();
  JEditorPane jEditorPane1 = new JEditorPane();
  JScrollPane jScrollPane3 = new JScrollPane();
  JButton m_ok_btn = new JButton();
  JButton m_cancel_btn = new JButton();
  JPasswordField m_pwd_field = new JPasswordField();
  JPasswordField m_resetPwd_field = new JPasswordField();

  // private constructor
  private VCreateUserDialog(Frame frame, String title, boolean modal) {
    super(frame, title, modal);
    initGUI();
    pack();
  }

  void initGUI(){
    jbInit();
    // The create-mode reset runs only when dialog_type equals CreateUser; the field default of 0
    // makes that true when called from a constructor.
    if (dialog_type == this.CreateUser) {
      m_user_field.setText("");
      m_pwd_field.setText("");
      m_resetPwd_field.setText("");

      m_choosenModel.removeAllElements();
      jEditorPane1.setText("");

    }
  }

  /**
   * Creates the shared modal dialog on the first call, owned by the frame that holds comp; later
   * calls keep the instance and its owner and change only the title and mode.
   */
  public static void initialize(Component comp, String title,
                                int dialogType) {
    if (singleton == null) {
      Frame frame = JOptionPane.getFrameForComponent(comp);
      singleton = new VCreateUserDialog(frame, title, true, dialogType);
    }
    else {
      singleton.setTitle(title);
      singleton.setDialogType(dialogType);
    }
  }

  public void setDialogType(int type) {
    dialog_type = type;
    // In modify mode the user name identifies the account being updated, so it is locked; create
    // mode unlocks it.
    if (dialog_type == ModifyUser) {
      this.m_user_field.setEditable(false);
    }
    else {
      this.m_user_field.setEditable(true);
    }
  }

  /**
   * Loads an existing user for editing; the stored password goes into both password fields and is
   * locked, so in modify mode the same value is sent back on OK.
   */
  public void setUserData(TUserData data) {
    this.m_user_field.setText(data.getUserName());
    this.m_user_field.setEditable(false);

    this.m_resetPwd_field.setText(data.getPWD());
    this.m_resetPwd_field.setEditable(false);

    this.m_pwd_field.setText(data.getPWD());
    this.m_pwd_field.setEditable(false);

    this.jEditorPane1.setText(data.getUserDesc());
    this.m_choosenModel.clear();

    // Each role name is looked up in the local security data, and the result is added to the
    // chosen list.
    String[] roles = data.getRoleName();
    for (int i = 0; i < roles.length; i++) {
      String roleName = roles[i];
      TRole role = LorraLixMain.getSingleton().getDataRoot().getSecurityManagement()
          .getRoleData(roleName);
      m_choosenModel.addElement(role);
    }
  }

  /**
   * Fills the left list from rolelist and skips roles already chosen, so setUserData must run
   * first for an edited user's roles to be left out here.
   */
  public void setRoles(ArrayList rolelist) {
    m_optionalModel.clear();
    Iterator iter = rolelist.iterator();
    while (iter.hasNext()) {
      TRole role = (TRole) iter.next();
      if (! (m_choosenModel.contains(role))) {
        this.m_optionalModel.addElement(role);
      }
    }
  }
  TSession m_session = null;
  public void setSession(TSession session) {
    m_session = session;
  }

  public int showDialog() {
    returnValue = JOptionPane.CANCEL_OPTION;

    // In create mode, roles left chosen from the last showing go back to the optional list, once
    // each, and every field is cleared and made editable; in modify mode the chosen roles are
    // copied to orginRoles.
    if (dialog_type == this.CreateUser) {
      int len = m_choosenModel.getSize();
      for (int i = 0; i < len; i++) {
        if (! (this.m_optionalModel.contains(m_choosenModel.get(i)))) {
          this.m_optionalModel.addElement(m_choosenModel.get(i));
        }
      }
      m_user_field.setText("");
      m_pwd_field.setText("");
      m_pwd_field.setEditable(true);
      m_resetPwd_field.setText("");
      m_resetPwd_field.setEditable(true);
      m_choosenModel.removeAllElements();
      jEditorPane1.setText("");
    }
    else {
      int count = m_choosenModel.size();
      orginRoles = new ArrayList();
      for (int i = 0; i < count; i++) {
        orginRoles.add(m_choosenModel.elementAt(i));
      }

    }

    setLocationRelativeTo(getOwner());
    // The dialog is created modal, so this call blocks until OK or Cancel hides it; returnValue
    // then holds the outcome.
    setVisible(true);

    return returnValue;
  }

  public static VCreateUserDialog getSingleton() {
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

    setVisible(false);
  }

  void cancelBtn_actionPerformed(ActionEvent e) {
    returnValue = JOptionPane.CANCEL_OPTION;
    setVisible(false);
  }

  /**
   * Constructor used by initialize: it builds the components, applies the mode and fixes the size;
   * an exception during setup is printed, and the dialog keeps whatever was built before it.
   */
  private VCreateUserDialog(Frame frame, String title, boolean modal,
                            int dialogType) {
    super(frame, title, modal);

    try {
      jbInit();
      setDialogType(dialogType);
      pack();
      this.setResizable(false);
    }
    catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  /**
   * Places every component at absolute coordinates on a 365 by 436 XYLayout content area and wires
   * each button to its adapter class.
   */
  private void jbInit() {
    m_reinput_pwd.setText("确认密码:");
    m_reinput_pwd.setAlignmentX( (float) 0.0);
    m_pwd.setAlignmentX( (float) 0.0);
    m_pwd.setText("输入密码:");
    m_user_field.setText("");
    m_user.setAlignmentX( (float) 0.0);
    m_user.setText("输入用户:");
    this.getContentPane().setLayout(xYLayout1);
    optinal_role.setText("可选角色");
    xYLayout1.setWidth(365);
    xYLayout1.setHeight(436);
    optinal_role1.setText("已选角色");
    selectedButton.setIcon(select);
    selectedButton.addActionListener(new
                                     VCreateUserDialog_selectedButton_actionAdapter(this));
    unselectedButton.setIcon(unselect);
    unselectedButton.addActionListener(new
                                       VCreateUserDialog_unselectedButton_actionAdapter(this));
    user_desc.setText("用户描述");
    m_ok_btn.setText("确定");
    m_ok_btn.addActionListener(new VCreateUserDialog_m_ok_btn_actionAdapter(this));
    m_cancel_btn.setText("取消");
    m_cancel_btn.addActionListener(new VCreateUserDialog_m_cancel_btn_actionAdapter(this));
    jEditorPane1.setText("");
    JSeparator seperator = new JSeparator();
    m_pwd_field.setText("");
    m_resetPwd_field.setText("");
    this.getContentPane().add(jScrollPane1, new XYConstraints(36, 151, 104, 131));
    this.getContentPane().add(jScrollPane2, new XYConstraints(225, 152, 106, 130));
    this.getContentPane().add(jScrollPane3, new XYConstraints(29, 319, 303, 60));
    this.getContentPane().add(optinal_role1, new XYConstraints(225, 127, 69, 27));
    this.getContentPane().add(optinal_role, new XYConstraints(36, 132, 69, -1));
    this.getContentPane().add(seperator, new XYConstraints(23, 117, 322, 10));
    this.getContentPane().add(m_user_field, new XYConstraints(110, 17, 140, 20));
    this.getContentPane().add(m_pwd, new XYConstraints(36, 46, 77, 24));
    this.getContentPane().add(m_reinput_pwd, new XYConstraints(36, 78, 77, 24));
    this.getContentPane().add(m_pwd_field, new XYConstraints(109, 49, 142, -1));
    this.getContentPane().add(m_resetPwd_field,
                              new XYConstraints(109, 82, 142, -1));
    this.getContentPane().add(m_user, new XYConstraints(36, 13, 77, 24));
    this.getContentPane().add(m_cancel_btn, new XYConstraints(276, 398, -1, 20));
    this.getContentPane().add(m_ok_btn, new XYConstraints(195, 398, -1, 20));
    this.getContentPane().add(selectedButton, new XYConstraints(149, 163, 62, 23));
    this.getContentPane().add(unselectedButton,
                              new XYConstraints(149, 193, 61, 23));
    this.getContentPane().add(user_desc, new XYConstraints(27, 292, -1, -1));
    jScrollPane3.getViewport().add(jEditorPane1, null);
    jScrollPane2.getViewport().add(m_choosen_roleList, null);
    jScrollPane1.getViewport().add(m_optional_roleList, null);
    m_optional_roleList.setModel(m_optionalModel);
    m_choosen_roleList.setModel(m_choosenModel);
    // Renderer shared by both lists; it casts each entry to TRole and shows its role name, so both
    // models must hold only TRole objects.
    ListCellRenderer typeRenderer = new DefaultListCellRenderer() {
      public Component getListCellRendererComponent(JList list, Object value,
                                                    int index,
                                                    boolean isSelected,
                                                    boolean cellHasFocus) {
        super.getListCellRendererComponent(list, value, index, isSelected,
                                           cellHasFocus);
        TRole role = (TRole) value;
        setText(role.getRoleName());
        setIcon(TUtility.getImageIcon("access.gif"));
        return this;
      }
    };

    m_optional_roleList.setCellRenderer(typeRenderer);
    m_choosen_roleList.setCellRenderer(typeRenderer);
  }

  void m_cancel_btn_actionPerformed(ActionEvent e) {
    returnValue = JOptionPane.CANCEL_OPTION;
    setVisible(false);
  }

  /**
   * Roles currently selected in the left list; the select button moves these.
   */
  public Object[] getOptionalResult() {
    return this.m_optional_roleList.getSelectedValues();
  }

  public Object[] getChoosenResult() {
    return this.m_choosen_roleList.getSelectedValues();
  }

  /**
   * Moves the roles selected in the right list to the left list, skipping any already there, then
   * removes them from the right list.
   */
  void unselectedButton_actionPerformed(ActionEvent e) {
    Object[] choosen_obj = this.m_choosen_roleList.getSelectedValues();
    for (int i = 0; i < choosen_obj.length; i++) {
      if (! (m_optionalModel.contains(choosen_obj[i]))) {
        m_optionalModel.addElement(choosen_obj[i]);
      }
    }
    for (int i = 0; i < choosen_obj.length; i++) {
      m_choosenModel.removeElement(choosen_obj[i]);
    }
  }

  /**
   * Appends the roles selected in the left list to the right list, with no duplicate check there,
   * then removes them from the left list.
   */
  void selectedButton_actionPerformed(ActionEvent e) {
    Object[] objs = this.getOptionalResult();
    for (int i = 0; i < objs.length; i++) {
      m_choosenModel.addElement(objs[i]);
    }
    for (int i = 0; i < objs.length; i++) {
      m_optionalModel.removeElement(objs[i]);
    }
  }

  /**
   * 确认建立或修改用户
   *
   * @param e ActionEvent
   */
  void m_ok_btn_actionPerformed(ActionEvent e) {
    // The checks run in order: a non-blank name after trimming, a non-empty password, and a
    // matching confirmation; each failure shows a message and leaves the dialog open.
    String userName = this.m_user_field.getText().trim();
    if (userName == null || "".equals(userName)) {
      TUtility.showMessageDialog(this, "请输入正确用户名!");
      return;
    }
    String pwdStr = String.copyValueOf(this.m_pwd_field.getPassword());
    if (pwdStr == null || "".equals(pwdStr) || pwdStr == null) {
      TUtility.showMessageDialog(this, "请输入正确密码!");
      return;
    }
    String pwdTxt = String.copyValueOf(this.m_pwd_field.getPassword());
    String resetpwdTxt = String.copyValueOf(this.m_resetPwd_field.getPassword());
    if (! (pwdTxt.equals(resetpwdTxt))) {
      TUtility.showMessageDialog(this, "两次输入的密码不一致!");
      return;
    }
    TSecurityManagement securityManagement
            =LorraLixMain.getSingleton().m_theDataRoot.getSecurityManagement();

    //判断输入的密码是否符合密码安全策略的设置
    if (dialog_type==CreateUser){
    SecurityPolicy policy_=securityManagement.getPolicy();
    short specialChars=policy_.numOfspecialChar;
    short pwdLength=policy_.pwdLength;
    short retryTime=policy_.numOfErrorPwdToLock;
    if (pwdTxt.length()<pwdLength){
     TUtility.showMessageDialog(this,"密码长度不符合安全策略，密码长度至少不能小于"+pwdLength+"位!");
     return;
    }
    //判断特殊字符的个数
    int number=0;
    char[] chars =pwdTxt.toCharArray();
   // Counts as special every character outside ASCII 0-9, A-Z and a-z, including spaces and
   // non-ASCII letters; for example "ab#1$c" gives 2, which passes a policy that asks for 2.
   for(int cpt=0;cpt < pwdTxt.length();cpt++){
    if ((chars[cpt]<'0' || chars[cpt]>'9' )&&(chars[cpt]<'A' || chars[cpt]>'Z')&&(chars[cpt]<'a' || chars[cpt]>'z')) {
      number++;
    }
  }
  if (number<specialChars) {
     TUtility.showMessageDialog(this,"特殊字符个数不符合安全策略，至少不能小于"+specialChars+"个特殊字符!");
     return;
  }

  }



    UserData userData = new UserData();
    userData.userName = userName;
    // The creation time is set to the current local time in both modes, so an update also sends a
    // new value.
    String currentMinute = GMTTimeUtility.getLocTime();
    userData.creationTime = currentMinute;
    userData.userDescription = jEditorPane1.getText();
    userData.lockState = 2;

    //密码采用crypt加密算法加密
    if (dialog_type == this.CreateUser) {
      String passwd = String.copyValueOf(this.m_resetPwd_field.getPassword());
      // Crypt output begins with the two salt characters, so substring(2) keeps only the hashed
      // part, and that part is stored as the password.
      String afterPasswd = JCrypt.crypt("rf", passwd);
      String rtnPasswd = afterPasswd.substring(2);
      userData.userPassword = rtnPasswd;
    }
    else {
      // In modify mode the field still holds the stored value from setUserData, so it is sent
      // unchanged and not hashed again.
      userData.userPassword = String.copyValueOf(this.m_resetPwd_field.
                                                 getPassword());
    }
    // Role names follow the order of the chosen list; an element that is not a TRole leaves its
    // slot null.
    int size = this.m_choosenModel.getSize();
    String[] roles = new String[size];
    for (int i = 0; i < size; i++) {
      Object obj = m_choosenModel.getElementAt(i);
      if (obj instanceof
          TRole) {
        TRole role = (TRole) obj;
        roles[i] = role.getRoleName();
      }
    }
    userData.roleNameList = roles;
    UserData[] userDatas = new UserData[1];
    userDatas[0] = userData;
    SecurityManagementServices securityService
        = TCommHandler.getInstance().getSecuritymanagerService();
    // Without a service connection nothing is sent, and the dialog stays open.
    if (securityService == null) {
      TUtility.showMessageDialog(this, "通讯连接中断,请检查与服务器的连接!");
      return;
    }

    //调用服务端完成用户创建和用户更新功能
    int rtnCode = -1;
    if (dialog_type == this.CreateUser) {

      rtnCode = securityService.createUser(userDatas);
      // A negative return code means failure; the code as a string is the key for the localized
      // reason, and the dialog stays open so the input can be corrected.
      if (rtnCode < 0) {
        TUtility.showMessageDialog(this,
                                   "创建用户错误，原因是:" +
                                   I18NUtility.getI18Resorce(String.valueOf(rtnCode)));
        return;
      }
    }
    else {

      rtnCode = securityService.updateUser(userDatas);
      if (rtnCode < 0) {
        TUtility.showMessageDialog(this,
                                   "修改用户错误，原因是: " +
                                   I18NUtility.getI18Resorce(String.valueOf(rtnCode)));
        return;
      }
    }
    //记录日志
    if (dialog_type == this.CreateUser) {
      CAP.log(TSecurityManagement.domain, (short) 5, "创建用户 " + userData.userName);
    }
    else {
      CAP.log(TSecurityManagement.domain, (short) 5, "修改用户 " + userData.userName);
    }

    // Local copy of the data sent, used to bring the cached security data in line with the server.
    TUserData userData_ = new TUserData(userData);

    ArrayList impactedRoles = new ArrayList();

    //把TUserData的数据更新到TSecurityManagement中
    if (dialog_type == this.CreateUser) {
      // New user: added to the cache and to each of its roles found locally; role names not found
      // are skipped.
      securityManagement.addUserData(userData_);

      int count = userData_.getRoleName().length;
      for (int i = 0; i < count; i++) {
        String roleName = userData_.getRoleName()[i];
        TRole role = securityManagement.getRoleData(roleName);
        if (role == null) {
          continue;
        }
        role.addUser(userData_);
        impactedRoles.add(role);

      }
    }
    else {
      // Update: the user is removed from every role it had before, and roles it no longer has are
      // recorded as impacted; it is then added to every new role, and each of those is impacted
      // too. With old roles {A,B} and new roles {B,C}, impacted is A, B, C, with B listed once.
      String userName_ = userData_.getUserName();
      TUserData user_data = securityManagement.getUserData(userName_);
      int count = user_data.getRoleName().length;
      for (int i = 0; i < count; i++) {
        String roleName = user_data.getRoleName()[i];
        TRole role = securityManagement.getRoleData(roleName);
        role.removeUser(user_data);
        //如果用新数据没有该role，直接加到impactedRoles中
        boolean flag = false;
        for (int k = 0; k < userData_.getRoleName().length; k++) {
          String newRoleName = userData_.getRoleName()[k];
          if (newRoleName.equals(roleName)) {
            flag = true;
            break;
          }
        }
        if (! (flag)) {
          impactedRoles.add(role);
        }
      }

      int count_ = userData_.getRoleName().length;
      for (int i = 0; i < count_; i++) {
        String roleName = userData_.getRoleName()[i];
        TRole role = securityManagement.getRoleData(roleName);
        role.addUser(userData_);
        impactedRoles.add(role);
      }
      // The cached user record is replaced only after role membership has been moved over.
      securityManagement.modifyUserData(userData_);

    }

    //trigger user has changed
    //通知控制台,先设置改了
    securityManagement.markChanged();
    // markChanged comes before each of the two notifications: first the user change (add or
    // modify, carrying the one user), then a role modify carrying every impacted role.
    ArrayList vc = new ArrayList();
    vc.add(userData_);
    if (dialog_type == CreateUser) {
      securityManagement.notifyObservers(new NotifyData(NotifyData.
          USER_TYPE_CHANGE, NotifyData.ADD_ACTION, vc));
    }
    else {
      securityManagement.notifyObservers(new NotifyData(NotifyData.
          USER_TYPE_CHANGE, NotifyData.MODIFY_ACTION, vc));
    }
    securityManagement.markChanged();
    securityManagement.notifyObservers(new NotifyData(NotifyData.
        ROLE_TYPE_CHANGE, NotifyData.MODIFY_ACTION, impactedRoles));
    // Reached only on success: report OK, hide the modal window so showDialog returns, and release
    // the window's native resources.
    returnValue = JOptionPane.OK_OPTION;
    singleton.setVisible(false);
    singleton.dispose();
  }

}
