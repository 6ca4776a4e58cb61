package com.lorralix.cap.console.application.components;

import com.lorralix.cap.api.CAP;
import com.lorralix.cap.console.application.function.TUtility;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

/**
 * 日期时间面板类。
 */
public class DateTimePanel extends JPanel {
    
    /**
     * START_CHECKBOX_TEXT - String constant: 开始标识符号
     */
    public static final String START_CHECKBOX_TEXT = "自";
    /**
     * END_CHECKBOX_TEXT - String constant: 结束标识符号
     */
    public static final String END_CHECKBOX_TEXT = "至";
    /**
     * STARTDATE_BUTTON_TEXT - String constant: 开始日期
     */
    public static final String STARTDATE_BUTTON_TEXT = "开始日期";
    /**
     * ENDDATE_BUTTON_TEXT - String constant: 结束日期
     */
    public static final String ENDDATE_BUTTON_TEXT = "结束日期";
    /**
     * STARTTIME_BUTTON_TEXT - String constant: 开始时间
     */
    public static final String STARTTIME_BUTTON_TEXT = "开始时间";
    /**
     * ENDTIME_BUTTON_TEXT - String constant: 结束时间
     */
    public static final String ENDTIME_BUTTON_TEXT = "结束时间";
    /**
     * end_date面板
     */
    private DatePanel endDatePanel;
    /**
     * start_date面板
     */
    private DatePanel startDatePanel;
    /**
     * start_time面板
     */
    private TimePanel startTimePanel;
    /**
     * end_time面板
     */
    private TimePanel endTimePanel;
    /**
     * 开始日期选择面板
     */
    private DateSelectDlg startDateSelPanel;
    /**
     * 结束日期选择面板
     */
    private DateSelectDlg endDateSelPanel;
    /**
     * 开始时间选择面板
     */
    private TimeSelectDlg startTimeSelPanel;
    /**
     * 结束时间选择面板
     */
    private TimeSelectDlg endTimeSelPanel;
    /**
     * 开始日期选择框
     */
    private JCheckBox startDateBox;
    /**
     * 结束日期选择框
     */
    private JCheckBox endDateBox;
    /**
     * 开始时间选择框
     */
    private JCheckBox startTimeBox;
    /**
     * 结束时间选择框
     */
    private JCheckBox endTimeBox;
    /**
     * 开始日期文本框
     */
    private JTextField startDateText;
    /**
     * 结束日期文本框
     */
    private JTextField endDateText;
    /**
     * 开始时间文本框
     */
    private JTextField startTimeText;
    /**
     * 结束时间文本框
     */ 
    private JTextField endTimeText;
    /**
     * 开始日期按钮
     */
    private CGUI_DATEButton startDateBtn;
    /**
     * 结束日期按钮
     */
    private CGUI_DATEButton endDateBtn;
    /**
     * 开始时间按钮
     */
    private CGUI_TIMEButton startTimeBtn;
    /**
     * 结束时间按钮
     */
    private CGUI_TIMEButton endTimeBtn;
    /**
     * 开始日期数组
     */
    private int [] sDate =new int[3];
    /**
     * 结束日期数组
     */
    private int [] eDate =new int[3];
    /**
     * 开始时间数组
     */
    private int [] sTime =new int[3];
    /**
     * 结束时间数组
     */
    private int [] eTime =new int[3];
    /**
     * 开始日期字符串
     */
    private String startDateStr;
    /**
     * 结束日期字符串
     */
    private String endDateStr;
    /**
     * 开始时间字符串
     */
    private String startTimeStr;
    /**
     * 结束时间字符串
     */
    private String endTimeStr;
    /**
     * 布局面板
     */
    private JPanel contDatePanel;
    private JPanel contTimePanel;
    /**
     * 日期格式
     */
    private SimpleDateFormat dateFormat;
    /**
     * 时间格式
     */
    private SimpleDateFormat timeFormat;
    /**
     * 父窗体
     */
    public static JFrame f;
    
    /**
     * Create a new DateTimePanle object
     */
    public DateTimePanel() {
        super();
    }
            
    /**
     * 根据传入的开始时间和结束时间设置显示值，并将起始时间进行初始化。
     * @param initSTime 传入的起始时间
     * @param initETime 传入的结束时间
     * @param format 传入的时间格式
     */
    public void setPara(String initSTime, String initETime, SimpleDateFormat format) {
        getInitDateTime(initSTime, format, "START"); 
        getInitDateTime(initETime, format, "END");
        initalize();
    }
    
