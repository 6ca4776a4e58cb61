/*
 * Passes each action event to an IRefreshAction adapter, with the refresh.gif icon and a label
 * given to TAction.
 */
package com.lorralix.cap.console.application.action;

import com.lorralix.cap.console.application.TAction;
import com.lorralix.cap.console.application.function.TUtility;
import com.lorralix.cap.console.application.interfaces.IRefreshAction;

import java.awt.event.ActionEvent;

public class TRefreshAction extends TAction{

   private IRefreshAction adapter;

    public TRefreshAction(IRefreshAction adapter){
          super(TUtility.getImageIcon("refresh.gif"), "刷新");      
          this.adapter  = adapter;
    }

    public void actionPerformed(ActionEvent e){

        try{
            // Any exception from the adapter is caught and logged.
            adapter.refreshActionPerformed(e);
        }catch(Exception ex){
            // A failed refresh leaves only a stack trace on standard error.
            ex.printStackTrace();
        }

    }

}
