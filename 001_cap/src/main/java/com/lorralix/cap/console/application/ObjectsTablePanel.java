/*
 * Panel that places a bare JTable in the center of TAbstractPanel's border layout, below its
 * toolbar strip, and exposes it through getTable; refreshView and customizeTablePanelInteractor do
 * nothing here.
 */
package com.lorralix.cap.console.application;

import com.lorralix.cap.console.business.TObject;

import java.awt.BorderLayout;

import javax.swing.JTable;

public class ObjectsTablePanel extends TAbstractPanel  {
	
	private TViewRoot m_viewRoot ;
	/** 显示对象的表格 */
    protected JTable table ;
    
    public ObjectsTablePanel(TViewRoot controller, String name) {
		super() ;
		setName(name) ;
		this.initGUI();
	}

	// 初始化显示区域GUI
	private void initGUI(){
		table = new JTable() ;
		this.add(table, BorderLayout.CENTER) ;
	}
	
	// 取得表格区域组件
	public JTable getTable(){
		return table ;
	}
	
	protected void customizeTablePanelInteractor() {
    }

	public void refreshView(TObject obj) {
	}

}
