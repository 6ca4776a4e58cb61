/*
 * Routes each action event to IFilterSettingAction.filtterSettingPerformed, with the filter.gif
 * icon and a label passed to TAction.
 */
package com.lorralix.cap.console.application.action;

import com.lorralix.cap.console.application.TAction;
import com.lorralix.cap.console.application.function.TUtility;
import com.lorralix.cap.console.application.interfaces.IFilterSettingAction;

import java.awt.event.ActionEvent;

public class TFilterSettingAction extends TAction{
 private IFilterSettingAction adapter;
    
    public TFilterSettingAction(IFilterSettingAction adapter){
          super(TUtility.getImageIcon("filter.gif"), "设定过滤条件");      
          this.adapter  = adapter;
    }
    
    public void actionPerformed(ActionEvent e){
     try{
         // Any exception from the adapter is caught and its stack trace is printed.
         adapter.filtterSettingPerformed(e);
     }catch(Exception ex){
         // The handler returns normally after a failure, and no message reaches the user.
         ex.printStackTrace();
     }

    }

}
