/*
 * Modal Swing dialog that collects settings for exporting the log database: run at once or at a
 * given day, month, hour and minute, optionally periodic, and optionally limited to a start and
 * end log date. Callers build the shared instance with initialize, fetch it with getSingleton and
 * call showDialog, which blocks until the dialog is hidden and returns OK or Cancel. Radio button
 * and checkbox clicks enable or disable groups of fields through setScheduleState and
 * setSelectState. Confirm is validated in actionPerformed, which on success copies the trimmed
 * field texts and flags into exportSettings before setting returnValue to OK. The button adapters
 * then close the dialog, and the Confirm one reads returnValue to decide whether it may.
 */
package com.lorralix.cap.console.application.log;

import com.lorralix.cap.api.CAP;
import com.lorralix.cap.console.application.function.DateFormatter;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Properties;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;
import javax.swing.text.AbstractDocument;

public class VScheduleExportDBDlg  extends JDialog implements ActionListener{

	/**
	 * Built lazily by initialize and null until then; later initialize calls keep the first owner
	 * frame and title.
	 */
	private static VScheduleExportDBDlg singleton = null;
	/**
	 * 2 is the value of JOptionPane.CANCEL_OPTION, so the result is Cancel until confirmed input
	 * passes validation.
	 */
	private int returnValue = 2;
    /**
     * Initial enabled or selected value for the schedule row, the log range fields and the
     * periodic controls; false, so the dialog opens in Immediate mode with those greyed out.
     */
    private boolean state = false; 
	JPanel contentPane;
	/**
	 * Filled from LogUSM.configFile in jbInit; it stays empty when that file cannot be read.
	 */
	Properties prop = new Properties();  
	Dimension buttonSize = new java.awt.Dimension(80,25);

	Dimension labelSize = new Dimension(50,20);
	/**
	 * The same instance, built with 2, is installed on every day, month, hour and minute field;
	 * sizeLimiter2, built with 4, goes only on the two year fields.
	 */
	FixedSizeFilter sizeLimiter1 = new FixedSizeFilter(2);
    FixedSizeFilter sizeLimiter2 = new FixedSizeFilter(4);
    /**
     * Scratch reference that jbInit reuses to reach each text field's document in turn.
     */
    AbstractDocument doc;
    String userName = null;
    File confFileName = null; 
	JButton cancelButton = new JButton();
	JButton confirmButton = new JButton();
	JPanel inputPane = new JPanel();
	ButtonGroup bGroup = new ButtonGroup();
	JLabel dateLabel = new JLabel();
	JLabel daysLabel = new JLabel();
	JTextField scheduleDateTf1 = new JTextField();
	JTextField scheduleDateTf2 = new JTextField();
	JLabel dateFormatLabel = new JLabel();
	JLabel timeLabel = new JLabel();
	JLabel hrLabel = new JLabel();
	JLabel minLabel = new JLabel();
	JTextField scheduleTimeTf1 = new JTextField();
	JTextField scheduleTimeTf2 = new JTextField();
	TitledBorder titledBorder1;
	JCheckBox periodicChkBox = new JCheckBox();
	JPanel jPanel1 = new JPanel();
	Border border1;
	TitledBorder titledBorder2;
	JLabel periodicLabel = new JLabel();
	JTextField periodicTf = new JTextField();
	JLabel pathLabel = new JLabel();
	JPanel jPanel2 = new JPanel();
	JCheckBox selectLogsChkBox = new JCheckBox();
	JLabel startDateLabel = new JLabel();
	JLabel endDateLabel = new JLabel();
	JTextField selectLogStDTf1 = new JTextField();
	JTextField selectLogStDTf2 = new JTextField();
	JTextField selectLogStDTf3 = new JTextField();
	JTextField selectLogEndDTf1 = new JTextField();
	JTextField selectLogEndDTf2 = new JTextField();
	JTextField selectLogEndDTf3 = new JTextField();
	JLabel dateFormatLabel1 = new JLabel();
	/**
	 * The order here fixes the periodicity code saved on Confirm: index plus one, so Daily gives
	 * "1", Weekly "2" and Monthly "3".
	 */
	String [] periodicItems = {"Daily", "Weekly", "Monthly"};
	JComboBox periodicComboBox = new JComboBox(periodicItems);
	JRadioButton immediateRButton = new JRadioButton();
	JRadioButton scheduleRButton = new JRadioButton();
	