    /**
     * 根据开始时间框状态，获取初始化或者用户选定的开始时间。
     * @return 返回起始时间的数值。
     */
    public int[] getStart() {
        int[] temp = new int[6];
        int[] startDate = new int[3];
        boolean noStart = false;
        
        // The text must be non-blank as well as the box checked; unchecking the box writes " "
        // into the field, which validData treats as blank.
        if (startDateBox.isSelected() && validData(startDateText)) {
            startDate = getSDate();
        } else {
            noStart = true;
            for (int i=0; i<3; i++) {
                startDate[i] = 0;
            }
        }
        
        int[] startTime = new int[3];
        // A start time without a start date is never reported; both halves become zero.
        if (!noStart && startTimeBox.isSelected() && validData(startTimeText)) {
            startTime = getSTime();
        } else {
            for (int i=0; i<3; i++) {
                startTime[i] = 0;
            }
        }
        
        // Copying into temp means callers get a new array here, unlike getSDate, which hands out
        // the field itself.
        for (int i=0; i<3; i++) {
            temp[i] = startDate[i];
        }
        
        for (int i=3; i<6; i++) {
            temp[i] = startTime[i-3];
        }
        return temp;
    }
    
    /**
     * 根据结束时间框状态，获取初始化或者用户选定的结束时间。
     * @return 返回结束时间的数值。
     */
    public int[] getEnd() {
        int[] temp = new int[6];
        int[] endDate = new int[3];
        boolean toNow = false;
        
        Calendar calen = Calendar.getInstance();
        calen.setTimeInMillis(System.currentTimeMillis());
        
        // An unchecked box or a blank text field zeroes all six fields, and then the end time is
        // ignored even if its box is checked.
        if (endDateBox.isSelected() && validData(endDateText)) {
            endDate = getEDate(); 
        } else {
            toNow = true;
            for (int i=0; i<3; i++) {
                endDate[i] = 0;
            }
        }
        
        int[] endTime = new int[3];
        // The time part is taken only when a date part was taken; otherwise it stays zero.
        if (!toNow && endTimeBox.isSelected() && validData(endTimeText)) {
            endTime = getETime();
        } else {
            for (int i=0; i<3; i++) {
                endTime[i] = 0;
            }
        }
        
        for (int i=0; i<3; i++) {
            temp[i] = endDate[i];
        }
        
        for (int i=3; i<6; i++) {
            temp[i] = endTime[i-3];
        }
        return temp;
    }
    
    /**
     * 核实文本框数据有效性。
     * @param data 传入需要判断是否有效的文本框
     * @return 若为有效，返回true；否则，返回false。
     */
    private boolean validData(JTextField data) {
        if (data == null || data.getText() == null || data.getText().trim().equals("")) {
            return false;
        } else {
            return true;
        }
    }
    
    /**
     * Returns 一个新建的DateTimePanle object.
     * 根据传入的开始时间和结束时间设置显示值，并将起始时间进行初始化
     * @param initSTime 传入的起始时间
     * @param initETime 传入的结束时间
     * @param format 传入的时间格式
     */
    public DateTimePanel(String initSTime, String initETime, SimpleDateFormat format) {
        getInitDateTime(initSTime, format, "START"); 
        getInitDateTime(initETime, format, "END");
        initalize();
    }
    
    /**
     * Returns 一个新建的DateTimePanle object.
     * 初始化传入的起止时间
     * 根据传入的开始时间和结束时间设置显示值，并将起始时间进行初始化
     * @param currentSDate 传入的开始日期
     * @param currentSTime 传入的开始时间
     * @param currentEDate 传入的结束日期
     * @param currentETime 传入的结束时间
     * @param format 传入的时间格式
     */
    public DateTimePanel(String currentSDate, String currentSTime, String currentEDate, String currentETime, 
        SimpleDateFormat format) {
        getInitDate(currentSDate, format, "START", "DATE");
        getInitDate(currentEDate, format, "END", "DATE");
        getInitDate(currentSTime, format, "START", "TIME");
        getInitDate(currentETime, format, "END", "TIME");
        initalize();
    }
    
    /**
     * Returns 一个新建的DateTimePanle object.
     * 传入的参数均不使用，只初始化控件。
     * @param isSelStDate 传入的开始日期是否被选中
     * @param initStDate 传入的开始日期
     * @param isSelStTime 传入的开始时间是否被选中
     * @param initStTime 传入的开始时间
     * @param isSelEdDate 传入的结束日期是否被选中
     * @param initEdDate 传入的结束日期
     * @param isSelEdTime 传入的结束时间是否被选中
     * @param initEdTime 传入的结束时间
     * @param format 传入的日期时间格式
     */
    public DateTimePanel(boolean isSelStDate, String initStDate, boolean isSelStTime, String initStTime,
        boolean isSelEdDate, String initEdDate, boolean isSelEdTime, String initEdTime, SimpleDateFormat format) {
        initalize();
        
    }
    
