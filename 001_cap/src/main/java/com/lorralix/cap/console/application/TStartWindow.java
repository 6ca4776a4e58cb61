package com.lorralix.cap.console.application;

import com.lorralix.cap.console.application.function.TUtility;
import com.lorralix.cap.console.application.share.TSwingInvokerLater;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Toolkit;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JWindow;
import javax.swing.plaf.basic.BasicBorders;

/**
 * Splash window showing progress information while the application launches.
 */
public class TStartWindow extends JWindow
{
	// Singleton object
	public static TStartWindow s_startWindow = null;

	public JPanel m_rightInfoPanel = null;
	public JLabel m_iconLabel = null;
	public JLabel m_infoLabel = null;
	/**
	 * Text put before the dots when forwardProgress restarts; when it is null, a restart begins
	 * from a bare dot.
	 */
	public String m_prefixString = null;

	public TStartWindow()
	{
		initialize();
	}

	public JPanel getRightInfoPanel()
	{
		return m_rightInfoPanel;
	}

	public void setRightInfoPanel(JPanel aRightInfoPanel)
	{
		m_rightInfoPanel = aRightInfoPanel;
	}

	public JLabel getIconLabel()
	{
		return m_iconLabel;
	}

	public void setIconLabel(JLabel aIconLabel)
	{
		m_iconLabel = aIconLabel;
	}

	public JLabel getInfoLabel()
	{
		return m_infoLabel;
	}

	public void setInfoLabel(JLabel aInfoLabel)
	{
		m_infoLabel = aInfoLabel;
	}

	public String getPrefixString()
	{
		return m_prefixString;
	}

	public void setPrefixString(String aPrefixString)
	{
		m_prefixString = aPrefixString;
	}

	public static void showWindow(boolean show)
	{
		TStartWindow.getSingleton().setVisible(show);
	}

	/**
	 * Builds the splash image, the information panel below it and centers the window on screen.
	 */
	public void initialize()
	{
		m_iconLabel = new JLabel();
		ImageIcon pic = TUtility.getImageIcon("lanuch.gif");
		m_iconLabel.setIcon(pic);
		m_iconLabel.setBorder(null);

		getContentPane().add(m_iconLabel, BorderLayout.CENTER);

		m_rightInfoPanel = new JPanel();

		// Four rows: the progress label first, then the three right-aligned fixed lines added
		// below it.
		GridLayout layout = new GridLayout(4, 1);
		m_rightInfoPanel.setLayout(layout);
		m_rightInfoPanel.setBackground(Color.black);

		// Overriding getBorderInsets gives the information panel a fixed 5-pixel margin on every
		// side.
		m_rightInfoPanel.setBorder(new javax.swing.plaf.basic.BasicBorders.MarginBorder()
		{
			public Insets getBorderInsets(Component c)
			{
				return new Insets(5, 5, 5, 5);
			}
		});

		m_infoLabel = createLabel("", JLabel.LEFT);
		m_rightInfoPanel.add(m_infoLabel);

		m_rightInfoPanel.add(createLabel("Acme ISMC3.1 Network Management System", JLabel.RIGHT));
		m_rightInfoPanel.add(createLabel("Acme Corporation. China", JLabel.RIGHT));
		m_rightInfoPanel.add(createLabel("Copyright(c) " + "2003-2008", JLabel.RIGHT));
		getContentPane().add(m_rightInfoPanel, BorderLayout.SOUTH);

		// pack must run before the centering below, because the window has no width or height
		// until it is sized.
		pack();

		try
		{
			Toolkit tool = Toolkit.getDefaultToolkit();

			// Centers the window on screen; for example, a 400x300 window on a 1920x1080 screen
			// goes to (960-200, 540-150) = (760, 390).
			setLocation((int) tool.getScreenSize().getWidth() / 2 - (int) getWidth() / 2,
					(int) tool.getScreenSize().getHeight() / 2 - (int) getHeight() / 2);

		} catch (Exception ex)
		{
			ex.printStackTrace();
		}
	}

	public JLabel createLabel(String msg, int alignment)
	{
		JLabel label = new JLabel(msg);

		label.setForeground(Color.white);

		label.setHorizontalAlignment(alignment);

		return (label);
	}

	/**
	 * Appends a progress dot to the information text, restarting from the prefix once it is empty or too long.
	 */
	public void forwardProgress()
	{
		StringBuffer buf = new StringBuffer();
		String curStr = m_infoLabel.getText();

		// Text of length 1 to 100 is extended, while empty text or text over 100 characters
		// restarts from the prefix. With prefix "Loading", successive calls give "Loading.",
		// "Loading. .", "Loading. . ." and so on, two characters longer each time, until the
		// length passes 100 and the text starts over.
		if (curStr.length() >= 1 && curStr.length() <= 100)
		{
			buf.append(curStr);
			buf.append(" ");
		}
		else
		{
			if (m_prefixString != null)
			{
				buf.append(m_prefixString);
			}
		}

		buf.append(".");

		setInformation(buf.toString());
	}

	/**
	 * Sets the information text on the Swing event thread.
	 * 
	 * @param info
	 */
	public void setInformation(String info)
	{
		final String info_f = info;
		TSwingInvokerLater invoker = new TSwingInvokerLater()
		{
			public void finished()
			{
				m_infoLabel.setText(info_f);
			}
		};
		invoker.start();
	}

	public static TStartWindow getSingleton()
	{
		if (s_startWindow == null)
			s_startWindow = new TStartWindow();
		return s_startWindow;
	}

	public void reset()
	{
		// Empty text makes the next forwardProgress start again from the prefix.
		setInformation("");
	}

	public java.awt.Container getContainer()
	{
		return this;
	}
}