	/**
	 * Decremented whenever the dialog closes through this class's own Cancel handling or a
	 * successful Confirm.
	 */
	public static int instancenumber = 0;
	DateFormatter dateFormatter = new DateFormatter();
	
	/**
	 * Its fields are reassigned on each successful Confirm and keep their earlier values when
	 * validation fails.
	 */
	ExportSettingData exportSettings = new ExportSettingData();
	
	/**
	 * Builds the components with no owner frame and no pack call; initialize uses the private
	 * constructor instead. An exception from jbInit is only printed, so the object may be partly
	 * built.
	 */
	public VScheduleExportDBDlg() {
		CAP.trDebug("VScheduleExportDBDlg::VScheduleExportDBDlg...{");
	 	try {
	    	jbInit();
	    }catch(Exception e) {
	    	e.printStackTrace();
	    }
	 	CAP.trDebug("VScheduleExportDBDlg::VScheduleExportDBDlg...}");
	}

	 /**
	  * Called by initialize with modal true, which is what makes setVisible in showDialog block
	  * until the dialog is hidden.
	  */
	 private VScheduleExportDBDlg(Frame frame, String title, boolean modal) {
	    	super(frame, title, modal);
	    	try {
	    		jbInit();
	    		pack();
	    	} catch(Exception ex) {
	    		ex.printStackTrace();
	    	}
	    }
	
