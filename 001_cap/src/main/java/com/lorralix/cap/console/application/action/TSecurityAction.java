/*
 * Forwards each action event to an ISecurityAction adapter; the constructor supplies the
 * security.gif icon to TAction.
 */
package com.lorralix.cap.console.application.action;

import com.lorralix.cap.console.application.TAction;
import com.lorralix.cap.console.application.function.TUtility;
import com.lorralix.cap.console.application.interfaces.ISecurityAction;

import java.awt.event.ActionEvent;

public class TSecurityAction extends TAction{

private ISecurityAction adapter;

    public TSecurityAction(ISecurityAction adapter){
          super(TUtility.getImageIcon("security.gif"), "");     
          this.adapter  = adapter;
    }

    public void actionPerformed(ActionEvent e){

        try{
            // Any exception from the adapter is caught and logged.
            adapter.securityActionPerformed(e);
        }catch(Exception ex){
            // Only standard error records the failure; the user gets no message.
            ex.printStackTrace();
        }
    }

}
