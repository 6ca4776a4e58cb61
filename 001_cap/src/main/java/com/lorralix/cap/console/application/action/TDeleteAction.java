/*
 * Hands each action event to an IDeleteAction adapter.
 */
package com.lorralix.cap.console.application.action;

import com.lorralix.cap.console.application.TAction;
import com.lorralix.cap.console.application.interfaces.IDeleteAction;

import java.awt.event.ActionEvent;
import javax.swing.JOptionPane;

public class TDeleteAction extends TAction{
 private IDeleteAction adapter;

    /**
     * Passes no icon or label, so the implicit no-argument TAction constructor runs.
     */
    public TDeleteAction(IDeleteAction adapter){
        this.adapter = adapter;
    } 

    public void actionPerformed(ActionEvent e){

        try{
            // Any exception from the adapter is caught, logged and reported to the user.
            adapter.deleteActionPerformed(e);
        }catch(Exception ex){
            ex.printStackTrace();
            // The null parent leaves the modal dialog unattached to the window that fired the
            // event. The handler waits until the user closes the dialog.
            JOptionPane.showMessageDialog(null, ex.toString(), "Delete", JOptionPane.ERROR_MESSAGE);
        }
    }

}
