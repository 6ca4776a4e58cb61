/*
 * Shows a modal dialog that keeps the screen locked until a user and password pass
 * ClientSecManager.unLockSystem. One LockSystemDlg is created on the first display call and kept
 * in the static dlg; each display call refreshes its info text, user name, session and lock
 * manager before showing it. On success the dialog hides, tells the lock manager to unlock and
 * writes a log record naming the user and the session's user@address. On failure it shows an error
 * and stays open.
 */
package com.lorralix.cap.api.login;

import com.borland.jbcl.layout.XYConstraints;
import com.borland.jbcl.layout.XYLayout;
import com.lorralix.cap.api.CAP;
import com.lorralix.cap.api.ClientSec.ClientSecManager;
import com.lorralix.cap.api.USM;
import com.lorralix.cap.idl.SecurityManagement.Session;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

public class LockSystemDlg extends JDialog
{
    /**
     * Shared instance, reused by display and read by getUser and by the success path of
     * ok_actionPerformed.
     */
    static LockSystemDlg dlg;

    static  final  String    KEY_TITLE="LockWin.Title";

    static  final String   KEY_LABEL_USER = "LockWin.Label.User.Text";
    static  final  String   KEY_LABEL_PWD = "LockWin.Label.Pwd.Text";

    static  final String    KEY_BUTTON_OK = "LockWin.Button.Ok.Text";

    static  final  String   KEY_INFO ="LockWin.Info";

    //Log content
    static  final String    KEY_LOG_COMPONENT="Log.Component";
    static  final String   KEY_LOG="Log.Content";

    static  final   String   KEY_SEC_AP_OBJECT =  "SEC.AP.Object";
    static  final   String   KEY_SEC_AP_OPERATION =  "SEC.AP.Operation";

    //Error
    static final String KEY_LOCK_ERROR = "LockWin.Error.Msg";

    // Variables declaration
    JTextField m_txt_user;
    JPasswordField  m_txt_pwd;
    JButton  btn_ok;
    JLabel info;
    Session session ;

    /**
     * Set by display before showing; toUnLockSystem is called on it after a successful unlock.
     */
    USM.USMServerLockManager  manager;

   public   LockSystemDlg(Frame parent){
        super(parent, true);
        setTitle(LoginWin.m_i18NResouce.getString(KEY_TITLE));
        Dimension buttonSize = new Dimension(85, 21);
        Dimension labelSize = new Dimension(40, 21);
        Dimension valueSize = new Dimension(200, 21);

        JPanel jPanel2 = new JPanel();
        jPanel2.setLayout(new XYLayout());

        // Absolute layout: the info line sits at y 20, and the user and password labels follow at
        // y 55 and 90, matching the text fields' rows.
        int labelX = 15;
        int labelY = 20;

        info = new JLabel();
        info.setText("");
        jPanel2.add(info,
                    new XYConstraints(labelX, labelY, -1, -1));

        JLabel label_user  = new JLabel();
        labelY+=35;
        label_user.setText(LoginWin.m_i18NResouce.getString(KEY_LABEL_USER));
         jPanel2.add(label_user,
              new XYConstraints(labelX, labelY, labelSize.width, labelSize.height));

        labelY +=35;
        JLabel label_pwd  = new JLabel();
        label_pwd.setText(LoginWin.m_i18NResouce.getString(KEY_LABEL_PWD));
        jPanel2.add(label_pwd,
              new XYConstraints(labelX, labelY, labelSize.width, labelSize.height));

        //textfield
        int valueX =   labelX+labelSize.width+15;
        // Fields start at x 15+40+15 = 70, so each sits to the right of its 40-wide label on the
        // same row.
        int valueY =   55;
        m_txt_user = new JTextField();
        jPanel2.add(m_txt_user,
              new XYConstraints(valueX, valueY, valueSize.width, valueSize.height));

        valueY += 35;
        m_txt_pwd = new JPasswordField();
        jPanel2.add(m_txt_pwd,
              new XYConstraints(valueX, valueY, valueSize.width, valueSize.height));

         //buttons
         valueX+=valueSize.width;
         // The OK button lines up with the fields' right edge: its x is 70+200-85 = 185, at y 130.
         valueY+=40;

         btn_ok =  new JButton();
         btn_ok.setText(LoginWin.m_i18NResouce.getString(KEY_BUTTON_OK));
        btn_ok.addActionListener(new java.awt.event.ActionListener(){
            public void actionPerformed(ActionEvent e){
                ok_actionPerformed();
            }
        });

        jPanel2.add(btn_ok,
              new XYConstraints(valueX-buttonSize.width, valueY, buttonSize.width, buttonSize.height));

        valueX +=25;
        // The content area is sized to hold the layout: width 270+25 = 295, height 130+21+15 =
        // 166.
        valueY =   valueY+buttonSize.height+15;

        getContentPane().setLayout(new XYLayout());
        getContentPane().add(jPanel2,
            new XYConstraints(0, 0, valueX, valueY));

        getRootPane().setDefaultButton(btn_ok);
        // The window close button does nothing, so only a successful unlock dismisses the dialog.
        setDefaultCloseOperation(javax.swing.JDialog.DO_NOTHING_ON_CLOSE);
        pack();
   }

