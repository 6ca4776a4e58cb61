/*
 * Builds the log filter dialog, where the user picks a start and end time and multi-selects event
 * levels, domains, operators and terminals, then saves the choice to the log server as the current
 * filter. The constructor runs jbInit to build the components, then pack, then initData to fill
 * the four list models and preselect the saved filter, then attachListener to link each time
 * checkbox to its date checkbox. On confirm, the chosen times are checked and formatted, and each
 * list's selection is joined into a comma string by formatLogFormat. The resulting Filter_Criteria
 * is then saved, recorded as the current filter in the log management, and the log tree panel is
 * refreshed. Index 0 of every list model holds a wildcard entry that stands for all values.
 */
package com.lorralix.cap.console.application.log;

import com.lorralix.cap.api.CAP;
import com.lorralix.cap.console.application.TViewRoot;
import com.lorralix.cap.console.application.LorraLixMain;
import com.lorralix.cap.console.application.components.DateTimePanel;
import com.lorralix.cap.console.application.function.TUtility;
import com.lorralix.cap.console.application.share.I18NUtility;
import com.lorralix.cap.console.business.TFilter;
import com.lorralix.cap.console.business.TLogManagement;
import com.lorralix.cap.console.communication.TCommHandler;
import com.lorralix.cap.idl.logmanagement.logReading.Filter_Criteria;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Properties;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ListCellRenderer;
import javax.swing.SwingConstants;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;
import javax.swing.text.AbstractDocument;
import javax.swing.text.JTextComponent;
import javax.swing.text.PlainDocument;

/**
 * the dailog which will be shown by the action of "set filters"
 *
 */
public class VFilterDialog extends JDialog implements ActionListener {
    public static int instancenumber = 0;


    Border border1;
    Border border2;

    //layout managers
    private BorderLayout borderLayout1 = new BorderLayout();
    private BorderLayout borderLayout2 = new BorderLayout();
    private BorderLayout borderLayout3 = new BorderLayout();
    private BorderLayout borderLayout8 = new BorderLayout();
    private BorderLayout borderLayout4 = new BorderLayout();

    //component size settings
    Dimension buttonSize = new Dimension(80, 25);

    JButton cancelButton = new JButton();
    JButton confirmButton = new JButton();
    JPanel contentPane;
    /**
     * Supplies the dialog title, border captions, from/to labels, format hints and button texts
     * that jbInit reads.
     */
    VFilterDialogConfig dialogText = new VFilterDialogConfig();

    Filter_Criteria distinctFilter = new Filter_Criteria();

    AbstractDocument doc;
    JPanel eventDatePane = new JPanel();
    JPanel eventTimePane = new JPanel();

    JLabel f1_EventDateLabel = new JLabel();
    JLabel f1_EventTimeLabel = new JLabel();
    JLabel f2_EventDateLabel = new JLabel();
    JLabel f2_EventTimeLabel = new JLabel();
    JLabel f3_EventDateLabel = new JLabel();

    FlowLayout flowLayout1 = new FlowLayout(FlowLayout.CENTER);
    JLabel fromEventDateLabel = new JLabel();
    public JTextComponent fromEventDateTf1 = new JTextField();
    public JTextComponent fromEventDateTf2 = new JTextField();
    public JTextComponent fromEventDateTf3 = new JTextField();

    JLabel fromEventTimeLabel = new JLabel();
    public JTextComponent fromEventTimeTf1 = new JTextField();
    public JTextComponent fromEventTimeTf2 = new JTextField();

    public JList eventLevelList = new JList();
    /**
     * Event-level codes as strings. initData puts "10" at index 0 as the all-levels entry, which
     * the cell renderer shows as "*" and formatLogFormat turns into "*".
     */
    private DefaultListModel eventLevelModel = new DefaultListModel();
    public JList domainList = new JList();
    /**
     * Domain names. initData puts the literal "*" at index 0 as the all-domains entry; the
     * operator and terminal models below follow the same rule.
     */
    private DefaultListModel domainModel = new DefaultListModel();
    JPanel eventLevelPane = new JPanel();
    JPanel domainPane = new JPanel();

    JScrollPane eventLevelScrollPane = new JScrollPane();
    JScrollPane domainScrollPane = new JScrollPane();

    GridLayout gridLayout1 = new GridLayout();
    JPanel inputPane = new JPanel();
    /**
     * Start/end date-time picker created in jbInit. initData fills it from the current filter,
     * attachListener hooks its checkboxes and confirmButton_actionPerformed reads it back, so
     * jbInit must run before all three.
     */
    private DateTimePanel dataTimePanel = null;
    private JPanel otherChoicePanel = null;
    private final int ZERO = 0;
    private final int TEN = 10;

    LogTableModel logTableModel = null;

