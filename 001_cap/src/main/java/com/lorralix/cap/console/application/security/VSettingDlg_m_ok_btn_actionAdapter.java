/*
 * Forwards the OK button's action events to VSettingDlg's OK handler, which validates and submits
 * the policy.
 */
package com.lorralix.cap.console.application.security;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class VSettingDlg_m_ok_btn_actionAdapter implements ActionListener {
  VSettingDlg adaptee;

  VSettingDlg_m_ok_btn_actionAdapter(VSettingDlg adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    adaptee.m_ok_btn_actionPerformed(e);
  }
}
