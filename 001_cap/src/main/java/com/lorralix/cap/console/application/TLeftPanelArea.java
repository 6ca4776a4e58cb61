/*
 * Builds the console's left side as a tab pane holding a security, a process and a log tree panel,
 * and tracks which of them is active. At construction it selects the security tab and calls that
 * panel's changeSelectionActionPerformed directly. After that, a change listener points
 * m_activePanel at whichever tab the user picks and calls the same method on it, passing this area
 * as the argument. Construction reads the session from the LorraLixMain singleton, so a session
 * must already exist.
 */
package com.lorralix.cap.console.application;

import com.lorralix.cap.console.application.log.LogTreePanel;
import com.lorralix.cap.console.application.process.ProcessTreePanel;
import com.lorralix.cap.console.application.security.SecurityTreePanel;
import com.lorralix.cap.console.business.TObject;
import com.lorralix.cap.idl.SecurityManagement.Session;

import java.awt.BorderLayout;

import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Left area holding the security, process and log tree panels as tabs.
 */
public class TLeftPanelArea extends TAbstractPanel 
{			
	protected SecurityTreePanel m_security_panel = null;
	protected ProcessTreePanel m_process_panel = null;
	protected LogTreePanel m_log_panel = null;
	
	/**
	 * Panel of the selected tab; every change of selection goes through
	 * changeSelectionActionPerformed on the new value.
	 */
	protected TAbstractPanel m_activePanel = null;
	private TViewRoot view_root = null;
	protected JTabbedPane tabbedPane = null;
				  
    public TLeftPanelArea(TViewRoot root)
    {
    	view_root = root;
		initGUI();
    }
    
    public TViewRoot getViewRoot(){
    	return view_root;
    }
   
    private void initGUI()
	{				   
		this.setLayout(new BorderLayout());
		m_process_panel = new ProcessTreePanel();
		m_security_panel = new SecurityTreePanel();
		m_log_panel = new LogTreePanel();
		m_activePanel = m_process_panel;
		setLayout(new BorderLayout());
		tabbedPane = new JTabbedPane(JTabbedPane.TOP);
		add(tabbedPane, BorderLayout.CENTER);
		// Adding order fixes the tab indexes: 0 is security ("安全"), 1 is process ("进程") and 2 is
		// log ("日志"), and the setSelectedIndex(0) below relies on index 0 being the security
		// panel.
		tabbedPane.add("安全", m_security_panel);
		tabbedPane.add("进程",m_process_panel);
		tabbedPane.add("日志", m_log_panel);
		LorraLixMain.getSingleton().getDataRoot().getSecurityManagement();
		Session session = LorraLixMain.getSingleton().getSession();
		String username = session.userName;
			tabbedPane.setSelectedIndex(0);
			m_activePanel = m_security_panel;
			m_activePanel.changeSelectionActionPerformed(this);

			// Registered only after the initial selection, so the first notification comes from
			// the direct call above and not from this listener.
			tabbedPane.addChangeListener(new ChangeListener(){
				public void stateChanged(ChangeEvent e) 
				{
						// The cast holds because the three panels added as tabs are all
						// TAbstractPanel subclasses, as the assignments to m_activePanel above
						// require.
						m_activePanel= (TAbstractPanel)tabbedPane.getSelectedComponent();
						m_activePanel.changeSelectionActionPerformed(TLeftPanelArea.this);
				}
		});			
	}
	 
	public TAbstractPanel getActivePanel() { 
		return m_activePanel;
	}
	
	public void refreshView(TObject obj){		
	}
	
	public SecurityTreePanel getSecurityTreePanel(){
		return m_security_panel;
	}
	
	public ProcessTreePanel getProcessTreePanel(){
		return m_process_panel;
	}
	
	public LogTreePanel getLogTreePanel(){
		return m_log_panel;
	}	
}
