/*
 * Action listener attached to the dialog's OK button in jbInit; each event is passed unchanged to
 * the dialog's OK handler.
 */
package com.lorralix.cap.console.application.process;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class VProcessDlg_m_ok_btn_actionAdapter implements ActionListener {
  VProcessDlg adaptee;

  VProcessDlg_m_ok_btn_actionAdapter(VProcessDlg adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    adaptee.m_ok_btn_actionPerformed(e);
  }
}
