/*
 * Base for table listeners: the constructor registers the instance as both selection listener and
 * mouse listener on the table, so subclasses only override the handlers.
 */
package com.lorralix.cap.console.application.table;

import java.awt.event.MouseAdapter;

import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionListener;

public abstract class TableActionManager extends MouseAdapter  implements ListSelectionListener
{
	AbstractTable m_table;
    public TableActionManager(AbstractTable table)
    {
		m_table = table;
    
		// m_table must be assigned first, because getTableComponent reads it; registration happens
		// before any subclass fields are set.
		ListSelectionModel listSelectionModel = getTableComponent().getSelectionModel();
	  
		listSelectionModel.addListSelectionListener(this);
	    getTableComponent().addMouseListener(this);
	}
	
    public AbstractTable getTableComponent()
    {
      return m_table; 
    }
}
