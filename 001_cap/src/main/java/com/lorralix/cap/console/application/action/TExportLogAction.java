/*
 * Passes each action event to an IExportLogAction adapter, with the exportlog.gif icon and a label
 * given to TAction.
 */
package com.lorralix.cap.console.application.action;

import com.lorralix.cap.console.application.TAction;
import com.lorralix.cap.console.application.function.TUtility;
import com.lorralix.cap.console.application.interfaces.IExportLogAction;

import java.awt.event.ActionEvent;

public class TExportLogAction extends TAction{

 private IExportLogAction adapter;
    
    public TExportLogAction(IExportLogAction adapter){
          super(TUtility.getImageIcon("exportlog.gif"), "导出数据库");      
          this.adapter  = adapter;
    }
    
    public void actionPerformed(ActionEvent e){
	
        try{
            // Any exception from the adapter is caught and its stack trace is printed.
            adapter.exportLogActionPerformed(e);
        }catch(Exception ex){
            // Nothing is shown to the user or rethrown, so a failed export appears only in
            // standard error.
            ex.printStackTrace();
		
        }

    }

}
