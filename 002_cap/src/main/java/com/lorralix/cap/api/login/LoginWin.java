/*
 * Shows a Swing login window that collects user, password, server alias, server address, port and
 * local IP, and makes the calling thread wait until the user picks an action. showLoginWin loads
 * the text resources and builds the single shared window. showDialog then shows it and blocks in
 * lock() until a button handler calls unlock(); the handler first stores the outcome in
 * returnValue. Saved server aliases, the last user and login sessions come from
 * PersistenceManager. isValideData also asks a CORBA security service whether the user is already
 * connected. Error texts set by loginFailed or changePwdFailed are held in errorMsg and shown the
 * next time the window is activated.
 */
package com.lorralix.cap.api.login;

import com.borland.jbcl.layout.XYConstraints;
import com.borland.jbcl.layout.XYLayout;
import com.lorralix.cap.api.CAP;
import com.lorralix.cap.api.I18NResources;
import com.lorralix.cap.api.login.commom.IPAddressField;
import com.lorralix.cap.api.login.commom.PersistenceManager;
import com.lorralix.cap.api.login.commom.TUtility;
import com.lorralix.cap.idl.SecurityManagement.SecurityManagementServices;
import com.lorralix.cap.idl.SecurityManagement.SecurityManagementServicesHelper;

import java.awt.Component;
import java.awt.DefaultFocusTraversalPolicy;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.NetworkInterface;
import java.net.ServerSocket;
import java.net.SocketException;
import java.net.URL;
import java.util.Enumeration;
import java.util.Objects;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.ListCellRenderer;
import javax.swing.UIManager;
import javax.swing.plaf.basic.BasicComboBoxRenderer;

/**
 * <p>
 * Description: Login dialog
 * </p>
 */

public class LoginWin extends JFrame
{
    /* *************************************************************************
    Public constants
    ***************************************************************************/

    /** Default resource path */
    public static final String RESOURCE_PATH = 
        "com/lorralix/cap/api/login/resources/resources.properties"; 
    /** Default logon verify image */
    public static final String LOGIN_ICON    = 
        "com/lorralix/cap/api/login/resources/topicon.gif"; 
    
    /* *************************************************************************
    Internals
    ***************************************************************************/

    /** Component */
    public static final String KEY_LOG_COMPONENT   = "Log.Component"; 
    /** Login OK */
    public static final String KEY_LOG_LOGIN_OK    = "Log.Login.Ok"; 
    /** Login Error */
    public static final String KEY_LOG_LOGIN_ERROR = "Log.Login.Error"; 
    /** Logout OK */
    public static final String KEY_LOG_LOGOUT_OK   = "Log.Logout.Ok"; 
    /** Logout Error */
    public static final String KEY_LOG_LOGOUT_ERROR = "Log.Logout.Error"; 
    /** Login Off OK */
    public static final String KEY_LOG_LOGOFF_OK   = "Log.Logoff.Ok"; 
    /** Login Off Error */
    public static final String KEY_LOG_LOGOFF_ERROR = "Log.Logoff.Error"; 
    /** Server Down */
    public static final String KEY_LOGIN_ERROR_SERVER_DOWN = 
        "Login.Error.SERVER_DOWN"; 
    /** Login Failed */
    public static final String KEY_LOGIN_ERROR_FAILED = 
        "Login.Error.USR_PWD"; 
    /** Login Failed due to account locked */
    public static final String KEY_LOGIN_ERROR_LOCKED = 
        "Login.Error.USR_LOCKED"; 
    /** Change Password Failed */
    public static final String KEY_CHG_PWD_ERROR   = "Login.Error.CHG_PWD"; 
    /** Password too short */
    public static final String KEY_CHG_PWD_SHORT   = "Login.Error.PWD_SHORT"; 
    /** Password too simple */
    public static final String KEY_CHG_PWD_SIMPLE  = "Login.Error.PWD_SIMPLE"; 
    /** Login User Empty */
    public static final String KEY_LOGIN_USER_EMPTY = "Login.User.Empty"; 
    /** User logon in another machine */
    public static final String KEY_LOGIN_ALREADY_LOGIN = 
        "Login.User.Already.Login"; 
 	
    /**
     * The one shared window, assigned by initialize on its first call and returned by
     * getSingleton.
     */
    public static LoginWin s_singleton = null;
    
    /* *************************************************************************
    Output choices
    ***************************************************************************/

    /** User user click button Login */
    public final static byte LOGIN  = 0;
    /** User user click button Change Password */
    public final static byte MODPWD = 1;
    /** User user click button Cancel */
    public final static byte CANCEL = 2;

