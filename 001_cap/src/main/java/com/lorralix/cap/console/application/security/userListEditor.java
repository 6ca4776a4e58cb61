/*
 * Edits a role table cell with a combo box listing that role's users, storing the chosen position
 * in RoleTableData.selected_user_index. Opening a cell rebuilds the shared combo from the row's
 * m_user_list and records the row in current_row. Combo actions then update that row. Both methods
 * read the model from the table given to the constructor, not from the table argument, so the
 * editor must be installed on that same table, whose model must wrap a RoleTableModel in a
 * CSortableTableModel.
 */
package com.lorralix.cap.console.application.security;

import com.lorralix.cap.console.application.log.CSortableTableModel;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;
import javax.swing.JTable;

  class userListEditor extends DefaultCellEditor implements ActionListener
  {     
       public String selectedItem = null;         
       public int current_row;
       public JTable m_table;
       private JComboBox box;
       public userListEditor( JComboBox box , JTable table )
       {
           super( box );          
           this.m_table = table;
           this.box = box;
           box.addActionListener( this );
        }
        /**
         * Returns the same combo the editor draws and listens to, so changes made through it
         * affect every edited cell.
         */
        public JComboBox getComboxEditor(){
        	
        	return this.box;
        }
        
            
       public void actionPerformed( ActionEvent e ) 
       {
            JComboBox box = ( JComboBox )e.getSource();
            selectedItem = ( String )box.getSelectedItem();
            if( selectedItem == null )
            {
                 // An empty combo gives a null selection; the stored index is then left alone.
                 return;   
            }
            CSortableTableModel sortModel = ( CSortableTableModel )this.m_table.getModel();
            RoleTableModel roleModel = ( RoleTableModel )sortModel.getModel();          
            RoleTableData obj = ( RoleTableData )roleModel.getData( this.current_row );
           
            if ( obj != null )
            {
                obj.selected_user_index = box.getSelectedIndex();   
            }                       
       }
       
       public Component getTableCellEditorComponent( JTable table , Object value ,
                                                   boolean isSelected ,
                                                   int row , int column )
       {          
            JComboBox combo = ( JComboBox )editorComponent;               
            // Detaching the listener keeps the clear-and-refill from writing indexes into the row
            // held in current_row.
            combo.removeActionListener( this );
            combo.removeAllItems();
            CSortableTableModel sortModel = ( CSortableTableModel )this.m_table.getModel();
            RoleTableModel roleModel = ( RoleTableModel )sortModel.getModel();          
            Object obj = roleModel.getData( row );                             
            RoleTableData roleData = ( RoleTableData )obj;         
            this.current_row = row;
            ArrayList userLists = roleData.m_user_list;
            for(  int i = 0;i < userLists.size();i++ )
            {
                combo.addItem( userLists.get( i ).toString() );   
            }     
            combo.addActionListener( this );
            // selected_user_index must be -1 or a position in m_user_list; with the listener back,
            // the action fired here stores that same index again.
            combo.setSelectedIndex( roleData.selected_user_index );
            Component comp = super.getTableCellEditorComponent( table , value , isSelected , row , column );                        
           
            return comp;          
       }
  }
