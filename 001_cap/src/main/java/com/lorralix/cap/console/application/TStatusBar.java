/*
 * Builds a read-only status strip from a session: the current user on the left, the login server
 * address in the middle and, on the right, a time field handed to TDisplayTime. The session is
 * read only in this constructor and must not be null.
 */
package com.lorralix.cap.console.application;

import com.lorralix.cap.console.business.TSession;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;

import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * This class is status bar which displays user name, login server and system date time.
 */  
public class TStatusBar extends JPanel 
{
	public JTextField infoField = new JTextField();
	public JTextField infoField1 = new JTextField();
	private JTextField timeField = new JTextField();
	private TSession m_session = null;

    public TStatusBar(TSession session) 
    {
        // Horizontal gap 1, vertical gap 3, double-buffered.
        super(new BorderLayout(1, 3), true);


        infoField.setBackground(Color.lightGray);
        infoField.setEditable(false);
        
        
        infoField1.setBackground(Color.lightGray);
        infoField1.setEditable(false);
        
        timeField.setBackground(Color.lightGray);
        timeField.setEditable(false);

        new TDisplayTime(timeField);

        add("West", infoField);
        add("Center", infoField1);
        add("East", timeField);
        
        // Disables only the panel itself, since Swing does not pass this to child components; the
        // fields stay read-only through setEditable(false).
        setEnabled(false);
        
        m_session = session;
        
        String user = m_session.getUserName();
        String host = m_session.getIpAddress();
        // The labels read "Current user:" here and "Login server:" in the middle field.
        String info = "当前用户:"+user;
        infoField.setText(info);
        // In the West region, BorderLayout uses only the preferred width and stretches the height,
        // so the zero height still fills the bar while the field is held 200 pixels wide.
        infoField.setPreferredSize(new Dimension(200, 0));
        infoField1.setText("登录服务器:"+host);
    }       
}
