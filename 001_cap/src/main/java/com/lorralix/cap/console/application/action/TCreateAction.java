/*
 * Passes each action event to an ICreateAction adapter; the constructor gives TAction the add.gif
 * icon and a label.
 */
package com.lorralix.cap.console.application.action;

import com.lorralix.cap.console.application.TAction;
import com.lorralix.cap.console.application.function.TUtility;
import com.lorralix.cap.console.application.interfaces.ICreateAction;

import java.awt.event.ActionEvent;

public class TCreateAction extends TAction{

    private ICreateAction adapter;
    
    public TCreateAction(ICreateAction adapter){
          super(TUtility.getImageIcon("add.gif"), "创建");      
          this.adapter  = adapter;
    }
    
    public void actionPerformed(ActionEvent e){
        try{
            // Any exception thrown here is caught and logged.
            adapter.createActionPerformed(e);
        }catch(Exception ex){
            // The failure goes only to standard error; no dialog is shown and the caller never
            // sees the exception.
            ex.printStackTrace();
        }
     
    }

}
