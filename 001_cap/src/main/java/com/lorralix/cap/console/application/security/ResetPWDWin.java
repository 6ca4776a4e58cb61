/*
 * Asks for a new password for the user held by a TResetPWD module and sends it to the security
 * service. showDialog shows the dialog and, when modal, blocks until a button hides it, returning
 * the code left in returnValue. apply_actionPerformed checks the entry against the security policy
 * from the data root before hashing it with JCrypt and calling resetPassword.
 */
package com.lorralix.cap.console.application.security;

import com.borland.jbcl.layout.XYConstraints;
import com.borland.jbcl.layout.XYLayout;
import com.lorralix.cap.api.CAP;
import com.lorralix.cap.api.JCrypt;
import com.lorralix.cap.console.application.LorraLixMain;
import com.lorralix.cap.console.application.function.TUtility;
import com.lorralix.cap.console.application.share.I18NUtility;
import com.lorralix.cap.console.business.TSecurityManagement;
import com.lorralix.cap.console.communication.TCommHandler;
import com.lorralix.cap.idl.SecurityManagement.SecurityPolicy;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.plaf.basic.BasicComboBoxRenderer;

import org.omg.CORBA.StringHolder;

public class ResetPWDWin extends JDialog
{
	// 做密码验证时用到的密码长度
	private static final int MAX_PWD_LENGTH = 8;

	private TResetPWD resetPWDModule;

	/**
	 * 2 while the dialog is open or after it is closed by its frame, -1 after cancel or a
	 * successful reset.
	 */
	private int returnValue;

	XYLayout xYLayout1 = new XYLayout();

	JLabel pwd = new JLabel();

	JPasswordField inputPWD = new JPasswordField();

	JLabel pwd1 = new JLabel();

	JPasswordField confirmPWD = new JPasswordField();

	JButton apply = new JButton();

	JButton cancel = new JButton();

	JLabel jLabel1 = new JLabel();

	JTextField m_user_field = new JTextField();

	public ResetPWDWin(Frame frame, String title, TResetPWD module,
			boolean modal)
	{
		super(frame, title, modal);
		resetPWDModule = module;

		try
		{
			jbInit();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}

		pack();
		setResizable(false);
	}

