/*
 * Runs a modal Swing dialog where the user maintains two lists, operation objects and operation
 * actions, and combines one selected entry from each into a named access point. Each create or
 * delete button sends a one-element array to the security manager service from TCommHandler. It
 * stops with a message if the service is missing or returns a negative code, and only on success
 * writes a system log entry, updates the shared TSecurityManagement in the application's data
 * root, and then updates the local table model. Each table shows a CSortableTableModel wrapped
 * around an AccesspointModel, so selected view rows are mapped back to model indices before any
 * lookup. The access point's name and description come from a nested modal dialog built by
 * showAPDlg, which hands its result back through the fields apName, apDesc and isOperation.
 */
package com.lorralix.cap.console.application.security;

import com.lorralix.cap.api.CAP;
import com.lorralix.cap.console.application.LorraLixMain;
import com.lorralix.cap.console.application.function.TUtility;
import com.lorralix.cap.console.application.log.CSortableTableModel;
import com.lorralix.cap.console.application.share.I18NUtility;
import com.lorralix.cap.console.business.NotifyData;
import com.lorralix.cap.console.business.TAccessPoint;
import com.lorralix.cap.console.business.TSecurityManagement;
import com.lorralix.cap.console.business.TSession;
import com.lorralix.cap.console.communication.TCommHandler;
import com.lorralix.cap.idl.SecurityManagement.AccessPoint;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.table.AbstractTableModel;

public class VCreateAccesspointDlg extends JDialog
{

    /**
     * the singleton of The class
     */
    private static VCreateAccesspointDlg singleton = null;

    /**
     * Set to CANCEL_OPTION at the start of every showDialog and by cancel; showDialog and
     * getReturnValue report it.
     */
    private int returnValue = JOptionPane.CANCEL_OPTION;

    private JLabel jLabel1 = new JLabel();

    /**
     * the center panel
     */
    private JPanel centerPanel = new JPanel();

    private JPanel m_operationObjPanel = new JPanel();

    private JPanel m_operationActionPanel = new JPanel();

    private JScrollPane jScrollPane1 = new JScrollPane();

    private JTable apNameTable = new JTable();

    /**
     * Holds the operation objects in insertion order; the table reaches it only through a
     * CSortableTableModel, so table row numbers are view indices, not indices into this model.
     */
    private AccesspointModel apNameModel = new AccesspointModel("操作对象");

    private JScrollPane jScrollPane2 = new JScrollPane();

    private JTable apActionTable = new JTable();

    /**
     * Holds the operation actions, with the same split between view indices and model indices as
     * the object list.
     */
    private AccesspointModel apActionModel = new AccesspointModel("操作行为");

    private JPanel apNamePanel = new JPanel();

    private JButton m_create_apname_btn = new JButton();

    private JButton m_delete_apname_btn = new JButton();

    private JPanel apActionPanel = new JPanel();

    private JButton m_create_apaction_btn = new JButton();

    private JButton m_delete_apaction_btn = new JButton();

    /**
     * the south panel
     */
    private JPanel soutnPanel = new JPanel();

    private JButton m_ok_btn = new JButton();

    private JButton m_cancel_btn = new JButton();

    private TSession m_session = null;

    /**
     * Cleared when the name dialog is built, set by its OK and Cancel handlers, and read by
     * createAP after that dialog closes.
     */
    private boolean isOperation = false;

    /**
     * Written by the OK handler of the nested dialog before isOperation is set, and read by
     * createAP only when isOperation is true.
     */
    private String apName = "";
    private String apDesc = "";

    /**
     * Builds the dialog as modal, owned by the frame that contains comp, which
     * getFrameForComponent looks up; call this before getSingleton and showDialog.
     */
    public static void initialize(Component comp, String title)
    {
        Frame frame = JOptionPane.getFrameForComponent(comp);
        singleton = new VCreateAccesspointDlg(frame, title, true);
    }

    /**
     * Returns null until initialize has been called.
     */
    public static VCreateAccesspointDlg getSingleton()
    {
        return singleton;
    }

