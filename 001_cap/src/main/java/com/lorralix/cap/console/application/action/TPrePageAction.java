/*
 * Passes each action event to an IPrePageAction adapter, with the lookback.gif icon and a label
 * given to TAction.
 */
package com.lorralix.cap.console.application.action;

import com.lorralix.cap.console.application.TAction;
import com.lorralix.cap.console.application.function.TUtility;
import com.lorralix.cap.console.application.interfaces.IPrePageAction;

import java.awt.event.ActionEvent;

public class TPrePageAction extends TAction{

   private IPrePageAction adapter;

    public TPrePageAction(IPrePageAction adapter){
          super(TUtility.getImageIcon("lookback.gif"), "前一页");
          this.adapter  = adapter;
    }

    public void actionPerformed(ActionEvent e){
	
        try{
            // Any exception from the adapter is caught and logged.
            adapter.prepageActionPerformed(e);
        }catch(Exception ex){
            // A failed page change is not reported to the user; only standard error records it.
            ex.printStackTrace();
		
        }

    }

}
