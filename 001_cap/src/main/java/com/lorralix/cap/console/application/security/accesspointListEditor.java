/*
 * Edits a role table cell through a combo box listing that row's access points, and records the
 * chosen position in the row's RoleTableData.selected_accesspoint_index.
 * getTableCellEditorComponent refills the one shared combo for each edited row and remembers that
 * row in current_row. actionPerformed then writes later selections back to that row's data. The
 * table's model must be a CSortableTableModel wrapping a RoleTableModel, or the casts fail.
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

class accesspointListEditor extends DefaultCellEditor implements ActionListener
{     
     public String selectedItem = null;         
     public int current_row;
     public JTable m_table;
     
     public accesspointListEditor( JComboBox box , JTable table )
     {
         super( box ); 
         this.m_table = table;
         box.addActionListener( this );     
     }
         
     public void actionPerformed( ActionEvent e ) 
     {
          JComboBox box = ( JComboBox )e.getSource();
          selectedItem = ( String )box.getSelectedItem();
          // A null selection, as when the combo holds no items, leaves the stored index unchanged.
          if( selectedItem == null )
          {
               return;   
          }
          CSortableTableModel sortModel = ( CSortableTableModel )this.m_table.getModel();
          RoleTableModel roleModel = ( RoleTableModel )sortModel.getModel();          
          RoleTableData obj = ( RoleTableData )roleModel.getData( this.current_row );
         
          if ( obj != null )
          {
              obj.selected_accesspoint_index = box.getSelectedIndex();   
          }                       
     }
     
     public Component getTableCellEditorComponent( JTable table , Object value ,
                                                 boolean isSelected ,
                                                 int row , int column )
     {          
          JComboBox combo = ( JComboBox )editorComponent;               
          // The listener is detached while the combo is cleared and refilled, so those item
          // changes write no index into the current or the previous row.
          combo.removeActionListener( this );
          combo.removeAllItems();
          CSortableTableModel sortModel = ( CSortableTableModel )table.getModel();
          RoleTableModel roleModel = ( RoleTableModel )sortModel.getModel();          
          Object obj = roleModel.getData( row );                             
          RoleTableData roleData = ( RoleTableData )obj;         
          this.current_row = row;
          ArrayList apLists = roleData.m_access_point_list;
          for(  int i = 0;i < apLists.size();i++ )
          {
              combo.addItem( apLists.get( i ).toString() );   
          }     
          combo.addActionListener( this );
          // The stored index must be -1 or within the new list, because JComboBox rejects other
          // values. With the listener back on, this selection is also written to the row.
          combo.setSelectedIndex( roleData.selected_accesspoint_index );
          Component comp = super.getTableCellEditorComponent( table , value , isSelected , row , column );                         
          return comp;          
     }      
     
}