    /** Return value */
    private int returnValue = CANCEL;
    /**
     * Held only for getNewPwd and setNewPwd; nothing else in this class reads it.
     */
    private String newPwd = "";
    /**
     * Pending error text. The windowActivated handler shows it once and clears it; null means
     * nothing is pending.
     */
    private String errorMsg = null;
    
    /** i18n string operations */
    public static I18NResources m_i18NResouce = null;

    JButton btn_ok = new JButton();
    JButton btn_modPwd = new JButton();
    JButton btn_cancel = new JButton();
    JButton btn_removeServ = new JButton();
    JPanel jPanel2 = new JPanel();
    JLabel label_user = new JLabel();
    JLabel jLabel2 = new JLabel();
    JComboBox m_server_alias = new JComboBox();
    JTextField m_txt_user = new JTextField();
    JLabel label_passwd1 = new JLabel();
    JPasswordField txt_passwd1 = new JPasswordField();
    /**
     * These five fields are filled step by step by isValideData and read back through the public
     * getters. If a check fails partway, the fields set before that check hold new values and the
     * rest keep their old ones.
     */
    String m_userLabel = null;
    String m_passwd = null;
    String m_Server = null;
    String m_Host = null;
    String m_Port = null;
    private JLabel label_server = new JLabel();

    JLabel jLabel1 = new JLabel();
    JTextField m_portValue = new JTextField();
    XYLayout xYLayout2 = new XYLayout();
    XYLayout xYLayout1 = new XYLayout();
    IPAddressField m_server_ip = new IPAddressField();
    JLabel jLabellocalIP = new JLabel();
    JComboBox localIPs = new JComboBox();
    
    /**
     * Sets the default Swing fonts when the class loads, which is before any of the component
     * fields below are built, so those components pick up these fonts.
     */
    static
    {
        try
        {            
            UIManager.put("Button.font", new Font(
                "Dialog", Font.PLAIN, 12));
            UIManager.put("ToggleButton.font", TUtility.getDialogFont());
            UIManager.put("RadioButton.font" , TUtility.getDialogFont());
            UIManager.put("CheckBox.font" , new Font(
                "Dialog", Font.PLAIN, 12));
            UIManager.put("ColorChooser.font" , TUtility.getDialogFont());
            UIManager.put("Label.font" , new Font(
                "Dialog", Font.PLAIN, 12));
            UIManager.put("Table.font" , new Font(
                "Dialog", Font.PLAIN, 12));
            UIManager.put("TableHeader.font" , TUtility.getDialogFont());
            UIManager.put("TextField.font" , new Font(
                "Dialog", Font.PLAIN, 12));
            UIManager.put("TextArea.font" , new Font(
                "Dialog", Font.PLAIN, 12));
            UIManager.put("TextPane.font" , new Font(
                "Dialog", Font.PLAIN, 12));
            UIManager.put("Tree.font" , new Font(
                "Dialog", Font.PLAIN, 12));
            UIManager.put("List.font" , new Font(
                "Dialog", Font.PLAIN, 12));
        }
        catch( Exception e )
        {
            e.printStackTrace();
        }
    }

    /**
     * m_i18NResouce must already be loaded before this constructor runs, because jbInit and
     * initLabel read labels from it; showLoginWin loads it before it calls initialize.
     */
    public LoginWin(Frame frame, String title, boolean modal)
    {
        super(title);        
        setIconImage(loadImage(LOGIN_ICON).getImage());
        errorMsg = null;
        PersistenceManager.getSingleton();
        addWindowListener(
            new WindowAdapter()
            {
                public void windowClosing(WindowEvent e)
                {
                    // Closing the window ends the JVM with status 1. The thread blocked in lock()
                    // therefore never returns a result.
                    System.exit(1);
                }

                public void windowActivated(WindowEvent e)
                {
                    if (errorMsg != null)
                    {
                        // The message is copied and cleared before the dialog opens. When that
                        // dialog closes, this window is activated again, and the cleared field
                        // keeps the same message from appearing a second time.
                        String tmp = errorMsg;
                        errorMsg = null;
                        JOptionPane.showMessageDialog(e.getWindow(),
                                                      tmp,
                                                      m_i18NResouce.getString(
                "DIALOG.USERERROR.TITLE"), JOptionPane.ERROR_MESSAGE);
                    }
                }
            }
        );

        // Steps run in this order: build and lay out the components, reset the texts and clear the
        // password, then fill the IP and server lists from the machine and from stored data.
        jbInit();
        initLabel();
        addDataToCombo();

        pack();
        // Place the window at the center of the screen
        Toolkit tool=Toolkit.getDefaultToolkit();
        // Centres the window on the screen. For example, a 1920x1080 screen and a 385x296 window
        // give the location (960-192, 540-148) = (768, 392).
        setLocation((int)tool.getScreenSize().getWidth()/2 - getWidth()/2 , 
			(int)tool.getScreenSize().getHeight()/2 - getHeight()/2 );
                
        setResizable(false);
    }
    