    /**
     * 控件初始化，并添加到布局中。
     */
    public void initalize() {
        /**
         * 初始化开始日期控件
         * 调用DatePanel，设置监听按钮事件
         */
        startDateBox = new JCheckBox(START_CHECKBOX_TEXT, true);
        startDateText = new JTextField(15);
        startDateBtn = new CGUI_DATEButton(STARTDATE_BUTTON_TEXT);
        startDateBtn.initButton("设置开始日期");
        // The panel takes the display string at construction; changing startDateStr later does not
        // update the text field.
        startDatePanel = new DatePanel(startDateBox, startDateText, startDateStr, startDateBtn);

        /**
         * 初始化结束日期控件
         */
        endDateBox = new JCheckBox(END_CHECKBOX_TEXT, true);
        endDateText = new JTextField(15);
        endDateBtn = new CGUI_DATEButton(ENDDATE_BUTTON_TEXT);
        endDateBtn.initButton("设置结束日期");
        endDatePanel = new DatePanel(endDateBox, endDateText, endDateStr, endDateBtn);
            
        /**
         * 初始化开始时间控件
         * 调用timePanel，设置监听按钮事件
         */
        startTimeBox = new JCheckBox(START_CHECKBOX_TEXT, true);
        startTimeText = new JTextField(15);
        startTimeBtn = new CGUI_TIMEButton(STARTTIME_BUTTON_TEXT);
        startTimeBtn.initButton("设置开始时间");
        startTimePanel = new TimePanel(startTimeBox, startTimeText, startTimeStr, startTimeBtn);
        
        /**
         * 初始化结束时间控件
         */
        endTimeBox = new JCheckBox(END_CHECKBOX_TEXT, true);
        endTimeText = new JTextField(15);
        endTimeBtn = new CGUI_TIMEButton(ENDTIME_BUTTON_TEXT);
        endTimeBtn.initButton("设置结束时间");
        endTimePanel = new TimePanel(endTimeBox, endTimeText, endTimeStr, endTimeBtn);
        
        // Dates stack vertically on the left and times on the right, each pair split by a 5-pixel
        // strut.
        contDatePanel = new JPanel();
        contDatePanel.setLayout(new BoxLayout(contDatePanel, BoxLayout.Y_AXIS));
        contDatePanel.add(startDatePanel);
        contDatePanel.add(Box.createVerticalStrut(5));
        
        contDatePanel.add(endDatePanel);
        
        contTimePanel = new JPanel();
        contTimePanel.setLayout(new BoxLayout(contTimePanel, BoxLayout.Y_AXIS));
        
        contTimePanel.add(startTimePanel);
        contTimePanel.add(Box.createVerticalStrut(5));
        
        contTimePanel.add(endTimePanel);
        
        JPanel content = new JPanel();
        content.setLayout(new BoxLayout(content, BoxLayout.X_AXIS));
        content.add(contDatePanel);
        content.add(contTimePanel);
        
        setLayout(new BorderLayout());
        add(content, BorderLayout.CENTER);
        // Listeners are attached after the buttons exist; the buttons are created anew on every
        // initalize call.
        addActionListener();
    }
    
