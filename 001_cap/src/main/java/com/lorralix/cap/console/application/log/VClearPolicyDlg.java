package com.lorralix.cap.console.application.log;

import com.lorralix.cap.api.CAP;
import com.lorralix.cap.console.application.LorraLixMain;
import com.lorralix.cap.console.application.function.TUtility;
import com.lorralix.cap.console.application.share.NumberField;
import com.lorralix.cap.idl.logmanagement.logWriting.Logger;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import org.omg.CORBA.LongHolder;

/**
 * <p>Description: This class shows a dialog to set the log clear policy.</p>
 */
public class VClearPolicyDlg extends JDialog {
    //Single instance
    private static VClearPolicyDlg singleton = null;

    private NumberField daysFiled;
    private NumberField itemsFiled;
    private JButton okBtn;
    private JButton cancelBtn;

    /**
     * Return the single instance
     *
     * @return The instance
     */
    public static VClearPolicyDlg getSingleton() {
        // Null until initialize has been called.
        return singleton;
    }

    /**
     * Initialize the single instance
     *
     * @param comp Caller
     */
    public static void initialize(Component comp, String title) {
        // The dialog is built only on the first call; later calls ignore comp and title and only
        // reload the values.
        if (singleton == null) {
            Frame frame = JOptionPane.getFrameForComponent(comp);
            singleton = new VClearPolicyDlg(frame, title, true);
        } else {
            singleton.loadData(); //Reload the data
        }
    }

    /**
     * Constructor
     *
     * @param frame Owner frame
     * @param title Title
     * @param modal Be modal or not
     */
    private VClearPolicyDlg(Frame frame, String title, boolean modal) {
        super(frame, title, modal);
        initGUI();
        loadData();
    }

    /**
     * Initialize the GUI
     */
    private void initGUI() {
        JPanel mainPanel = new JPanel(); //Main panel
        mainPanel.setLayout(new BorderLayout());
        mainPanel.setBorder(BorderFactory.createTitledBorder(BorderFactory.
            createEtchedBorder(),
            getValueByKey("Log.ClearPolicy.Set", null)));

        JPanel daysPanel = new JPanel(); //Days panel
        JLabel daysLabel = new JLabel(getValueByKey(
            "Log.ClearPolicy.SetDays", null));
        daysLabel.setAlignmentX((float) 0.0);
        daysLabel.setPreferredSize(new Dimension(111, 16));
        daysLabel.setRequestFocusEnabled(true);
        daysFiled = new NumberField(false);
        daysFiled.setPreferredSize(new Dimension(110, 22));
        daysPanel.add(daysLabel, null);
        daysPanel.add(daysFiled, null);
        mainPanel.add(daysPanel, BorderLayout.NORTH);

        JPanel itemsPanel = new JPanel(); //Items panel
        JLabel itemsLabel = new JLabel(getValueByKey(
            "Log.ClearPolicy.SetItems", null));
        itemsLabel.setPreferredSize(new Dimension(111, 16));
        itemsFiled = new NumberField(false);
        itemsFiled.setPreferredSize(new Dimension(110, 22));
        itemsPanel.add(itemsLabel, null);
        itemsPanel.add(itemsFiled, null);
        mainPanel.add(itemsPanel, BorderLayout.CENTER);

        JPanel btnPanel = new JPanel(); //Button panel
        okBtn = new JButton(getValueByKey("Button.OK", null));
        okBtn.setPreferredSize(new Dimension(70, 26));
        okBtn.addActionListener(new SetAction(this));
        cancelBtn = new JButton(getValueByKey("Button.Cancel", null));
        cancelBtn.setPreferredSize(new Dimension(70, 26));
        cancelBtn.addActionListener(new CancelAction(this));
        btnPanel.add(okBtn, null);
        btnPanel.add(cancelBtn, null);

        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(mainPanel, BorderLayout.CENTER);
        getContentPane().add(btnPanel, BorderLayout.SOUTH);
    }