    /* *************************************************************************
    Main
    ***************************************************************************/

    /** Main function */
    public static void main(String[] args)
    {
        // main runs on the main thread, so showDialog can block it until a button handler calls
        // unlock on the event thread.
        showLoginWin(null, args);
        LoginWin.getSingleton().showDialog();
    }

    public static void showLoginWin(JFrame frame, String[] args)
    {
        // The resource bundle is loaded only once and kept in a static field for every later call.
        if (m_i18NResouce == null)
        {
            m_i18NResouce = CAP.getI18NResource(LoginWin.RESOURCE_PATH);
        }
        String title = m_i18NResouce.getString("LoginWin.Title");
        initialize(frame, title);
    }

    void jbInit()
    {
        btn_ok.setText(m_i18NResouce.getString("BUTTON.OK"));
        btn_ok.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                ok_actionPerformed(e);
            }
        });

        btn_removeServ.setText(m_i18NResouce.getString("BUTTON.REMOVE"));
        btn_removeServ.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                remove_actionPerformed(e);
            }
        });

        btn_modPwd.setText(m_i18NResouce.getString("BUTTON.MODPWD"));
        btn_modPwd.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                changePwd_actionPerformed(e);
            }
        });

        btn_cancel.setText(m_i18NResouce.getString("BUTTON.CANCEL"));
        btn_cancel.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                btn_cancel_actionPerformed(e);
            }
        });

        label_user.setText(m_i18NResouce.getString("LABEL.USER"));
        label_passwd1.setText(m_i18NResouce.getString(
            "LABEL.PASSWORD"));

        label_server.setText(m_i18NResouce.getString(
            "LABEL.SERVERADDR" ));
        jLabel1.setText(m_i18NResouce.getString("LABEL.SERVERPORT"));
        jLabel2.setText(m_i18NResouce.getString("LABEL.SERVERNAME" ));
        jLabellocalIP.setText(m_i18NResouce.getString("LABEL.LOCAL.IP" ));

        m_txt_user.setNextFocusableComponent(txt_passwd1);
        m_txt_user.setText("");

        // Focus is asked for here, before the frame is displayable.
        txt_passwd1.requestFocusInWindow();
        txt_passwd1.setFocusTraversalPolicy(new DefaultFocusTraversalPolicy());
        txt_passwd1.setText("");
        
        // Draws each non-null alias as its text plus the server icon named by the LABEL.SERVERICON
        // resource. getImageIcon returns null when that resource is missing, and the entry then
        // has no icon.
        ListCellRenderer aliasComboRenderer = new BasicComboBoxRenderer()
        {

            public Component getListCellRendererComponent(JList list,
                Object value, int index, boolean isSelected,
                boolean cellHasFocus)
            {

                super.getListCellRendererComponent(list, value, index,
                    isSelected, cellHasFocus);

                if (value == null)
                {
                    return this;
                }
                String value_ = value.toString();
                setText(value_);
                setIcon(getImageIcon(
                    m_i18NResouce.getString("LABEL.SERVERICON")));
                return this;
            }
        };
        m_server_alias.setRenderer(aliasComboRenderer);
        // The combo is editable so a new alias can be typed. persisitLoginMessage adds a typed
        // alias to the list once it is saved.
        m_server_alias.setEditable(true);
        // Each action on the alias combo (a pick from the list or a typed edit) refreshes the
        // address and port shown for that alias.
        m_server_alias.addActionListener(new ActionListener()
         {
            public void actionPerformed(ActionEvent e)
            {
                changeServerAlias();
            }
        });

        // Default port. addDataToCombo or changeServerAlias replace it when a stored alias has a
        // port.
        m_portValue.setText("34000");
        Dimension buttonSize = new Dimension(82, 21);
        Dimension labelSize  = new Dimension(80, 18);
        Dimension valueSize  = new Dimension(250, 21);

        // Rows are 35 px apart. Labels start at y=25 and value fields at y=30, so each 18 px label
        // sits a little above its 21 px field.
        int labelX = 12;
        int labelY = 25;

        jPanel2.setLayout(xYLayout2);
        // Label当用XYLayout时，需要设一个缺省的Size
        jPanel2.add(label_user, new XYConstraints(labelX, labelY, 
            labelSize.width, labelSize.height));
        labelY += 35;
        jPanel2.add(label_passwd1, new XYConstraints(labelX, 
            labelY, labelSize.width, labelSize.height));
        labelY += 35;
        
        jPanel2.add(jLabel2, new XYConstraints(labelX, 
            labelY, labelSize.width,labelSize.height));
        labelY += 35;
        jPanel2.add(label_server, new XYConstraints(labelX,
            labelY, labelSize.width, labelSize.height));
        labelY += 35;
        jPanel2.add(jLabel1, new XYConstraints(labelX,
            labelY, labelSize.width, labelSize.height));
        labelY += 35;
        
        jPanel2.add(jLabellocalIP, new XYConstraints(labelX, labelY,
            labelSize.width, labelSize.height));
        
        
        // Value fields start 15 px to the right of the 80 px label column, so at x = 12+80+15 =
        // 107. Their rows are 30, 65, 100, 135, 170 and 205.
        int valueX = labelX + labelSize.width + 15;
        int valueY = 30;
        
        jPanel2.add(m_txt_user, new XYConstraints(valueX, valueY,
            valueSize.width, valueSize.height));
        valueY += 35;
        jPanel2.add(txt_passwd1, new XYConstraints(valueX, 
            valueY, valueSize.width, valueSize.height));

        valueY += 35;
        jPanel2.add(m_server_alias, new XYConstraints( valueX ,
            valueY, valueSize.width, valueSize.height ));

        valueY += 35;
        jPanel2.add(m_server_ip, new XYConstraints( valueX,
            valueY, valueSize.width, valueSize.height));
            
        valueY += 35;
        jPanel2.add(m_portValue, new XYConstraints(valueX, valueY,
            valueSize.width, valueSize.height));

        valueY += 35;
        jPanel2.add(localIPs, new XYConstraints(valueX, valueY,
            valueSize.width, valueSize.height));
        // The button row sits 50 px below the last field row, at y=255. Each 82 px button starts
        // 10 px after the one before it: 12, 104, 196 and 288.
        valueY += 50;
        jPanel2.add(btn_ok, new XYConstraints(labelX, valueY,
            buttonSize.width, buttonSize.height));

        labelX = labelX + buttonSize.width + 10;
        jPanel2.add(btn_removeServ, new XYConstraints(labelX, valueY,
            buttonSize.width, buttonSize.height));

        labelX = labelX + buttonSize.width + 10;
        jPanel2.add(btn_modPwd, new XYConstraints(labelX, valueY, 
            buttonSize.width, buttonSize.height));

        labelX = labelX + buttonSize.width + 10;
        jPanel2.add(btn_cancel, new XYConstraints(labelX, valueY, 
            buttonSize.width, buttonSize.height));

        getContentPane().setLayout(xYLayout1);
        // The panel size is taken from the last button position. Width is 288+82+15 = 385 and
        // height is 255+21+20 = 296; pack() then sizes the frame around this.
        labelX = labelX + buttonSize.width + 15;
        valueY = valueY + buttonSize.height + 20;
        getContentPane().add(jPanel2, 
            new XYConstraints(0, 0, labelX, valueY));

        // Pressing Enter in the window runs the OK handler.
        getRootPane().setDefaultButton(btn_ok);
    }

    private void addDataToCombo()
    {
        // The first entry is always the loopback address that getLocalIpAddresses adds first, so
        // index 0 selects it by default.
        String[] ips = getLocalIpAddresses();
        for(int i = 0; i < ips.length; i++)
        {
            localIPs.addItem( ips[i] );
        }
        //当只有一个IP时，禁用它
        if(ips.length == 1)
        {
            localIPs.setEnabled(false);
        }
        localIPs.setSelectedIndex(0);
        
        String user = null;
        String serverLogin = null;
        user = PersistenceManager.getSingleton().getLastLoginUser();
        serverLogin = PersistenceManager.getSingleton().getLastLoginServer();
        // Every stored alias is listed. Only the alias that matches the last login server is
        // selected, and only its host and port are copied into the fields.
        String[] servers = PersistenceManager.getSingleton().getServers();
        if (servers != null)
        {
            int[] values = null;
            for (int i = 0; i < servers.length; i++)
            {
                m_server_alias.addItem(servers[i]);
                if (serverLogin != null && serverLogin.equals(servers[i]))
                {
                    m_server_alias.setSelectedItem(servers[i]);

                    // 根据别名显示host(ip)
                    values = (TUtility.convertIP(PersistenceManager.
                        getSingleton().
                                      getServerHost(servers[i])));
                    m_server_ip.setValue(values[0], values[1], values[2],
                                         values[3]);
                    m_portValue.setText(PersistenceManager.getSingleton().
                                        getServerPort(servers[i]));
                }
            }
        }
        if (user != null)
        {
            m_txt_user.setText(user);
        }
    }
    /**
     * Looks up the stored host and port for the alias now in the combo. An empty result leaves
     * that field as it was, so a newly typed alias keeps whatever address and port were shown.
     */
    private void changeServerAlias()
    {
        String alias = (String)m_server_alias.getSelectedItem();

        String host = PersistenceManager.getSingleton().getServerHost(alias);
        String port = PersistenceManager.getSingleton().getServerPort(alias);
        if (host.length() > 0)
        {
            int[] values = TUtility.convertIP(host);
            m_server_ip.setValue(values[0], values[1], values[2], values[3]);
        }
        if (port.length() > 0)
        {
            m_portValue.setText(port);
        }
    }


    /**
     * Sets again the texts jbInit already set, adds the mnemonic to the OK button and clears the
     * password field.
     */
    void initLabel()
    {
        btn_ok.setText(m_i18NResouce.getString("BUTTON.OK"));
        btn_ok.setMnemonic('A');
        btn_modPwd.setText(m_i18NResouce.getString("BUTTON.MODPWD"));
        btn_cancel.setText(m_i18NResouce.getString("BUTTON.CANCEL"));
        label_user.setText(m_i18NResouce.getString("LABEL.USER"));
        label_passwd1.setText(m_i18NResouce.getString(
            "LABEL.PASSWORD"));

        txt_passwd1.setText("");
    }

    /**
     * Turns the field's char array into a String so it can be trimmed and stored in m_passwd.
     */
    String getPasswd(JPasswordField field)
    {
        char[] temp = field.getPassword();
        String passwd = String.valueOf(temp);
        return passwd;
    }

    /**
     * Runs the checks in this order: user, alias, host, port, then an existing session. Each
     * failed field check shows an error and returns false at once. An empty password is allowed.
     * Returning true means the getters now hold the values that were entered.
     */
    boolean isValideData()
    {
        String user = m_txt_user.getText().trim();
        String passwd1 = getPasswd(txt_passwd1).trim();

        if (user == null || user.length() < 1)
        {
            JOptionPane.showMessageDialog(this, m_i18NResouce.getString(
                "DIALOG.USER.ERROR"),
                                          m_i18NResouce.getString(
                                              "DIALOG.USERERROR.TITLE"),
                                          JOptionPane.ERROR_MESSAGE);
            return false;
        }
        m_userLabel = user;
        m_passwd = passwd1;

        // 取得登录的平台别名

        m_Server = Objects.toString(m_server_alias.getSelectedItem(), "").trim();

        if (m_Server == null || m_Server.length() < 1)
        {
            JOptionPane.showMessageDialog(this, m_i18NResouce.getString(
                "DIALOG.SERVER.ERROR"),
                                          m_i18NResouce.getString(
                                              "DIALOG.USERERROR.TITLE"),
                                          JOptionPane.ERROR_MESSAGE);
            return false;
        }
        // 取得登录主服器的IP地址
        m_Host = m_server_ip.toString().trim();
        if (m_Host == null || m_Host.length() < 1)
        {
            JOptionPane.showMessageDialog(this, m_i18NResouce.getString(
                "DIALOG.IP.ERROR"),
                                          m_i18NResouce.getString(
                                              "DIALOG.USERERROR.TITLE"),
                                          JOptionPane.ERROR_MESSAGE);
            return false;
        }

        // 取得登录的端口号
        m_Port = m_portValue.getText().trim();
        if (m_Port == null || m_Port.length() < 1)
        {
            JOptionPane.showMessageDialog(this, m_i18NResouce.getString(
                "DIALOG.PORT.ERROR"),
                                          m_i18NResouce.getString(
                                              "DIALOG.USERERROR.TITLE"),
                                          JOptionPane.ERROR_MESSAGE);

            return false;
        }
        // This needs m_Host and m_Port, so it has to come after the host and port checks. When the
        // service can't be reached, the result is null and only the local session record is
        // checked.
        final SecurityManagementServices secService = getSecurityService();
        
        boolean hasClient = false;
        if(secService != null)
        {
            hasClient = secService.hasClient(m_userLabel, getLocalIP());
        }
        // Either the server reports a client for this user from the selected local IP, or a saved
        // local session exists for this user and alias.
        if(hasClient  || 
           PersistenceManager.getSingleton().
           checkLoginSession(m_userLabel, m_Server))
        {
            Object[] options = new Object[2];
            options[0] = m_i18NResouce.getString("DIALOG.LOGIN.ALREADY.CONT");
            options[1] = m_i18NResouce.getString("DIALOG.LOGIN.ALREADY.EXIT");
            JOptionPane pane = new JOptionPane(m_i18NResouce
                .getString("DIALOG.LOGIN.ALREADY"),
                    JOptionPane.QUESTION_MESSAGE,
                    JOptionPane.YES_NO_OPTION,
                    null,
                    options,
                    options[1]);
            JDialog dl = pane.createDialog(this,
                m_i18NResouce.getString("DIALOG.USERERROR.TITLE"));
            dl.setResizable(false);
            dl.setVisible(true);
            
            Object ret = pane.getValue();
            // Closing the question dialog leaves a null value, and any answer other than the
            // continue option counts as refusing. Validation then fails and the window stays open.
            if (ret== null || !ret.equals(options[0]))
            {
                return false;
            }
            // When the user continues, the local session record is deleted first. The remote
            // client is removed on a separate thread, so the remote call does not hold the event
            // thread; validation returns true without waiting for it.
            PersistenceManager.getSingleton().
                deleteLoginSession(m_userLabel, m_Server);
            
            if(secService != null)
            {
                new Thread(new Runnable()
                {
                    public void run()
                    {
                        secService.removeClient(m_userLabel, getLocalIP(), 
                            true);
                    }
                }).start();
            }
        }
        return true;
    }

    public String getLoginUser()
    {
        return m_userLabel;
    }

    public String getPasswd()
    {
        return m_passwd;
    }

    public String getTarget()
    {
        return m_Server;
    }

    public String getHost()
    {
        return m_Host;
    }

    public String getPort()
    {
        return m_Port;
    }

    /**
     * Returns the outcome of the last showDialog: LOGIN, MODPWD or CANCEL. showDialog resets it to
     * CANCEL each time it is called.
     */
    public int getUserChoice()
    {
        return returnValue;
    }

    /**
     * changePwd_actionPerformed goes on only when this value equals MODPWD after the password
     * dialog returns. This setter is the public way to set it.
     */
    public void setUserChoice(int choice)
    {
        returnValue = choice;
    }

    public void setLoginUser(String user)
    {
        if (user != null)
        {
            m_txt_user.setText(user);
        }
    }

    public void setPasswd(String pwd)
    {
        if (pwd != null)
        {
            txt_passwd1.setText(pwd);
        }
    }

    /**
     * Runs only on a successful validation. It records LOGIN, hides the window and wakes the
     * thread waiting in showDialog, which then returns LOGIN.
     */
    void ok_actionPerformed(ActionEvent e)
    {
        // Remove lock status
        if (isValideData() == true)
        {
            returnValue = LOGIN;
            setVisible(false);
            unlock();
        }
    }

    /**
     * Does nothing when no alias is selected. Otherwise it removes the stored entry for the alias
     * before dropping the alias from the combo.
     */
    void remove_actionPerformed(ActionEvent e)
    {
        if (m_server_alias.getSelectedItem() == null)
        {
            return;
        }
        PersistenceManager.getSingleton().
            removeKey(m_server_alias.getSelectedItem().toString());
        m_server_alias.removeItem(m_server_alias.getSelectedItem());
    }

    void changePwd_actionPerformed(ActionEvent e)
    {
        // Remove lock status
        ModPwdDlg.createPasswordDlg(this, true);
        // The password dialog runs first. After it returns, the window closes and the waiting
        // thread wakes only when returnValue is MODPWD and the fields pass validation.
        if ((returnValue == LoginWin.MODPWD) && (true == isValideData()))
        {
            setVisible(false);
            unlock();
        }
    }
    
    public String getLocalIP()
    {
        return localIPs.getSelectedItem().toString();
    }
    /**
     * Asks the system for a free port on the selected local IP and returns it as text. The result
     * is "0" when the bind fails.
     */
    public String getLocalPort()
    {
        return pickupPort( getLocalIP() ) + "";
    }


    /**
     * Maps a server error code to a message key. For example, -3046 selects the too-short key and
     * -3022 or -3023 select the wrong user/password key. Codes not listed keep the server-down
     * key. The text is shown on the next window activation.
     */
    public void changePwdFailed(int errorCode)
    {
        String key = KEY_LOGIN_ERROR_SERVER_DOWN;

        switch (errorCode)
        {
            case -3048:
                key = KEY_LOGIN_ERROR_LOCKED;
                break;
            case -3047:
                key = KEY_CHG_PWD_SIMPLE;
                break;
            case -3046:
                key = KEY_CHG_PWD_SHORT;
                break;
            case -3023:
            case -3022:
                key = KEY_LOGIN_ERROR_FAILED;
                break;
            default:
                break;
        }
        errorMsg = m_i18NResouce.getString(key);
    }

    /**
     * Same mapping as changePwdFailed for -3048, -3022 and -3023. Here any other code, including
     * the password-rule codes, selects the server-down message.
     */
    public void loginFailed(int errorCode)
    {
        String key = KEY_LOGIN_ERROR_FAILED;
        switch (errorCode)
        {
            case -3048:
                key = KEY_LOGIN_ERROR_LOCKED;
                break;
            case -3023:
            case -3022:
                key = KEY_LOGIN_ERROR_FAILED;
                break;
            default:
                key = KEY_LOGIN_ERROR_SERVER_DOWN;
                break;
        }
        errorMsg = m_i18NResouce.getString(key);
    }
    
    public void logout()
    {
        PersistenceManager.getSingleton().deleteLoginSession();
    }

    /**
     * Saves the session for the validated user and alias. isValideData later finds this record
     * through checkLoginSession.
     */
    public boolean loginOK()
    {
        return PersistenceManager.getSingleton().
            saveLoginSession(m_userLabel, m_Server);
    }

    public void alreadyLogin()
    {
        errorMsg = m_i18NResouce.getString(KEY_LOGIN_ALREADY_LOGIN);
    }

    /**
     * Saves the current user, alias, address and port. An alias with no stored host is new, so it
     * is also added to the combo, where later shows can choose it.
     */
    public void persisitLoginMessage()
    {

        CAP.trDebug("LogWin::persisitLoginMessage {");
        String user = m_txt_user.getText();
        String hostname = m_server_ip.getValue();
        String port = m_portValue.getText();
        String serverkey = (String) m_server_alias.getSelectedItem();
        String t = PersistenceManager.getSingleton().getServerHost(serverkey);
        if (t == null || t.length() <= 0)
        {
            m_server_alias.addItem(serverkey);
        }
        PersistenceManager.getSingleton().
            persistent(user, serverkey, hostname, port);

        CAP.trDebug("LogWin::persisitLoginMessage }");
    }
    /**
     * Writes only the trace entry and exit lines and always returns true.
     */
    boolean login()
    {
        CAP.trDebug("LogWin::login {");
        CAP.trDebug("LogWin::login }");

        return true;
    }

    /**
     * Records CANCEL, hides the shared window and wakes the thread waiting in showDialog.
     */
    void btn_cancel_actionPerformed(ActionEvent e)
    {
        // Remove lock status
        returnValue = CANCEL;
        s_singleton.setVisible(false);
        unlock();
    }

    /**
     *
     * @return int
     */
    public int showDialog()
    {
        returnValue = CANCEL;
        synchronized (LOCK)
        {
            // An unlock left over from an earlier show must not end this one.
            m_unlocked = false;
        }
        // A window built with super(title) has no owner, so this centres it on the screen. The
        // password is cleared on every show.
        setLocationRelativeTo(getOwner());
        setPasswd("");
        setVisible(true);
        lock();
        return returnValue;
    }

    /**
     *Hold the thread
     */
    public void lock()
    {
        try
        {
            synchronized (LOCK)
            {
                while (!m_unlocked)
                {
                    LOCK.wait();
                }
                m_unlocked = false;
            }
        }
        catch (Exception ex)
        {
            CAP.trException(ex);
        }
    }

    /**
     * Release the thread
     */
    public void unlock()
    {
        try
        {
            synchronized (LOCK)
            {
                // notify wakes only a thread already waiting in lock. A notify sent while no
                // thread waits is not remembered, so the flag set here carries it to the next lock.
                m_unlocked = true;
                LOCK.notify();
            }
        }
        catch (Exception ex)
        {
            CAP.trException(ex);
        }
    }

    /**
     * Returns null until initialize has run.
     */
    public static LoginWin getSingleton()
    {
        return s_singleton;
    }

    /**
     * Singleton
     * @param comp Component
     * @return LoginWin
     */
    public static LoginWin initialize(Component comp, String title)
    {
        LoginWin w = null;
        if (s_singleton == null)
        {
            // The frame returned here is discarded, and the window is always built without an
            // owner frame.
            JOptionPane.getFrameForComponent(comp);

            // Create a new login dialog for the first time
            s_singleton = new LoginWin(null, title, true);
            w = s_singleton;
        }
        else
        {
            w = s_singleton;
        }
        return w;
    }


    /**
     * Get the Icon URL
     * @param fileName String
     * @return URL
     */
    public static URL getIconURL(String fileName)
    {
        // Looks the file up on the system class path. The result is null when it isn't found.
        URL url=ClassLoader.getSystemResource(fileName);
        return url;
    }

    /**
     * Get image icon
     * @param fileName String
     * @return ImageIcon
     */
    public static ImageIcon getImageIcon(String fileName)
    {
        ImageIcon image = null;
        try
        {
            // A null URL makes the ImageIcon constructor throw. That exception is swallowed, and
            // the caller gets null.
            image = new ImageIcon(getIconURL(fileName));
        }
        catch (Exception e)
        {}
        return image;
    }

    public String getNewPwd()
    {
        return newPwd;
    }

    public void setNewPwd(String newPwd)
    {
        this.newPwd = newPwd;
    }
   
    /**
     * Lists the loopback address first, then every address of every network interface in the order
     * the system reports them. The method returns null if listing the interfaces throws.
     */
    public String[] getLocalIpAddresses()
    {
        CAP.trDebug("IpAddress::getLocalIpAddresses {");
        String[] ipAdds = null;
        
        try
        {
                Vector ipVect = new Vector();
                ipVect.add("127.0.0.1"); // the default: a system on this one machine listens on the loopback
                
                Enumeration enums = NetworkInterface.getNetworkInterfaces();
                NetworkInterface netInterface = null;
                Enumeration enumIp = null;
                InetAddress inetAdd = null;
                String ip = null;
                
                while(enums.hasMoreElements())
                {
                    netInterface = (NetworkInterface)enums.nextElement();
                    enumIp = netInterface.getInetAddresses();
                    while(enumIp.hasMoreElements())
                    {
                            inetAdd = (InetAddress)enumIp.nextElement();
                            ip = inetAdd.getHostAddress();
                            // Only the IPv4 loopback text is skipped (it stands first). IPv6 addresses,
                            // including the IPv6 loopback, are kept.
                            if(!ip.trim().equals("127.0.0.1"))
                            {
                               ipVect.add(ip); 
                            }
                            CAP.trDebug("IP:: "+ inetAdd.getHostAddress());
                    }
                }
                
                // Null when
                // enumeration throws, because ipAdds is assigned only after the loop.
                ipAdds = new String[ipVect.size()];
                ipAdds = (String[])ipVect.toArray(ipAdds);
        }
        catch(SocketException ex)
        {
            CAP.trException(ex);
        }
        catch(Exception e)
        {
            CAP.trException(e);
        }
        
        // The exit trace uses the same text as the entry trace.
        CAP.trDebug("IpAddress::getLocalIpAddresses {");
        return ipAdds;
    }
        
    /**
     * Binding to port 0 lets the operating system choose a free port, and that number is read
     * before the socket closes. An IPv6 entry gives a null address from getInetAddress, and the
     * socket then binds to the wildcard address.
     */
    private int pickupPort(String ip)
    {
        int port = 0;
        try (ServerSocket ss = new ServerSocket())
        {
                
                InetSocketAddress ep = new InetSocketAddress(getInetAddress(ip), 0);
                
                ss.bind(ep);
                
                port = ss.getLocalPort();
                
                ss.close();
        }
        catch(Exception ex)
        {
            CAP.trException(ex);
        }
        
        return port;
    }

    private InetAddress getInetAddress(String ip)
    {
        InetAddress addr = null;
        byte[]  bytes = null;
        
        StringTokenizer st = new StringTokenizer(ip, ".");
        
        if(st.countTokens() == 4)
        {
               try
        	   {
                      bytes = new byte[4];
                      for(int i = 0; i < bytes.length; i++)
                      {
                    	  String tmp = st.nextToken();
                    	  bytes[i] = (byte)Integer.parseInt(tmp);
                      }
                      addr = InetAddress.getByAddress(bytes);
	   		   }
	   		   catch(Exception ex)
	   		   {
	   			   CAP.trException(ex);
	   		   }
        }
        else
        {
        	CAP.trDebug("Bad IP address:" + ip);
        }
        
        return addr;
    }
    
    /**
     * Loads the window icon through the system class loader and returns null if loading throws.
     */
    private ImageIcon loadImage(String path)
    {
        try
        {
            URL url = ClassLoader.getSystemClassLoader().getResource(path);
            Image image = Toolkit.getDefaultToolkit().getImage(url);
            return new ImageIcon(image);
        }
        catch (Exception ex)
        {
            return null;
        }
    }
    
    private SecurityManagementServices getSecurityService()
    {
        SecurityManagementServices securityService = null;
        
        try
        {
            String url = SECURITY_TEMPLET.replaceFirst(
                "__CAP_MASTER_HOST__", m_Host).replaceFirst("__SEC_PORT__", 
                                                            m_Port);
            CAP.trDebug("Security URL:" + url);
            securityService = SecurityManagementServicesHelper.narrow(CAP.
                queryInitService(url));
        }
        catch(Exception ex)
        {
            CAP.trException(ex);
        }
        
        return securityService;
    }
    public static final String SECURITY_TEMPLET = "corbaloc::" +
            "__CAP_MASTER_HOST__" + ":" +
            "__SEC_PORT__" + "/" +
            "SecurityService";
    /**
     * Monitor shared by lock and unlock. It guards m_unlocked, and the thread waiting in
     * showDialog sleeps on it.
     */
    private final Object LOCK = new Object();
    /** Set by unlock and consumed by lock, guarded by LOCK. */
    private boolean m_unlocked = false;
}
