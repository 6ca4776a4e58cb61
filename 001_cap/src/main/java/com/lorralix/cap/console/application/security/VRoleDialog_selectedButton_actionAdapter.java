/*
 * Forwards clicks on the select button to VRoleDialog, which moves the selected rows of the
 * available table into the chosen table.
 */
package com.lorralix.cap.console.application.security;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class VRoleDialog_selectedButton_actionAdapter implements ActionListener {
  VRoleDialog adaptee;

  VRoleDialog_selectedButton_actionAdapter(VRoleDialog adaptee) {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e) {
    adaptee.selectedButton_actionPerformed(e);
  }
}
