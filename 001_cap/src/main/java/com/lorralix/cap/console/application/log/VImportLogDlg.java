/*
 * Dialog that, while being constructed, opens a file chooser and, if a file is approved, reads it
 * with TFileImporter into importCollection as rows of ';'-separated tokens. A public static
 * counter tracks open instances: it rises at the end of jbInit and falls when a window-closing
 * event arrives.
 */
package com.lorralix.cap.console.application.log;

import com.lorralix.cap.api.CAP;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.WindowEvent;
import java.io.File;
import java.util.Vector;

import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JPanel;

public class VImportLogDlg extends JDialog {

    JPanel contentPane;

    File curFile;

    BorderLayout borderLayout = new BorderLayout();

    JFileChooser jFileChooser = new JFileChooser();

    TFileImporter fileImporter = null;
    Vector importCollection = null;

    public static int instancenumber = 0;

    LogTableModel logTableModel = null;

    //Construct the dialog
    public VImportLogDlg(LogTableModel logTableModel) {
        CAP.trDebug("VImportLogDlg::VImportLogDlg...{");

        this.logTableModel = logTableModel;

        //        Enable events
        enableEvents(AWTEvent.WINDOW_EVENT_MASK);

        // An exception from jbInit is only printed; the dialog is still built, with
        // importCollection left null.
        try {jbInit();
        } catch (Exception e) {
            e.printStackTrace();
        }

        CAP.trDebug("VImportLogDlg::VImportLogDlg...}");
    }

    //Component initialization

    private void jbInit() throws Exception {
        CAP.trDebug("VImportLogDlg::jbInit...{");
        setSize(new Dimension(400, 300));
        setTitle("Import");
  		// Blocks until the chooser closes; on cancel or error no file is read.
  		int result=jFileChooser.showOpenDialog(this);
		if(result==JFileChooser.APPROVE_OPTION)
		{
			curFile=jFileChooser.getSelectedFile();
			if(result==JFileChooser.APPROVE_OPTION) {
				fileImporter=new TFileImporter();
			}
			// getCanonicalPath may throw IOException, which also skips the increment below.
			importCollection=fileImporter.read(curFile.getCanonicalPath());
		}


        instancenumber++;
        CAP.trDebug("VImportLogDlg::jbInit...}");
    }

    //Overridden so the instance count drops when the window is closing

    protected void processWindowEvent(WindowEvent e) {
        CAP.trDebug("VImportLogDlg::processWindowEvent...{");
        super.processWindowEvent(e);

        if (e.getID() == WindowEvent.WINDOW_CLOSING) {
            // Only WINDOW_CLOSING lowers the count, so hiding or disposing the dialog in code
            // leaves it raised.
            instancenumber--;
        }

        CAP.trDebug("VImportLogDlg::processWindowEvent...}");
    }

}
