/*
 * Passes each action event to an INextPageAction adapter, with the looknext.gif icon and a label
 * given to TAction.
 */
package com.lorralix.cap.console.application.action;

import com.lorralix.cap.console.application.TAction;
import com.lorralix.cap.console.application.function.TUtility;
import com.lorralix.cap.console.application.interfaces.INextPageAction;

import java.awt.event.ActionEvent;

public class TNextPageAction extends TAction{
  private INextPageAction adapter;

    public TNextPageAction(INextPageAction adapter){
          super(TUtility.getImageIcon("looknext.gif"), "后一页");
          this.adapter  = adapter;
    }

    public void actionPerformed(ActionEvent e){

        try{
            // Any exception from the adapter is caught and logged.
            adapter.nextpageActionPerformed(e);
        }catch(Exception ex){
            // A failed page change is not reported to the user; only standard error records it.
            ex.printStackTrace();
        }

    }

}
