/*
 * Forwards Confirm clicks to confirmButton_actionPerformed, which hides the dialog only when
 * validation has already set the result to OK.
 */
package com.lorralix.cap.console.application.log;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class VScheduleExportDBDlg_confirmButton_actionAdapter implements ActionListener{

	  VScheduleExportDBDlg  adaptee;

	  VScheduleExportDBDlg_confirmButton_actionAdapter(VScheduleExportDBDlg  adaptee){
	    this.adaptee = adaptee;
	  }

	  public void actionPerformed(ActionEvent e) {
	    adaptee.confirmButton_actionPerformed(e);
	  }
	}
