/*
 * Builds and shows a password change dialog with three masked fields for the old, new and
 * confirmed password above an OK and Cancel row, with every label taken from LoginWin's resource
 * bundle. A static initializer first installs default fonts in UIManager, so the components built
 * here pick them up. OK compares the new and confirmed entries. On a match it hands the old and
 * new passwords to the LoginWin singleton, sets its user choice to 1 and disposes the dialog;
 * otherwise it shows an error and keeps the dialog open. Cancel only disposes the dialog and
 * leaves LoginWin untouched.
 */
package com.lorralix.cap.api.login;

import com.lorralix.cap.api.login.commom.TUtility;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.UIManager;

/**
 *
 * 此类提供修改密码对话框的静态工厂方法
 *
 *
 */
public class ModPwdDlg {
	static {
		// Runs once, when the class is first initialized and so before any dialog is built.
		// UIManager keys are application-wide defaults, so the 12-point plain Dialog font and
		// TUtility's font also apply to Swing components created later elsewhere.
		try {
			UIManager.put("Button.font", new Font("Dialog", Font.PLAIN, 12));
			UIManager.put("ToggleButton.font", TUtility.getDialogFont());
			UIManager.put("RadioButton.font", TUtility.getDialogFont());
			UIManager.put("CheckBox.font", new Font("Dialog", Font.PLAIN, 12));
			UIManager.put("ColorChooser.font", TUtility.getDialogFont());
			UIManager.put("Label.font", new Font("Dialog", Font.PLAIN, 12));
			UIManager.put("Table.font", new Font("Dialog", Font.PLAIN, 12));
			UIManager.put("TableHeader.font", TUtility.getDialogFont());
			UIManager.put("TextField.font", new Font("Dialog", Font.PLAIN, 12));
			UIManager.put("TextArea.font", new Font("Dialog", Font.PLAIN, 12));
			UIManager.put("TextPane.font", new Font("Dialog", Font.PLAIN, 12));
			UIManager.put("Tree.font", new Font("Dialog", Font.PLAIN, 12));
			UIManager.put("List.font", new Font("Dialog", Font.PLAIN, 12));
		} catch (Exception e) {
			// A failure only prints the trace. Keys put before the failure keep their fonts, and
			// the rest keep the look and feel defaults.
			e.printStackTrace();
		}
	}