    public JList operatorNameList = new JList();
    private DefaultListModel operatorNameModel = new DefaultListModel();
    JPanel operatorNamePane = new JPanel();
    JScrollPane operatorNameScrollPane = new JScrollPane();

    Filter_Criteria persistFilter = new Filter_Criteria();
    JPanel selectionPane = new JPanel();
    /**
     * Built with 2 and 4. jbInit attaches the first to the day, month, hour and minute fields and
     * the second to the two year fields; each instance is shared by several documents.
     */
    FixedSizeFilter sizeLimiter1 = new FixedSizeFilter(2);
    FixedSizeFilter sizeLimiter2 = new FixedSizeFilter(4);
    public JList terminalNameList = new JList();
    private DefaultListModel terminalNameModel = new DefaultListModel();
    JPanel terminalNamePane = new JPanel();
    JScrollPane terminalNameScrollPane = new JScrollPane();

    private TitledBorder titledBorder1;
    private TitledBorder titledBorder14;
    private TitledBorder titledBorder16;
    private TitledBorder titledBorder2;
    private TitledBorder titledBorder4;
    TitledBorder titledBorder7;

    JLabel toEventDateLabel = new JLabel();
    public JTextComponent toEventDateTf1 = new JTextField();
    public JTextComponent toEventDateTf2 = new JTextField();
    public JTextComponent toEventDateTf3 = new JTextField();

    JLabel toEventTimeLabel = new JLabel();
    public JTextComponent toEventTimeTf1 = new JTextField();
    public JTextComponent toEventTimeTf2 = new JTextField();
    String userName = null;
    Properties prop = new Properties();

    /**
     * Full set of selectable values loaded by initData; its comma-separated fields become the rows
     * of the four lists after the wildcard row.
     */
    TFilter m_all_filter = null;
    /**
     * Filter last saved for the user, loaded by initData. When it is null, every list selects only
     * its wildcard row and the time panel is left as built.
     */
    TFilter m_current_filter = null;
    
    private static VFilterDialog singletion = null;
    /**
     * Each call builds a fresh dialog and stores it in singletion, replacing any earlier one, so
     * every caller gets a dialog with freshly loaded data.
     */
    public static VFilterDialog getSingletion(Component comp) {
    	singletion =  new VFilterDialog(comp);
    	return singletion;
    }

    /**
     * Order matters: jbInit creates dataTimePanel and binds the models to the lists, pack sizes
     * the dialog, initData then fills models and selections, and attachListener needs
     * dataTimePanel to exist.
     */
    private  VFilterDialog(Component comp) {
        super(JOptionPane.getFrameForComponent(comp));

        CAP.trDebug("VFilterDialog::VFilterDialog...{");
        jbInit();
        pack();
        initData();
        attachListener();

        CAP.trDebug("VFilterDialog::VFilterDialog...{");
    }
    
