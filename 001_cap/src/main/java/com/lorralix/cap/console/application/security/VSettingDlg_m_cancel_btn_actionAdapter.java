/*
 * Forwards the Cancel button's action events to VSettingDlg's cancel handler, which records
 * CANCEL_OPTION and hides the dialog.
 */
package com.lorralix.cap.console.application.security;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class VSettingDlg_m_cancel_btn_actionAdapter implements ActionListener {
  VSettingDlg adaptee;

  VSettingDlg_m_cancel_btn_actionAdapter(VSettingDlg adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    adaptee.m_cancel_btn_actionPerformed(e);
  }
}