	private void jbInit() throws Exception {
		// The file name is resolved against the process working directory; a missing or unreadable
		// file is traced and building the dialog goes on.
		try (FileInputStream configIn = new FileInputStream("LogUSM.configFile")) {
			prop.load(configIn);  
		}catch(IOException io) {
			CAP.trException(io);
		}
    	// Any failure reading the property leaves userName null.
    	try {
    		userName = System.getProperty("user.name");  
    	}catch(SecurityException _s) {
    	}catch(NullPointerException _n) {
    	}catch(IllegalArgumentException _i) {
    	}
    	
		CAP.trDebug("VScheduleExportDBDlg::jbinit...{");
	contentPane = (JPanel) this.getContentPane();
	titledBorder1 = new TitledBorder(BorderFactory.createEtchedBorder(),"Export Type");
	border1 = BorderFactory.createEtchedBorder(Color.white,new Color(148, 145, 140));
	titledBorder2 = new TitledBorder(border1,"Export Type");
    // With null layouts here and on inputPane, jPanel1 and jPanel2, each child's setBounds is its
    // position inside its own parent, so moving a panel moves its children too.
    contentPane.setLayout(null);
    this.setSize(new Dimension(400, 370));
    this.setTitle("Export Database To File");
    this.setResizable(false);
    
    cancelButton.setText("Cancel");
    cancelButton.addActionListener(new VScheduleExportDBDlg_cancelButton_actionAdapter(this));
    confirmButton.setText("Ok");
    confirmButton.addActionListener(new VScheduleExportDBDlg_confirmButton_actionAdapter(this));
    confirmButton.setBounds(new Rectangle(117, 311, 80, 25));
    confirmButton.setPreferredSize(buttonSize);
    cancelButton.setBounds(new Rectangle(202, 311, 80, 25));
    cancelButton.setPreferredSize(buttonSize);
    dateFormatLabel.setBounds(new Rectangle(235, 99, 68, 15));
    scheduleDateTf2.setBounds(new Rectangle(161, 96, 22, 21));
    scheduleDateTf1.setBounds(new Rectangle(127, 96, 22, 21));
    dateLabel.setBounds(new Rectangle(70, 96, 50, 20));
    minLabel.setBounds(new Rectangle(236, 135, 22, 15));
    scheduleTimeTf2.setBounds(new Rectangle(200, 132, 22, 21));
    hrLabel.setBounds(new Rectangle(159, 135, 29, 15));
    scheduleTimeTf1.setBounds(new Rectangle(127, 132, 22, 21));
    timeLabel.setBounds(new Rectangle(70, 132, 50, 20));
    inputPane.setBounds(new Rectangle(3, 4, 392, 297));
	inputPane.setLayout(null);
    
    periodicChkBox.setEnabled(true);
    periodicChkBox.setText("Periodic");
    periodicChkBox.setBounds(new Rectangle(70, 167, 80, 32));
    jPanel1.setBorder(titledBorder2);
    jPanel1.setBounds(new Rectangle(3, 0, 384, 85));
    jPanel1.setLayout(null);
    periodicLabel.setText("Periodicity");
    periodicLabel.setBounds(new Rectangle(165, 172, 70, 23));
    periodicTf.setText("");
    periodicComboBox.setBounds(new Rectangle(245, 173, 70, 20));
    periodicComboBox.setEnabled(false);
    daysLabel.setText("day(s)");
    daysLabel.setBounds(new Rectangle(275, 170, 70, 23));
    pathLabel.setText("Path:");
    pathLabel.setBounds(new Rectangle(41, 196, 41, 29));
    dateLabel.setPreferredSize(labelSize);
    dateLabel.setText("Date");
    dateFormatLabel.setText("DD/MM");
    scheduleDateTf1.setEnabled(true);
    scheduleDateTf1.setColumns(2);
    scheduleDateTf2.setColumns(2);
    jPanel2.setBorder(BorderFactory.createEtchedBorder());
    jPanel2.setBounds(new Rectangle(6, 223, 386, 65));
    jPanel2.setLayout(null);
    selectLogsChkBox.setText("Selected Logs");
    selectLogsChkBox.setBounds(new Rectangle(16, 19, 110, 23));
    startDateLabel.setText("Start Date");
    startDateLabel.setBounds(new Rectangle(131, 5, 76, 24));
    endDateLabel.setText("End Date");
    endDateLabel.setBounds(new Rectangle(132, 37, 62, 17));
    selectLogStDTf1.setText("");
    selectLogStDTf1.setBounds(new Rectangle(204, 9, 28, 21));
    selectLogStDTf2.setText("");
    selectLogStDTf2.setBounds(new Rectangle(236, 9, 27, 21));
    selectLogStDTf3.setText("");
    selectLogStDTf3.setBounds(new Rectangle(266, 9, 34, 20));
    selectLogEndDTf1.setText("");
    selectLogEndDTf1.setBounds(new Rectangle(204, 37, 28, 19));
    selectLogEndDTf2.setText("");
    selectLogEndDTf2.setBounds(new Rectangle(235, 37, 30, 18));
    selectLogEndDTf3.setText("");
    selectLogEndDTf3.setBounds(new Rectangle(266, 36, 35, 19));
    dateFormatLabel1.setText("DD/MM/YYYY");
    dateFormatLabel1.setBounds(new Rectangle(304, 22, 83, 15));
    immediateRButton.setText("Immediate");
    immediateRButton.setBounds(new Rectangle(60, 32, 91, 23));
    scheduleRButton.setText("Schedule");
    scheduleRButton.setBounds(new Rectangle(236, 32, 89, 22));
    // The group keeps exactly one of Immediate and Schedule selected; Immediate is preselected so
    // that the disabled state set below matches it.
    bGroup.add(immediateRButton);
    bGroup.add(scheduleRButton);
    immediateRButton.setSelected(true);
    // With state false this greys out the schedule date and time, the Periodic checkbox and the
    // log range fields until Schedule or Selected Logs is picked.
    setScheduleState(state);
    setSelectState(state);
    periodicLabel.setEnabled(state); 
    periodicComboBox.setEditable(state);
    periodicChkBox.setSelected(state);
    // Each text field has its own document, so the filter must be set on every one of them
    // separately.
    doc = (AbstractDocument) scheduleDateTf1.getDocument();
    doc.setDocumentFilter(sizeLimiter1);
    doc = (AbstractDocument) scheduleDateTf2.getDocument();
    doc.setDocumentFilter(sizeLimiter1); 
    doc = (AbstractDocument) selectLogStDTf1.getDocument();
    doc.setDocumentFilter(sizeLimiter1);
    doc = (AbstractDocument) selectLogStDTf2.getDocument();
    doc.setDocumentFilter(sizeLimiter1);
    doc = (AbstractDocument) selectLogStDTf3.getDocument(); 
    doc.setDocumentFilter(sizeLimiter2);
    doc = (AbstractDocument) selectLogEndDTf1.getDocument();
    doc.setDocumentFilter(sizeLimiter1);
    doc = (AbstractDocument) selectLogEndDTf2.getDocument();
    doc.setDocumentFilter(sizeLimiter1);
    doc = (AbstractDocument) selectLogEndDTf3.getDocument();
    doc.setDocumentFilter(sizeLimiter2);
    doc = (AbstractDocument) scheduleTimeTf1.getDocument();
    doc.setDocumentFilter(sizeLimiter1);
    doc = (AbstractDocument) scheduleTimeTf2.getDocument();
    doc.setDocumentFilter(sizeLimiter1); 
    inputPane.add(scheduleDateTf1, null);
    inputPane.add(scheduleDateTf2, null);
    inputPane.add(dateFormatLabel, null);
    inputPane.add(dateLabel, null);
    inputPane.add(timeLabel, null);
    inputPane.add(scheduleTimeTf1, null);
    inputPane.add(hrLabel, null);
    inputPane.add(scheduleTimeTf2, null);
    inputPane.add(minLabel, null);
    inputPane.add(periodicChkBox, null);
    timeLabel.setPreferredSize(labelSize);
    timeLabel.setText("Time");
    hrLabel.setHorizontalAlignment(SwingConstants.CENTER);
    hrLabel.setText("HH");
    minLabel.setText("MM");
    scheduleTimeTf1.setColumns(2);
    scheduleTimeTf2.setColumns(2); 
	contentPane.add(inputPane, null);
    inputPane.add(jPanel1, null);
    jPanel1.add(immediateRButton, null);
    jPanel1.add(scheduleRButton, null);
    inputPane.add(periodicLabel, null);
    inputPane.add(periodicComboBox, null);
    inputPane.add(jPanel2, null);
    jPanel2.add(selectLogsChkBox, null);
    jPanel2.add(startDateLabel, null);
    jPanel2.add(endDateLabel, null);
    jPanel2.add(selectLogStDTf1, null);
    jPanel2.add(selectLogStDTf2, null);
    contentPane.add(cancelButton, null);
    contentPane.add(confirmButton, null);
    jPanel2.add(selectLogEndDTf1, null);
    jPanel2.add(selectLogEndDTf2, null);
    jPanel2.add(selectLogEndDTf3, null);
    jPanel2.add(selectLogStDTf3, null);
    jPanel2.add(dateFormatLabel1, null);  
    // Confirm and Cancel also carry the adapter listeners added above. The adapters set
    // returnValue and hide the dialog, the confirm one only after validation has set OK; this
    // class's actionPerformed does the validation. An early
    // return during validation does not change returnValue.
    confirmButton.addActionListener(this);
    cancelButton.addActionListener(this);
    scheduleRButton.addActionListener(this);
    immediateRButton.addActionListener(this);
    selectLogsChkBox.addActionListener(this);
    periodicChkBox.addActionListener(this);
    // Stays hidden until showDialog makes it visible.
    this.hide();
    CAP.trDebug("VScheduleExportDBDlg::jbinit...}");
	}
	