    /**
     * Loads list contents from the full filter settings, then selects the rows and sets the times
     * that match the user's current filter. If the log management or the full settings are
     * missing, it returns early and the lists stay empty.
     */
    private void initData() {
    	TLogManagement logManager = LorraLixMain.getSingleton().m_theDataRoot
    	.getLogManagement();
    	if (logManager == null) {
    		return;
    	}
    	//从"系统参数对话框"获取数据
    	m_all_filter = logManager.getAllFilterSetting();
    	if (m_all_filter == null) {
    		return;
    	}
        // Models start empty so the wildcard entry added next always lands at index 0.
        eventLevelModel.clear();
        operatorNameModel.clear();
        terminalNameModel.clear();
        domainModel.clear();
    	
    	CAP.trDebug("get all filter --->");
    	CAP.trDebug("fromEventTime = " + m_all_filter.m_fromEventTime);
    	CAP.trDebug("toEventTime = " + m_all_filter.m_toEventTime);
    	CAP.trDebug("event level = " + m_all_filter.m_eventLevel);
    	CAP.trDebug("opearator name = " + m_all_filter.m_operatorName);
    	CAP.trDebug("terminal Name = " + m_all_filter.m_terminalName);
    	CAP.trDebug("domain level = " + m_all_filter.m_domain);

        // Splitting an empty field yields one empty string, so an empty setting adds a single
        // blank row after the wildcard.
        String[] eventLevel = m_all_filter.m_eventLevel.split(",");
        String[] operator  = m_all_filter.m_operatorName.split(",");
        String[] terminal = m_all_filter.m_terminalName.split(",");
        String[] domain = m_all_filter.m_domain.split(",");

        // Event levels use "10" instead of "*" because the renderer maps level 10 to "*" while
        // other numbers index the LOG.LEVELS names.
        eventLevelModel.addElement("10");
        operatorNameModel.addElement("*");
        terminalNameModel.addElement("*");
        domainModel.addElement("*");

        for (int i = 0; i < eventLevel.length; i++) {
        	eventLevelModel.addElement(eventLevel[i]);
        }

        for (int i = 0; i < operator.length; i++) {
        	operatorNameModel.addElement(operator[i]);
        }

        for (int i = 0; i < terminal.length; i++) {
        	terminalNameModel.addElement(terminal[i]);
        }

        for (int i = 0; i < domain.length; i++) {
        	domainModel.addElement(domain[i]);
        }  
        
    	//从"过滤器对话框"加载参数
        logManager.retrieveFilterSetting();
    	m_current_filter = logManager.getLogFilterSetting();
    	if (m_current_filter == null) {
    		// No saved filter: select index 0, the wildcard row, in all four lists.
    		int[] event = new int[1];
    		event[0] = 0;
    		int[] operator1 = new int[1];
    		operator1[0] = 0;
    		int[] terminal1 = new int[1];
    		terminal1[0] = 0;
    		int[] domain1 = new int[1];
    		domain1[0] = 0;
    		
            eventLevelList.setSelectedIndices(event);
            operatorNameList.setSelectedIndices(operator1);
            terminalNameList.setSelectedIndices(terminal1);
            domainList.setSelectedIndices(domain1);
    		return;
    	}

    	CAP.trDebug("get current filter --->");
    	CAP.trDebug("fromEventTime = " + m_current_filter.m_fromEventTime);
    	CAP.trDebug("toEventTime = " + m_current_filter.m_toEventTime);
    	CAP.trDebug("event level = " + m_current_filter.m_eventLevel);
    	CAP.trDebug("opearator name = " + m_current_filter.m_operatorName);
    	CAP.trDebug("terminal Name = " + m_current_filter.m_terminalName);
    	CAP.trDebug("domain level = " + m_current_filter.m_domain);

        // Times are stored as a date part and a time part separated by a space, with the date
        // fields joined by "-". Only index 0 of each split is checked for length; the time part is
        // read only when the date has three fields.
        String[] toEventTime = m_current_filter.m_toEventTime.split(" ");
        String[] fromEventTime = m_current_filter.m_fromEventTime.split(" ");
        
        String[] toData = toEventTime[0].split("-");
        StringBuffer startTime = new StringBuffer();
        StringBuffer endTime = new StringBuffer();
        
        // A date whose first field starts with "0" counts as no bound, and the panel gets an empty
        // string for that end.
        if (toData.length >= 3 && toData[0].trim().startsWith("0")) {
        	endTime.append("");
        } else if (toData.length >= 3) {
            if (toData.length >= 3) {
            	endTime.append(toData[0]);
            	endTime.append("-");
            	endTime.append(toData[1]);
            	endTime.append("-");
            	endTime.append(toData[2]);
            }
            // Adds the time part and zero seconds, for example "Y-MM-DD hh:mm" becomes "Y-MM-DD
            // hh:mm:00". This needs a second space-separated part, or toEventTime[1] throws.
            if (endTime.length() > 0) {
            	endTime.append(" ");
            	endTime.append(toEventTime[1].trim());
            	endTime.append(":00");
            }
        }
        
        String[] fromData = fromEventTime[0].split("-");
        if (fromData.length >= 3 && fromData[0].trim().startsWith("0")) {
        	startTime.append("");
        } else if (fromData.length >= 3) {
            if (fromData.length >= 3) {
            	startTime.append(fromData[0]);
            	startTime.append("-");
            	startTime.append(fromData[1]);
            	startTime.append("-");
            	startTime.append(fromData[2]);
            }
            if (startTime.length() > 0) {
            	startTime.append(" ");
            	startTime.append(fromEventTime[1].trim());
            	startTime.append(":00");
            }
        }
        
        // Passes the rebuilt start and end strings, either possibly empty, to the picker; the
        // third argument is null.
        if (dataTimePanel != null) {
            dataTimePanel.setPara(startTime.toString(), endTime.toString(), null);
        }
        
        
        String[] eventLevel_ = m_current_filter.m_eventLevel.split(",");
        String[] operator_ = m_current_filter.m_operatorName.split(",");
        String[] terminal_ = m_current_filter.m_terminalName.split(",");
        String[] domain_ = m_current_filter.m_domain.split(",");

        // One index per saved value. A value not found in its model keeps the array default 0 and
        // so selects the wildcard row. For example, with model rows "10","1","2","3" and saved
        // levels "2,7", the array becomes {2,0} and rows 2 and 0 are selected.
        int[]  events = new int[eventLevel_.length];
        int[]  operators = new int[operator_.length];
        int[]  terminals = new int[terminal_.length];
        int[]  domains = new int[domain_.length];
        
        for (int i = 0; i < eventLevel_.length; i++) {
        	int index = -1;
        	index = eventLevelModel.indexOf(eventLevel_[i]);
         	if (index != -1) {
         		events[i] = index;
         	}
        }
        
        for (int i = 0; i < operator_.length; i++) {
        	int index = -1;
        	index = operatorNameModel.indexOf(operator_[i]);
         	if (index != -1) {
         		operators[i] = index;
         	}
        }
        
        for (int i = 0; i < terminal_.length; i++) {
        	int index = -1;
        	index = terminalNameModel.indexOf(terminal_[i]);
         	if (index != -1) {
         		terminals[i] = index;
         	}
        }

        for (int i = 0; i < domain_.length; i++) {
        	int index = -1;
        	index = domainModel.indexOf(domain_[i]);
         	if (index != -1) {
         		domains[i] = index;
         	}
        }

        eventLevelList.setSelectedIndices(events);
        operatorNameList.setSelectedIndices(operators);
        terminalNameList.setSelectedIndices(terminals);
        domainList.setSelectedIndices(domains);
    }

