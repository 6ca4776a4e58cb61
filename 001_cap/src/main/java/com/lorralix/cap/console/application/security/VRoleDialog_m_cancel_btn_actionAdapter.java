/*
 * Forwards clicks on the dialog's cancel button to VRoleDialog, which records cancel as the result
 * and hides the dialog.
 */
package com.lorralix.cap.console.application.security;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class VRoleDialog_m_cancel_btn_actionAdapter implements ActionListener {
  VRoleDialog adaptee;

  VRoleDialog_m_cancel_btn_actionAdapter(VRoleDialog adaptee) {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e) {
    adaptee.m_cancel_btn_actionPerformed(e);
  }
}
