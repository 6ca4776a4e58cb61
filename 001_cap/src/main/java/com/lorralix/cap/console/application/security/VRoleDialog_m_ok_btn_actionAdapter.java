/*
 * Forwards clicks on the dialog's OK button to VRoleDialog, which checks the input, saves the role
 * and closes on success.
 */
package com.lorralix.cap.console.application.security;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class VRoleDialog_m_ok_btn_actionAdapter implements ActionListener {
  VRoleDialog adaptee;

  VRoleDialog_m_ok_btn_actionAdapter(VRoleDialog adaptee) {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e) {
    adaptee.m_ok_btn_actionPerformed(e);
  }
}
