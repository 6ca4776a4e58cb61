/*
 * Forwards each action event from the cancel button to the filter dialog's
 * cancelButton_actionPerformed, so the dialog handles it in its own method.
 */
package com.lorralix.cap.console.application.log;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class VFilterDialog_cancelButton_actionAdapter implements ActionListener {
    VFilterDialog adaptee;

    VFilterDialog_cancelButton_actionAdapter(VFilterDialog adaptee) {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e) {
        adaptee.cancelButton_actionPerformed(e);
    }
}
