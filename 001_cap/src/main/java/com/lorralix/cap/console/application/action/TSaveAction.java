package com.lorralix.cap.console.application.action;

import com.lorralix.cap.console.application.TAction;
import com.lorralix.cap.console.application.function.TUtility;
import com.lorralix.cap.console.application.interfaces.ISaveAction;

import java.awt.event.ActionEvent;

/**
 * Forwards the action to the ISaveAction adapter and uses the save.gif icon.
 */
public class TSaveAction extends TAction{
private ISaveAction adapter;

    public TSaveAction(ISaveAction adapter){
          super(TUtility.getImageIcon("save.gif"), "保存");      
          this.adapter  = adapter;
    }

    public void actionPerformed(ActionEvent e){

        try{
            // Any exception from the adapter is caught and dropped. A failed save is not reported.
            adapter.saveActionPerformed(e);
        }catch(Exception ex){
        }
    }
}
