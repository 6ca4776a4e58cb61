/*
 * Shows panels in a tabbed pane with tabs at the bottom, each panel wrapped in a JScrollPane. Tabs
 * are found by comparing each scroll pane's viewport view with the panel by identity. Because of
 * this, adding a panel that is already shown only updates its icon and title. One shared button
 * follows the selected tab onto that panel's right toolbar, and removeTab takes it off before
 * dropping the tab.
 */
package com.lorralix.cap.console.application.table;

import com.lorralix.cap.console.application.TAbstractPanel;
import com.lorralix.cap.console.application.TAction;
import com.lorralix.cap.console.application.TViewRoot;
import com.lorralix.cap.console.business.TObject;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class TTableArea extends TAbstractPanel {
    protected JTabbedPane tabbedPane;
    protected JButton showTableAreaButton;

    // Constructor
    public TTableArea(final TViewRoot viewRoot) {
        super();

        initGUI();
    }

    // Methods for initiation
    // //////////////////////////////////////////////////////////////////
    private void initGUI() {
        setLayout(new BorderLayout());

       showTableAreaButton = new JButton();

       tabbedPane = new JTabbedPane(JTabbedPane.BOTTOM);
       add(tabbedPane, BorderLayout.CENTER);
       // 切换标签页时，把按钮挂到当前面板的右侧工具条上
       tabbedPane.addChangeListener(new ChangeListener(){

    	   // Container.add first detaches the button from its old parent, so only the selected
    	   // panel's toolbar shows it; tabs without a TAbstractPanel get no button.
    	   public void stateChanged(ChangeEvent e) {
    		   if(e.getSource() == tabbedPane){
    			   int index = tabbedPane.getSelectedIndex();
    			   TAbstractPanel panel = getPanelAt(index);
    			   if(panel != null){
    				   panel.getRightToolbar().add(showTableAreaButton);
    			   }
    		   }
    	   }
    	   
       });

        // Runs after the tabbed pane and button exist, so an overriding subclass can use both.
        initActions();
    }
    
    public void initActions(){
    }

    public synchronized void setShowTableAreaAction(TAction menuItem){
    }
    
    /**
     * Linear scan that returns the first tab whose scroll pane views this exact panel, or -1; tabs
     * not wrapped in a JScrollPane never match.
     */
    public int getIndexOfTab(TAbstractPanel panel){
    	for(int ii = 0; ii < tabbedPane.getTabCount(); ii ++){   		
    		Component comp = tabbedPane.getComponentAt(ii);
    		
    		if(comp instanceof JScrollPane){
    			JScrollPane pane = (JScrollPane)comp;
    			
    			if(panel == pane.getViewport().getView())
    			    return ii;
    		}    		
    	}
    	
    	return -1;
    }
    
    /**
     * The index must be a valid tab index, because getComponentAt throws for out-of-range values;
     * any tab that is not a scroll pane holding a TAbstractPanel gives null.
     */
    public TAbstractPanel getPanelAt(int index){
    	Component comp = tabbedPane.getComponentAt(index);
    	
    	if(comp instanceof JScrollPane){
    		JScrollPane pane = (JScrollPane)comp;
    		
    		if(pane.getViewport().getView() instanceof TAbstractPanel)
    		    return (TAbstractPanel)pane.getViewport().getView();
    		else
    			return null;
    	}
    	else
    		return null;
    }
    
    /**
     * A null panel is ignored. An existing tab whose new title is null falls back to the panel's
     * name, while a new tab takes the title as given.
     */
    public void addTab(TAbstractPanel panel, Icon icon, String title){

    	if(panel == null)
    		return;
    	
    	int index = getIndexOfTab(panel);
    	
    	if(index >= 0){
    		tabbedPane.setIconAt(index, icon);
    		
    		if(title == null)
    		    tabbedPane.setTitleAt(index, panel.getName());
    		else
    			tabbedPane.setTitleAt(index, title);
    	}
    	else{
    		// Wrapping the panel is what lets getIndexOfTab find it later through the viewport.
    		JScrollPane scrollPane = new JScrollPane(panel);
    		
  		    tabbedPane.addTab(title, icon, scrollPane);
  		  
  		    
  		  showTableAreaButton.getToolTipText();
    	}
    }
  
    public void addTab(TAbstractPanel panel, String title){
    	addTab(panel, null, title);
    }
    
    /**
     * A null panel returns before getName is called; otherwise the title defaults to the panel's
     * name.
     */
    public void addTab(TAbstractPanel panel){
    	if(panel == null)
    		return;
    	
    	addTab(panel, null, panel.getName());
    }
    
    public void removeTab(TAbstractPanel panel){
    	
    	int index = getIndexOfTab(panel);
    	
    	if(index >= 0){
    		// The button is detached before the tab goes. Removing the tab may change the
    		// selection, which fires the listener and moves the button to the newly selected
    		// panel.
    		panel.getRightToolbar().remove(showTableAreaButton);
    		tabbedPane.remove(index);
    	}
    }
    
    public void selectTab(TAbstractPanel panel){
    	int index = getIndexOfTab(panel);

    	// A panel without a tab is ignored; selecting a different tab fires the change listener.
    	if(index >= 0){
    		tabbedPane.setSelectedIndex(index);
    	}
    }

	@Override
	public void refreshView(TObject obj) {
	}

}
