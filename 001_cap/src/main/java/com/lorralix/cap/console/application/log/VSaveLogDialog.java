/*
 * Asks the user to choose a file for saving log data. The constructor stores the table model and
 * runs jbInit, which sizes and titles the dialog and then opens a JFileChooser save dialog during
 * construction. An approved choice is kept in curFile, and cancelling leaves it null.
 * actionPerformed disposes the dialog.
 */
package com.lorralix.cap.console.application.log;

import com.lorralix.cap.api.CAP;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JPanel;

/**
 * <p>标题: 保存日志对话框</p>
 * <p>描述: 选择日志保存文件的对话框</p>
 *
 */

public class VSaveLogDialog extends JDialog implements ActionListener
{
  JPanel contentPane;
  File curFile;
  BorderLayout borderLayout = new BorderLayout();
  JFileChooser jFileChooser = new JFileChooser();
  LogTableModel logTableModel = null;

  /**
   * Construct the dialog.
   */
  public VSaveLogDialog(  LogTableModel logTableModel)
  {

    CAP.trDebug("VSaveLogDialog::VSaveLogDialog...{");
    this.logTableModel = logTableModel;
    enableEvents(AWTEvent.WINDOW_EVENT_MASK);
    try
    {
      // An exception from jbInit is printed and not rethrown, so construction still completes.
      jbInit();
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    CAP.trDebug("VSaveLogDialog::VSaveLogDialog...}");
  }

  public void actionPerformed( ActionEvent ae )
  {
    this.dispose();
  }

  private void jbInit() throws Exception
  {

    CAP.trDebug("VSaveLogDialog::jbinit...{");
    this.setSize(new Dimension(400, 300));
    this.setTitle("Save");
    jFileChooser.setDialogType(JFileChooser.SAVE_DIALOG);
    // The chooser is modal and blocks until the user approves or cancels, so curFile is settled
    // before the constructor returns.
    int value = jFileChooser.showSaveDialog(this);
    if (value == JFileChooser.APPROVE_OPTION)
    {
      curFile = jFileChooser.getSelectedFile();
    }
    CAP.trDebug("VSaveLogDialog::jbinit...}");
  }

}
