package com.lorralix.cap.console.application.action;

import com.lorralix.cap.console.application.TAction;
import com.lorralix.cap.console.application.interfaces.IDeleteAction;

import java.awt.event.ActionEvent;

/**
 * Forwards the action to the IDeleteAction adapter. It uses the no-argument TAction constructor,
 * so no icon is passed.
 */
public class TDeleteAction extends TAction{
 private IDeleteAction adapter;

    public TDeleteAction(IDeleteAction adapter){
        this.adapter = adapter;
    } 

    public void actionPerformed(ActionEvent e){

        try{
            // Any exception from the adapter is caught and dropped without logging.
            adapter.deleteActionPerformed(e);
        }catch(Exception ex){
        }
    }

}
