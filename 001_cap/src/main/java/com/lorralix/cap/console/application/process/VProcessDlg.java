/*
 * Modal dialog that collects one process configuration (name, host IP, host name, command line,
 * config file text, policy, description) and sends it to the process management service, either to
 * create a new entry or to modify an existing one. A single shared instance is built by
 * initialize, which also sets the mode. For a modify, callers then call setProcessData before
 * showDialog. showDialog blocks until the window is hidden and returns returnValue. The OK handler
 * validates the form, builds a ProcessConfigurationData, calls the remote service, and then
 * mirrors the result into the local TProcessManagement cache and notifies its observers. A modify
 * that changes the host IP is done as a remote delete followed by a create rather than an update.
 */
package com.lorralix.cap.console.application.process;

import com.borland.jbcl.layout.XYConstraints;
import com.borland.jbcl.layout.XYLayout;
import com.lorralix.cap.api.CAP;
import com.lorralix.cap.console.application.LorraLixMain;
import com.lorralix.cap.console.application.function.TUtility;
import com.lorralix.cap.console.application.share.I18NUtility;
import com.lorralix.cap.console.application.share.IPAddressField;
import com.lorralix.cap.console.business.NotifyData;
import com.lorralix.cap.console.business.TProcessConfData;
import com.lorralix.cap.console.business.TProcessManagement;
import com.lorralix.cap.console.business.TSession;
import com.lorralix.cap.console.communication.TCommHandler;
import com.lorralix.cap.idl.ProcessManagement.ProcessConfigurationData;
import com.lorralix.cap.idl.ProcessManagement.ProcessManagementServices;

import java.awt.Component;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.util.ArrayList;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTextField;
import javax.swing.ListCellRenderer;

public class VProcessDlg extends JDialog {
    /**
     * Shared instance created by the first initialize call and reused afterwards; getSingleton
     * returns null until then.
     */
    private static VProcessDlg singleton = null;
    /**
     * Result handed back by showDialog; it is reset to CANCEL_OPTION on every show and set to
     * OK_OPTION only after a successful remote call in the OK handler.
     */
    private int returnValue = JOptionPane.CANCEL_OPTION;
    /**
     * Holds CreateProcess or ModifyProcess and decides which fields are editable, whether
     * showDialog clears the form, and which validation and remote call the OK handler uses.
     */
    private int dialog_type = 0;
    public static int CreateProcess = 0;
    public static int ModifyProcess = 1;
    /**
     * Host IP shown when a modify dialog opens, captured in showDialog; the OK handler compares it
     * with the current field to detect an IP change, and uses it to find and describe the old
     * entry.
     */
    String pre_Ip = null;
    /**
     * Start-up order of the process being modified, stored as text by setProcessData and parsed
     * back to a short so a modify keeps the original order; for example, order 7 becomes "7" and
     * then 7 again.
     */
    String pre_Order = null;

    //region Controls
    JLabel m_process_name = new JLabel();
    /**
     * Absolute layout; jbInit places every control at a fixed x, y, width and height inside a 301
     * by 419 area.
     */
    XYLayout xYLayout1 = new XYLayout();
    JTextField m_processname_field = new JTextField();
    JLabel m_configfile_label = new JLabel();
    JLabel m_host_name = new JLabel();
    JButton m_ok_btn = new JButton();
    JButton m_cancel_btn = new JButton();
    //endregion

    //region Constructor
    /**
     * 构造方法
     *
     * @param frame      Frame
     * @param title      String
     * @param modal      boolean
     * @param dialogType int
     */

