/*
 * Forwards Cancel button clicks to m_cancel_btn_actionPerformed on the dialog given at
 * construction, which records CANCEL_OPTION and hides the dialog.
 */
package com.lorralix.cap.console.application.security;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class VCreateUserDialog_m_cancel_btn_actionAdapter
    implements ActionListener {
  VCreateUserDialog adaptee;

  VCreateUserDialog_m_cancel_btn_actionAdapter(VCreateUserDialog adaptee) {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e) {
    adaptee.m_cancel_btn_actionPerformed(e);
  }
}
