/*
 * Lets an operator edit three fields of the password security policy (numOfspecialChar, pwdLength
 * and numOfErrorPwdToLock) and send the whole policy to the server. The text fields are filled
 * from the policy cached in LorraLixMain's data root when the dialog is built and again on each
 * showDialog. OK validates the input, calls resetSecurityPolicy on the service from TCommHandler
 * and, on success, writes the new policy back to that cache. Callers run initialize once, then
 * call getSingleton().showDialog() and read the OK_OPTION or CANCEL_OPTION it returns.
 */
package com.lorralix.cap.console.application.security;

import com.borland.jbcl.layout.XYConstraints;
import com.borland.jbcl.layout.XYLayout;
import com.lorralix.cap.api.CAP;
import com.lorralix.cap.console.application.LorraLixMain;
import com.lorralix.cap.console.application.function.Logger;
import com.lorralix.cap.console.application.function.TUtility;
import com.lorralix.cap.console.application.share.I18NUtility;
import com.lorralix.cap.console.application.share.NumberField;
import com.lorralix.cap.console.business.TSecurityManagement;
import com.lorralix.cap.console.business.TSession;
import com.lorralix.cap.console.communication.TCommHandler;
import com.lorralix.cap.idl.SecurityManagement.SecurityManagementServices;
import com.lorralix.cap.idl.SecurityManagement.SecurityPolicy;

import java.awt.Component;
import java.awt.Frame;
import java.awt.event.ActionEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JSeparator;

public class VSettingDlg extends JDialog {

    

	 /**
	  * Set only by initialize; getSingleton returns null until initialize has run.
	  */
	 private static VSettingDlg singleton = null;
     
     /**
      * Becomes OK_OPTION only after the server accepts the policy; every other path leaves
      * CANCEL_OPTION.
      */
     private int returnValue = javax.swing.JOptionPane.CANCEL_OPTION;
     
     JLabel m_special_char = new JLabel();
     XYLayout xYLayout1 = new XYLayout();
     NumberField m_special_char_txtfield = new NumberField( false );
     JLabel m_retry_time = new JLabel();
     JLabel m_pwd_length_limit = new JLabel();
     JButton m_ok_btn = new JButton();
     JButton m_cancel_btn = new JButton();

     /**
      * Private, so initialize is the route to the shared modal instance; pack runs after the
      * fields are filled and placed.
      */
     private VSettingDlg( Frame frame , String title , boolean modal )
     {
           super( frame , title , modal );    	   
    
     
           initGUI();
           this.setPolicyData();
           
           pack();   
     }
     
     void initGUI()
     {
    	jbInit();
     }
	 /**
	  * Builds the dialog on the first call only, owned by the Frame holding comp; later calls keep
	  * that dialog, so a title passed later is not applied.
	  */
	 public static void initialize( Component comp , String title )
	 {
        if ( singleton == null )
        {
           Frame frame = JOptionPane.getFrameForComponent( comp );        
           singleton = new VSettingDlg( frame , title , true );
        }
    
	   
	 }
     TSession m_session = null;
     NumberField m_pwdlength_textfield = new NumberField( false );
     NumberField  m_retry_time_txtfield  = new NumberField( false );
     
     public void setSession( TSession session )
     {
        m_session = session;             
     }
     
     /**
      * returnValue is reset so an earlier OK is not reported again. The fields are reloaded so
      * edits left from a cancelled showing are dropped. For the modal instance from initialize,
      * setVisible blocks until an OK or Cancel handler hides the dialog, so the value returned is
      * the user's choice.
      */
     public int showDialog()
     {
        returnValue = JOptionPane.CANCEL_OPTION;
          
        setLocationRelativeTo( getOwner() );
        setPolicyData();
        setVisible( true );
           
        return returnValue;
    }
    
   public static VSettingDlg getSingleton()
   {
        return singleton;   
   }
   
   public int getReturnValue()
   {
        return returnValue;   
   }

