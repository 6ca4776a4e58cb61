/*
 * Forwards each action event to an IProcessAction adapter; the constructor supplies the
 * process.gif icon to TAction.
 */
package com.lorralix.cap.console.application.action;

import com.lorralix.cap.console.application.TAction;
import com.lorralix.cap.console.application.function.TUtility;
import com.lorralix.cap.console.application.interfaces.IProcessAction;

import java.awt.event.ActionEvent;

public class TProcessAction extends TAction{

    private IProcessAction adapter;

    public TProcessAction(IProcessAction adapter){
          super(TUtility.getImageIcon("process.gif"), "");      
          this.adapter  = adapter;
    }
    
    public void actionPerformed(ActionEvent e){
       
        try{
            // Any exception from the adapter is caught and logged.
            adapter.processActionPerformed(e);
        }catch(Exception ex){
            // The exception is not rethrown, so callers cannot tell the processing failed.
            ex.printStackTrace();
        }

    }

}
