/*
 * Base panel for display areas. It uses a border layout, puts a toolbar strip at the top and fills
 * that strip with a left and a right toolbar. Subclasses supply refreshView. The selection-change
 * and clear hooks are empty, and the observer update only prints a line. The toolbar setters
 * remove the current bar from the strip before adding the new one.
 */
package com.lorralix.cap.console.application;

import com.lorralix.cap.console.application.interfaces.IChangeSelectionAction;
import com.lorralix.cap.console.business.TObject;

import java.awt.BorderLayout;
import java.util.Observable;
import java.util.Observer;

import javax.swing.JPanel;
import javax.swing.JToolBar;

/**
 * 
 * 
 * 专用的显示面板基类
 * 
 */
public abstract class TAbstractPanel extends JPanel 
	implements Observer, IChangeSelectionAction {
	
    protected JToolBar leftToolbar = null;
    protected JToolBar rightToolbar = null;
    /**
     * The strip is created when the field is initialised, before the constructor body calls
     * initGUI, so it already exists when the toolbars are added.
     */
    private JPanel toolBarArea = new JPanel() ;
	
	protected TAbstractPanel() {
		super() ;
		this.initGUI();
	}
	
	private void initGUI(){
		this.setLayout(new BorderLayout());
		
        // 加入工具条区域
		toolBarArea.setLayout(new BorderLayout()) ;
        this.add(toolBarArea, BorderLayout.NORTH) ;

        setLeftToolbar(new JToolBar()) ;
        setRightToolbar(new JToolBar()) ;
	}
	
	public JToolBar getLeftToolbar(){
		return leftToolbar ;
	}
	
	public JToolBar getRightToolbar(){
		return rightToolbar ;
	}
    
	// 更新显示界面
    public abstract void refreshView(TObject obj) ;
    public void changeSelectionActionPerformed(Object selectObj) {
    	;
    }
    
	public void setLeftToolbar(JToolBar aLeftToolbar) {
		// Passing the toolbar that is already installed returns at once, with no remove and
		// re-add.
		if (leftToolbar == aLeftToolbar) return ;
		
		if(leftToolbar != null){
			toolBarArea.remove(leftToolbar) ;
		}
		leftToolbar = aLeftToolbar ;
		leftToolbar.setBorderPainted(true);
		toolBarArea.add(leftToolbar, BorderLayout.WEST) ;
	}
	
	public void setRightToolbar(JToolBar aRightToolbar) {
		if (rightToolbar == aRightToolbar) return ;
		
		if(rightToolbar != null){
			toolBarArea.remove(rightToolbar) ;
		}
		rightToolbar = aRightToolbar ;
		// Only the right toolbar is made non-floatable; the left one keeps JToolBar's default
		// floatable setting.
		rightToolbar.setFloatable(false);
		rightToolbar.setBorderPainted(true);
		toolBarArea.add(rightToolbar, BorderLayout.EAST) ;
	}

	public void clear(){
		;
	}

	/* 
     * 处理观察者提交的通知
	 * @see java.util.Observer#update(java.util.Observable, java.lang.Object)
	 */
	public void update(Observable o, Object arg) {
		System.out.println("notify ..........");	
	}
	
}
