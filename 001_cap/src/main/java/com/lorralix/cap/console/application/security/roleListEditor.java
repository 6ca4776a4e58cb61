/*
 * Edits a user table cell with a combo box holding that user's roles, storing the chosen position
 * in UserTableData.selectedRole. getTableCellEditorComponent loads the row's m_role_list array
 * into the shared combo and records the row. Later combo actions update that row's data. The table
 * model must be a CSortableTableModel around a UserTableModel for the casts to hold.
 */
package com.lorralix.cap.console.application.security;

import com.lorralix.cap.console.application.log.CSortableTableModel;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;
import javax.swing.JTable;

class roleListEditor extends DefaultCellEditor implements ActionListener
{     
     public String selectedItem = null;         
     public int current_row;
     public JTable m_table;
     
     public roleListEditor( JComboBox box , JTable table )
     {
         super( box ); 
         this.m_table = table;
         box.addActionListener( this );     
     }
     
          
     public void actionPerformed( ActionEvent e ) 
     {
          JComboBox box = ( JComboBox )e.getSource();
          selectedItem = ( String )box.getSelectedItem();
          // No selection means nothing to record, so selectedRole stays as it was.
          if( selectedItem == null )
          {
               return;   
          }
          CSortableTableModel sortModel = ( CSortableTableModel )this.m_table.getModel();
          UserTableModel usrModel = ( UserTableModel )sortModel.getModel();          
          UserTableData obj = ( UserTableData )usrModel.getData( this.current_row );
         
          if ( obj != null )
          {
              obj.selectedRole = box.getSelectedIndex();   
          }                   
          
     }
     
     public Component getTableCellEditorComponent( JTable table , Object value ,
                                                 boolean isSelected ,
                                                 int row , int column )
     {          
          JComboBox combo = ( JComboBox )editorComponent;               
          // The listener is off during the rebuild so clearing and adding items cannot overwrite
          // selectedRole in any row.
          combo.removeActionListener( this );
          combo.removeAllItems();
          CSortableTableModel sortModel = ( CSortableTableModel )table.getModel();
          UserTableModel usrModel = ( UserTableModel )sortModel.getModel();          
          Object obj = usrModel.getData( row );                             
          UserTableData usrData = ( UserTableData )obj;         
          this.current_row = row;
          String[] roleLists = usrData.m_role_list;
          for(  int i = 0;i < roleLists.length;i++ )
          {
              // Array entries are added directly, unlike the list editors that add each element's
              // toString text.
              combo.addItem( roleLists[ i ] );   
          }     
          combo.addActionListener( this );
          // selectedRole must be -1 or less than the array length, or JComboBox throws; the action
          // this fires writes the same index back.
          combo.setSelectedIndex( usrData.selectedRole );
          Component comp = super.getTableCellEditorComponent( table , value , isSelected , row , column );                         
          return comp;          
     }      
        
}