	/**
	 * Switches every control of the schedule date and time rows plus the Periodic checkbox; the
	 * periodicity label and combo box are left to callers because they also depend on whether
	 * Periodic is checked.
	 */
	private void setScheduleState(boolean state)
	{
		CAP.trDebug("VScheduleExportDBDlg::setScheduleStatet...{");  
		dateLabel.setEnabled(state);
		scheduleDateTf1.setEnabled(state);
		scheduleDateTf2.setEnabled(state);
		dateFormatLabel.setEnabled(state);
		timeLabel.setEnabled(state);
		scheduleTimeTf1.setEnabled(state);
		scheduleTimeTf2.setEnabled(state);
		hrLabel.setEnabled(state);
		minLabel.setEnabled(state);
		periodicChkBox.setEnabled(state);
		CAP.trDebug("VScheduleExportDBDlg::setScheduleState...}");
	}
	
	/**
	 * Switches the start and end date fields and their labels; the Selected Logs checkbox itself
	 * stays enabled so it can turn them back on.
	 */
	private void setSelectState(boolean state)
	{
		CAP.trDebug("VScheduleExportDBDlg::setSelectState...{");
		startDateLabel.setEnabled(state);
		endDateLabel.setEnabled(state);
		selectLogStDTf1.setEnabled(state);
		selectLogStDTf2.setEnabled(state);
		selectLogStDTf3.setEnabled(state);
		selectLogEndDTf1.setEnabled(state);
		selectLogEndDTf2.setEnabled(state);
		selectLogEndDTf3.setEnabled(state);
		dateFormatLabel1.setEnabled(state);
		CAP.trDebug("VScheduleExportDBDlg::setSelectState...}");
	}
	
