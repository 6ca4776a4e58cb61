/*
 * Passes each action event to ISettingAction.settingActionPerformed, with the setting.gif icon and
 * a label given to TAction.
 */
package com.lorralix.cap.console.application.action;

import com.lorralix.cap.console.application.TAction;
import com.lorralix.cap.console.application.function.TUtility;
import com.lorralix.cap.console.application.interfaces.ISettingAction;

import java.awt.event.ActionEvent;

public class TSettingAction extends TAction{
     private ISettingAction adapter;

    public TSettingAction(ISettingAction adapter){
          super(TUtility.getImageIcon("setting.gif"), "参数配置");      
          this.adapter  = adapter;
    }
    
    public void actionPerformed(ActionEvent e){

        try{
            // Any exception from the adapter is caught and logged.
            adapter.settingActionPerformed(e);
        }catch(Exception ex){
            // A failed settings action is only printed, and nothing is shown to the user.
            ex.printStackTrace();
        }

    }
}
