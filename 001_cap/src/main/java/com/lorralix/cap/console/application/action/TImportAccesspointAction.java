/*
 * Sends each action event to an IImportAccesspointAction adapter, with the import.gif icon and a
 * label given to TAction.
 */
package com.lorralix.cap.console.application.action;

import com.lorralix.cap.api.CAP;
import com.lorralix.cap.console.application.TAction;
import com.lorralix.cap.console.application.function.TUtility;
import com.lorralix.cap.console.application.interfaces.IImportAccesspointAction;

import java.awt.event.ActionEvent;

public class TImportAccesspointAction extends TAction{

    private IImportAccesspointAction adapter;
    
    public TImportAccesspointAction(IImportAccesspointAction adapter){
          super(TUtility.getImageIcon("import.gif"), "导入访问控制点");
          this.adapter  = adapter;
    }
    
    public void actionPerformed(ActionEvent e){
        try{
            adapter.importAccessActionPerformed(e);
        }catch(Exception ex){
            // The failure is printed and also passed to CAP.trException. This is the only action
            // class here that reports to the CAP trace.
            ex.printStackTrace();
            CAP.trException(ex);
        }

    }

}
