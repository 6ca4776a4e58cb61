/*
 * Edits an access point table cell through a combo box listing that row's roles, and keeps the
 * chosen position in AccesspointTableData.selected_role_index. Each time a cell opens for editing,
 * the shared combo is rebuilt from the row's m_role_list, and the row number is kept for
 * actionPerformed. The table model must be a CSortableTableModel whose inner model is an
 * AccesspointTableModel.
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

class attahcedRolesEditor extends DefaultCellEditor implements ActionListener
{     
     public String selectedItem = null;         
     public int current_row;
     public JTable m_table;
     
     public attahcedRolesEditor( JComboBox box , JTable table )
     {
         super( box ); 
         m_table = table;
         box.addActionListener( this );     
     }
         
     public void actionPerformed( ActionEvent e ) 
     {
          JComboBox box = ( JComboBox )e.getSource();
          selectedItem = ( String )box.getSelectedItem();
          // Returns early on a null selection, such as an empty list, so the row keeps its
          // previous index.
          if( selectedItem == null )
          {
               return;   
          }
          CSortableTableModel sortModel = ( CSortableTableModel )this.m_table.getModel();
          AccesspointTableModel apModel = ( AccesspointTableModel )sortModel.getModel();          
          AccesspointTableData obj = ( AccesspointTableData )apModel.getData( this.current_row );
         
          if ( obj != null )
          {
              obj.selected_role_index = box.getSelectedIndex();   
          }                   
          
     }
     
     public Component getTableCellEditorComponent( JTable table , Object value ,
                                                 boolean isSelected ,
                                                 int row , int column )
     {          
          JComboBox combo = ( JComboBox )editorComponent;               
          // Removing the listener first stops removeAllItems and addItem from firing writes
          // against current_row, which still points at the last edited row.
          combo.removeActionListener( this );
          combo.removeAllItems();
          CSortableTableModel sortModel = ( CSortableTableModel )table.getModel();
          AccesspointTableModel apModel = ( AccesspointTableModel )sortModel.getModel();          
          Object obj = apModel.getData( row );                             
          AccesspointTableData apData = ( AccesspointTableData )obj;         
          this.current_row = row;
          ArrayList userLists = apData.m_role_list;
          for(  int i = 0;i < userLists.size();i++ )
          {
              combo.addItem( userLists.get( i ).toString() );   
          }     
          combo.addActionListener( this );
          // selected_role_index must be -1 or a valid position in m_role_list. Because the
          // listener is attached again, this call also stores the same index back.
          combo.setSelectedIndex( apData.selected_role_index );
          Component comp = super.getTableCellEditorComponent( table , value , isSelected , row , column );                         
          return comp;          
     }      
        
}