    private void  ok_actionPerformed(){
        String user =  m_txt_user.getText().trim();
        String pwd = new String( m_txt_pwd.getPassword());

        String operationObject = LoginWin.m_i18NResouce.getString(KEY_SEC_AP_OBJECT);
        String operationName = LoginWin.m_i18NResouce.getString( KEY_SEC_AP_OPERATION);
        // Object and operation names come from the resource bundle and go along with the
        // credentials; any negative result counts as a failed unlock.
        int ret = ClientSecManager.unLockSystem(user,pwd,operationObject,operationName);
        if( ret < 0 ){
            //error
           String msg  =   LoginWin.m_i18NResouce.getString( KEY_LOCK_ERROR);
           String title = LoginWin.m_i18NResouce.getString(KEY_TITLE);
           JOptionPane.showMessageDialog(this, msg, title, JOptionPane.ERROR_MESSAGE);

        }else{
            // The password is cleared because this same instance is shown again on the next lock.
            m_txt_pwd.setText(""); //reset
             this.setVisible(false);
             manager.toUnLockSystem();

              String  comp =  LoginWin.m_i18NResouce.getString( KEY_LOG_COMPONENT);
              // The user in the log text is read from the shared dlg, which is this dialog when it
              // was opened through display.
              String   content = LoginWin.m_i18NResouce.getString( KEY_LOG,
                new String[]{dlg.m_txt_user.getText(),session.userName+"@"+session.ipAddress});

              //logging
              CAP.log(comp,(short)5,content);
        }

    }

   public   static  void  display(Frame parent,Session session ,USM.USMServerLockManager manager)
   {
       // parent is used only on first creation; later calls keep the original owner but still
       // center on the given parent.
       if(dlg==null)
            dlg = new LockSystemDlg(parent);

        dlg.info.setText(LoginWin.m_i18NResouce.getString( KEY_INFO,new String[]{session.userName}));
        dlg.m_txt_user.setText(session.userName);

        dlg.session = session;
        dlg.manager = manager;

        dlg.setLocationRelativeTo(parent);
        dlg.getRootPane().setDefaultButton( dlg.btn_ok);
        dlg.setResizable(false);
        // Blocks the caller until the dialog is hidden, because it is modal.
        dlg.setVisible(true);
   }

   /**
    * Returns the current text of the user field, which display prefills with the session user, or
    * null before the first display.
    */
   public   static  String  getUser()
   {
        if( dlg!=null ){
            return dlg.m_txt_user.getText();
        }
        return  null;
   }
}
