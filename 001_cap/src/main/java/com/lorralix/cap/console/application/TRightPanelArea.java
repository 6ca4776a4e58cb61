/*
 * Shows one panel at a time in the center of a right-hand container, removing the previous panel
 * whenever a new one is set.
 */
package com.lorralix.cap.console.application;

import java.awt.BorderLayout;

import javax.swing.JPanel;

/**This class is right panel area*/
public class TRightPanelArea extends JPanel 
{
    public JPanel m_activePanel = null;
    
    public TRightPanelArea() 
    {	    
		setLayout(new BorderLayout());
    }
    
	public void setActivePanel(JPanel panel)
	{
		if (m_activePanel == null)
			m_activePanel = panel;
		else
		{
			remove(m_activePanel);
			m_activePanel = panel;
		}
        add(panel, BorderLayout.CENTER);
        updateUI();
	}
}
