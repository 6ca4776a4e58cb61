/*
 * Forwards clicks on the select-icon button to selectedButton_actionPerformed, which moves the
 * roles selected in the left list into the chosen list.
 */
package com.lorralix.cap.console.application.security;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class VCreateUserDialog_selectedButton_actionAdapter
    implements ActionListener {
  VCreateUserDialog adaptee;

  VCreateUserDialog_selectedButton_actionAdapter(VCreateUserDialog adaptee) {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e) {
    adaptee.selectedButton_actionPerformed(e);
  }
}