    /**
     * Load data
     */
    public void loadData() {
        LongHolder days = new LongHolder(); //Days
        LongHolder itemCount = new LongHolder(); //Items
        Logger logger = getLogWriter(); //Return the LogWriter

        if (logger == null) {
            return;
        }

        try {
            // Only a return of 0 updates the fields. Any other result or an exception leaves them
            // holding their previous text.
            int ret = logger.getClearPolicy(days, itemCount); //Get data

            if (ret == 0) {
                // A negative value shows as an empty field.
                daysFiled.setText("");

                if (days.value >= 0) {
                    daysFiled.setText("" + days.value);
                }

                itemsFiled.setText("");

                if (itemCount.value >= 0) {
                    itemsFiled.setText("" + itemCount.value);
                }
            }
        } catch (Exception logex) {
            CAP.trException(logex);
        }
    }

    /**
     * Show dialog
     */
    public void showDialog() {
        // The fixed size set after pack replaces the packed size, so the dialog is always 280 by
        // 180.
        pack();
        setSize(280, 180);
        setLocationRelativeTo(getOwner());
        setResizable(false); //Dialog has a fixed size
        setVisible(true);
    }

    /**
     * Return the days value
     *
     * @return Days value
     */
    public long getDays() {
        return getValue(daysFiled.getText());
    }

    /**
     * Return the items value
     *
     * @return Items value
     */
    public long getItems() {
        return getValue(itemsFiled.getText());
    }

    /**
     * Return the value from a string
     *
     * @param valuePara String value
     * @return Long value, if parse error, return -1
     */
    private long getValue(String valuePara) {
        long value = -1;

        try {
            value = Long.parseLong(valuePara.trim());
        } catch (Exception ex) {
            CAP.trDebug("Parse days or items error");
        }

        return value;
    }

    /**
     * Execute the corba operate to get the LogWrite object
     *
     * @return LogWriter
     */
    private Logger getLogWriter() {
        return CAP.getLogWriter(); //Return log writer
    }

    /**
     * retrieve the value by the specified key
     *
     * @param key  the key.
     * @param para the parameters of message.
     * @return the found value.
     */
    private String getValueByKey(String key, String[] para) {
        // A null para selects the lookup without message parameters.
        if (para == null) {
            return LorraLixMain.resource.getString(key);
        } else {
            return LorraLixMain.resource.getString(key, para);
        }
    }

    //Set action
    class SetAction implements ActionListener {
        /**
         * Action owner
         */
        private VClearPolicyDlg actionOwner;

        /**
         * Norm constructor
         *
         * @param actionOwner
         */
        public SetAction(VClearPolicyDlg actionOwner) {
            this.actionOwner = actionOwner;
        }

        /*
         * Perform the action
         */
        public void actionPerformed(ActionEvent e) {
            Logger logger = getLogWriter();

            if (logger == null) {
                return;
            }

            int ret = -1;

            try {
                ret = logger.setClearPolicy(actionOwner.getDays(),
                    actionOwner.getItems());
            } catch (Exception ex) {
                TUtility.showMessageDialog(actionOwner,
                    getValueByKey("Log.ClearPolicy.Set.Error", null));

                return;
            }

            if (ret == 0) {
                // The dialog is hidden before the refresh, which runs on its own thread after a 3
                // second wait so the UI thread is not blocked.
                actionOwner.setVisible(false);
                com.lorralix.cap.console.application.function.Logger.info("Log.Log.Component","Log.ClearPolicy");
                new Thread(new Runnable() {
                    public void run() {
                        // If the sleep is interrupted the exception is logged and the refresh
                        // still runs.
                        try{Thread.sleep(3000);}catch(Exception ex) {CAP.trException(ex);}
                        LorraLixMain.getSingleton().m_theViewRoot.getTreeArea().
                        getLogTreePanel().m_log_view.refreshLog(true); //Update log view
                    }
                }).start();
            } else {
                TUtility.showMessageDialog(actionOwner,
                    getValueByKey("Log.ClearPolicy.Set.Error", null));
            }
        }
    }

    //Cancel action
    class CancelAction implements ActionListener {
        /**
         * Action owner
         */
        private VClearPolicyDlg actionOwner;

        /**
         * Norm constructor
         *
         * @param actionOwner
         */
        public CancelAction(VClearPolicyDlg actionOwner) {
            this.actionOwner = actionOwner;
        }

        /*
         * Perform the action
         */
        public void actionPerformed(ActionEvent e) {
            actionOwner.setVisible(false); //Hide the dialog
        }
    }
}
