/*
 * Forwards Cancel button clicks to the owning VLogSettingDlg, which hides the dialog; the adapter
 * only holds the dialog reference and adds no logic.
 */
package com.lorralix.cap.console.application.log;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

///
/// Adapter class with event methods for your VLogSettingDlg
///
class VLogSettingDlg_m_cancel_btn_actionAdapter implements ActionListener
{
    VLogSettingDlg adaptee;

    VLogSettingDlg_m_cancel_btn_actionAdapter(VLogSettingDlg adaptee)
    {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e)
    {
        adaptee.m_cancel_btn_actionPerformed(e);
    }
}