		/**
		 * Dispatches on the event source: Cancel and Confirm end the dialog, and the other sources
		 * only change which fields are enabled or selected.
		 */
		public void actionPerformed(ActionEvent e) {
			CAP.trDebug("VScheduleExportDBDlg::actionPeformed...{" );   	
		 Object source = e.getSource();
		 
		 if (source == cancelButton) {
			 instancenumber--;
			 this.hide();
			 
		 }else if (source == confirmButton) {
			 	
				// The text field value is thrown away; periodicity comes from the combo index plus
				// one, e.g. Weekly at index 1 gives "2".
				String periodicity = periodicTf.getText().trim();
				periodicity = null;
				int num = periodicComboBox.getSelectedIndex();
				++num;
				periodicity = (new Integer(num)).toString();
				String day    = scheduleDateTf1.getText().trim(); 
				String month  = scheduleDateTf2.getText().trim();
				String hour   = scheduleTimeTf1.getText().trim();  
				String minute = scheduleTimeTf2.getText().trim();  
				String startDay   = selectLogStDTf1.getText().trim();  
				String startMonth = selectLogStDTf2.getText().trim();  
				String startYear  = selectLogStDTf3.getText().trim();  
				String endDay     = selectLogEndDTf1.getText().trim();  
				String endMonth   = selectLogEndDTf2.getText().trim();  
				String endYear    = selectLogEndDTf3.getText().trim();
				boolean schedule = scheduleRButton.isSelected(); 
				boolean periodic = periodicChkBox.isSelected();  
				boolean selectLogs = selectLogsChkBox.isSelected();   
				// An end of the log range counts as missing only when all three of its fields are
				// blank; any mix of blank and filled fields is treated as a date and must pass
				// testDate.
				boolean noFromDate = false;                            
				boolean noToDate   = false;
				if(startDay.equals("") && startMonth.equals("") && startYear.equals(""))
					noFromDate = true;  
				if(endDay.equals("") && endMonth.equals("") && endYear.equals(""))
					noToDate = true;
				boolean validFromDate = false;    
				boolean validToDate   = false;  
				// Both ends are tested even when Selected Logs is unchecked; the results only
				// block Confirm when it is checked.
				validFromDate = dateFormatter.testDate(startYear,startMonth,startDay);
				validToDate = dateFormatter.testDate(endYear,endMonth,endDay);
				boolean validScheduleDate = false;
				boolean noScheduleDate = false;    
				if(month.equals("") && day.equals("") && hour.equals("") && minute.equals(""))
					noScheduleDate = true;    
				// Argument order here is month, day, hour, minute, unlike the year, month, day
				// order of the log date calls above.
				validScheduleDate = dateFormatter.testDate(month,day,hour,minute);
				// A completely empty schedule gets past this check even though testDate rejects
				// it. A partly filled or invalid one is refused when Schedule is chosen.
				if(schedule && validScheduleDate == false && noScheduleDate == false)
				{
					// The message lists every computed flag so the one that failed can be seen.
					JOptionPane.showMessageDialog(this,"Inavlid Date\n" +
											          "noFrom date" + noFromDate +"\n"+
											          "noToDate"+noToDate+"\n"+
											          "validFromDate"+validFromDate+"\n"+
											          "validToDate"+validToDate+"\n"+
											          "noSch Date"+noScheduleDate+"\n"+
											          " validSchedulDate" + validScheduleDate);
					return;
				}
				// With Selected Logs checked, each end of the log range must be either fully empty or valid.
				if(selectLogs && ((noToDate == false && validToDate == false)
  				 ||(noFromDate == false && validFromDate == false)))     
				{
					JOptionPane.showMessageDialog(this,"Inavlid Date\n" +
	          					                      "noFrom date" + noFromDate+"\n"+
	          					                      "noToDate"+noToDate+"\n"+
	          					                      "validFromDate"+validFromDate+"\n"+
	          					                      "validToDate"+validToDate+"\n"+
	          					                      "noSch Date"+noScheduleDate+"\n"+
	          					                      " validSchedulDate" + validScheduleDate);
					return;
				}
				// Reached only when the schedule is valid or fully blank, so this rejects the
				// blank case. Example: Schedule picked, all four fields empty, Selected Logs
				// unchecked passes both checks above and stops here; a blank schedule with a bad
				// log range shows the invalid date message first.
				if(schedule)
				{
					if(noScheduleDate)
					{
						JOptionPane.showMessageDialog(this,"Empty Schedule Date");
						return;
					}
				}
					
				// In Immediate mode the schedule fields are not validated, yet their text is still
				// copied, so schedule is what tells whether these values were checked.
				exportSettings.schedule = schedule;
				exportSettings.selectLogs = selectLogs;
				exportSettings.periodic = periodic;
				exportSettings.day = day;
				exportSettings.hour = hour;
				exportSettings.month = month;
				exportSettings.minute = minute;
				exportSettings.startDay = startDay;  
				exportSettings.startMonth = startMonth;
				exportSettings.startYear = startYear;
				exportSettings.endDay = endDay;
				exportSettings.endMonth = endMonth;
				exportSettings.endYear = endYear;
				exportSettings.noFromDate = noFromDate;
				exportSettings.noToTime = noToDate;  
				exportSettings.noScheduleTime = noScheduleDate;
				exportSettings.periodiciy = periodicity;
				// Set only after every setting is stored, so OK always comes with a complete
				// exportSettings.
				returnValue = JOptionPane.OK_OPTION;
				 
			instancenumber--;
			this.hide();
		}else if(source == scheduleRButton)
		{
			// Also re-enables Selected Logs; the periodicity controls return only when Periodic is
			// checked, since they follow that checkbox.
			setScheduleState(true);
			selectLogsChkBox.setEnabled(true);
			if(periodicChkBox.isSelected())
			{
				periodicLabel.setEnabled(true); 
				periodicComboBox.setEnabled(true);
			}
		}else if (source == immediateRButton)
		{
			setScheduleState(false);
			// Periodic is unchecked here and its controls are switched off directly, because
			// setSelected sends no ActionEvent to the periodicChkBox branch below.
			periodicLabel.setEnabled(false);
			periodicComboBox.setEnabled(false);
			periodicChkBox.setEnabled(false);
			periodicChkBox.setSelected(false);
		} 
		else if(source == selectLogsChkBox && selectLogsChkBox.isSelected())
		{
			setSelectState(true);
			// setSelected fires no ActionEvent, so the periodic branch never runs; the label and
			// combo box are disabled by hand below.
			periodicChkBox.setSelected(false);
			periodicLabel.setEnabled(false);
			periodicComboBox.setEnabled(false);
		}else if(source == selectLogsChkBox && selectLogsChkBox.isSelected()==false)
		{
				setSelectState(false);
		}else if(source == periodicChkBox)
		{
			if(periodicChkBox.isSelected())
			{ 
				periodicLabel.setEnabled(true); 
				periodicComboBox.setEnabled(true);
				// Unchecking Selected Logs in code fires no ActionEvent either, hence the direct
				// setSelectState call.
				setSelectState(false);
				selectLogsChkBox.setSelected(false);
			}else if(!periodicChkBox.isSelected())
			{
				periodicLabel.setEnabled(false); 
				periodicComboBox.setEnabled(false);
			} 
		}
		 CAP.trDebug("VScheduleExportDBDlg::actionPeformed...}" ); 
	}
	
