/*
 * Low-priority background thread that keeps a text field showing the time on a 12-hour clock with
 * a morning or afternoon suffix, and a tooltip with weekday, month, day and year. The constructor
 * paints once and then starts the thread. The thread schedules an update on the Swing event thread
 * every two seconds, and each update rewrites the field only when the minute has changed.
 */
package com.lorralix.cap.console.application;

import java.util.Calendar;

import javax.swing.JTextField;
import javax.swing.SwingUtilities;

/**
 * 在文本框中定时显示当前时间的后台线程
 *
 */
class TDisplayTime extends Thread {
  /**
   * Starts at -1 so that the first simpleTime call always passes the change check.
   */
  private int      minute = -1;
  private JTextField    textField = null;

	private final String[]  week = { "星期天", "星期一",
									 "星期二", "星期三",
									 "星期四", "星期五",
									 "星期六" };
	
	private final String[]  month = { "一月","二月","三月","四月","五月",
										"六月","七月","八月","九月","十月",
										"十一月","十二月" };

  public TDisplayTime(JTextField tField) {
    textField = tField;

    simpleTime();
    start();

    setPriority(MIN_PRIORITY);
  }

  public void run() {
    Runnable simpleTimeRunnable = new Runnable() {
      public void run() {
        simpleTime();
      }
    };
    
    while (true) {
      try {
        SwingUtilities.invokeLater(simpleTimeRunnable);

        sleep(2000);
      }
      catch (Exception e) {}
    }
  }

  private void toolTipTime(Calendar calendar) {
    // DAY_OF_WEEK runs from 1 for Sunday to 7, so subtracting 1 indexes the week array from its
    // first entry.
    textField.setToolTipText(
      week[calendar.get(Calendar.DAY_OF_WEEK)-1]+ ", "+
		month[Calendar.getInstance().get(Calendar.MONTH)]+
		" "+calendar.get(Calendar.DAY_OF_MONTH)+
		", "+calendar.get(Calendar.YEAR));
  }

  private void simpleTime() {
    Calendar  calendar = Calendar.getInstance();

    int  current = calendar.get(Calendar.MINUTE);
    if (minute == current) return;
    minute = current;

    int  hour = calendar.get(Calendar.HOUR_OF_DAY);
    // Calendar.HOUR gives 0 at noon, so the 12 from HOUR_OF_DAY is kept; midnight gives 0 and
    // shows as "00", and 13:05 shows as "01:05".
    hour = (hour == 12) ? 12 : calendar.get(Calendar.HOUR);

	String text = ((hour<10)? "0":"")+ String.valueOf(hour) +
				  (minute<10? ":0"+ String.valueOf(minute) : 
				  			  ":"+ String.valueOf(minute)) +
				  ( calendar.get( Calendar.AM_PM ) == 0 ? 
											 " 上午" : " 下午" );

    textField.setText(text);

    toolTipTime(calendar);
  }
}
