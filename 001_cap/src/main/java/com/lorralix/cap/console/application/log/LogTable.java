/*
 * Extends JTable to show log rows with whole-row selection of one contiguous block and a fixed
 * column order. It can also export logs to a text file. addHeaderListener forwards each header
 * click to renderer, which must be assigned before any click because the listener uses it without
 * a check. The export does not read this table's model: it asks the log tree panel for the current
 * page number and the log management for that page's rows.
 */
package com.lorralix.cap.console.application.log;

import com.lorralix.cap.api.CAP;
import com.lorralix.cap.console.application.LorraLixMain;
import com.lorralix.cap.console.business.TLogData;
import com.lorralix.cap.console.business.TLogManagement;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.JTableHeader;

public class LogTable
    extends JTable {
  public LogTable() {
    super();
    // Column selection is off, so clicking a cell selects whole rows, and only one contiguous
    // range of rows can be selected at a time.
    setColumnSelectionAllowed(false);
    setRowSelectionAllowed(true);
    setSelectionMode(ListSelectionModel.SINGLE_INTERVAL_SELECTION);
    setDragEnabled(false);
    this.setAutoResizeMode(AUTO_RESIZE_ALL_COLUMNS);
    this.getTableHeader().setResizingAllowed(true);
    // Column reordering is off, so the view index that columnAtPoint reports stays in step with
    // the model's column order.
    this.getTableHeader().setReorderingAllowed(false);
  }

  /**
   * add table header listener
   */
  public void addHeaderListener() {
    // Each call adds another listener, so calling this twice makes renderer receive two
    // columnSelected calls per press.
    getTableHeader().addMouseListener(new MouseAdapter() {
      public void mousePressed(MouseEvent event) {
        JTableHeader header = (JTableHeader) event.getSource();
        int colIndex = header.columnAtPoint(event.getPoint());
        renderer.columnSelected(colIndex);
      }
    });
  }

  protected SortedColumnHeaderRenderer renderer;

  /**
   * Writes a header, then the current page's logs as ';'-separated CRLF lines; returns false on
   * any write failure.
   */
  public boolean exportTableAllRows(File file) {
    boolean result = false;
    try {
      // PrintWriter never throws on print, so write errors show up only through checkError after
      // close. Only opening the FileWriter can raise the IOException caught below.
      PrintWriter outp = new PrintWriter(new FileWriter(file), true);
      StringBuffer s1 = new StringBuffer();
      // The header row follows the record layout written below:
      // time;level;operator@terminal;domain;content, ending in CRLF.
      s1.append("发生时间")
          .append(";")
          .append("事件等级")
          .append(";")
          .append("操作员")
          .append("@")
          .append("终端")
          .append(";")
          .append("所属域")
          .append(";")
          .append("日志内容")
          .append("\r\n");
      outp.print(s1);

      // get log table manager and all log info
      TLogManagement logManagement = LorraLixMain.getSingleton().getDataRoot().
          getLogManagement();
      int currentPage = LorraLixMain.getSingleton().getViewRoot().getTreeArea().
          getLogTreePanel().getCurrentpage();
      // Only the page currentPage is fetched, so the file holds that page's logs and not every
      // stored log.
      ArrayList loglist = logManagement.getLogDataByPages(currentPage);
      Iterator iter1 = loglist.iterator();
      while (iter1.hasNext()) {
        TLogData log = (TLogData) iter1.next();
        // A type string that is not a valid short leaves the value at -1. That falls to the
        // default case and writes an empty level.
        short logtype_ = -1;
        try {
          logtype_ = Short.valueOf(log.getType()).shortValue();
        }
        catch (Exception ee) {}
        String log_type = null;
        // Levels 1 to 5 map to fixed English names. For example, type "3" is written as ALARM, and
        // any other number is written as an empty level.
        switch (logtype_) {
          case 1:
            log_type = "ERROR";
            break;
          case 2:
            log_type = "WARNING";
            break;
          case 3:
            log_type = "ALARM";
            break;
          case 4:
            log_type = "EXCEPTIONS";
            break;
          case 5:
            log_type = "INFO";
            break;
          default:
            log_type = "";
            break;
        }
        StringBuffer content = new StringBuffer();
        content.append(log.getTime())
            .append(";")
            .append(log_type)
            .append(";")
            .append(log.getOperator())
            .append("@")
            .append(log.getTerminal())
            .append(";")
            .append(log.getDomain())
            .append(";")
            .append(log.getInformation())
            .append("\r\n");
        outp.print(content);
      }
      // close flushes the buffered output. checkError then reports any failure from the writes or
      // the close, which turns result to false.
      outp.close();
      result = !outp.checkError();
    }
    catch (IOException ie) {
      CAP.trDebug("Export log list to file failed!");
      result = false;
    }

    return result;
  }
}