	/**
	 * 生成并显示一个修改密码对话框
	 *
	 * @param frame
	 *            父窗口
	 *
	 * @param blnModal
	 *            是否是模态对话框
	 */
	public static JDialog createPasswordDlg(Frame frame, boolean blnModal) {
		// When blnModal is true, the show call at the end blocks until the dialog is disposed, so
		// this method returns only after OK or Cancel. When it is false, the method returns at
		// once with the dialog still open.
		final JDialog dialog = new JDialog(frame, blnModal);
		dialog.setTitle(LoginWin.m_i18NResouce.getString("MODPWD.TITLE"));
		dialog.setResizable(false);

		// 创建文本框Panel
		JPanel texPanel = new JPanel();
		final JLabel oldPwdLabel = new JLabel(LoginWin.m_i18NResouce.getString("LABEL.OLDPWD"));
		final JLabel newPwdLabel = new JLabel(LoginWin.m_i18NResouce.getString("LABEL.NEWPWD"));
		final JLabel confirmPwdLabel = new JLabel(LoginWin.m_i18NResouce.getString("LABEL.CONFIRMPWD"));
		// Each field starts empty with 8 columns, which sets its preferred width and, after pack,
		// the width of the dialog.
		final JPasswordField oldPwdField = new JPasswordField("", 8);
		final JPasswordField newPwdField = new JPasswordField("", 8);
		final JPasswordField confirmPwdField = new JPasswordField("", 8);
		oldPwdField.setEchoChar('*');
		newPwdField.setEchoChar('*');
		confirmPwdField.setEchoChar('*');

		GridBagLayout gbLayout = new GridBagLayout();
		GridBagConstraints gbConstrains = new GridBagConstraints();
		texPanel.setLayout(gbLayout);
		gbConstrains.anchor = GridBagConstraints.WEST;
		gbConstrains.gridwidth = 1;
		// Labels take gridwidth 1 and fields take REMAINDER, so each label and field pair ends its
		// own row. The first row gets 12 pixels above it to keep it off the top edge.
		gbConstrains.insets = new Insets(12, 5, 5, 5);
		texPanel.add(oldPwdLabel, gbConstrains);
		gbConstrains.gridwidth = GridBagConstraints.REMAINDER;
		texPanel.add(oldPwdField, gbConstrains);
		gbConstrains.anchor = GridBagConstraints.WEST;
		gbConstrains.gridwidth = 1;
		gbConstrains.insets = new Insets(5, 5, 5, 10);
		texPanel.add(newPwdLabel, gbConstrains);
		gbConstrains.gridwidth = GridBagConstraints.REMAINDER;
		texPanel.add(newPwdField, gbConstrains);
		gbConstrains.anchor = GridBagConstraints.WEST;
		gbConstrains.gridwidth = 1;
		gbConstrains.insets = new Insets(5, 5, 5, 10);
		texPanel.add(confirmPwdLabel, gbConstrains);
		gbConstrains.gridwidth = 10;
		texPanel.add(confirmPwdField, gbConstrains);

		// 创建按钮Panel
		JButton okButton = new JButton(LoginWin.m_i18NResouce.getString("BUTTON.OK"));
		okButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// getPassword returns char arrays, which are turned into Strings so that equals
				// below compares content rather than array identity.
				String oldPwd = String.valueOf(oldPwdField.getPassword());
				String newPwd = String.valueOf(newPwdField.getPassword());
				String confirmPwd = String.valueOf(confirmPwdField.getPassword());
				// Only the new and confirmed entries are compared. Two empty entries match and
				// pass, and the old password is not checked here.
				if (!newPwd.equals(confirmPwd)) {
					JOptionPane.showMessageDialog(dialog,
							LoginWin.m_i18NResouce.getString("DIALOG.MODPWD.CONTENT"),
							LoginWin.m_i18NResouce.getString("DIALOG.MODPWD.TITLE"), JOptionPane.ERROR_MESSAGE);
				} else {
					LoginWin.getSingleton().setPasswd(oldPwd);
					LoginWin.getSingleton().setNewPwd(newPwd);
					// Choice 1 is set only on this path. Cancel never sets a choice, so whatever
					// choice LoginWin held before stays in place.
					LoginWin.getSingleton().setUserChoice(1);
					dialog.dispose();
				}
			}
		});
		okButton.setBorder(BorderFactory.createRaisedBevelBorder());
		okButton.setPreferredSize(new Dimension(75, 26));

		JButton cancelButton = new JButton(LoginWin.m_i18NResouce.getString("BUTTON.CANCEL"));
		cancelButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				dialog.dispose();
			}
		});
		cancelButton.setBorder(BorderFactory.createRaisedBevelBorder());
		cancelButton.setPreferredSize(new Dimension(75, 26));

		JPanel butPanel = new JPanel();
		butPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 10, 5));
		butPanel.setLayout(new FlowLayout());
		butPanel.add(okButton);
		butPanel.add(Box.createHorizontalStrut(10));
		butPanel.add(cancelButton);

		// 加入主Panel
		Container modPwdPanel = dialog.getContentPane();
		modPwdPanel.setLayout(new BorderLayout());
		modPwdPanel.add(texPanel, java.awt.BorderLayout.CENTER);
		modPwdPanel.add(butPanel, java.awt.BorderLayout.SOUTH);

		// The 300x150 size and screen-centred location set here are followed by pack, which sizes
		// the dialog to its panels' preferred sizes, and by setLocationRelativeTo, which centres
		// it on the owner.
		dialog.setSize(300, 150);
		Dimension dimScreenSize = Toolkit.getDefaultToolkit().getScreenSize();
		dialog.setLocation((dimScreenSize.width - dialog.getWidth()) / 2,
				(dimScreenSize.height - dialog.getHeight()) / 2);
		dialog.pack();
		dialog.setLocationRelativeTo(dialog.getOwner());
		dialog.show();

		return dialog;
	}
}