    /**
     * 增加所有面板按钮的事件监听
     */
    private void addActionListener() {
        startDateBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                // A button disabled by its unchecked box does nothing even if an event still
                // arrives.
                if (startDateBtn.isEnabled()) {
                    // f is static, so every DateTimePanel shares one parent frame for its dialogs;
                    // it is null until something assigns it.
                    startDateSelPanel = new DateSelectDlg(f, true, sDate, startDatePanel);
                    sDate = startDateSelPanel.getSelectDates();
                }                
            }
        });
            
        endDateBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                if (endDateBtn.isEnabled()) {
                    endDateSelPanel = new DateSelectDlg(f, true, eDate, endDatePanel);
                    eDate = endDateSelPanel.getSelectDates();
                }    
            }
        });
            
        startTimeBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                if (startTimeBtn.isEnabled()) {
                    startTimeSelPanel = new TimeSelectDlg(f, true, sTime, startTimePanel);
                    sTime = startTimeSelPanel.getSelTimes();
                }    
            }
        });
                
        endTimeBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                if (endTimeBtn.isEnabled()) {
                    endTimeSelPanel = new TimeSelectDlg(f, true, eTime, endTimePanel);
                    eTime = endTimeSelPanel.getSelTimes();
                }    
            }
        });
    }
    
    /**
     * 根据信息初始化起始时间。
     * @param initDate 起始时间字符串。
     * @param initFormat SimpleDateFormat 时间格式。
     * @param timeSymbol 区分起始还是结束的标识符。
     */
    private void getInitDateTime(String initDate, SimpleDateFormat initFormat, String timeSymbol) {
        Calendar calendar = Calendar.getInstance();    
        if (initFormat == null) {
            // Default used only for this call; it expects strings such as "2000-01-02 03:04:05".
            initFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        }
    
        if (initDate == null|| initDate.trim().equals("")) {
            Date date = new Date();
            calendar = Calendar.getInstance();
            calendar.setTime(date);
        } else {
            // If parsing fails the dialog is shown and calendar keeps the current time from the
            // first getInstance call, so the arrays and display strings are then filled with the
            // current time, not left blank.
            try {
                Date date = initFormat.parse(initDate);
                calendar = Calendar.getInstance();
                calendar.setTime(date);
            } catch (ParseException e) {
                TUtility.showMessageDialog(this, "请确定输入的开始日期/结束日期格式与定义的日期格式一致！");
                CAP.trError("when parsing Date unsuccessfully." + e);
            }
        }
    
        // Any symbol other than "START" or "END" parses the string but stores nothing.
        if (timeSymbol.equals("START")) { 
            sDate[0] = calendar.get(Calendar.YEAR);
            sDate[1] = calendar.get(Calendar.MONTH) + 1;
            sDate[2] = calendar.get(Calendar.DAY_OF_MONTH);
        
            sTime[0] = calendar.get(Calendar.HOUR_OF_DAY);
            sTime[1] = calendar.get(Calendar.MINUTE);
            sTime[2] = calendar.get(Calendar.SECOND);
        
            if (initDate != null && !initDate.trim().equals("")) {
                startDateStr = getInitDateStr(sDate);
                startTimeStr = getInitTimeStr(sTime);
            } else {
                startDateStr = " ";
                startTimeStr = " ";
            }
        } else if (timeSymbol.equals("END")) {
            eDate[0] = calendar.get(Calendar.YEAR);
            eDate[1] = calendar.get(Calendar.MONTH) + 1;
            eDate[2] = calendar.get(Calendar.DAY_OF_MONTH);
        
            eTime[0] = calendar.get(Calendar.HOUR_OF_DAY);
            eTime[1] = calendar.get(Calendar.MINUTE);
            eTime[2] = calendar.get(Calendar.SECOND);
        
            if (initDate != null && !initDate.trim().equals("")) {
                endDateStr = getInitDateStr(eDate);
                endTimeStr = getInitTimeStr(eTime);
            } else {
                endDateStr = " ";
                endTimeStr = " ";
            }
        }
    }
    
    /**
     * 初始化日期；
     * @param initDate 初始化日期
     * @param initFormat 初始化格式
     * @param timeSymbol 时间标识符（开始时间 or 结束时间）
     * @param parseSymbol 解析标识符（Date or Time）
     */
    private void getInitDate(String initDate, SimpleDateFormat initFormat, String timeSymbol, String parseSymbol) {
        Calendar calendar = Calendar.getInstance();    
        if (initFormat == null) {
            initFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        }
    
        // Only "" and a single space count as empty here; other whitespace-only strings reach the
        // parser.
        if (initDate == null|| initDate.equals("") || initDate.equals(" ")) {
            Date date = new Date();
            calendar = Calendar.getInstance();
            calendar.setTime(date);
        } else {
            try {
                Date date = initFormat.parse(initDate);
                calendar = Calendar.getInstance();
                calendar.setTime(date);
            } catch (ParseException e) {
                TUtility.showMessageDialog(this, "请确定输入的开始日期/结束日期格式与定义的日期格式一致！");
                CAP.trError("when parsing Date unsuccessfully." + e);
            }
        }
        
        /**
         * 若时间类型为起始时间，格式为日期
         */
        if (timeSymbol.equals("START") && parseSymbol.equals("DATE")) { 
            sDate[0] = calendar.get(Calendar.YEAR);
            sDate[1] = calendar.get(Calendar.MONTH) + 1;
            sDate[2] = calendar.get(Calendar.DAY_OF_MONTH);
                          
            if (initDate != null && !initDate.equals("") && !initDate.equals(" ")) {
                startDateStr = getInitDateStr(sDate);
            } else {
                startDateStr = " ";
            }
        }
                    
        /**
         * 若时间类型为起始时间，格式为时间
         */
        if (timeSymbol.equals("START") && parseSymbol.equals("TIME")) {
             
            sTime[0] = calendar.get(Calendar.HOUR_OF_DAY);
            sTime[1] = calendar.get(Calendar.MINUTE);
            sTime[2] = calendar.get(Calendar.SECOND);
            
            if (initDate != null && !initDate.equals("") && !initDate.equals(" ")) {
                startTimeStr = getInitTimeStr(sTime);
            } else {
                startTimeStr = " ";
            }
        }
        
        /**
         * 若时间类型为结束时间，格式为日期
         */
        if (timeSymbol.equals("END") && parseSymbol.equals("DATE")) {
            eDate[0] = calendar.get(Calendar.YEAR);
            eDate[1] = calendar.get(Calendar.MONTH) + 1;
            eDate[2] = calendar.get(Calendar.DAY_OF_MONTH);
            
            if (initDate != null && !initDate.equals("") && !initDate.equals(" ")) {
                endDateStr = getInitDateStr(eDate);
            } else {
                endDateStr = " ";
            }
        }
        
        /**
         * 若时间类型为结束时间，格式为时间
         */
        if (timeSymbol.equals("END") && parseSymbol.equals("TIME")) {
            eTime[0] = calendar.get(Calendar.HOUR_OF_DAY);
            eTime[1] = calendar.get(Calendar.MINUTE);
            eTime[2] = calendar.get(Calendar.SECOND);
            
            if (initDate != null && !initDate.equals("") && !initDate.equals(" ")) {
                endTimeStr = getInitTimeStr(eTime);
            } else {
                endTimeStr = " ";
            }
        }
    }
        
    /**
     * 日期数组转化为字符串。
     * @param initDateArray 输入的数组。
     * @return 转化后的字符串。
     */
    private String getInitDateStr(int[] initDateArray) {
        StringBuffer strBuf = new StringBuffer();
        String str = "";
        
        if (initDateArray[0] < 10) {
            strBuf.append(0);
        }
        strBuf.append(initDateArray[0]);
        strBuf.append("-");
        if (initDateArray[1] < 10) {
            strBuf.append(0);
        }
        strBuf.append(initDateArray[1]);
        strBuf.append("-");
        if (initDateArray[2] < 10) {
            strBuf.append(0);
        }
        strBuf.append(initDateArray[2]);
        
        str = strBuf.toString();
        return str;
    }

    /**
     * 时间数组转化为字符串。
     * @param initTimeArray 输入的数组。
     * @return 转化后的字符串。
     */
    private String getInitTimeStr(int[] initTimeArray) {
        StringBuffer strBuf = new StringBuffer();
        String str = "";
        if (initTimeArray[0] < 10) {
            strBuf.append(0);
        }
        strBuf.append(initTimeArray[0]);
        strBuf.append(": ");
        if (initTimeArray[1] < 10) {
            strBuf.append(0);
        }
        strBuf.append(initTimeArray[1]);
        strBuf.append(": ");
        if (initTimeArray[2] < 10) {
            strBuf.append(0);
        }
        strBuf.append(initTimeArray[2]);
        
        str = strBuf.toString();
        return str;
    }
    
    /**
     * 将获取到的开始时间转化为Long型的数值
     * @return long 开始时间的毫秒数
     */
    public long getStartTimeLong() {
        long startTime = 0;
        int[] start = getStart();
        
        if (start[0] != 0 && start[1] != 0 && start[2] != 0) {
            int year = start[0];
            // GregorianCalendar months are zero-based while sDate holds 1 to 12, so month 3 in the
            // array becomes 2 here.
            int month = start[1] -1;
            int day = start[2];
        
            int hour = start[3];
            int minute = start[4];
            int second = start[5];
            // Interpreted in the JVM default time zone, so the same fields can give different
            // milliseconds on machines with different zone settings.
            GregorianCalendar date = new GregorianCalendar(year, month, day, hour, minute, second);
            startTime = date.getTime().getTime();
        }
        return startTime;
    }
    
    /**
     * 将获取到的结束时间转化为Long型的数值
     * @return Long型的结束时间
     */
    public long getEndTimeLong() {
        long endTime = 0;
        int[] end = getEnd();
        
        // Same rule as the start value: any zero date field returns 0, and an unchecked or blank
        // end date also returns 0.
        if (end[0] != 0 && end[1] != 0 && end[2] != 0) {
            int year = end[0];
            int month = end[1] -1;
            int day = end[2];
        
            int hour = end[3];
            int minute = end[4];
            int second = end[5];
            
            GregorianCalendar date = new GregorianCalendar(year, month, day, hour, minute, second);
            endTime = date.getTime().getTime();
        }
        return endTime;
    }

    /**
     * Returns the endDateBox.
     * @return JCheckBox endDateBox.
     */
    public JCheckBox getEndDateBox() {
        return endDateBox;
    }

    /**
     * Sets the endDateBox.
     * @param endDateBox The endDateBox to set
     */
    public void setEndDateBox(JCheckBox endDateBox) {
        this.endDateBox = endDateBox;
    }
    
    /**
     * Returns the endTimeBox.
     * @return JCheckBox
     */
    public JCheckBox getEndTimeBox() {
        return endTimeBox;
    }
    

    /**
     * Sets the endTimeBox.
     * @param endTimeBox The endTimeBox to set
     */
    public void setEndTimeBox(JCheckBox endTimeBox) {
        this.endTimeBox = endTimeBox;
    }
    
    /**
     * Returns the startDateBox.
     * @return JCheckBox
     */
    public JCheckBox getStartDateBox() {
        return startDateBox;
    }
    
    /**
     * Sets the startDateBox.
     * @param startDateBox The startDateBox to set
     */
    public void setStartDateBox(JCheckBox startDateBox) {
        this.startDateBox = startDateBox;
    }
    
    /**
     * Returns the startTimeBox.
     * @return JCheckBox
     */
    public JCheckBox getStartTimeBox() {
        return startTimeBox;
    }
    
    /**
     * Sets the startTimeBox.
     * @param startTimeBox The startTimeBox to set
     */
    public void setStartTimeBox(JCheckBox startTimeBox) {
        this.startTimeBox = startTimeBox;
    }

    /**
     * Returns the endDateStr.
     * @return String endDateStr.
     */
    public String getEndDateStr() {
        return endDateStr;
    }
    
    /**
     * Sets the endDateStr.
     * @param endDateStr The endDateStr to set
     */
    public void setEndDateStr(String endDateStr) {
        this.endDateStr = endDateStr;
    }
    
    /**
     * Returns the endTimeStr.
     * @return String endTimeStr.
     */
    public String getEndTimeStr() {
        return endTimeStr;
    }
    
    /**
     * Sets the endTimeStr.
     * @param endTimeStr The endTimeStr to set
     */
    public void setEndTimeStr(String endTimeStr) {
        this.endTimeStr = endTimeStr;
    }
    
    /**
     * Returns the startDateStr.
     * @return String startDateStr.
     */
    public String getStartDateStr() {
        return startDateStr;
    }
    
    /**
     * Sets the startDateStr.
     * @param startDateStr The startDateStr to set
     */
    public void setStartDateStr(String startDateStr) {
        this.startDateStr = startDateStr;
    }
    
    /**
     * Returns the startTimeStr.
     * @return String startTimeStr.
     */
    public String getStartTimeStr() {
        return startTimeStr;
    }
    
    /**
     * Sets the startTimeStr.
     * @param startTimeStr The startTimeStr to set
     */
    public void setStartTimeStr(String startTimeStr) {
        this.startTimeStr = startTimeStr;
    }

    /**
     * 返回检索结束日期信息数组。
     * @return 返回检索结束日期信息数组。
     */
    public int[] getEDate() {
        return eDate;
    }

    /**
     * 设置检索结束日期的信息。
     * @param date 设置结束日期。
     */
    public void setEDate(int[] date) {
        this.eDate = date;
    }

    /**
     * 返回检索结束时间信息数组。
     * @return 返回检索结束时间信息数组。
     */
    public int[] getETime() {
        return eTime;
    }

    /**
     * 设置检索结束时间的信息。
     * @param time 设置结束时间。
     */
    public void setETime(int[] time) {
        this.eTime = time;
    }

    /**
     * 返回检索开始日期信息数组。
     * @return 返回检索开始日期信息数组。
     */
    public int[] getSDate() {
        return sDate;
    }

    /**
     * 设置检索开始日期的信息。
     * @param date 设置开始日期。
     */
    public void setSDate(int[] date) {
        this.sDate = date;
    }

    /**
     * 返回检索开始时间信息数组。
     * @return 返回检索开始时间信息数组。
     */
    public int[] getSTime() {
        return sTime;
    }

    /**
     * 设置检索开始时间的信息。
     * @param time 设置开始时间。
     */
    public void setSTime(int[] time) {
        this.sTime = time;
    }
    
    /**
    * Returns the endDatePanel.
    * @return DatePanel
    */
    public DatePanel getEndDatePanel() {
        return endDatePanel;
    }
    
    /**
     * Sets the endDatePanel.
     * @param endDatePanel The endDatePanel to set
     */
    public void setEndDatePanel(DatePanel endDatePanel) {
        this.endDatePanel = endDatePanel;
    }
    
    /**
     * Returns the endTimePanel.
     * @return TimePanel
     */
    public TimePanel getEndTimePanel() {
        return endTimePanel;
    }
    
    /**
     * Sets the endTimePanel.
     * @param endTimePanel The endTimePanel to set
     */
    public void setEndTimePanel(TimePanel endTimePanel) {
        this.endTimePanel = endTimePanel;
    }
    
    /**
     * Returns the startDatePanel.
     * @return DatePanel
     */
    public DatePanel getStartDatePanel() {
        return startDatePanel;
    }
    
    /**
     * Sets the startDatePanel.
     * @param startDatePanel The startDatePanel to set
     */
    public void setStartDatePanel(DatePanel startDatePanel) {
        this.startDatePanel = startDatePanel;
    }
    
    /**
     * Returns the startTimePanel.
     * @return TimePanel
     */
    public TimePanel getStartTimePanel() {
        return startTimePanel;
    }
    
    /**
     * Sets the startTimePanel.
     * @param startTimePanel The startTimePanel to set
     */
    public void setStartTimePanel(TimePanel startTimePanel) {
        this.startTimePanel = startTimePanel;
    }
        
    /**
     * Returns the endDateBtn.
     * @return CGUI_DATEButton
     */
    public CGUI_DATEButton getEndDateBtn() {
        return endDateBtn;
    }
    
    /**
     * Sets the endDateBtn.
     * @param endDateBtn The endDateBtn to set
     */
    public void setEndDateBtn(CGUI_DATEButton endDateBtn) {
        this.endDateBtn = endDateBtn;
    }
    
    /**
     * Returns the endDateText.
     * @return JTextField
     */
    public JTextField getEndDateText() {
        return endDateText;
    }
    
    /**
     * Sets the endDateText.
     * @param endDateText The endDateText to set
     */
    public void setEndDateText(JTextField endDateText) {
        this.endDateText = endDateText;
    }
    
    /**
     * Returns the endTimeBtn.
     * @return CGUI_TIMEButton
     */
    public CGUI_TIMEButton getEndTimeBtn() {
        return endTimeBtn;
    }
    
    /**
     * Sets the endTimeBtn.
     * @param endTimeBtn The endTimeBtn to set
     */
    public void setEndTimeBtn(CGUI_TIMEButton endTimeBtn) {
        this.endTimeBtn = endTimeBtn;
    }
    
    /**
     * Returns the endTimeText.
     * @return JTextField
     */
    public JTextField getEndTimeText() {
        return endTimeText;
    }
    
    /**
     * Sets the endTimeText.
     * @param endTimeText The endTimeText to set
     */
    public void setEndTimeText(JTextField endTimeText) {
        this.endTimeText = endTimeText;
    }
    
    /**
     * Returns the startDateBtn.
     * @return CGUI_DATEButton
     */
    public CGUI_DATEButton getStartDateBtn() {
        return startDateBtn;
    }
        
    /**
     * Sets the startDateBtn.
     * @param startDateBtn The startDateBtn to set
     */
    public void setStartDateBtn(CGUI_DATEButton startDateBtn) {
        this.startDateBtn = startDateBtn;
    }
    
    /**
     * Returns the startDateText.
     * @return JTextField
     */
    public JTextField getStartDateText() {
        return startDateText;
    }
    
    /**
     * Sets the startDateText.
     * @param startDateText The startDateText to set
     */
    public void setStartDateText(JTextField startDateText) {
        this.startDateText = startDateText;
    }
    
    /**
     * Returns the startTimeBtn.
     * @return CGUI_TIMEButton
     */
    public CGUI_TIMEButton getStartTimeBtn() {
        return startTimeBtn;
    }
    
    /**
     * Sets the startTimeBtn.
     * @param startTimeBtn The startTimeBtn to set
     */
    public void setStartTimeBtn(CGUI_TIMEButton startTimeBtn) {
        this.startTimeBtn = startTimeBtn;
    }
    
    /**
     * Returns the startTimeText.
     * @return JTextField
     */
    public JTextField getStartTimeText() {
        return startTimeText;
    }
    
    /**
     * Sets the startTimeText.
     * @param startTimeText The startTimeText to set
     */
    public void setStartTimeText(JTextField startTimeText) {
        this.startTimeText = startTimeText;
    }
    
    /**
     * 开始/结束 日期面板
     */
    public class DatePanel extends JPanel {
        /**
         * 是否启用的选择框
         */
        private JCheckBox checkBox;
        /**
         * 日期
         */
        private String initDate;
        /**
         * 显示文本框
         */
        private JTextField textFed;
        /**
         * 显示按钮
         */
        private CGUI_DATEButton dateBtn;
            
        /**
         * Create a new DatePanle object.
         * @param box 是否被选中
         * @param textField 显示文本框
         * @param date 日期
         * @param dateButton 显示按钮
         */
        public DatePanel(JCheckBox box, JTextField textField, String date, CGUI_DATEButton dateButton) {
            textFed = textField;
            checkBox = box;
            initDate = date;
            dateBtn = dateButton;
            initalize();
        }
        
        /**
         * 初始化所有控件；
         * 设置监听事件；
         * 添加到panel中；
         */
        private void initalize() {
            textFed.setText(initDate);
            textFed.setHorizontalAlignment(SwingConstants.CENTER);
            textFed.setFont(new Font("宋体", Font.BOLD, 12));
                
            // Applies the checkbox state once before the listener exists, so a box built
            // unselected starts with its field and button disabled.
            isSetDate(checkBox.isSelected());
                
            // Unchecking blanks the text with " "; checking again re-enables the controls but does
            // not restore the earlier text.
            checkBox.addItemListener(new ItemListener() {
                public void itemStateChanged(ItemEvent e) {
                    isSetDate(checkBox.isSelected());
                }
            });
            
            setLayout(new FlowLayout());
            setSize(new Dimension(200, 100));
            add(checkBox);
            add(textFed);
            add(dateBtn);
        }
        
        /**
         * 根据选择框状态设置文本框和按钮是否可用。
         * @param isSet 选择框状态。
         */
        private void isSetDate(boolean isSet) {
            textFed.setEnabled(isSet);
            dateBtn.setEnabled(isSet);
            // The single space, not an empty string, is the blank marker also written by the init
            // methods; validData treats both as empty.
            if (!isSet) {
                textFed.setText(" ");
            }
        }

        /**
         * Returns 返回textFed.
         * @return JTextField
         */
        public JTextField getTextFed() {
            return textFed;
        }
    
        /**
         * Sets textFed.
         * @param textField The textFed to set
         */
        public void setTextFed(JTextField textField) {
            textFed = textField;
        }
    
    }
    
    /**
     * 开始/结束 时间面板
     */
    public class TimePanel extends JPanel {
        /**
         * 是否启用的选择框
         */
        private JCheckBox checkBox;
        /**
         * 时间
         */
        private String initTime;
        /**
         * 显示文本框
         */
        private JTextField textFed;
        /**
         * 显示按钮
         */
        private CGUI_TIMEButton timeBtn;
        
        /**
         * Create a new timePanle object.
         * @param box 是否被选中
         * @param textField 显示文本框
         * @param time 时间
         * @param timeButton 显示按钮
         */
        public TimePanel(JCheckBox box, JTextField textField, String time, CGUI_TIMEButton timeButton) {
            textFed = textField;
            checkBox = box;
            initTime = time;
            timeBtn = timeButton;
            initalize();
        }
        
        /**
         * 初始化所有控件；
         * 设置监听事件；
         * 添加到panel中；
         */
        private void initalize() {
            textFed.setText(initTime);
            textFed.setHorizontalAlignment(SwingConstants.CENTER);
            textFed.setFont(new Font("宋体", Font.BOLD, 12));
        
            // Syncs the enabled state with the checkbox before the listener is added.
            isSetTime(checkBox.isSelected());
        
            checkBox.addItemListener(new ItemListener() {
                public void itemStateChanged(ItemEvent e) {
                    isSetTime(checkBox.isSelected());
                }
            });
        
            setLayout(new FlowLayout());
            setSize(new Dimension(200, 100));
            add(checkBox);
            add(textFed);
            add(timeBtn);
        }
        
        /**
         * 根据选择框状态设置文本框和按钮是否可用。
         * @param isSet 选择框状态。
         */
        private void isSetTime(boolean isSet) {
            textFed.setEnabled(isSet);
            timeBtn.setEnabled(isSet);
            // Blanks the text with " " when unchecked; rechecking does not restore it.
            if (!isSet) {
                    textFed.setText(" ");
            }
        }
        
        /**
         * Returns 返回 textFed.
         * @return JTextField
         */
        public JTextField getTextFed() {
            return textFed;
        }
    
        /**
         * Sets textFed.
         * @param textField The textFed to set
         */
        public void setTextFed(JTextField textField) {
            textFed = textField;
        }
    
    }
}