    /**
     * Registered only on the cancel button (end of jbInit), so pressing cancel also disposes the
     * dialog, in addition to whatever the cancel adapter does.
     */
    public void actionPerformed(ActionEvent ae) {
        CAP.trDebug("VFilterDialog::actionPeformed...{");
        this.dispose();
        CAP.trDebug("VFilterDialog::actionPeformed...}");
    }

    //Component initialization
    private void jbInit() {
        CAP.trDebug("VFilterDialog::jbinit...{");

        contentPane = (JPanel) this.getContentPane();
        titledBorder1 = new TitledBorder(BorderFactory.createEtchedBorder(), dialogText.eventDateTitle);
        titledBorder2 = new TitledBorder(BorderFactory.createEtchedBorder(), dialogText.funcDomainTitle);
        titledBorder4 = new TitledBorder(BorderFactory.createEtchedBorder(), dialogText.eventTypeTitle);
        titledBorder7 = new TitledBorder(BorderFactory.createEtchedBorder(), dialogText.operatorTitle);
        titledBorder14 = new TitledBorder(BorderFactory.createEtchedBorder(), dialogText.terminalTitle);
        border1 = BorderFactory.createEtchedBorder();
        border2 = BorderFactory.createEtchedBorder();
        titledBorder16 = new TitledBorder(border2, dialogText.eventTimeTitle);

        contentPane.setLayout(borderLayout8);
        contentPane.setBorder(BorderFactory.createEmptyBorder(0, 8, 0, 8));
        // pack() in the constructor later resizes the dialog to its preferred size, replacing this
        // fixed size.
        this.setSize(new Dimension(418, 480));
        this.setTitle(dialogText.title);
        this.setResizable(false);
        inputPane.setLayout(new BorderLayout());
        dataTimePanel = new DateTimePanel();
        dataTimePanel.setBorder(titledBorder1);

        otherChoicePanel = new JPanel();
        otherChoicePanel.setLayout(gridLayout1);

        // Two columns with rows set to 0 lets the grid add rows as needed, so the four list panes
        // form a 2 by 2 grid.
        gridLayout1.setColumns(2);
        gridLayout1.setHgap(5);
        gridLayout1.setRows(0);
        gridLayout1.setVgap(10);

        selectionPane.setLayout(flowLayout1);
        flowLayout1.setHgap(15);
        eventDatePane.setFont(new java.awt.Font("SansSerif", 0, 10));
        eventDatePane.setBorder(titledBorder1);
        // The null layout means every child added to this pane is placed only by the setBounds
        // calls below; the same holds for eventTimePane.
        eventDatePane.setLayout(null);
        fromEventDateLabel.setFont(new java.awt.Font("SansSerif", 0, 12));
        fromEventDateLabel.setRequestFocusEnabled(true);
        fromEventDateLabel.setText(dialogText.fromTitle);
        fromEventDateLabel.setBounds(new Rectangle(18, 25, 33, 20));
        toEventDateLabel.setFont(new java.awt.Font("SansSerif", 0, 12));
        toEventDateLabel.setText(dialogText.toTitle);
        toEventDateLabel.setBounds(new Rectangle(18, 70, 34, 17));
        fromEventDateTf1.setBounds(new Rectangle(58, 26, 26, 22));

//      --------add document filter---------------
        doc = (AbstractDocument) fromEventDateTf1.getDocument();
        doc.setDocumentFilter(sizeLimiter1);

        doc = (PlainDocument) fromEventDateTf2.getDocument();
        doc.setDocumentFilter(sizeLimiter1);

        doc = (AbstractDocument) fromEventDateTf3.getDocument();
        doc.setDocumentFilter(sizeLimiter2);

        doc = (AbstractDocument) toEventDateTf1.getDocument();
        doc.setDocumentFilter(sizeLimiter1);

        doc = (AbstractDocument) toEventDateTf2.getDocument();
        doc.setDocumentFilter(sizeLimiter1);

        doc = (AbstractDocument) toEventDateTf3.getDocument();
        doc.setDocumentFilter(sizeLimiter2);

        doc = (AbstractDocument) fromEventTimeTf1.getDocument();
        doc.setDocumentFilter(sizeLimiter1);

        doc = (AbstractDocument) fromEventTimeTf2.getDocument();
        doc.setDocumentFilter(sizeLimiter1);

        doc = (AbstractDocument) toEventTimeTf1.getDocument();
        doc.setDocumentFilter(sizeLimiter1);

        doc = (AbstractDocument) toEventTimeTf2.getDocument();
        doc.setDocumentFilter(sizeLimiter1);
//      -------end---------------------------

        fromEventDateTf3.setBounds(new Rectangle(118, 26, 34, 22));
        eventLevelPane.setBorder(titledBorder4);
        domainPane.setBorder(titledBorder2);
        eventLevelPane.setLayout(borderLayout1);
        domainPane.setLayout(borderLayout4);
        confirmButton.setPreferredSize(buttonSize);
        confirmButton.setHorizontalTextPosition(SwingConstants.CENTER);
        confirmButton.setText(dialogText.confirmButtonText);
        confirmButton.addActionListener(new VFilterDialog_confirmButton_actionAdapter(this));
        cancelButton.setText(dialogText.cancelButtonText);
        cancelButton.addActionListener(new VFilterDialog_cancelButton_actionAdapter(this));
        cancelButton.setHorizontalTextPosition(SwingConstants.CENTER);
        cancelButton.setPreferredSize(buttonSize);
        operatorNamePane.setBorder(titledBorder7);
        operatorNamePane.setLayout(borderLayout2);
        terminalNamePane.setBorder(titledBorder14);
        terminalNamePane.setLayout(borderLayout3);
        eventTimePane.setFont(new java.awt.Font("SansSerif", 0, 10));
        eventTimePane.setBorder(titledBorder16);
        eventTimePane.setLayout(null);
        fromEventTimeLabel.setFont(new java.awt.Font("SansSerif", 0, 12));
        fromEventTimeLabel.setText(dialogText.fromTitle);
        fromEventTimeLabel.setBounds(new Rectangle(43, 25, 44, 20));
        toEventTimeLabel.setFont(new java.awt.Font("SansSerif", 0, 12));
        toEventTimeLabel.setText(dialogText.toTitle);
        toEventTimeLabel.setBounds(new Rectangle(43, 70, 38, 22));
        fromEventDateTf2.setBounds(new Rectangle(87, 26, 28, 22));
        toEventDateTf1.setBounds(new Rectangle(56, 71, 28, 21));
        toEventDateTf2.setText("");
        toEventDateTf2.setBounds(new Rectangle(86, 72, 28, 20));
        toEventDateTf3.setText("");
        toEventDateTf3.setBounds(new Rectangle(118, 72, 34, 20));
        fromEventTimeTf2.setBounds(new Rectangle(141, 26, 31, 21));
        fromEventTimeTf1.setText("");
        fromEventTimeTf1.setBounds(new Rectangle(104, 26, 31, 21));
        toEventTimeTf1.setText("");
        toEventTimeTf1.setBounds(new Rectangle(106, 68, 30, 21));
        toEventTimeTf2.setText("");
        toEventTimeTf2.setBounds(new Rectangle(141, 68, 32, 21));

        //Labels indicating the date format
        f1_EventDateLabel.setHorizontalAlignment(SwingConstants.CENTER);
        f1_EventDateLabel.setText(dialogText.dayFormat);
        f1_EventDateLabel.setBounds(new Rectangle(59, 52, 25, 15));

        f2_EventDateLabel.setHorizontalAlignment(SwingConstants.CENTER);
        f2_EventDateLabel.setText(dialogText.monFormat);
        f2_EventDateLabel.setBounds(new Rectangle(86, 49, 28, 20));

        f3_EventDateLabel.setText(dialogText.yrFormat);
        f3_EventDateLabel.setBounds(new Rectangle(118, 52, 34, 15));

        //Labels indicating the time format
        f1_EventTimeLabel.setHorizontalAlignment(SwingConstants.CENTER);
        f1_EventTimeLabel.setText(dialogText.hrFormat);
        f1_EventTimeLabel.setBounds(new Rectangle(104, 50, 34, 15));

        f2_EventTimeLabel.setHorizontalAlignment(SwingConstants.CENTER);
        f2_EventTimeLabel.setText(dialogText.minFormat);
        f2_EventTimeLabel.setBounds(new Rectangle(144, 50, 27, 15));

        eventDatePane.add(fromEventDateTf2, null);
        eventDatePane.add(toEventDateTf2, null);
        eventDatePane.add(toEventDateTf3, null);
        eventDatePane.add(fromEventDateTf1, null);
        eventDatePane.add(toEventDateTf1, null);
        eventDatePane.add(fromEventDateTf3, null);
        eventDatePane.add(fromEventDateLabel, null);
        eventDatePane.add(toEventDateLabel, null);
        eventDatePane.add(f1_EventDateLabel, null);
        eventDatePane.add(f2_EventDateLabel, null);
        eventDatePane.add(f3_EventDateLabel, null);

        eventLevelPane.add(eventLevelScrollPane, BorderLayout.CENTER);
        domainPane.add(domainScrollPane, BorderLayout.CENTER);
        terminalNamePane.add(terminalNameScrollPane, BorderLayout.CENTER);
        operatorNamePane.add(operatorNameScrollPane, BorderLayout.CENTER);
        contentPane.add(selectionPane, BorderLayout.SOUTH);
        eventLevelScrollPane.getViewport().add(eventLevelList, null);
        domainScrollPane.getViewport().add(domainList, null);
        operatorNameScrollPane.getViewport().add(operatorNameList, null);
        terminalNameScrollPane.getViewport().add(terminalNameList, null);

        // Shows event levels by name. A value that does not parse as a short is traced and shown
        // as-is, 10 is shown as "*", and level n shows entry n-1 of LOG.LEVELS, so "3" shows the
        // third name.
        ListCellRenderer typeRenderer = new DefaultListCellRenderer() {
            public Component getListCellRendererComponent(
            		JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
                  super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
                  String ap = (String) value;
                  String type = "Unknown";
                  short eventLevel = 0;
                  try {
                	  eventLevel = Short.valueOf(ap).shortValue();
                  } catch(Exception e) {
                	  CAP.trException(e);
                	  setText(ap);
                	  return this;
                  }

                  if (eventLevel == 10) {
                    type = "*";
                  } else {
                    // Outside the try, so any level other than 10 must be between 1 and the length
                    // of LOG.LEVELS; 0 or a larger value raises an index exception during
                    // painting.
                    type = LorraLixMain.resource.getStringValuesByName("LOG.LEVELS")[eventLevel-1];
                  }

                  setText(type);
                  return this;
            }
          };


        // Binding the models here lets initData fill and select them afterwards without touching
        // the lists' setup.
        eventLevelList.setModel(eventLevelModel);
        eventLevelList.setCellRenderer(typeRenderer);
        operatorNameList.setModel(operatorNameModel);
        terminalNameList.setModel(terminalNameModel);
        domainList.setModel(domainModel);
        eventTimePane.add(toEventTimeLabel, null);
        eventTimePane.add(f1_EventTimeLabel, null);
        eventTimePane.add(fromEventTimeTf2, null);
        eventTimePane.add(f2_EventTimeLabel, null);
        eventTimePane.add(toEventTimeTf2, null);
        eventTimePane.add(fromEventTimeTf1, null);
        eventTimePane.add(fromEventTimeLabel, null);
        eventTimePane.add(toEventTimeTf1, null);

        // Wraps the picker with 10-pixel vertical struts above and below to separate it from the
        // title bar and the list grid.
        JPanel tempPanel = new JPanel();

        tempPanel.setLayout(new BorderLayout());
        tempPanel.add(Box.createVerticalStrut(10), BorderLayout.NORTH);
        tempPanel.add(dataTimePanel, BorderLayout.CENTER);
        tempPanel.add(Box.createVerticalStrut(10), BorderLayout.SOUTH);

        inputPane.add(tempPanel, BorderLayout.NORTH);
        otherChoicePanel.add(eventLevelPane, null);
        otherChoicePanel.add(domainPane, null);
        otherChoicePanel.add(operatorNamePane, null);
        otherChoicePanel.add(terminalNamePane, null);
        inputPane.add(otherChoicePanel, BorderLayout.CENTER);
        selectionPane.add(confirmButton, null);
        selectionPane.add(cancelButton, null);
        contentPane.add(inputPane, BorderLayout.CENTER);

        // Gives the cancel button a second listener, this dialog's actionPerformed, which disposes
        // the window.
        cancelButton.addActionListener(this);
        contentPane.setVisible(true);
        this.setLocationRelativeTo(getOwner());
        CAP.trDebug("VFilterDialog::jbinit...}");
   }
    