  /**
   * Builds a non-modal dialog with no owner; it is not the instance initialize stores. An
   * exception during setup is only printed.
   */
  public VSettingDlg() {
    try {
      jbInit();
      this.setPolicyData();
      this.setResizable(false);
    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }
  /**
   * Reads the policy cached in LorraLixMain's data root, which must already be loaded. Each short is
   * shown as plain decimal text.
   */
  private void setPolicyData()
  {
      TSecurityManagement securityManagement = LorraLixMain.getSingleton().m_theDataRoot.getSecurityManagement();
      SecurityPolicy policy_ = securityManagement.getPolicy();
      short specialChars = policy_.numOfspecialChar;
      short pwdLength = policy_.pwdLength;
      short retryTime = policy_.numOfErrorPwdToLock;
      this.m_special_char_txtfield.setText( specialChars + "" );
      this.m_pwdlength_textfield.setText( pwdLength + "" );
      this.m_retry_time_txtfield.setText( retryTime+"" );
  }
  private void jbInit() {
    m_retry_time.setText("登录错误重试次数:");
    m_retry_time.setAlignmentX(0.0F);
    m_pwd_length_limit.setAlignmentX( 0.0f );
    m_pwd_length_limit.setText("密码最小长度(<=8位):");    
    m_special_char.setText("\u5bc6\u7801\u7279\u6b8a\u5b57\u7b26\u4e2a\u6570:");
    this.getContentPane().setLayout(xYLayout1);
    this.xYLayout1.setWidth(290);
    this.xYLayout1.setHeight(187);
    this.m_ok_btn.setText("确认");
    this.m_ok_btn.addActionListener(new VSettingDlg_m_ok_btn_actionAdapter(this));
    this.m_cancel_btn.setText("取消");
    this.m_cancel_btn.addActionListener( new VSettingDlg_m_cancel_btn_actionAdapter( this ) );
    JSeparator seperator = new JSeparator();
    this.getContentPane().add( this.m_special_char_txtfield , new XYConstraints( 130 , 17 , 130, 20 ) );
    this.getContentPane().add( seperator, new XYConstraints( 21 , 129 , 243 , 10 ) );
    this.getContentPane().add( this.m_retry_time_txtfield , new XYConstraints( 135 , 80 , 125 , 20 ) );

    this.getContentPane().add( this.m_pwdlength_textfield , new XYConstraints(150 , 48 , 110 , 20) );
    this.getContentPane().add( this.m_special_char , new XYConstraints(21 , 13 , 102 , 24) );
    this.getContentPane().add( this.m_pwd_length_limit , new XYConstraints(21, 46, 120, 24 ) );
    this.getContentPane().add( this.m_retry_time , new XYConstraints(21 , 78 , 103 , 24) );
    this.getContentPane().add( this.m_ok_btn , new XYConstraints( 103 , 154 , 69 , 20) );
    this.getContentPane().add( this.m_cancel_btn , new XYConstraints(185 , 154 , -1 , 20) );
  }

  /**
   * Checks the fields in order and stops at the first failure, leaving the dialog open: blank
   * text, parse failure, length outside 1 to 8, then more special characters than the length. For
   * example, length 6 with 7 special characters is refused at the last check, while 8 with 8
   * passes.
   */
  void m_ok_btn_actionPerformed(ActionEvent e) {
    String specialChars = this.m_special_char_txtfield.getText();
    String pwdLength = this.m_pwdlength_textfield.getText();
    String retryTime = this.m_retry_time_txtfield.getText();    
    
    if( "".equals( specialChars.trim() ) || "".equals( pwdLength.trim() ) || "".equals( retryTime.trim() ) ) 
    {
        TUtility.showMessageDialog( this , "输入数据不能为空，请检查并重新输入!" );
        return;   
    }  
    
       short specialChars_ = 0;
       short pwdLength_ = 0;
       short retryTime_ = 0;   
       // Non-numeric text or a value outside the short range, such as 40000, throws; the exception
       // goes to CAP.trException and no message dialog is shown.
       try{
          specialChars_ = Short.parseShort( specialChars );
          pwdLength_ = Short.parseShort( pwdLength );
          retryTime_ = Short.parseShort( retryTime );          
           
       }catch( Exception e_ )
       {
           CAP.trException( e_ );
           return;   
       }
       
       if( pwdLength_ <=0   || pwdLength_ > 8 )
       {
           TUtility.showMessageDialog( this , "密码长度应大于0，小于或等于8." );
           return;   
       }
       
       if( specialChars_ > pwdLength_ )
       {
           TUtility.showMessageDialog( this , "特殊字符个数不能大于密码长度!" );
           return;   
       }
       
      
       
       // With no service, nothing is sent and the dialog stays open with a message.
       SecurityManagementServices securityService = TCommHandler.getInstance().getSecuritymanagerService();
       if ( securityService == null )
       {
           TUtility.showMessageDialog( this ,
                                                      "通讯连接中断,请检查与服务器的连接!" );             
           return;
       }
       int rtnCode = -1;
       // The fields this dialog does not show keep the values of the cached policy.
       SecurityPolicy old = LorraLixMain.getSingleton().m_theDataRoot.getSecurityManagement().getPolicy();
       SecurityPolicy policy = new SecurityPolicy( pwdLength_ , specialChars_ , old.numOfNumChar ,
               old.numOfNormalChar , old.sessionTimeout , retryTime_ , old.pwdValidPeriod , old.pwdNotSameNum );
       rtnCode = securityService.resetSecurityPolicy( policy );
       // A negative code is a refusal. Its decimal text is used as the I18N resource key for the
       // reason shown, and the dialog stays open.
       if( rtnCode < 0 )
       {
           TUtility.showMessageDialog( this ,
                                                      "设置安全策略条件错误，原因是 : " + I18NUtility.getI18Resorce( String.valueOf( rtnCode ) ) );
       }
       else
       {
           // The cache is replaced only after success, so a refused policy is never what
           // setPolicyData later shows.
           Logger.info("Log.Security.Component","Log.Security.Policy");
           TSecurityManagement securityManagement = LorraLixMain.getSingleton().m_theDataRoot.getSecurityManagement();
           securityManagement.setPolicy( policy );
           // Set before hiding, because showDialog resumes as soon as setVisible(false) runs and
           // returns this field.
           returnValue = JOptionPane.OK_OPTION;
           setVisible( false );
       }
    
  }

  void m_cancel_btn_actionPerformed(ActionEvent e) {
    // Edits are dropped; the next showDialog reloads the fields from the cache.
    returnValue = JOptionPane.CANCEL_OPTION;
    setVisible( false );
  }


}
