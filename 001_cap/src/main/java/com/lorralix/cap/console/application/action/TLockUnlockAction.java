/*
 * Forwards each action event to ILockUnlockAction.lockUnlockActionPerformed.
 */
package com.lorralix.cap.console.application.action;

import com.lorralix.cap.console.application.TAction;
import com.lorralix.cap.console.application.function.TUtility;
import com.lorralix.cap.console.application.interfaces.ILockUnlockAction;

import java.awt.event.ActionEvent;

public class TLockUnlockAction extends TAction{

   private ILockUnlockAction adapter;

    /**
     * Uses the same setting.gif icon and label text as TSettingAction, so the two look alike to
     * the user.
     */
    public TLockUnlockAction(ILockUnlockAction adapter){
          super(TUtility.getImageIcon("setting.gif"), "参数配置");      
          this.adapter  = adapter;
    }

    public void actionPerformed(ActionEvent e){

        try{
            // Any exception from the adapter is caught and logged.
            adapter.lockUnlockActionPerformed(e);
        }catch(Exception ex){
            ex.printStackTrace();
        }

    }

}
