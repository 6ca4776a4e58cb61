/*
 * Forwards OK button clicks to VLogSettingDlg's m_ok_btn_actionPerformed, which checks and saves
 * the log settings; the adapter only holds the dialog reference.
 */
package com.lorralix.cap.console.application.log;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

///
/// Adapter class with event methods for your VLogSettingDlg
///
class VLogSettingDlg_m_ok_btn_actionAdapter implements ActionListener
{
    VLogSettingDlg adaptee;

    VLogSettingDlg_m_ok_btn_actionAdapter(VLogSettingDlg adaptee)
    {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e)
    {
        adaptee.m_ok_btn_actionPerformed(e);
    }
}