    /**
     * Shows the dialog centered on the screen.
     *
     * @return the return value set while the dialog was shown
     */
    public int showDialog()
    {
        // Reset first so a window close, which runs neither button handler, still reports cancel.
        returnValue = JOptionPane.CANCEL_OPTION;

        // pack runs before centerWin so getSize gives the laid-out size; because initialize makes
        // the dialog modal, setVisible blocks until the dialog is hidden, and only then is
        // returnValue read.
        pack();
        centerWin(this);
        setVisible(true);

        return returnValue;
    }

    /**
     * Creates the dialog and builds its GUI.
     *
     * @param frame
     * @param title
     * @param modal
     *
     */
    private VCreateAccesspointDlg(Frame frame, String title, boolean modal)
    {
        super(frame, title, modal);
        initGUI();
    }

    private void initGUI()
    {
        getContentPane().setLayout(new BorderLayout());
        ((JPanel) getContentPane()).setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));

        // layout GUI of this component
        jLabel1.setText("请在列表中分别选择访问对象和操作行为组成访问控制点");

        m_operationObjPanel.setLayout(new BorderLayout());
        m_operationActionPanel.setLayout(new BorderLayout());

        m_operationObjPanel.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), ""));
        m_operationActionPanel.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), ""));

        // Single selection means getSelectedRow names the one entry that delete and createAP act
        // on.
        apNameTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        apActionTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

        // The wrapper sorts when its table header is clicked, while AccesspointModel keeps its own
        // order; getOrignalIndex translates between the two.
        CSortableTableModel sortAPName = new CSortableTableModel(apNameModel);
        apNameTable.setModel(sortAPName);
        sortAPName.addMouseListenerToHeaderInTable(apNameTable);

        CSortableTableModel sortAPAction = new CSortableTableModel(apActionModel);
        apActionTable.setModel(sortAPAction);
        sortAPAction.addMouseListenerToHeaderInTable(apActionTable);

        apNameTable.setBackground(Color.WHITE);
        apNameTable.setShowGrid(false);
        apActionTable.setShowGrid(false);

        jScrollPane1.setViewportView(apNameTable);
        jScrollPane2.setViewportView(apActionTable);

        m_create_apname_btn.setText("创建");
        m_create_apname_btn.addActionListener(new Action_AddAPName(this));
        m_delete_apname_btn.setText("删除");
        m_delete_apname_btn.addActionListener(new Action_DelAPName(this));
        apNamePanel.add(m_create_apname_btn);
        apNamePanel.add(m_delete_apname_btn);

        m_create_apaction_btn.setText("创建");
        m_create_apaction_btn.addActionListener(new Action_AddAPAction(this));
        m_delete_apaction_btn.setText("删除");
        m_delete_apaction_btn.addActionListener(new Action_DelAPAction(this));
        apActionPanel.add(m_create_apaction_btn);
        apActionPanel.add(m_delete_apaction_btn);

        m_operationObjPanel.add(jScrollPane1, BorderLayout.CENTER);
        m_operationObjPanel.add(apNamePanel, BorderLayout.SOUTH);

        m_operationActionPanel.add(jScrollPane2, BorderLayout.CENTER);
        m_operationActionPanel.add(apActionPanel, BorderLayout.SOUTH);

        m_operationObjPanel.setPreferredSize(new Dimension(200, 350));
        m_operationActionPanel.setPreferredSize(new Dimension(200, 350));
        Dimension size = new Dimension(80, 25);
        // The OK button runs createAP, which creates an access point but does not hide this
        // dialog, so several points can be created before cancel hides it.
        m_ok_btn.setText("创建");
        m_ok_btn.setPreferredSize(size);
        m_ok_btn.addActionListener(new Action_AddAP(this));
        m_cancel_btn.setText("取消");
        m_cancel_btn.setPreferredSize(size);
        m_cancel_btn.addActionListener(new Action_Cancel(this));

        // Zero rows with two columns lets GridLayout add rows as needed, so the two list panels
        // sit side by side at equal width, 5 pixels apart.
        GridLayout gridLayout = new GridLayout();
        gridLayout.setColumns(2);
        gridLayout.setHgap(5);
        gridLayout.setRows(0);
        gridLayout.setVgap(10);

        JPanel northPanel = new JPanel();
        northPanel.setLayout(new BorderLayout());
        northPanel.add(jLabel1, BorderLayout.CENTER);
        northPanel.add(Box.createVerticalStrut(10), BorderLayout.SOUTH);

        centerPanel.setLayout(gridLayout);
        centerPanel.add(m_operationObjPanel, null);
        centerPanel.add(m_operationActionPanel, null);

        soutnPanel.add(m_ok_btn);
        soutnPanel.add(m_cancel_btn);

        JPanel southPanel = new JPanel();
        southPanel.setLayout(new BorderLayout());
        southPanel.add(Box.createVerticalStrut(10), BorderLayout.NORTH);
        southPanel.add(soutnPanel, BorderLayout.CENTER);

        getContentPane().add(northPanel, BorderLayout.NORTH);
        getContentPane().add(centerPanel, BorderLayout.CENTER);
        getContentPane().add(southPanel, BorderLayout.SOUTH);

        // set the dialog not resizable
        setResizable(false);
    }

    /**
     * Each model keeps the list object it is given, so later adds and removes in this dialog
     * change the caller's lists as well; a null list gives an empty table.
     */
    public void setApObj_ApAction(ArrayList apObjlist, ArrayList apActionList)
    {
        apNameModel.setData(apObjlist);
        apActionModel.setData(apActionList);
    }

    public void setSession(TSession session)
    {
        m_session = session;
    }

    public int getReturnValue()
    {
        return returnValue;
    }

    /**
     * Asks for a name, registers it on the server, and then mirrors it into the data root and the
     * object table.
     */
    public void createAPName()
    {

        // showInputDialog returns null when the user cancels or closes the prompt, and then
        // nothing happens; text that is blank after trimming gets a warning instead.
        String s = JOptionPane.showInputDialog(this, "请输入访问对象名称");
        if (s == null)
        {
            return;
        }

        s = s.trim();

        if ("".equals(s))
        {
            TUtility.showMessageDialog(this, "请输入访问对象!");
            return;
        }

        String[] ap_obj = new String[1];
        ap_obj[0] = s;

        // The service is checked before use so a lost connection gives a message instead of a
        // NullPointerException.
        if (TCommHandler.getInstance().getSecuritymanagerService() == null)
        {
            TUtility.showMessageDialog(this, "通讯连接中断,请检查与服务器的连接!");

            return;
        }

        // A negative code means failure; it is turned into a resource key by String.valueOf, so -3
        // is looked up as "-3".
        int rtnCode = TCommHandler.getInstance().getSecuritymanagerService().addOperationObj(ap_obj);
        if (rtnCode < 0)
        {
            TUtility.showMessageDialog(this, "创建访问对象错误，错误原因是" + I18NUtility.getI18Resorce(String.valueOf(rtnCode)));
            return;
        }

        //write the system log
        CAP.log(TSecurityManagement.domain, (short) 5, "创建访问对象 " + ap_obj[0]);

        // The data root and the table are updated only after the server accepted the name, so
        // neither holds a name the server rejected.
        TSecurityManagement securityManagement = LorraLixMain.getSingleton().m_theDataRoot.getSecurityManagement();

        securityManagement.addApOperationObj(s);
        // addData ignores a name that is already present, so a duplicate leaves the row count
        // unchanged.
        apNameModel.addData(s);

        // Deferred to a later event-queue turn; rowNum is at least 1 because the name is now in
        // the model, so with four rows view row 3 is selected before sortByFormerColumn is called
        // on the table.
        SwingUtilities.invokeLater(new Runnable()
        {
            public void run()
            {
                int rowNum = apNameTable.getRowCount();
                ((CSortableTableModel) apNameTable.getModel()).fireTableDataChanged();
                apNameTable.setRowSelectionInterval(rowNum - 1, rowNum - 1);

                ((CSortableTableModel) apNameTable.getModel()).sortByFormerColumn(apNameTable);
            }
        });
    }

    /**
     * Deletes the selected object on the server first, then from the data root and the table;
     * nothing local changes if the server call fails.
     */
    public void delAPName()
    {
        if (apNameTable.getSelectedRowCount() < 1)
        {
            TUtility.showMessageDialog(this, "请选择一个访问对象!");
            return;
        }

        int showRow = apNameTable.getSelectedRow();
        // Sorting means the view row differs from the model row; for example, if view row 0 shows
        // model row 2, the name is read from model row 2.
        int orgRow = ((CSortableTableModel) apNameTable.getModel()).getOrignalIndex(showRow);
        String s = (String) apNameModel.getData(orgRow);

        String[] ap_obj = new String[1];
        ap_obj[0] = s;
        if (TCommHandler.getInstance().getSecuritymanagerService() == null)
        {
            TUtility.showMessageDialog(this, "通讯连接中断,请检查与服务器的连接!");

            return;
        }
        int rtnCode = TCommHandler.getInstance().getSecuritymanagerService().deleteOperationObj(ap_obj);
        if (rtnCode < 0)
        {
            TUtility.showMessageDialog(this, "删除访问对象错误，原因是: " + I18NUtility.getI18Resorce(String.valueOf(rtnCode)));
            return;
        }

        //write the system log
        CAP.log(TSecurityManagement.domain, (short) 5, "删除访问对象 " + ap_obj[0]);

        TSecurityManagement securityManagement = LorraLixMain.getSingleton().m_theDataRoot.getSecurityManagement();

        securityManagement.deleteApOperationObj(s);
        // The String overload removes the first entry equal to s and does nothing if none is
        // found.
        apNameModel.removeData(s);

        SwingUtilities.invokeLater(new Runnable()
        {
            public void run()
            {
                // After the deletion the table can be empty, and selecting row -1 would throw,
                // hence the guard.
                int rowNum = apNameTable.getRowCount();
                ((CSortableTableModel) apNameTable.getModel()).fireTableDataChanged();
                // the table may be empty after the deletion
                if (rowNum > 0)
                {
                    apNameTable.setRowSelectionInterval(rowNum - 1, rowNum - 1);
                }
                ((CSortableTableModel) apNameTable.getModel()).sortByFormerColumn(apNameTable);
            }

        });
    }

    /**
     * Same flow as createAPName, but for operation actions: addOperationName on the server and
     * addApOperationActionName in the data root.
     */
    public void createAPAction()
    {

        String s = JOptionPane.showInputDialog(this, "请输入操作行为名称");
        if (s == null)
        {
            return;
        }

        s = s.trim();
        if ("".equals(s))
        {
            TUtility.showMessageDialog(this, "请输入操作行为!");
            return;
        }

        String[] ap_action_name = new String[1];
        ap_action_name[0] = s;
        if (TCommHandler.getInstance().getSecuritymanagerService() == null)
        {
            TUtility.showMessageDialog(this, "通讯连接中断,请检查与服务器的连接!");
            return;
        }

        int rtnCode = TCommHandler.getInstance().getSecuritymanagerService().addOperationName(ap_action_name);
        if (rtnCode < 0)
        {
            TUtility.showMessageDialog(this, "创建操作行为错误，原因是: " + I18NUtility.getI18Resorce(String.valueOf(rtnCode)));
            return;
        }
        //write the system log
        CAP.log(TSecurityManagement.domain, (short) 5, "创建操作行为 " + ap_action_name[0]);

        TSecurityManagement securityManagement = LorraLixMain.getSingleton().m_theDataRoot.getSecurityManagement();
        securityManagement.addApOperationActionName(s);
        apActionModel.addData(s);

        SwingUtilities.invokeLater(new Runnable()
        {
            public void run()
            {
                int rowNum = apActionTable.getRowCount();
                ((CSortableTableModel) apActionTable.getModel()).fireTableDataChanged();
                apActionTable.setRowSelectionInterval(rowNum - 1, rowNum - 1);
                ((CSortableTableModel) apActionTable.getModel()).sortByFormerColumn(apActionTable);
            }

        });
    }

    /**
     * Same flow as delAPName, applied to the action table through deleteOperationName and
     * deleteApOperationActionName.
     */
    public void delAPAction()
    {
        if (apActionTable.getSelectedRowCount() < 1)
        {
            TUtility.showMessageDialog(this, "请选择一个操作行为!");
            return;
        }

        int showRow = apActionTable.getSelectedRow();
        int orgRow = ((CSortableTableModel) apActionTable.getModel()).getOrignalIndex(showRow);
        String s = (String) apActionModel.getData(orgRow);

        String[] ap_action_name = new String[1];
        ap_action_name[0] = s;
        if (TCommHandler.getInstance().getSecuritymanagerService() == null)
        {
            TUtility.showMessageDialog(this, "通讯连接中断,请检查与服务器的连接!");
            return;
        }
        int rtnCode = TCommHandler.getInstance().getSecuritymanagerService().deleteOperationName(ap_action_name);
        if (rtnCode < 0)
        {
            TUtility.showMessageDialog(this, "删除操作行为错误，原因是: " + I18NUtility.getI18Resorce(String.valueOf(rtnCode)));
            return;
        }

        //write the system log
        CAP.log(TSecurityManagement.domain, (short) 5, "删除操作行为 " + ap_action_name[0]);

        TSecurityManagement securityManagement = LorraLixMain.getSingleton().m_theDataRoot.getSecurityManagement();
        securityManagement.deleteApOperationActionName(s);

        apActionModel.removeData(s);

        SwingUtilities.invokeLater(new Runnable()
        {
            public void run()
            {
                int rowNum = apActionTable.getRowCount();
                ((CSortableTableModel) apActionTable.getModel()).fireTableDataChanged();
                // the table may be empty after the deletion
                if (rowNum > 0)
                {
                    apActionTable.setRowSelectionInterval(rowNum - 1, rowNum - 1);
                }
                ((CSortableTableModel) apActionTable.getModel()).sortByFormerColumn(apActionTable);
            }

        });

    }

    /**
     * Needs one selected row in each table, asks for the name and description, then sends a single
     * AccessPoint to the server and, on success, adds it to the data root and notifies its
     * observers.
     */
    public void createAP()
    {

        if ((apNameTable.getSelectedRowCount() < 1) || (apActionTable.getSelectedRowCount() < 1))
        {
            String str = "请选择一个访问对象和一个操作行为以创建访问控制点!";
            TUtility.showMessageDialog(this, str);
            return;
        }

        int showRow = apNameTable.getSelectedRow();
        int orgRow = ((CSortableTableModel) apNameTable.getModel()).getOrignalIndex(showRow);
        String action_obj = (String) apNameModel.getData(orgRow);

        showRow = apActionTable.getSelectedRow();
        orgRow = ((CSortableTableModel) apActionTable.getModel()).getOrignalIndex(showRow);
        String action_name = (String) apActionModel.getData(orgRow);

        // Suggested name joins the two parts with an underscore: object "user" and action "read"
        // give "user_read", which the user may edit.
        String accesspoint = action_obj + "_" + action_name;

        // showAPDlg is modal and returns only after its dialog is disposed; isOperation is true
        // only after OK with a non-blank name, and false after cancel or a window close.
        showAPDlg(this, "请输入访问控制点名称", accesspoint, true);
        if(! isOperation)
        {
            return;
        }

        // Wraps the same AccessPoint that goes to the server in a TAccessPoint, for the data root
        // and the observer notice.
        ArrayList apChangedlist = new ArrayList();

        AccessPoint[] apArray = new AccessPoint[1];
        AccessPoint accessPoint = new AccessPoint();
        accessPoint.accessPointDescription = apDesc;
        accessPoint.accessPointName = apName;
        accessPoint.operationObject = action_obj;
        accessPoint.operationName = action_name;

        apArray[0] = accessPoint;

        apChangedlist.add(new TAccessPoint(accessPoint));

        // The connection is checked only after the name dialog, so a lost connection is reported
        // once the user has entered a name.
        if (TCommHandler.getInstance().getSecuritymanagerService() == null)
        {
            TUtility.showMessageDialog(this, "通讯连接中断,请检查与服务器的连接!");

            return;
        }

        int rtnCode = TCommHandler.getInstance().getSecuritymanagerService().createAccessPoints(apArray);
        if (rtnCode < 0)
        {
            TUtility.showMessageDialog(this, "创建访问控制点出错，原因是:" + I18NUtility.getI18Resorce(String.valueOf(rtnCode)));

            return;
        }
        //write the system log
        CAP.log(TSecurityManagement.domain, (short) 5, "创建访问控制点 " + apArray[0].accessPointName);

        TSecurityManagement securityManagement = LorraLixMain.getSingleton().m_theDataRoot.getSecurityManagement();

        // The point is added, the management object is marked changed, and observers are then sent
        // ADD_ACTION with the list, in that order.
        securityManagement.addAccesspoints(apChangedlist);

        securityManagement.markChanged();

        securityManagement.notifyObservers(new NotifyData(NotifyData.ACCESSPOINT_TYPE_CHANGE, NotifyData.ADD_ACTION, apChangedlist));
    }

    /**
     * Only hides the dialog, which lets the setVisible call blocked in showDialog return; the
     * singleton keeps its tables and data for the next showDialog.
     */
    public void cancel()
    {
        returnValue = JOptionPane.CANCEL_OPTION;
        setVisible(false);
    }

    /**
     * Builds a new nested dialog on each call, prefilled with the suggested name. The parameter
     * apName hides the field of the same name, which is why the OK handler writes
     * VCreateAccesspointDlg.this.apName.
     */
    public boolean showAPDlg(Dialog parent, String title, String apName, boolean modal)
    {
        // Reset first so that closing the window, which runs neither handler, reports no
        // operation.
        isOperation = false;
        final JDialog dialog = new JDialog(parent, title, modal);

        JPanel textPanel = new JPanel();
        final JTextField nameText = new JTextField(15);
        final JTextField descText = new JTextField(15);

        // With a null suggestion the name field starts empty.
        if (apName != null)
        {
            nameText.setText(apName);
        }

        JLabel nameLabel = new JLabel("名称:");
        nameLabel.setFont(new Font("Default", Font.PLAIN, 12));

        JLabel versionLabel = new JLabel("描述:");
        versionLabel.setFont(new Font("Default", Font.PLAIN, 12));

        GridBagLayout gbl = new GridBagLayout();
        GridBagConstraints gbc = new GridBagConstraints();

        textPanel.setLayout(gbl);

        gbc.anchor = GridBagConstraints.WEST;
        gbc.gridwidth = 1;
        gbc.insets = new Insets(12, 5, 5, 5);
        textPanel.add(nameLabel, gbc);

        // REMAINDER ends the grid row after the name field, so the description label and field go
        // on the second row.
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        textPanel.add(nameText, gbc);

        gbc.anchor = GridBagConstraints.WEST;
        gbc.gridwidth = 1;
        gbc.insets = new Insets(5, 5, 5, 10);
        textPanel.add(versionLabel, gbc);

        gbc.gridwidth = 10;
        textPanel.add(descText, gbc);

        JButton ok = new JButton("确定");
        ok.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                // On a blank name a message is shown and the dialog stays open, so isOperation
                // stays false until a valid OK or cancel.
                VCreateAccesspointDlg.this.apName = nameText.getText().trim();
                apDesc = descText.getText().trim();
                if (VCreateAccesspointDlg.this.apName.equals(""))
                {
                    TUtility.showMessageDialog(dialog, "请输入访问控制点名称！");
                    return;
                }

                // Set before dispose so the value is already true when show returns to the caller.
                isOperation = true;
                dialog.dispose();
            }
        });

        ok.setBorder(BorderFactory.createRaisedBevelBorder());
        ok.setPreferredSize(new Dimension(75, 26));

        JButton cancel = new JButton("取消");
        cancel.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                isOperation = false;
                dialog.dispose();
            }
        });
        cancel.setBorder(BorderFactory.createRaisedBevelBorder());
        cancel.setPreferredSize(new Dimension(75, 26));

        JPanel buttonPanel = new JPanel();
        buttonPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 10, 5));
        buttonPanel.setLayout(new FlowLayout());

        buttonPanel.add(ok);
        buttonPanel.add(Box.createHorizontalStrut(10));
        buttonPanel.add(cancel);

        Container dialogContentPane = dialog.getContentPane();
        dialogContentPane.setLayout(new BorderLayout());
        dialogContentPane.add(textPanel, BorderLayout.CENTER);
        dialogContentPane.add(buttonPanel, BorderLayout.SOUTH);
        // The location is computed from this 300 by 150 size, and pack then resizes the dialog to
        // its preferred size; on a 1920 by 1080 screen it is placed at (810, 465).
        dialog.setSize(300, 150);

        Dimension desktop = Toolkit.getDefaultToolkit().getScreenSize();
        dialog.setLocation((desktop.width - dialog.getWidth()) / 2, (desktop.height - dialog.getHeight()) / 2);

        dialog.pack();
        // show on a modal dialog blocks until one of the handlers disposes it; isOperation then
        // holds their result.
        dialog.show();

        return isOperation;
    }

    /**
     * Centers using the window's current size, so call it after pack; a 420 by 460 window on a
     * 1280 by 1024 screen goes to (430, 282), and a window larger than the screen gets a negative
     * coordinate.
     */
    public static void centerWin(Window win)
    {
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        Dimension frameSize = win.getSize();
        win.setLocation((screenSize.width - frameSize.width) / 2, (screenSize.height - frameSize.height) / 2);
    }

    /**
     * Forwards the create button of the object list to createAPName on the dialog passed in; the
     * other listener classes below each forward to one dialog method in the same way.
     */
    class Action_AddAPName implements ActionListener
    {

        private VCreateAccesspointDlg adaptee;

        public Action_AddAPName(VCreateAccesspointDlg adaptee)
        {
            this.adaptee = adaptee;
        }

        public void actionPerformed(ActionEvent e)
        {
            adaptee.createAPName();
        }
    }

    /**
     * Forwards the delete button of the object list to delAPName.
     */
    class Action_DelAPName implements ActionListener
    {

        VCreateAccesspointDlg adaptee;

        public Action_DelAPName(VCreateAccesspointDlg adaptee)
        {
            this.adaptee = adaptee;
        }

        public void actionPerformed(ActionEvent e)
        {
            adaptee.delAPName();
        }
    }

    /**
     * Forwards the create button of the action list to createAPAction.
     */
    class Action_AddAPAction implements ActionListener
    {

        private VCreateAccesspointDlg adaptee;

        public Action_AddAPAction(VCreateAccesspointDlg adaptee)
        {
            this.adaptee = adaptee;
        }

        public void actionPerformed(ActionEvent e)
        {
            adaptee.createAPAction();
        }
    }

    /**
     * Forwards the delete button of the action list to delAPAction.
     */
    class Action_DelAPAction implements ActionListener
    {

        private VCreateAccesspointDlg adaptee;

        public Action_DelAPAction(VCreateAccesspointDlg adaptee)
        {
            this.adaptee = adaptee;
        }

        public void actionPerformed(ActionEvent e)
        {
            adaptee.delAPAction();
        }

    }

    /**
     * Forwards the OK button to createAP.
     */
    class Action_AddAP implements ActionListener
    {

        private VCreateAccesspointDlg adaptee;

        public Action_AddAP(VCreateAccesspointDlg adaptee)
        {
            this.adaptee = adaptee;
        }

        public void actionPerformed(ActionEvent e)
        {
            adaptee.createAP();
        }

    }

    /**
     * Forwards the cancel button to cancel, which hides the dialog.
     */
    class Action_Cancel implements ActionListener
    {

        private VCreateAccesspointDlg adaptee;

        public Action_Cancel(VCreateAccesspointDlg adaptee)
        {
            this.adaptee = adaptee;
        }

        public void actionPerformed(ActionEvent e)
        {
            adaptee.cancel();
        }
    }

    /**
     * One-column table model over an ArrayList of values, one value per row, read-only to the
     * table.
     */
    class AccesspointModel extends AbstractTableModel
    {

        /**
         * Index of the only column, used as the case label in setValueAt.
         */
        final static int colNum = 0;
        ArrayList m_data = new ArrayList();

        String[] m_columnName = new String[1];

        public AccesspointModel(String colName)
        {
            m_columnName[0] = colName;
        }

        /**
         * Keeps the caller's list itself rather than a copy; null is replaced by a new empty list.
         * The full-refresh event lets the sorting wrapper rebuild its view.
         */
        public void setData(ArrayList array)
        {
            if (array == null)
            {
                m_data = new ArrayList();
            }
            else
            {
                m_data = array;
            }
            fireTableDataChanged();
        }

        /**
         * Takes the column type from the first row's value; an empty table or a null first value
         * gives Object.
         */
        public Class getColumnClass(int c)
        {
            if (getRowCount() == 0)
                return Object.class;
            Object value = getValueAt(0, c);
            return value == null ? Object.class : value.getClass();
        }

        public int getRowCount()
        {
            int rowCount = 0;

            if (m_data != null)
            {
                rowCount = m_data.size();
            }

            return rowCount;
        }

        public int getColumnCount()
        {
            return m_columnName.length;
        }

        public String getColumnName(int column)
        {
            return m_columnName[column];
        }

        /**
         * Each row holds a single value, so the column index is ignored.
         */
        public Object getValueAt(int row, int column)
        {
            Object data = m_data.get(row);
            return data;
        }

        /**
         * Appends at the end only when no equal entry exists; a duplicate is dropped silently and
         * fires no event.
         */
        public void addData(Object obj)
        {
            int row = getRowCount();

            if (!m_data.contains(obj))
            {
                m_data.add(row, obj);
                fireTableRowsInserted(row, row);
            }
        }

        /**
         * Appends a null row; getRow never matches it, because name.equals(null) is false.
         */
        public void addRow()
        {
            int row = getRowCount();
            m_data.add(row, null);
            fireTableRowsInserted(row, row);
        }

        public void setValueAt(Object value, int row, int col)
        {
            Object data = m_data.get(row);

            switch (col)
            {
                case colNum:
                    data = value;
                    break;
            }

            fireTableCellUpdated(row, col);
        }

        /**
         * ArrayList.get throws IndexOutOfBoundsException for a row outside the list.
         */
        public Object getData(int row)
        {
            Object data = null;

            if (m_data != null)
            {
                data = m_data.get(row);
            }

            return data;
        }

        /**
         * Returns the live list, so changes to it bypass the table events.
         */
        public ArrayList getDataList()
        {
            return m_data;
        }

        /**
         * Removes by model index; Java picks this overload for an int argument and
         * removeData(String) for a String.
         */
        public void removeData(int row)
        {
            m_data.remove(row);
            fireTableRowsDeleted(row, row);

        }

        /**
         * All cells are read-only, so entries change only through the create and delete buttons.
         */
        public boolean isCellEditable(int rowIndex, int columnIndex)
        {
            return false;
        }

        /**
         * Linear search that returns the index of the first entry equal to name, or -1; each entry
         * is cast to String, and a null name throws.
         */
        private int getRow(String name)
        {
            int size = m_data.size();
            int index = -1;

            for (int i = 0; i < size; i++)
            {
                String temp = (String) m_data.get(i);
                if (name.equals(temp))
                {
                    index = i;
                    break;
                }
            }

            return index;
        }

        /**
         * Removes only the first match, and fires a row-deleted event only when something was
         * removed.
         */
        public void removeData(String name)
        {
            int index = getRow(name);
            if (index != -1)
            {
                m_data.remove(index);
                fireTableRowsDeleted(index, index);
            }
        }

        /**
         * Empties the shared list and fires a full refresh so the sorting wrapper drops all rows.
         */
        public void removeAllData()
        {
            m_data.clear();
            fireTableDataChanged();
        }

    }

}
