/*
 * Holds an initial calendar date, given as a formatted string, a Date or a GregorianCalendar, and
 * turns it into a {year, month, day} array when the button is constructed. Each constructor
 * records which kind of input it got in initKind and calls the matching getInitDate overload. The
 * button's look is set up separately. initButton must be called after construction, because only
 * it creates the three borders and registers the button as its own mouse listener. That listener
 * then swaps the borders as the pointer enters, presses, releases and leaves.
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

public class CGUI_DATEButton extends JButton implements MouseListener {

  protected Border _raised;
  protected Border _lowered;
  protected Border _inactive;

  private Date date;

  private String dateStr;

  private SimpleDateFormat dateFormat;

  private GregorianCalendar calendar;

  private DateTimePanel.DatePanel parentDatePanel;
  /*
    0:string; 1:date; 2:calendar
	*/
  private int initKind = 0;
  /**
   * Holds the year, the month numbered 1 to 12 and the day of month, filled by the constructor
   * from the initial value.
   */
  private int[] selectedDates = new int[3];
  /*the InitDate Select Panel here*/
  private DateSelectDlg dateSelPanel;
  private boolean isInitalize = false;

  /**
   * With no initial value the current moment is used, and it is handled like the Date case.
   */
  public CGUI_DATEButton(String text) {
    super(text);
    date = new Date();
    initKind = 1;
    selectedDates = getInitDate(date);
  }

  public CGUI_DATEButton(String text, String initDate, SimpleDateFormat format) {
    super(text);
    dateStr = initDate;
    this.dateFormat = format;
    initKind = 0;
    selectedDates = getInitDate(dateFormat, dateStr);
  }

  public CGUI_DATEButton(String text, Date initDate) {
    super(text);
    date = initDate;
    initKind = 1;
    selectedDates = getInitDate(date);
  }

  public CGUI_DATEButton(String text, GregorianCalendar greorianCalendar) {
    super(text);
    calendar = greorianCalendar;
    initKind = 2;
    selectedDates = getInitDate(greorianCalendar);
  }

  /**
   * The mouse handlers below only run once this call registers the button as its own listener.
   * setRequestFocusEnabled(false) keeps a mouse click from taking keyboard focus away from other
   * components.
   */
  public void initButton(String toolTip) {
    _raised = new CGUI_NarrowBevelBorder(true);
    _lowered = new CGUI_NarrowBevelBorder(false);
    _inactive = new EmptyBorder(1, 1, 1, 1);
    this.setBorder(_inactive);
    this.setToolTipText(toolTip);
    this.setForeground(new Color(27, 159, 231));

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

  /**
   * Pressing shows the lowered border only while enabled; release and exit always go back to the
   * flat border, so the raised look returns only on the next enter.
   */
  public void mousePressed(MouseEvent e) {
    if (isEnabled())
      setBorder(_lowered);
  }

  public void mouseReleased(MouseEvent e) {
    setBorder(_inactive);
  }

  /**
   * Parses the string with the given format, then reads the fields from a Calendar in the default
   * time zone. Calendar.MONTH counts from 0, hence the +1: March is reported as 2 and stored as 3.
   * On a ParseException the error is logged and the array comes back as all zeros.
   */
  public int[] getInitDate(SimpleDateFormat initFormat, String initDate) {
    int[] initDates = new int[3];
    try {
      Date date = initFormat.parse(initDate);
      Calendar calendar = Calendar.getInstance();
      calendar.setTime(date);
      //years
      initDates[0] = calendar.get(Calendar.YEAR);
      //months
      initDates[1] = calendar.get(Calendar.MONTH) + 1;
      //days
      initDates[2] = calendar.get(Calendar.DAY_OF_MONTH);
    }
    catch (ParseException e) {
      CAP.trError("when parsing Date unsuccessfully." + e);
    }
    return initDates;
  }

  /**
   * Same field extraction as the string overload, but the Date needs no parsing and so cannot fail
   * this way.
   */
  public int[] getInitDate(Date initDate) {
    int[] initDates = new int[3];
    Calendar calendar = Calendar.getInstance();
    calendar.setTime(initDate);
    //years
    initDates[0] = calendar.get(Calendar.YEAR);
    //months
    initDates[1] = calendar.get(Calendar.MONTH) + 1;
    //days
    initDates[2] = calendar.get(Calendar.DAY_OF_MONTH);
    return initDates;
  }

  /**
   * Reads the fields straight from the given calendar, so its own time zone applies rather than
   * the default one, and the calendar is not changed.
   */
  public int[] getInitDate(GregorianCalendar initCalendar) {
    int[] initDates = new int[3];
    //years
    initDates[0] = initCalendar.get(Calendar.YEAR);
    //months
    initDates[1] = initCalendar.get(Calendar.MONTH) + 1;
    //days
    initDates[2] = initCalendar.get(Calendar.DAY_OF_MONTH);
    return initDates;
  }

  public SimpleDateFormat getDateFormate() {
    return this.dateFormat;
  }

  public void setDateFormate(SimpleDateFormat dateFormat) {
    this.dateFormat = dateFormat;
  }

  public DateTimePanel.DatePanel getParentDatePanel() {
    return parentDatePanel;
  }

  public void setParentDatePanel(DateTimePanel.DatePanel parentDatePanel) {
    this.parentDatePanel = parentDatePanel;
  }

}
