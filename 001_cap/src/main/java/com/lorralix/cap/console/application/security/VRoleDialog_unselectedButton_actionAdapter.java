/*
 * Forwards clicks on the unselect button to VRoleDialog, which moves the selected rows of the
 * chosen table back into the available table.
 */
package com.lorralix.cap.console.application.security;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class VRoleDialog_unselectedButton_actionAdapter implements ActionListener {
  VRoleDialog adaptee;

  VRoleDialog_unselectedButton_actionAdapter(VRoleDialog adaptee) {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e) {
    adaptee.unselectedButton_actionPerformed(e);
  }
}