   /**
    * Keeps each time checkbox consistent with its date checkbox: clearing the start or end date
    * box also clears the matching time box, while checking a date box leaves the time box as it
    * is.
    */
   public void attachListener() {
	    dataTimePanel.getStartDateBox().addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				if (!dataTimePanel.getStartDateBox().isSelected()) {
					dataTimePanel.getStartTimeBox().setSelected(false);
				}
			}
		});

	    dataTimePanel.getEndDateBox().addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				if (!dataTimePanel.getEndDateBox().isSelected()) {
					dataTimePanel.getEndTimeBox().setSelected(false);
				}
			}
		});
   }


    /**
     * Only writes entry and exit trace lines; nothing is persisted here.
     */
    private void persistSettings() {

        CAP.trDebug("VFilterDialog::persistSettings...{");

        CAP.trDebug("VFilterDialog::persistSettings...}");
    }



    /**
     * Hides the dialog without saving anything; the current filter stays as it was.
     */
    void cancelButton_actionPerformed(ActionEvent e) {
    	setVisible(false);
    }

    /**
     * Validates the times, builds a Filter_Criteria from the picker and the four lists, and saves
     * it on the log server under the session user's name. On failure the dialog stays open with an
     * error. On success it logs an event, stores the filter as the current one, refreshes the log
     * tree and hides the dialog.
     */
    void confirmButton_actionPerformed(ActionEvent e) {
    	// 时间的获取
    	int[] startTime = dataTimePanel.getStart();
    	int[] endTime = dataTimePanel.getEnd();
    	
    	// end[0] of 0 means no end bound, so the order check is skipped. Otherwise a start later
    	// than the end shows "start time cannot be later than end time" and keeps the dialog open.
    	if (endTime[0] != 0) {
	    	if (!validTime(startTime, endTime)) {
	    		TUtility.showMessageDialog(this, "开始时间不能晚于结束时间！");
	    		return;
	    	}
    	}
    	// Either string is empty when its array has no year, which leaves that side of the range
    	// open.
    	String fromTime = timeToString(startTime);
    	String toTime = timeToString(endTime);
    	
    	
    	Filter_Criteria filter = new Filter_Criteria();
    	// Each list becomes either "*" when its wildcard row is selected, a comma-joined list of
    	// the selected values, or an empty string when nothing is selected.
    	String eventLevel = formatLogFormat(eventLevelList);
        String operatorName = formatLogFormat(operatorNameList);
        String terminalName = formatLogFormat(terminalNameList);
        String domain = formatLogFormat(domainList);

        filter.domain = domain;
        filter.eventLevel = eventLevel;
        filter.terminalName = terminalName;
        filter.operatorName = operatorName;

        filter.toEventTime = toTime;
        filter.fromEventTime = fromTime;
        
        CAP.trDebug("from time = " + filter.fromEventTime);
        CAP.trDebug("to time = " + filter.toEventTime);
      	
      	//日志服务器
     	String useName =  LorraLixMain.getSingleton().m_theDataRoot.getLogManagement().getCurrentSession().getUserName();
     	int rtnCode = TCommHandler.getInstance().getLogReadServices().save_filter_settings(filter, useName);
     	// A negative return code shows the localized reason for that code and returns, so the
     	// current filter is neither replaced nor refreshed.
     	if (rtnCode < 0) {
     		TUtility.showConfirmMessageDialog(this, "信息", "保存过滤条件出错，原因是: " + I18NUtility.getI18Resorce(String.valueOf(rtnCode)));
     		return;
     	} else {
     		//增加事件
     	    CAP.log(TLogManagement.domain, (short) 5, "修改日志过虑条件");
     	}
     	
        //set current Filter
     	LorraLixMain.getSingleton()
     	.m_theDataRoot.getLogManagement().setLogFilterSetting(new TFilter(useName, filter));
     	
     	//刷新  当保存操作成功了才刷新
     	if (rtnCode >= 0) {
     		// The refresh runs only after a successful save, so the tree shows logs under the new
     		// filter.
     		TViewRoot root = LorraLixMain.getSingleton().m_theViewRoot;
     		root.getTreeArea().getLogTreePanel().refreshActionPerformed(e);
     	}
     	//关闭对话框
        setVisible(false);
    }
    
    // 时间比较.
    private boolean validTime(int[] start, int[] end) {
    	if (start.length == 1 && start[0] == end[0]) {
    		return true;
    	}
    	
    	if (start[0] < end[0]) {
    		return true;
    	} else if (start[0] > end[0]) {
    		return false;
    	}
    	
    	// Drops the equal leading field and recurses on the remaining fields.
    	int len = start.length - 1;
    	int[] tempStart = new int[len];
    	int[] tempEnd = new int[len];
    	for (int i = 0; i < len; i ++) {
    		tempStart[i] = start[i + 1];
    		tempEnd[i] = end[i + 1];
    	}
    	
    	return validTime(tempStart, tempEnd);
    }

    
    /**
     * Formats a time as "yyyy-MM-dd hh:mm".
     * @param time milliseconds
     * @return String
     */
    private String timeToString(long time) {
    	if (time == 0) {
    		return  "";
    	}
    	StringBuffer timeStr = new StringBuffer();
    	Calendar calen = Calendar.getInstance();
    	calen.setTimeInMillis(time);
    	
    	timeStr.append(calen.get(Calendar.YEAR));
    	timeStr.append("-");
    	if (calen.get(Calendar.MONTH) + 1 < 10) {
    		timeStr.append(0);
    	}
    	timeStr.append(calen.get(Calendar.MONTH) + 1);
    	timeStr.append("-");
    	if (calen.get(Calendar.DAY_OF_MONTH) < 10) {
    		timeStr.append(0);
    	}
    	timeStr.append(calen.get(Calendar.DAY_OF_MONTH));
    	timeStr.append(" ");
    	
    	if (calen.get(Calendar.HOUR) < 10) {
    		timeStr.append(0);
    	}
    	timeStr.append(calen.get(Calendar.HOUR));
    	timeStr.append(":");
    	
    	if (calen.get(Calendar.MINUTE) < 10) {
    		timeStr.append(0);
    	}
    	timeStr.append(calen.get(Calendar.MINUTE));
    	
    	return timeStr.toString();
    }
    
    
    /**
     * Formats a time as "yyyy-MM-dd hh:mm".
     * @param time calendar, may be null
     * @return String
     */
    private String timeToString(GregorianCalendar time) {
    	if (time == null) {
    		return  "";
    	}
    	StringBuffer timeStr = new StringBuffer();
    	
    	timeStr.append(time.get(Calendar.YEAR));
    	timeStr.append("-");
    	if (time.get(Calendar.MONTH) + 1 < 10) {
    		timeStr.append(0);
    	}
    	timeStr.append(time.get(Calendar.MONTH) + 1);
    	timeStr.append("-");
    	if (time.get(Calendar.DAY_OF_MONTH) < 10) {
    		timeStr.append(0);
    	}
    	timeStr.append(time.get(Calendar.DAY_OF_MONTH));
    	timeStr.append(" ");
    	
    	if (time.get(Calendar.HOUR) < 10) {
    		timeStr.append(0);
    	}
    	timeStr.append(time.get(Calendar.HOUR));
    	timeStr.append(":");
    	
    	if (time.get(Calendar.MINUTE) < 10) {
    		timeStr.append(0);
    	}
    	timeStr.append(time.get(Calendar.MINUTE));
    	
    	return timeStr.toString();
    }
    
    /**
     * Formats picker fields as year-month-day hour:minute, zero-padding month, day, hour and
     * minute to two digits. At least six entries are required, but index 5 is never printed, so
     * {Y,3,5,9,7,0} gives "Y-03-05 09:07". A null array, a shorter array or a year below 1 gives
     * an empty string.
     */
    private String timeToString(int[] time) {
    	if (time == null || time.length < 6 || time[0] < 1) {
    		return  "";
    	}
    	
    	StringBuffer timeStr = new StringBuffer();
    	timeStr.append(time[0]);
    	timeStr.append("-");
    	if (time[1] < 10) {
    		timeStr.append(0);
    	}
    	timeStr.append(time[1]);
    	
    	timeStr.append("-");
    	if (time[2] < 10) {
    		timeStr.append(0);
    	}
    	timeStr.append(time[2]);
    	
    	timeStr.append(" ");
    	
    	if (time[3] < 10) {
    		timeStr.append(0);
    	}
    	timeStr.append(time[3]);
    	
    	timeStr.append(":");
    	if (time[4] < 10) {
    		timeStr.append(0);
    	}
    	timeStr.append(time[4]);
    	
    	return timeStr.toString();
    	
    }
    
    /**
     * Joins the list's selected values with commas in selection order, so selecting "2" and "4"
     * gives "2,4", and selecting nothing gives an empty string.
     */
    public String formatLogFormat(JList list) {
    	StringBuffer str = new StringBuffer();
    	Object[] enums = list.getSelectedValues();
    	for (int i = 0; i < enums.length; i ++) {
    		String temp = (String)enums[i];
    		// The == test compares identity. It matches the literal "*" and "10" entries that
    		// initData puts at index 0, because TEN is a constant, so TEN + "" is the interned
    		// "10". Once the wildcard is among the selected values, the method returns "*" and
    		// ignores the other rows.
    		if (temp == "*" || temp == TEN + "") {
    			return "*";
    		}
    		if (i == 0) {
    			str.append(temp);
    		} else {
    			str.append("," + temp);
    		}
    	}
    	
    	
        CAP.trDebug(str.toString());
    	return str.toString();
    }
    
}