	/**
	 * Only the first call builds the dialog. Its owner is the frame holding comp; when comp is
	 * null or has no frame ancestor, JOptionPane supplies its shared root frame.
	 */
	public static void initialize(Component comp, String title) {  	
	    if(singleton == null) {
	      Frame frame = JOptionPane.getFrameForComponent(comp);
	      singleton = new VScheduleExportDBDlg(frame, title, true);
	    }
	  }  
	 
	  /**
	   * Resets the result to Cancel and then blocks until the modal dialog is hidden. It returns
	   * OK only if confirmed input passed validation. On a non-modal instance, setVisible returns at once
	   * and the result is Cancel.
	   */
	  public int showDialog() {
	    returnValue = JOptionPane.CANCEL_OPTION; 
	    setLocationRelativeTo(getOwner());  
	    setVisible(true); 
	    return returnValue;
	  }
	 
  /**
   * Result of the latest showing or button action, read without showing the dialog.
   */
  public int getReturnValue(){
    return returnValue;
  }

  /**
   * Null until initialize has been called.
   */
  public static VScheduleExportDBDlg getSingleton(){ 
    return singleton;
  }

  /**
   * After a failed validation, returnValue is still Cancel from showDialog, so the dialog stays
   * open for the user to correct the fields.
   */
  void confirmButton_actionPerformed(ActionEvent e){  
	  if (returnValue != JOptionPane.OK_OPTION)
		  return;
	  returnValue = JOptionPane.OK_OPTION;
	  setVisible(false);    
  }

  /**
   * Always yields Cancel and closes, even if fields were edited; the class's own handler for the
   * same click only decrements instancenumber and hides.
   */
  void cancelButton_actionPerformed(ActionEvent e) {
	  returnValue = JOptionPane.CANCEL_OPTION;
	  setVisible(false);
  }
}
