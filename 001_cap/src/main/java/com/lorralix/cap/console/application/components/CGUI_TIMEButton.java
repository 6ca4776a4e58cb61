/*
 * Holds an initial time of day, given as a formatted string, a Date or a GregorianCalendar, and
 * turns it into an {hour, minute, second} array when the button is constructed. Each constructor
 * calls the matching getInitTime overload and records the input kind. As with the date button,
 * initButton must be called afterwards to create the borders and register the mouse listener that
 * switches them on hover and press.
 */
package com.lorralix.cap.console.application.components;

import com.lorralix.cap.api.CAP;

import java.awt.Color;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import javax.swing.JButton;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;

public class CGUI_TIMEButton extends JButton implements MouseListener {

  protected Border _raised;
  protected Border _lowered;
  protected Border _inactive;

  private Date date;

  private String timeStr;

  private SimpleDateFormat dateFormat;

  private GregorianCalendar calendar;

  private DateTimePanel.TimePanel parentTimePanel;

  /*
    0:string; 1:date; 2:calendar
  */
  private int initKind = 0;
  private TimeSelectDlg timeSelPanel;
  /**
   * Holds the hour of day from 0 to 23, the minute and the second, filled by the constructor.
   */
  private int[] selTimes = new int[3];
  private boolean isInitalize = false;

  /**
   * Uses the current moment as the initial time.
   */
  public CGUI_TIMEButton(String text) {
    super(text);
    date = new Date();
    selTimes = getInitTime(date);
    initKind = 1;
  }

  public CGUI_TIMEButton(String text, String initTime, SimpleDateFormat format) {
    super(text);
    timeStr = initTime;
    this.dateFormat = format;
    selTimes = getInitTime(dateFormat, timeStr);
    initKind = 0;
  }

  public CGUI_TIMEButton(String text, Date initDate) {
    super(text);
    date = initDate;
    selTimes = getInitTime(date);
    initKind = 1;
  }

  public CGUI_TIMEButton(String text, GregorianCalendar greorianCalendar) {
    super(text);
    calendar = greorianCalendar;
    selTimes = getInitTime(greorianCalendar);
    initKind = 2;
  }

  /**
   * This is the same setup as the date button except for the foreground colour; the borders and
   * the listener exist only after this call.
   */
  public void initButton(String toolTip) {
    _raised = new CGUI_NarrowBevelBorder(true);
    _lowered = new CGUI_NarrowBevelBorder(false);
    _inactive = new EmptyBorder(1, 1, 1, 1);
    this.setBorder(_inactive);
    this.setToolTipText(toolTip);
    this.setForeground(new Color(234, 108, 149));

    addMouseListener(this);
    setRequestFocusEnabled(false);
  }

  public void mouseClicked(MouseEvent e) {
  }

  public void mouseEntered(MouseEvent e) {
    if (isEnabled())
      setBorder(_raised);
  }

  public void mouseExited(MouseEvent e) {
    setBorder(_inactive);
  }

  public void mousePressed(MouseEvent e) {
    if (isEnabled())
      setBorder(_lowered);
  }

  public void mouseReleased(MouseEvent e) {
    setBorder(_inactive);
  }

  /**
   * Only the time-of-day fields are read, so any date the format yields is ignored. With pattern
   * HH:mm:ss the text 14:05:09 gives {14, 5, 9}. If parsing fails, the error is logged and {0, 0,
   * 0} is returned, which cannot be told apart from midnight.
   */
  public int[] getInitTime(SimpleDateFormat initFormat, String initTime) {
    int[] initTimes = new int[3];
    try {
      Date date = initFormat.parse(initTime);
      Calendar calendar = Calendar.getInstance();
      calendar.setTime(date);
      //hours
      initTimes[0] = calendar.get(Calendar.HOUR_OF_DAY);
      //minutes
      initTimes[1] = calendar.get(Calendar.MINUTE);
      //seconds
      initTimes[2] = calendar.get(Calendar.SECOND);
    }
    catch (ParseException e) {
      CAP.trError("when parsing Time unsuccessfully." + e);
    }
    return initTimes;
  }

  /**
   * The fields come from a Calendar in the default time zone, so the same Date can give different
   * hours on machines set to different zones.
   */
  public int[] getInitTime(Date initDate) {
    int[] initDates = new int[3];
    Calendar calendar = Calendar.getInstance();
    calendar.setTime(initDate);
    //hours
    initDates[0] = calendar.get(Calendar.HOUR_OF_DAY);
    //minutes
    initDates[1] = calendar.get(Calendar.MINUTE);
    //seconds
    initDates[2] = calendar.get(Calendar.SECOND);
    return initDates;
  }

  /**
   * Uses the given calendar's own zone and fields without modifying it.
   */
  public int[] getInitTime(GregorianCalendar initCalendar) {
    int[] initDates = new int[3];
    //hours
    initDates[0] = initCalendar.get(Calendar.HOUR_OF_DAY);
    //minutes
    initDates[1] = initCalendar.get(Calendar.MINUTE);
    //seconds
    initDates[2] = initCalendar.get(Calendar.SECOND);
    return initDates;
  }

  public SimpleDateFormat getDateFormate() {
    return this.dateFormat;
  }

  public void setDateFormate(SimpleDateFormat dateFormat) {
    this.dateFormat = dateFormat;
  }

}
