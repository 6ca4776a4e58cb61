/*
 * Forwards each action event to an ILogAction adapter; the constructor supplies the log.gif icon
 * to TAction.
 */
package com.lorralix.cap.console.application.action;

import com.lorralix.cap.console.application.TAction;
import com.lorralix.cap.console.application.function.TUtility;
import com.lorralix.cap.console.application.interfaces.ILogAction;

import java.awt.event.ActionEvent;

public class TLogAction extends TAction{
    private ILogAction adapter;

    public TLogAction(ILogAction adapter){
          super(TUtility.getImageIcon("log.gif"), "");     
          this.adapter  = adapter;
    }

    public void actionPerformed(ActionEvent e){

        try{
            // Any exception from the adapter is caught and logged.
            adapter.logActionPerformed(e);
        }catch(Exception ex){
            // Only the stack trace is printed; the event then ends quietly.
            ex.printStackTrace();
        }

    }

}
