/*
 * Shows a dialog that edits where backups go, either an FTP server or a path on the server, and
 * starts a backup of the type picked in a combo box. The constructor builds the widgets, fills
 * them from the map returned by TBackupHandler.getBackupSetting and then attaches listeners. That
 * order matters because loading and listeners both use fields the UI step creates. Two radio
 * buttons choose the target and toggle which fields are editable. Save and Backup check the fields
 * with valid, pack them with gatherData into a map keyed by the FTP_SETTING and SERVER_SETTING
 * constants, and hand it to TBackupHandler, showing a message on each failure.
 */
package com.lorralix.cap.console.application.process;

import com.lorralix.cap.console.application.LorraLixMain;
import com.lorralix.cap.console.application.components.CGUI_Utils;
import com.lorralix.cap.console.application.function.TUtility;
import com.lorralix.cap.console.application.share.IPAddressField;
import com.lorralix.cap.console.communication.TBackupHandler;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.border.EtchedBorder;

public class BackupDlg
    extends JDialog
    implements ActionListener
{
    /**
     * Filled from the BACKUP_TYPE entry of the loaded settings; its selected item is what
     * BackupAction passes to TBackupHandler.backup.
     */
    private JComboBox backupTypeCBx;

    private JRadioButton ftpBtn;
    private IPAddressField ftpIp;
    private JTextField userName;
    private JPasswordField password;
    private JTextField ftpPath;

    private JRadioButton serverBtn;
    private JTextField serverPath;

    private JButton saveBtn, backupBtn, exitBtn;

    /**
     * Holds the settings as loaded, so that saving in one mode writes the other mode's values back
     * unchanged. These defaults remain if the loaded map is empty.
     */
    private FtpData origFtpData = new FtpData();
    private String origLocalPath = "";

    public BackupDlg(JFrame parent)
    {
        super(parent);
        this.initUI();
        this.initData();
        this.initListener();
    }

    private void initUI()
    {
        this.setContentPane(this.getMainPane());
        this.setTitle(this.get("Backup.Title"));
        this.setSize(500, 420);
        this.setResizable(false);
        // Called after setSize, so centring over the owner uses the final dialog size.
        this.setLocationRelativeTo(this.getOwner());
    }

    private void initData()
    {
        // An empty map returns early, leaving every field blank, the combo box with no items and
        // the original settings at their defaults.
        Map map = TBackupHandler.getBackupSetting();
        if (map.size() == 0)
        {
            return;
        }
        // The map's values are untyped: BACKUP_TYPE must hold a Vector, FTP_SETTING an FtpData and
        // SERVER_SETTING a String, or these casts throw ClassCastException.
        this.backupTypeCBx.setModel( new DefaultComboBoxModel(
                                        (Vector) map.get(BACKUP_TYPE)));

        this.origFtpData = (FtpData) map.get(FTP_SETTING);

        // Only the first four entries of the converted address are used, one for each part of the
        // IP field.
        int[] ip = TUtility.convertIP(this.origFtpData.getIp());
        this.ftpIp.setValue(ip[0], ip[1], ip[2], ip[3]);

        this.userName.setText(this.origFtpData.getUserName());
        this.password.setText(this.origFtpData.getPassword());
        this.ftpPath.setText(this.origFtpData.getPath());

        // Kept in origLocalPath so that a save in FTP mode writes this loaded path back unchanged.
        this.origLocalPath = (String) map.get(SERVER_SETTING);
        this.serverPath.setText(this.origLocalPath);
    }

    private void initListener()
    {
        this.saveBtn.addActionListener(new SaveAction());
        this.backupBtn.addActionListener(new BackupAction());
        this.exitBtn.addActionListener(new ExitAction());

        this.ftpBtn.addActionListener(this);
        this.serverBtn.addActionListener(this);

        this.addWindowListener(new WindowAdapter()
        {
            public void windowClosed(WindowEvent e)
            {
                BackupDlg.this.setVisible(false);
            }

        });
    }

    private JPanel getMainPane()
    {
        JPanel contentPanel = this.getYAxisPanel();
        contentPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        contentPanel.add(this.getbackupTypePanel());
        contentPanel.add(Box.createRigidArea(new Dimension(0, 15)));
        contentPanel.add(this.getbackupPathPanel());
        contentPanel.add(Box.createRigidArea(new Dimension(0, 15)));
        contentPanel.add(this.getBtnPanel());
        contentPanel.add(Box.createRigidArea(new Dimension(0, 5)));
        return contentPanel;
    }

    private JPanel getbackupTypePanel()
    {
        JPanel typePanel = this.getXAxisPanel();
        typePanel.setBorder(BorderFactory.createTitledBorder(BorderFactory.
            createEtchedBorder(EtchedBorder.LOWERED),
                                this.get("Backup.Type")));
        JLabel typeLabel = new JLabel(this.get("Backup.Type"));
        this.backupTypeCBx = new JComboBox();
        this.backupTypeCBx.setEditable(false);
        typePanel.add(Box.createRigidArea(new Dimension(5, 0)));
        typePanel.add(typeLabel);
        typePanel.add(Box.createRigidArea(new Dimension(5, 0)));
        typePanel.add(this.backupTypeCBx);
        return typePanel;
    }

    private JPanel getbackupPathPanel()
    {
        JPanel pathPanel = this.getYAxisPanel();
        pathPanel.setBorder(BorderFactory.createTitledBorder(BorderFactory.
            createEtchedBorder(EtchedBorder.LOWERED),
                                this.get("Backup.DIR")));
        JPanel tempPanel = this.getXAxisPanel();

        // ftp
        JPanel ftpPanel = this.getYAxisPanel();
        ftpPanel.add(Box.createRigidArea(new Dimension(0, 5)));
        this.ftpBtn = new JRadioButton(this.get("Backup.Ftp"));
        tempPanel.add(this.ftpBtn);
        // The 500-pixel strut after the radio button takes up the row's spare width, keeping the
        // button at the left.
        tempPanel.add(Box.createRigidArea(new Dimension(500, 0)));
        ftpPanel.add(tempPanel);

        JLabel ftpIpLbl = new JLabel(this.get("Backup.Ftp.Address"));
        this.ftpIp = new IPAddressField();
        this.ftpIp.setPreferredSize(new Dimension(40, 20));
        tempPanel = this.getXAxisPanel();
        tempPanel.add(Box.createRigidArea(new Dimension(20, 0)));
        tempPanel.add(ftpIpLbl);
        tempPanel.add(Box.createRigidArea(new Dimension(20, 0)));
        tempPanel.add(this.ftpIp);
        ftpPanel.add(Box.createRigidArea(new Dimension(0, 5)));
        ftpPanel.add(tempPanel);

        JLabel userNameLbl = new JLabel(this.get("Backup.Ftp.UserName"));
        this.userName = new JTextField();
        this.userName.setColumns(40);
        tempPanel = this.getXAxisPanel();
        tempPanel.add(Box.createRigidArea(new Dimension(20, 0)));
        tempPanel.add(userNameLbl);
        // The gap after each label differs from row to row (20, 65, 75, 30), which sets where each
        // text field begins.
        tempPanel.add(Box.createRigidArea(new Dimension(65, 0)));
        tempPanel.add(this.userName);
        ftpPanel.add(Box.createRigidArea(new Dimension(0, 5)));
        ftpPanel.add(tempPanel);

        JLabel passwordLbl = new JLabel(this.get("Backup.Ftp.Password"));
        this.password = new JPasswordField();
        this.password.setColumns(40);
        tempPanel = this.getXAxisPanel();
        tempPanel.add(Box.createRigidArea(new Dimension(20, 0)));
        tempPanel.add(passwordLbl);
        tempPanel.add(Box.createRigidArea(new Dimension(75, 0)));
        tempPanel.add(this.password);
        ftpPanel.add(Box.createRigidArea(new Dimension(0, 5)));
        ftpPanel.add(tempPanel);

        JLabel ftpPathLbl = new JLabel(this.get("Backup.Ftp.DIR"));
        this.ftpPath = new JTextField();
        tempPanel = this.getXAxisPanel();
        tempPanel.add(Box.createRigidArea(new Dimension(20, 0)));
        tempPanel.add(ftpPathLbl);
        tempPanel.add(Box.createRigidArea(new Dimension(30, 0)));
        tempPanel.add(this.ftpPath);
        ftpPanel.add(Box.createRigidArea(new Dimension(0, 5)));
        ftpPanel.add(tempPanel);

        // Server
        JPanel serverPanel = this.getYAxisPanel();
        serverPanel.add(Box.createRigidArea(new Dimension(0, 5)));
        this.serverBtn = new JRadioButton(this.get("Backup.Server"));
        tempPanel = this.getXAxisPanel();
        tempPanel.add(this.serverBtn);
        tempPanel.add(Box.createRigidArea(new Dimension(500, 0)));
        serverPanel.add(tempPanel);

        JLabel serverPathLbl = new JLabel(this.get("Backup.Server.DIR"));
        this.serverPath = new JTextField();
        tempPanel = this.getXAxisPanel();
        tempPanel.add(Box.createRigidArea(new Dimension(20, 0)));
        tempPanel.add(serverPathLbl);
        tempPanel.add(Box.createRigidArea(new Dimension(20, 0)));
        tempPanel.add(this.serverPath);
        serverPanel.add(Box.createRigidArea(new Dimension(0, 5)));
        serverPanel.add(tempPanel);

        // The group makes the two radio buttons exclusive. FTP starts selected, so the FTP fields
        // are the editable ones when the dialog opens.
        ButtonGroup group = new ButtonGroup();
        group.add(this.ftpBtn);
        group.add(this.serverBtn);
        this.ftpBtn.setSelected(true);

        // Must run after every field in both panels exists, since it touches all of them.
        this.enableSetting();

        pathPanel.add(ftpPanel);
        pathPanel.add(Box.createRigidArea(new Dimension(0, 10)));
        pathPanel.add(serverPanel);

        return pathPanel;
    }

    private JPanel getBtnPanel()
    {
        JPanel btnPanel = this.getXAxisPanel();
        this.saveBtn = new JButton(this.get("Backup.Save"));
        this.backupBtn = new JButton(this.get("Backup.Backup"));
        this.exitBtn = new JButton(this.get("Backup.Cancel"));
        btnPanel.add(this.saveBtn);
        btnPanel.add(Box.createRigidArea(new Dimension(30, 0)));
        btnPanel.add(this.backupBtn);
        btnPanel.add(Box.createRigidArea(new Dimension(30, 0)));
        btnPanel.add(this.exitBtn);
        return btnPanel;
    }

    private JPanel getXAxisPanel()
    {
        JPanel xAxisPanel = new JPanel();
        xAxisPanel.setLayout(new BoxLayout(xAxisPanel, BoxLayout.X_AXIS));
        return xAxisPanel;
    }

    private JPanel getYAxisPanel()
    {
        JPanel yAxisPanel = new JPanel();
        yAxisPanel.setLayout(new BoxLayout(yAxisPanel, BoxLayout.Y_AXIS));
        return yAxisPanel;
    }

    /**
     * Looks up the display text for a key in the resource set held by LorraLixMain; every label,
     * title and message in the dialog goes through here.
     */
    private String get(String name)
    {
        return LorraLixMain.resource.getString(name);
    }

    private boolean valid()
    {
        // Server mode needs only a path that is not blank after trimming; the FTP fields are then
        // ignored.
        if (this.serverBtn.isSelected())
        {
            if (this.serverPath.getText().trim().equals(""))
            {
                return false;
            }
            return true;
        }
        else
        {
            // FTP mode needs all four FTP fields filled. The user name and path are trimmed before
            // the check but the password is not, so a password made only of spaces passes.
            if (!this.ftpIp.isEmpty() &&
                !this.userName.getText().trim().equals("") &&
                (this.password.getPassword().length != 0) &&
                !this.ftpPath.getText().trim().equals(""))
            {
                return true;
            }
            return false;
        }
    }

    private Map gatherData()
    {
        Map map = new HashMap();
        FtpData ftpData = new FtpData();
        // The FTP object is always built from the fields, but it is stored only when FTP is
        // selected.
        ftpData.setIp(this.ftpIp.toStringWithoutFirstZero());
        ftpData.setUserName(this.userName.getText());
        ftpData.setPassword(String.valueOf(this.password.getPassword()));
        ftpData.setPath(this.ftpPath.getText());

        // Only the selected mode's edits are written, while the other key keeps its loaded value.
        // For example, saving in server mode leaves the FTP settings exactly as loaded. The map
        // carries no BACKUP_TYPE entry.
        if (this.ftpBtn.isSelected())
        {
            map.put(FTP_SETTING, ftpData);
            map.put(SERVER_SETTING, this.origLocalPath);
        }
        else
        {
            map.put(FTP_SETTING, this.origFtpData);
            map.put(SERVER_SETTING, this.serverPath.getText());
        }

        return map;
    }

    /**
     * Fired by either radio button; it re-applies which fields are editable.
     */
    public void actionPerformed(ActionEvent e)
    {
        this.enableSetting();
    }

    private void enableSetting()
    {
        if (this.ftpBtn.isSelected())
        {
            this.ftpIp.setEditable(true);
            this.userName.setEditable(true);
            this.password.setEditable(true);
            this.ftpPath.setEditable(true);
            this.serverPath.setEditable(false);
        }
        else
        {
            this.ftpIp.setEditable(false);
            this.userName.setEditable(false);
            this.password.setEditable(false);
            this.ftpPath.setEditable(false);
            this.serverPath.setEditable(true);
        }
    }

    //参数
    public static final String BACKUP_TYPE = "BACKUP_TYPE";
    /**
     * Keys of the settings map exchanged with TBackupHandler: BACKUP_TYPE is read only on load,
     * while the other two are used on both load and save.
     */
    public static final String FTP_SETTING = "FTP_SETTING";
    public static final String SERVER_SETTING = "SERVER_SETTING";

    class SaveAction
        extends AbstractAction
    {
        public void actionPerformed(ActionEvent e)
        {
            // Incomplete fields stop the save with a tip message, and nothing is sent to the
            // handler.
            if (!BackupDlg.this.valid())
            {
                CGUI_Utils.showMessageDlg(BackupDlg.this,
                                          BackupDlg.this.get("Backup.Title"),
                                          BackupDlg.this.get(
                    "Msg.Backup.Setting.Tip"));
                return;
            }

            boolean ret;
            try
            {
                ret = TBackupHandler.setBackupSetting(BackupDlg.this.
                    gatherData());
            }
            catch (NullPointerException exp)
            {
                // A NullPointerException while storing is reported as a server error through
                // processException.
                BackupDlg.this.processException();
                return;
            }
            // A false return shows the settings error; a successful save shows no message and
            // leaves the dialog open.
            if (!ret)
            {
                CGUI_Utils.showMessageDlg(BackupDlg.this,
                                          BackupDlg.this.get("Backup.Title"),
                                          BackupDlg.this.get(
                    "Msg.Backup.Setting.Error"));
            }
        }
    }

    class BackupAction
        extends AbstractAction
    {
        public void actionPerformed(ActionEvent e)
        {
            // Starting at true is what lets the backup go ahead when valid fails and no save is
            // attempted.
            boolean ret = true;
            try
            {
                // Saves the current fields first when valid() passes; incomplete fields are not
                // saved and the stored setting is used. The backup runs only if a save succeeds.
                if (BackupDlg.this.valid())
                {
                    ret = TBackupHandler.setBackupSetting(BackupDlg.this.gatherData());
                }
            }
            catch (NullPointerException exp)
            {
                BackupDlg.this.processException();
                return;
            }
            if (!ret)
            {
                CGUI_Utils.showMessageDlg(BackupDlg.this,
                                          BackupDlg.this.get("Backup.Title"),
                                          BackupDlg.this.get(
                    "Msg.Backup.Setting.Error"));
                return;
            }
            // The selected backup type is passed as it is, which is null when the combo box has no
            // items. Only the save step sits inside the try, so an exception from backup does not
            // become a message here.
            if (!TBackupHandler.backup(BackupDlg.this.backupTypeCBx.
                                       getSelectedItem()))
            {
                CGUI_Utils.showMessageDlg(BackupDlg.this,
                                          BackupDlg.this.get("Backup.Title"),
                                          BackupDlg.this.get("Msg.Backup.Error"));
            }
        }
    }

    /**
     * Shared by both actions for a NullPointerException raised while storing settings.
     */
    private void processException()
    {
        CGUI_Utils.showMessageDlg(this, this.get("Backup.Title"), this.get(
            "Msg.Backup.Server.Error"));
    }

    class ExitAction
        extends AbstractAction
    {
        public void actionPerformed(ActionEvent e)
        {
            // Hides the dialog without disposing it, so the same dialog keeps its field contents
            // if shown again.
            BackupDlg.this.setVisible(false);
        }
    }

    /**
     * Holder for the four FTP settings passed between the dialog and TBackupHandler under
     * FTP_SETTING. The IP is kept as text and the password as a plain String built from the
     * password field's characters.
     */
    public static class FtpData
    {
        private String ip;
        private String userName;
        private String password;
        private String path;

        public FtpData()
        {
        }

        public void setIp(String ip)
        {
            this.ip = ip;
        }

        public String getIp()
        {
            return this.ip;
        }

        public void setUserName(String userName)
        {
            this.userName = userName;
        }

        public String getUserName()
        {
            return this.userName;
        }

        public void setPassword(String password)
        {
            this.password = password;
        }

        public String getPassword()
        {
            return this.password;
        }

        public void setPath(String path)
        {
            this.path = path;
        }

        public String getPath()
        {
            return this.path;
        }
    }

    public static void main(String[] args)
    {
        // A null owner gives a dialog with no visible parent, centred on the screen by
        // setLocationRelativeTo, for running it on its own.
        BackupDlg dlg = new BackupDlg(null);
        dlg.setVisible(true);
    }
}