    private VProcessDlg(Frame frame, String title, boolean modal, int dialogType) {
        // The controls are built before the mode is stored; an exception while building them is
        // printed and construction still continues to pack.
        super(frame, title, modal);
        try {
            initGUI();
            this.dialog_type = dialogType;
            pack();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * 初始化
     *
     * @throws Exception
     */

    void initGUI() throws Exception {
        jbInit();
    }

    /**
     * 静态方法
     *
     * @param comp      Component
     * @param title     String
     * @param dialogType int
     */
    public static void initialize(Component comp, String title, int dialogType) {
        // The first call creates the dialog owned by the frame that contains comp (with a null
        // comp, as in main, JOptionPane supplies its shared root frame); later calls keep that
        // owner and only change the title and mode.
        if (singleton == null) {
            Frame frame = JOptionPane.getFrameForComponent(comp);
            singleton = new VProcessDlg(frame, title, true, dialogType);
            // Applied again here because the constructor only stores the mode and does not set
            // field editability.
            singleton.setDialogType(dialogType);
        } else {
            singleton.setTitle(title);
            singleton.setDialogType(dialogType);
        }

    }

    /**
     * 设置窗口类型
     *
     * @param type int
     */
    public void setDialogType(int type) {
        this.dialog_type = type;
        // Only the process name is locked in modify mode, because the OK handler uses that name to
        // find and delete or update the existing entry; host IP and name stay editable in both
        // modes.
        if (dialog_type == ModifyProcess) {
            m_processname_field.setEditable(false);
            m_host_ip_field.setEditable(true);
            m_host_name_field.setEditable(true);
        } else {
            m_processname_field.setEditable(true);
            m_host_ip_field.setEditable(true);
            m_host_name_field.setEditable(true);
        }
    }

    //endregion

    //region Fields
    /**
     * 数据句柄
     */
    TSession m_session = null;
    JTextField m_host_name_field = new JTextField();
    JTextField m_cfgfile_field = new JTextField();
    JScrollPane jScrollPane1 = new JScrollPane();
    JLabel m_configfile_label1 = new JLabel();
    JEditorPane m_desc_editpane = new JEditorPane();
    JLabel m_start_cmd_label1 = new JLabel();
    JTextField m_cmd_line_field1 = new JTextField();
    JLabel jLabel1 = new JLabel();
    JComboBox m_policy_combobox = new JComboBox();
    JLabel m_host_ip = new JLabel();
    IPAddressField m_host_ip_field = new IPAddressField();
    //endregion

    /**
     * 设置会话
     *
     * @param session TSession
     */

    public void setSession(TSession session) {
        this.m_session = session;
    }

    /**
     * 设置过程数据
     *
     * @param data TProcessConfData
     */
    public void setProcessData(TProcessConfData data) {

        // Fills every field from an existing configuration. Call it after initialize with
        // ModifyProcess and before showDialog, because showDialog reads the IP shown here as the
        // original one.
        this.m_host_name_field.setText(data.getHostname());

        if (dialog_type == ModifyProcess) {
        }
        // The four entries returned by convertIP are passed in order as the four parts of the
        // address field.
        int[] IP = TUtility.convertIP(data.getHostIpAddress());
        this.m_host_ip_field.setValue(IP[0], IP[1], IP[2], IP[3]);

        if (dialog_type == ModifyProcess) {
        }
        this.m_cmd_line_field1.setText(data.getCommandLine());
        this.m_cfgfile_field.setText(data.getConfFileContents());
        this.m_desc_editpane.setText(data.m_description);
        this.m_processname_field.setText(data.getProcessName());
        // Wrapped in a Short because the combo box holds Short items and matches the selection by
        // equals; a value other than 2, 1 or 3 is not in the list, so the selection is left as it
        // was.
        this.setSelectedPolicy(new Short(data.getProcessPolicy()));
        // Kept as text only for the OK handler, which parses it back in modify mode.
        pre_Order = String.valueOf(data.getStartUpOrder());

    }

    /**
     * 显示窗口
     *
     * @return int
     */
    public int showDialog() {
        // Reset so that a closed window or a cancel reports CANCEL_OPTION even if an earlier show
        // returned OK.
        returnValue = JOptionPane.CANCEL_OPTION;
        this.setLocationRelativeTo(this.getOwner());
        // Create mode starts from an empty form because the shared instance keeps the previous
        // entries; the policy selection is not reset here.
        if (dialog_type == CreateProcess) {
            m_cmd_line_field1.setText("");
            m_cfgfile_field.setText("");
            m_desc_editpane.setText("");
            m_processname_field.setText("");
            m_host_name_field.setText("");
            m_host_ip_field.clearFields();
        } else if (dialog_type == ModifyProcess) {
            //Remember the initial ip address
            pre_Ip = m_host_ip_field.getValue();
        }
        // The dialog is modal, so this call blocks until it is hidden (by cancel, by a successful
        // modify, or by closing the window), and only then is the value left by the OK handler
        // returned.
        this.setVisible(true);
        return returnValue;
    }

    /**
     * getSingleton
     *
     * @return VProcessDlg
     */
    public static VProcessDlg getSingleton() {
        return singleton;
    }

    /**
     * getReturnValue
     *
     * @return int
     */
    public int getReturnValue() {
        return returnValue;
    }

    /**
     * No-argument form builds the controls without an owner, so dialog_type stays at its initial
     * 0, which equals CreateProcess. Unlike the private constructor, it also makes the window
     * non-resizable.
     */
    public VProcessDlg() {
        try {
            jbInit();
            this.setResizable(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 窗口初始化
     *
     * @throws Exception
     */
    private void jbInit() throws Exception {
        // Sets the label texts, connects both buttons to their adapter classes, fills the policy
        // list and places each control at fixed coordinates.
        this.m_configfile_label.setText("配置文件:");
        this.m_configfile_label.setAlignmentX((float) 0.0);
        this.m_host_name.setAlignmentX((float) 0.0);
        this.m_host_name.setText("主机名称:");
        this.m_process_name.setText("进程名称:");
        this.getContentPane().setLayout(xYLayout1);
        xYLayout1.setWidth(301);
        xYLayout1.setHeight(419);
        m_ok_btn.setText("确认");
        m_ok_btn.addActionListener(new VProcessDlg_m_ok_btn_actionAdapter(this));

        m_cancel_btn.setText("退出");
        m_cancel_btn.addActionListener(new VProcessDlg_m_cancel_btn_actionAdapter(this));
        JSeparator seperator = new JSeparator();
        m_configfile_label1.setAlignmentX((float) 0.0);
        m_configfile_label1.setText("进程描述:");
        m_start_cmd_label1.setText("启动命令行:");
        m_start_cmd_label1.setAlignmentX((float) 0.0);
        jLabel1.setText("进程策略:");
        //策略下拉框的渲染
        ListCellRenderer typeRenderer = new DefaultListCellRenderer() {
            public Component getListCellRendererComponent(JList list, Object value, int index,
                                                          boolean isSelected, boolean cellHasFocus) {
                // The super call still applies the colours and selection highlight; only the text
                // is replaced afterwards.
                super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
                Short value_ = (Short) value;
                String policy = "";
                if (value_.shortValue() == 2) {
                    policy = "POLICY_KEEP";
                } else if (value_.shortValue() == 1) {
                    policy = "POLICY_RESTART";
                } else if (value_.shortValue() == 3) {
                    policy = "POLICY_ALWAYS_RUNNING";
                } else {
                    policy = "UNKNOWN";
                }
                setText(policy);
                return this;
            }
        };
        // Items are added in the order 2, 1, 3, so the first item added, 2, becomes the initial
        // selection.
        m_policy_combobox.addItem(new Short((short) 2));
        m_policy_combobox.addItem(new Short((short) 1));
        m_policy_combobox.addItem(new Short((short) 3));
        m_policy_combobox.setRenderer(typeRenderer);
        m_host_ip.setText("主机IP:");
        m_host_ip.setAlignmentX((float) 0.0);
        this.getContentPane().add(m_process_name, new XYConstraints(21, 13, 104, 24));
        this.getContentPane().add(m_processname_field, new XYConstraints(133, 16, 140, 20));
        this.getContentPane().add(jScrollPane1, new XYConstraints(19, 277, 263, 86));
        this.getContentPane().add(m_ok_btn, new XYConstraints(136, 387, 69, 20));
        this.getContentPane().add(m_cancel_btn, new XYConstraints(219, 387, 65, 20));
        this.getContentPane().add(jLabel1, new XYConstraints(21, 197, 105, 19));
        this.getContentPane().add(m_policy_combobox, new XYConstraints(133, 196, 140, 21));
        this.getContentPane().add(m_start_cmd_label1, new XYConstraints(21, 156, 90, 24));
        this.getContentPane().add(m_cmd_line_field1, new XYConstraints(133, 158, 140, 20));
        this.getContentPane().add(m_configfile_label, new XYConstraints(21, 118, 77, 24));
        this.getContentPane().add(m_cfgfile_field, new XYConstraints(133, 123, 140, 20));
        this.getContentPane().add(m_host_name, new XYConstraints(21, 86, 90, 24));
        this.getContentPane().add(m_host_name_field, new XYConstraints(133, 90, 140, 20));
        this.getContentPane().add(m_host_ip, new XYConstraints(21, 50, 90, 24));
        // The description editor sits inside the scroll pane's viewport instead of being added to
        // the content pane directly.
        this.jScrollPane1.getViewport().add(m_desc_editpane, null);
        this.getContentPane().add(m_host_ip_field, new XYConstraints(133, 52, 140, 20));
        this.getContentPane().add(m_configfile_label1, new XYConstraints(20, 251, 139, 24));
        this.getContentPane().add(seperator, new XYConstraints(7, 240, 288, 4));
    }

    /**
     * 得到当前所选择的策略的类型
     *
     * @return short
     */
    private short getSelectedPolicy() {
        // Returns the raw code stored in the combo box; for example, 3 when ALWAYS_RUNNING is
        // shown.
        return ((Short) m_policy_combobox.getSelectedItem()).shortValue();
    }

    /**
     * set Select
     *
     * @param value Short
     */
    private void setSelectedPolicy(Short value) {
        m_policy_combobox.setSelectedItem(value);
    }

    /**
     * check Data Validity
     *
     * @return boolean
     */
    boolean checkDataValidality() {
        String processname = m_processname_field.getText();
        String hostName = m_host_name_field.getText();
        String hostIp = m_host_ip_field.getValue();

        if ("".equals(processname) || processname == null) {
            TUtility.showMessageDialog(this, "请输入进程的名称！");
            return false;
        }
        if ("".equals(hostName) || hostName == null) {
            TUtility.showMessageDialog(this, "请输入主机的名称！");
            return false;
        }
        if ("0.0.0.0".equals(hostIp)) {
            TUtility.showMessageDialog(this, "请输入进程的IP地址!");
            return false;
        }

        // Uniqueness is checked only against the console's local process cache, keyed by IP and
        // name together, so the same name on a different IP passes.
        TProcessManagement pManager =
                LorraLixMain.getSingleton().getDataRoot().getProcessManagement();
        TProcessConfData pConf =
                pManager.getProcessByIPAndName(hostIp, processname);
        if (pConf != null) {
            TUtility.showMessageDialog(this, "输入的进程参数IP地址和进程名称不唯一!");
            return false;
        }

        return true;
    }

    /**
     * check Modify Data Validity
     *
     * @return boolean
     */
    boolean checkModifyDataValidality() {
        // Same field checks as create mode but without the uniqueness lookup, since the entry
        // being modified already exists under its IP and name.
        String processname = m_processname_field.getText();
        String hostName = m_host_name_field.getText();
        String hostIp = m_host_ip_field.getValue();

        if ("".equals(processname) || processname == null) {
            TUtility.showMessageDialog(this, "请输入进程的名称！");
            return false;
        }
        if ("".equals(hostName) || hostName == null) {
            TUtility.showMessageDialog(this, "请输入主机的名称！");
            return false;
        }
        if ("0.0.0.0".equals(hostIp)) {
            TUtility.showMessageDialog(this, "请输入进程的IP地址!");
            return false;
        }

        return true;
    }

    /**
     * Standalone entry point: loads the resource file, creates the dialog in create mode with no
     * parent component and shows it.
     */
    public static void main(String[] args) {
        TUtility.loadI18NResource("resource.properties");
        initialize(null, "创建进程", CreateProcess);
        getSingleton().showDialog();
    }

    /**
     * Validates according to the mode, builds the configuration from the form, sends it to the
     * remote service, and on success updates the local cache and its observers. Any negative
     * return code is shown as a localized error and leaves the dialog open.
     */
    void m_ok_btn_actionPerformed(ActionEvent e) {
        CAP.trDebug("VProcessDlg::m_ok_btn_actionPerformed {");

        if (dialog_type == CreateProcess) {
            if (!checkDataValidality()) {
                return;
            }
        } else if (dialog_type == ModifyProcess) {
            if (!checkModifyDataValidality()) {
                return;
            }
        }

        // Set when a modify moves the process to another IP; the delete and add notifications are
        // then sent inside that branch, so the single notification at the end is skipped.
        boolean ipChanged = false; //Record if the ip address differs from before
        ProcessManagementServices processService =
                TCommHandler.getInstance().getProcessmanagerService();
        int rtnCode = 0;
        // The service calls take an array, and exactly one configuration is sent in it.
        ProcessConfigurationData[] pArray = new ProcessConfigurationData[1];
        ProcessConfigurationData processData = new ProcessConfigurationData();
        processData.hostIpAddress = m_host_ip_field.getValue();
        processData.hostname = this.m_host_name_field.getText();
        processData.commandLine = this.m_cmd_line_field1.getText();

        processData.confFileContents = this.m_cfgfile_field.getText();

        processData.processName = this.m_processname_field.getText();

        processData.processPolicy = this.getSelectedPolicy();

        if (dialog_type == ModifyProcess) {
            // Modify keeps the start-up order loaded by setProcessData; create asks the local
            // process manager for a new order value.
            processData.startUpOrder = Short.parseShort(pre_Order);
        } else {
            processData.startUpOrder =
                    LorraLixMain.getSingleton().getDataRoot().getProcessManagement().
                    createProcessStartOrder();
        }
        processData.processDesc = m_desc_editpane.getText();
        pArray[0] = processData;

        if (dialog_type == CreateProcess) {
            rtnCode = processService.createProcessConfiguration(pArray);
        }
        if (dialog_type == ModifyProcess) {
            // pre_Ip was captured in showDialog, so this compares the IP when the dialog opened
            // with the IP when OK was pressed.
            if (!pre_Ip.equals(m_host_ip_field.getValue())) {
                ipChanged = true;
                //Step 1 Delete the process
                String[] processname = new String[1];
                processname[0] = processData.processName;
                int delteCode = 0;
                TProcessManagement processManagement = LorraLixMain.getSingleton().m_theDataRoot.
                        getProcessManagement();
                // Looked up before the delete so the old entry can still be read from the cache
                // and restored if the new create is refused.
                TProcessConfData old = processManagement.getProcessByIPAndName(pre_Ip, processname[0]);
                // The remote delete is keyed by process name only, not by IP.
                delteCode = com.lorralix.cap.console.communication.TCommHandler.
                        getInstance().getProcessmanagerService().deleteProcessConfiguration(
                                processname);
                // A negative code is turned into text and used as a resource key, so -3 looks up
                // "-3". The dialog stays open and nothing has been changed locally yet.
                if (delteCode < 0) {
                    String str = I18NUtility.getI18Resorce(String.valueOf(delteCode));
                    TUtility.showMessageDialog(this, "进程操作返回错误" + str);
                    return;
                } else {
                    //Delete local data
                    processManagement.deleteProcessData(processname[0]);
                    processManagement.markChanged();
                    ArrayList vc = new ArrayList();
                    // Observers are told about the deletion with a copy of the new data that
                    // carries the old IP, so they can find the entry they were showing under
                    // pre_Ip.
                    ProcessConfigurationData preProcessData = new ProcessConfigurationData();
                    preProcessData.hostname = processData.hostname;
                    preProcessData.commandLine = processData.commandLine;
                    preProcessData.confFileContents = processData.confFileContents;
                    preProcessData.processName = processData.processName;
                    preProcessData.processPolicy = processData.processPolicy;
                    preProcessData.startUpOrder = processData.startUpOrder;
                    preProcessData.processDesc = processData.processDesc;
                    preProcessData.hostIpAddress = pre_Ip;

                    com.lorralix.cap.console.business.TProcessConfData notify = new
                            com.lorralix.cap.console.business.
                            TProcessConfData(preProcessData);

                    vc.add(notify);

                    processManagement.notifyObservers(new NotifyData(NotifyData.PROCESS_TYPE_CHANGE,
                            NotifyData.DELETE_ACTION, vc));

                    //Step 2 Create the process
                    rtnCode = processService.createProcessConfiguration(pArray);
                    // A refused create puts the old configuration back; the error is shown below.
                    if (rtnCode < 0 && old != null) {
                        pArray[0] = new ProcessConfigurationData(old.m_processName, old.m_startUpOrder,
                                old.m_hostname, old.m_hostIpAddress, old.m_commandLine, old.m_description,
                                old.m_processPolicy, old.m_confFileContents);
                    }
                    // The second create runs only when the first one failed. It sends the restored
                    // old configuration when old was found, or the same new data again otherwise.
                    // After either create succeeds, the entry now held remotely is added locally
                    // and announced. rtnCode still holds the first result, so the error below is
                    // shown either way.
                    if (rtnCode >= 0 || processService.createProcessConfiguration(pArray) >= 0) {
                        TProcessConfData processdata_t =
                                new TProcessConfData(
                                        pArray[0]);
                        processManagement.addProcessData(processdata_t);
                        processManagement.markChanged();
                        ArrayList vca = new ArrayList();
                        vca.add(processdata_t);
                        NotifyData notifyData = new NotifyData(NotifyData.PROCESS_TYPE_CHANGE,
                                NotifyData.ADD_ACTION,
                                vca);
                        processManagement.notifyObservers(notifyData);
                    }
                }
            } else {
                // IP unchanged: the service updates the entry in place.
                rtnCode = processService.updateProcessConfiguration(pArray);
            }

        }
        // The error text is looked up by the numeric code, and the dialog stays open so the user
        // can correct the form.
        if (rtnCode < 0) {
            String str = I18NUtility.getI18Resorce(String.valueOf(rtnCode));
            TUtility.showMessageDialog(this, "操作失败，错误原因是: " + str);
            return;
        }
        returnValue = JOptionPane.OK_OPTION;

        // Only a successful modify hides the dialog; after a create the window stays open and
        // showDialog has not yet returned.
        if (dialog_type == CreateProcess) {
            CAP.trDebug("VProcessDlg Create a process successful return ");
            CAP.log(TProcessManagement.domain, (short) 5,
                    "创建新进程 " + processData.processName);
            TUtility.showMessageDialog(this, "创建新进程成功");
        } else {
            CAP.trDebug("VProcessDlg update a process successful return ");
            CAP.log(TProcessManagement.domain, (short) 5, "修改进程 " + processData.processName);
            TUtility.showMessageDialog(this, "修改进程成功");
            setVisible(false);
        }

        // A null process manager stops here after the remote call has already succeeded, so the
        // local cache is not updated.
        TProcessManagement processManagement = LorraLixMain.getSingleton().m_theDataRoot.
                getProcessManagement();
        if (processManagement == null) {
            TUtility.showMessageDialog(this, "通讯连接中断,请检查与服务器的连接!");
            return;
        }

        // Local copy built from the values just sent to the service.
        TProcessConfData process_data =
                new TProcessConfData(
                        processData);

        if (dialog_type == CreateProcess) {
            processManagement.addProcessData(process_data);
        } else {
            // Looks up the entry under the current IP and name to carry over its runtime state,
            // which the form does not edit; after an IP change this finds the entry that was just
            // added under the new IP.
            String processname = m_processname_field.getText();
            String hostIp = this.m_host_ip_field.getValue();
            TProcessConfData conf = processManagement.getProcessByIPAndName(hostIp,
                    processname);
            if (conf != null) {
                process_data.setProcessState(conf.getProcessState());
            }
            processManagement.modifyProcessData(process_data);
        }
        if (!ipChanged) {
            processManagement.markChanged();
            ArrayList vc = new ArrayList();

            vc.add(process_data);
            NotifyData notifyData;
            // Observers receive ADD for a create and MODIFY for an in-place update.
            if (dialog_type == CreateProcess) {
                notifyData = new NotifyData(NotifyData.PROCESS_TYPE_CHANGE,
                        NotifyData.ADD_ACTION, vc);
            } else {
                notifyData = new NotifyData(NotifyData.PROCESS_TYPE_CHANGE,
                        NotifyData.MODIFY_ACTION, vc);
            }
            processManagement.notifyObservers(notifyData);
        }
        CAP.trDebug("VProcessDlg::m_ok_btn_actionPerformed }");

    }

    void m_cancel_btn_actionPerformed(ActionEvent e) {
        // Hiding the dialog releases the blocked showDialog call, which then returns
        // CANCEL_OPTION.
        returnValue = JOptionPane.CANCEL_OPTION;
        this.setVisible(false);
    }

}
