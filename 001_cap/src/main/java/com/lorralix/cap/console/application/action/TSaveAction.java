/*
 * Passes each action event to an ISaveAction adapter, with the save.gif icon and a label given to
 * TAction.
 */
package com.lorralix.cap.console.application.action;

import com.lorralix.cap.console.application.TAction;
import com.lorralix.cap.console.application.function.TUtility;
import com.lorralix.cap.console.application.interfaces.ISaveAction;

import java.awt.event.ActionEvent;
import javax.swing.JOptionPane;

public class TSaveAction extends TAction{
private ISaveAction adapter;

    public TSaveAction(ISaveAction adapter){
          super(TUtility.getImageIcon("save.gif"), "保存");      
          this.adapter  = adapter;
    }

    public void actionPerformed(ActionEvent e){

        try{
            // Any exception from the adapter is caught, logged and shown to the user.
            adapter.saveActionPerformed(e);
        }catch(Exception ex){
            ex.printStackTrace();
            // The user sees the exception's toString, its class name followed by its message, in a
            // modal dialog with no parent. The title is the same text as the action's label.
            JOptionPane.showMessageDialog(null, ex.toString(), "保存", JOptionPane.ERROR_MESSAGE);
        }
    }
}
