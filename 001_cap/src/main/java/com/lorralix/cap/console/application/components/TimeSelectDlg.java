/*
 * Shows a dialog with three date spinners, one each for hour, minute and second, and writes the
 * chosen time into the text field of the parent DateTimePanel.TimePanel. The constructor stores
 * the initial time and builds everything in initalize, which ends with setVisible(true); for a
 * modal dialog that call blocks until OK or Cancel disposes it. Spinner change handlers keep the
 * hour, minute and second fields current. OK copies them into selTimes and formats them, while
 * Cancel points selTimes back at the initial array. An all-zero initial time starts a thread that
 * fills the spinners from the clock.
 */
package com.lorralix.cap.console.application.components;

import com.lorralix.cap.api.CAP;

import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Calendar;
import java.util.Date;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerDateModel;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class TimeSelectDlg extends JDialog{
	
	/**
	 * The current choice, written by the spinner handlers and by setInitTime or the clock thread;
	 * setSelTimes copies these three.
	 */
	private int hour;
	private int minute;
	private int second;
	
	private JSpinner hourSpinner;
	private JSpinner minuteSpinner;
	private JSpinner secondSpinner;

	private Calendar caldrHour ;
	private Calendar caldrMin ;
	private Calendar caldrSec ;

	private Thread updateStart = null;
	/**
	 * Controls the clock thread's loop; each spinner change handler sets it to false.
	 */
	private boolean liveStart = true;

	private SpinnerDateModel hmsModel;
	private JLabel hourLbl;
	private JLabel minuteLbl;
	private JLabel secondLbl;
	
	/**
	 * Both arrays hold hour, minute and second in that order.
	 */
	private int[] selTimes = new int[3];
	private int[] initTime = new int[3];
	
	private JButton okBtn;
	private JButton cancelBtn;
	
	/**
	 * These are static, so every dialog instance overwrites the same three fields when it builds
	 * its layout.
	 */
	private static JPanel timePanel;
	private static JPanel btnPanel;
	private static Container content;
	
	private DateTimePanel.TimePanel parentTimePanel;
	
	public TimeSelectDlg(JFrame dialog,boolean modal,int[] initT,DateTimePanel.TimePanel timePanel){
		super(dialog,modal);
		this.initTime=initT;
		// This alias to initT lasts only until the TimeChoicePanel constructor, run from
		// initalize, assigns a new array. So OK never writes into the caller's array.
		this.selTimes = initT;
		this.parentTimePanel=timePanel;
		initalize(dialog,initT);
	}
	
	public void initalize(JFrame dialog,int[] initT){
		TimeChoicePanel choiceTimePanel = new TimeChoicePanel(initT);
		choiceTimePanel.setPreferredSize(new Dimension(280, 70));
	 	TitledBorder titleBorderDateS = new TitledBorder(BorderFactory.createLineBorder(new Color(234, 108, 149)),"时间(TIME)");
	 	titleBorderDateS.setTitleColor(new Color(234, 108, 149));
	 	choiceTimePanel.setBorder(titleBorderDateS);
	 	choiceTimePanel.setBackground(Color.WHITE);

	 	timePanel = new JPanel();
	 	timePanel.setLayout(new BoxLayout(timePanel,BoxLayout.X_AXIS));
	 	timePanel.setBorder(BorderFactory.createEmptyBorder(5, 10, 5, 10));
	 	timePanel.add(Box.createGlue());
	 	timePanel.add(choiceTimePanel);
	 	timePanel.setBackground(Color.WHITE);
		
		btnPanel = new JPanel();
		btnPanel.setBorder(BorderFactory.createEmptyBorder(10, 5, 10, 10));
		
		okBtn = new JButton();
		okBtn.setText("确定");
		okBtn.setPreferredSize(new Dimension(75, 26));
		okBtn.setBorder(BorderFactory.createRaisedBevelBorder());
		
 		cancelBtn = new JButton();
 		cancelBtn.setText("取消");
 		cancelBtn.setPreferredSize(new Dimension(75, 26));
 		cancelBtn.setBorder(BorderFactory.createRaisedBevelBorder());
		
		btnPanel.setBackground(Color.WHITE);
		btnPanel.setLayout(new BoxLayout(btnPanel, BoxLayout.X_AXIS));
		btnPanel.add(Box.createHorizontalGlue());	
		btnPanel.add(okBtn);
		btnPanel.add(Box.createHorizontalStrut(10));
		btnPanel.add(cancelBtn);
	 	
		content = getContentPane();
		content.setLayout(new BoxLayout(content, BoxLayout.Y_AXIS));
		content.add(timePanel);
		content.add(btnPanel);
		
		content.setBackground(Color.WHITE);
		setTitle("时间选择"); 
		setSize(380, 150);
		setLocationRelativeTo(dialog);//居父窗口中央
		// Listeners are attached before setVisible because, for a modal dialog, the next call
		// blocks until the dialog is disposed.
		addListener();
		setVisible(true);
	}
	
	public void addListener(){
		okBtn.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent evt){
				
				// Copies hour, minute and second into selTimes first, so the text matches the
				// values the handlers last recorded.
				setSelTimes();
					//时间到字符串
					StringBuffer strBuf = new StringBuffer();
					// Each part is padded to two digits and joined by a colon and a space: 9, 5
					// and 30 give "09: 05: 30".
					if(selTimes[0]<10)
					{
						strBuf.append(0);
					}
					strBuf.append(selTimes[0]);
					strBuf.append(": ");
					
					if(selTimes[1]<10)
					{
						strBuf.append(0);
					}
					strBuf.append(selTimes[1]);
					strBuf.append(": ");
					
					if(selTimes[2]<10)
					{
						strBuf.append(0);
					}
					strBuf.append(selTimes[2]);
					parentTimePanel.getTextFed().setText(strBuf.toString());
					dispose();
			}
		});
		
		cancelBtn.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent evt){
				// After this, getSelTimes returns the initial array.
				selTimes=initTime;
				dispose();
			}
		});
	}
		
	private class TimeChoicePanel extends JPanel{
		public TimeChoicePanel(int[] initT){
			selTimes= new int[3];  
			initTimePanel(initT);
		}
		
		private void initTimePanel(int[] initTime) {
	    	hourLbl = new JLabel("时(H): ");
	    	minuteLbl = new JLabel("分(M): ");
	    	secondLbl = new JLabel("秒(S): ");
	    	hourSpinner = new JSpinner();
	    	// Each spinner gets its own SpinnerDateModel and an editor pattern that shows a single
	    	// field; hmsModel ends up holding the seconds spinner's model.
	    	hmsModel = new SpinnerDateModel();
	    	hourSpinner.setModel(hmsModel);
	    	hourSpinner.setEditor(new JSpinner.DateEditor(hourSpinner, "HH"));
	    	minuteSpinner = new JSpinner();
	    	minuteSpinner.setFont(new java.awt.Font("宋体",1,12));
	    	hmsModel = new SpinnerDateModel();
	    	minuteSpinner.setModel(hmsModel);
	    	minuteSpinner.setEditor(new JSpinner.DateEditor(minuteSpinner, "mm"));
	    	secondSpinner = new JSpinner();
			secondSpinner.setFont(new java.awt.Font("宋体",1,12));
	    	hmsModel = new SpinnerDateModel();
	    	secondSpinner.setModel(hmsModel);
	    	secondSpinner.setEditor(new JSpinner.DateEditor(secondSpinner, "ss"));
	    	
	    	// All zeros means no initial time, so the spinners follow the clock; any other value
	    	// is shown as given.
	    	if (initTime[0] == 0 && initTime[1] == 0 && initTime[2] == 0){
				 setTime();
			}else{
				setInitTime(initTime);
			}
				
			// Handlers are attached after the initial values are set, so the setValue calls in
			// setInitTime do not reach them.
			hourSpinner.addChangeListener(new ChangeListener() {
				public void stateChanged(ChangeEvent evt) {
					hourSpinnerStateChanged(evt);
				}
			});
			minuteSpinner.addChangeListener(new ChangeListener() {
				public void stateChanged(ChangeEvent evt) {
					minuteSpinnerStateChanged(evt);
				}
			});
			secondSpinner.addChangeListener(new ChangeListener() {
				public void stateChanged(ChangeEvent evt) {
					secondSpinnerStateChanged(evt);
				}
			});
			
			setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
	    	add(Box.createGlue());	
			add(hourSpinner);
			add(Box.createHorizontalStrut(5));	
			add(hourLbl);
			add(minuteSpinner);
			add(Box.createHorizontalStrut(5));	
			add(minuteLbl);
			add(secondSpinner);
			add(Box.createHorizontalStrut(5));	
			add(secondLbl);
			
		}
		  	
		  /* *********************************************************
		  * init Time
		  * *********************************************************
		  */
		private void setInitTime(int[] sTime){
			// Sets the fields on today's Calendar and reads them back, so out-of-range values roll
			// over under lenient Calendar rules: an hour of 25 becomes 1.
			Calendar calS = Calendar.getInstance();
			calS.set(Calendar.HOUR_OF_DAY,sTime[0]);
			calS.set(Calendar.MINUTE, sTime[1]);
			calS.set(Calendar.SECOND, sTime[2]);
			
			hour = calS.get(Calendar.HOUR_OF_DAY);
			minute = calS.get(Calendar.MINUTE);
			second = calS.get(Calendar.SECOND);
			
			Date ds = calS.getTime();
			
			// All three spinners get the same Date; each editor shows only its own field of it.
			hourSpinner.setValue(ds);
			minuteSpinner.setValue(ds);
			secondSpinner.setValue(ds);			
		}


		  /* *********************************************************
		  * 设置时间
		  * *********************************************************
		  */
		private void setTime(){
			// The new thread sleeps one second, then reads the clock into hour, minute and second
			// and pushes that time into all three spinners. It repeats while liveStart is true.
			new Thread(new Runnable() {
				public void run() {
					while (liveStart) {
							try {
								Thread.sleep(1000);
							} catch (Exception exp) {
							    // An interrupted sleep is reported through CAP.trException and the
							    // loop goes on.
							    CAP.trException(exp);
							}

							Calendar calS = Calendar.getInstance();

							hour = calS.get(Calendar.HOUR_OF_DAY);
							minute = calS.get(Calendar.MINUTE);
							second = calS.get(Calendar.SECOND);

							Date date = calS.getTime();

							hourSpinner.setValue(date);
							minuteSpinner.setValue(date);
							secondSpinner.setValue(date);
					}
				}
			}).start();
		}

		private void hourSpinnerStateChanged(ChangeEvent evt) {
			// Any change event ends the clock loop; the hour is then read back from the spinner's
			// Date.
			liveStart = false;

			caldrHour = Calendar.getInstance();
			Date dateHour = (Date) hourSpinner.getValue();

			caldrHour.setTime(dateHour);
			hour = caldrHour.get(Calendar.HOUR_OF_DAY);
		}

		private void minuteSpinnerStateChanged(ChangeEvent evt) {
			liveStart = false;

			caldrMin = Calendar.getInstance();
			Date dateMin = (Date) minuteSpinner.getValue();

			caldrMin.setTime(dateMin);
			minute = caldrMin.get(Calendar.MINUTE);
		}

		private void secondSpinnerStateChanged(ChangeEvent evt) {
			liveStart = false;

			caldrSec = Calendar.getInstance();
			Date dateSec = (Date) secondSpinner.getValue();

			caldrSec.setTime(dateSec);
			second = caldrSec.get(Calendar.SECOND);
		}
	}
	
	  /* *********************************************************
	   * 记录当前用户时间选择
	  * *********************************************************
	  */
	public void setSelTimes(){//保存当前选择时间
			// Called by the OK handler; copies the latest fields rather than reading the spinners
			// again.
			selTimes[0] = hour;
			selTimes[1] = minute;
			selTimes[2] = second;
		}

		/* *********************************************************
		   * 获取当前用户时间选择
		  * *********************************************************
		  */
		public int[] getSelTimes(){//返回当前选择时间
		 	// Returns the array itself: after OK it holds the chosen time, after Cancel the
		 	// initial array.
		 	return selTimes;
		 }
}
