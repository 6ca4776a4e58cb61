/*
 * Forwards Cancel button clicks to the dialog's cancelButton_actionPerformed, which sets the
 * result to Cancel and hides the dialog.
 */
package com.lorralix.cap.console.application.log;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class VScheduleExportDBDlg_cancelButton_actionAdapter implements ActionListener {

	  VScheduleExportDBDlg adaptee;

	  VScheduleExportDBDlg_cancelButton_actionAdapter(VScheduleExportDBDlg adaptee){
	    this.adaptee = adaptee;
	  }

	  public void actionPerformed(ActionEvent e) {
	    adaptee.cancelButton_actionPerformed(e);
	  }
}