	private void jbInit() throws Exception
	{

		cancel.setText("退出");

		cancel.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				cancel_actionPerformed(e);
			}
		});
		apply.setText("确认");

		apply.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				apply_actionPerformed(e);
			}
		});
		confirmPWD.setPreferredSize(new Dimension(30, 24));
		confirmPWD.setText("");
		pwd1.setText("确认密码");
		getContentPane().setLayout(xYLayout1);
		pwd.setText("输入密码");
		inputPWD.setPreferredSize(new Dimension(30, 24));
		inputPWD.setText("");
		xYLayout1.setWidth(261);
		xYLayout1.setHeight(160);

		new BasicComboBoxRenderer() {
			@Override
			public Component getListCellRendererComponent(JList list,
					Object value, int index, boolean isSelected,
					boolean cellHasFocus) {
				super.getListCellRendererComponent(list, value, index,
						isSelected, cellHasFocus);
				setText("User_1");
				setIcon(TUtility.getImageIcon("user.gif"));
				return this;
			}
		};
		jLabel1.setText("用户");
		m_user_field.setText(resetPWDModule.getUserData().getUserName());
		m_user_field.setEditable(false);
		getContentPane().add(m_user_field, new XYConstraints(90, 15, 142, 24));
		getContentPane().add(pwd, new XYConstraints(17, 51, -1, -1));
		getContentPane().add(inputPWD, new XYConstraints(89, 49, 145, -1));
		getContentPane().add(pwd1, new XYConstraints(17, 87, -1, -1));
		getContentPane().add(confirmPWD, new XYConstraints(89, 83, 145, -1));
		getContentPane().add(jLabel1, new XYConstraints(17, 13, 72, 24));
		getContentPane().add(apply, new XYConstraints(66, 125, 69, 21));
		getContentPane().add(cancel, new XYConstraints(163, 125, 70, 20));

	}

	public int showDialog()
	{
		// Reset before each showing, so a reused dialog does not report the last outcome.
		returnValue = 2;
		setLocationRelativeTo(getOwner());
		// For a modal dialog this blocks until a handler or the frame hides it.
		setVisible(true);
		return returnValue;
	}

	void cancel_actionPerformed(ActionEvent e)
	{
		returnValue = -1;
		setVisible(false);
	}
	
	
	String getPasswd(JPasswordField field)
	{
		char[] temp = field.getPassword();
		String passwd = String.valueOf(temp);
		return passwd;
	}

	void apply_actionPerformed(ActionEvent e)
	{
		String pwdStr=getPasswd(inputPWD);
		// An empty entry is rejected first; matching, length and special-character checks follow
		// in that order, each stopping with its own message.
		if(pwdStr!=null && !"".equals(pwdStr)&& pwdStr!=null){
			if(!getPasswd(inputPWD).equals(getPasswd(confirmPWD)))
			{
				JOptionPane.showMessageDialog(this, "密码不一致!", "错误信息",
						JOptionPane.ERROR_MESSAGE);
			}else{
				SecurityPolicy policy_ = LorraLixMain.getSingleton().m_theDataRoot.getSecurityManagement().getPolicy();	
				short specialChars = policy_.numOfspecialChar;
				short pwdLength = policy_.pwdLength;
				short retryTime = policy_.numOfErrorPwdToLock;
				
				// The minimum comes from the policy's pwdLength; with 6, a five-character password
				// stops here.
				if(getPasswd(inputPWD).length()<pwdLength){
					 TUtility.showMessageDialog(this,
					 "密码长度不符合安全策略，密码长度至少不能小于"+pwdLength+"位!");
					 return;
				}
				
				int number = 0;
				char[] chars = getPasswd(inputPWD).toCharArray();
				
				// Only the first MAX_PWD_LENGTH characters are scanned for special characters.
				// With a policy of one special character, abc#12 passes, while abcdefgh#1 fails
				// because its # is the ninth character.
				int len = Math.min(MAX_PWD_LENGTH, getPasswd(inputPWD).length());
				
				for (int cpt = 0; cpt < len; cpt++)
				{
					// A character counts as special when it is outside the ASCII digits 48 to 57,
					// capitals 65 to 90 and lower case 97 to 122, so spaces, punctuation and
					// non-ASCII letters all count.
					if (((chars[cpt] < 48) || (chars[cpt] > 57))
							&& ((chars[cpt] < 65) || (chars[cpt] > 90))
							&& ((chars[cpt] < 97) || // Lower case chars
												 (chars[cpt] > 122)))
					{
						number++;
					}	
				}
				if(number<specialChars){
					 TUtility.showMessageDialog(this,
					 "特殊字符个数不符合安全策略，至少不能小于"+specialChars+"个特殊字符!");
					 return;
				}
				
				
				LorraLixMain.getSingleton().m_theDataRoot
						.getSecurityManagement().getCurrentSession();
				new StringHolder();
				int rtnCode = 0;
				
				// Checked before hashing, so a dropped connection stops with a message instead of
				// a failed call.
				if (TCommHandler.getInstance().getSecuritymanagerService() == null) {
					TUtility.showMessageDialog(this,
							"通讯连接中断,请检查与服务器的连接!");
					return;
				}
				
				// The password is hashed with a fixed salt string, and the first two characters of
				// the result are dropped before the rest is sent as the new password.
				String afterPasswd = JCrypt.crypt("rf",getPasswd(inputPWD));
				String rtnPasswd = afterPasswd.substring(2);
				rtnCode = TCommHandler.getInstance().getSecuritymanagerService().resetPassword(resetPWDModule.getUserData().getUserName(), rtnPasswd);
				String rtnMessage = "";
				// Negative codes are errors whose text is looked up by the code's decimal string
				// in the I18N resources.
				if (rtnCode < 0)
				{
					rtnMessage = "重置密码错误，原因是: " + I18NUtility.getI18Resorce(String.valueOf(rtnCode));
				}else{
					rtnMessage = "重置密码成功!";
				}
				JOptionPane.showMessageDialog(this,
						rtnMessage, "返回信息",
						JOptionPane.INFORMATION_MESSAGE);
				String username = resetPWDModule.getUserData().getUserName();
				// The reset is logged at level 5 whether or not the server accepted it.
				CAP.log(TSecurityManagement.domain, (short) 5,
						
						"重置用户 " + username + " 的密码");
				// The dialog stays open after a failure so the entry can be corrected and retried.
				if(rtnCode>=0){
					returnValue = -1;
				setVisible(false);
			    }	
			}
		}else{
			 TUtility.showMessageDialog(this, "请输入用户密码!");
		}	
	}

}
