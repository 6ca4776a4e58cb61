/*
 * Forwards each action event from the confirm button to the filter dialog's
 * confirmButton_actionPerformed, so the dialog handles it in its own method.
 */
package com.lorralix.cap.console.application.log;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class VFilterDialog_confirmButton_actionAdapter implements ActionListener {
    VFilterDialog adaptee;

    VFilterDialog_confirmButton_actionAdapter(VFilterDialog adaptee) {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e) {
        adaptee.confirmButton_actionPerformed(e);
    }
}
