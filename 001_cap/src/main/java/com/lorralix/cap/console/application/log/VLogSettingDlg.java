/*
 * Shows a modal dialog, kept as one shared instance, for editing two log settings: entries per log
 * page and the log refresh interval in minutes. initialize builds the instance on its first call
 * and afterwards only reloads the fields through setData, and showDialog must follow it to display
 * the dialog. The OK handler checks the input and compares it with the current TLogUserSetting. It
 * then saves the new values through the log-reading service, updates the local setting,
 * VLogPanel's page size and refresh timer, and reloads the log tree only when the page size
 * changed. Cancel just hides the dialog so it can be reused.
 */
package com.lorralix.cap.console.application.log;

import com.borland.jbcl.layout.XYConstraints;
import com.borland.jbcl.layout.XYLayout;
import com.lorralix.cap.api.CAP;
import com.lorralix.cap.console.application.TViewRoot;
import com.lorralix.cap.console.application.LorraLixMain;
import com.lorralix.cap.console.application.function.TUtility;
import com.lorralix.cap.console.application.share.I18NUtility;
import com.lorralix.cap.console.application.share.NumberField;
import com.lorralix.cap.console.business.TLogManagement;
import com.lorralix.cap.console.business.TLogUserSetting;
import com.lorralix.cap.console.communication.TCommHandler;
import com.lorralix.cap.idl.logmanagement.logReading.User_Settings;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

/**
 * <p><b>标题:VLogSettingDlg</b></p>
 * <p><b>描述:
 *
 * 日志管理中的日志参数设置对话框
 *
 * </b></p>
 *
 */

public class VLogSettingDlg extends JDialog
{
    /**
     * The shared instance. It is created lazily by initialize, so getSingleton returns null until
     * initialize has run once.
     */
    private static VLogSettingDlg singleton = null;
    JLabel m_items_in_one_page = new JLabel();
    XYLayout xYLayout1 = new XYLayout();
    NumberField m_items_in_one_page_txtfield = new NumberField(false);
    JLabel m_refresh_interval = new JLabel();
    NumberField m_refresh_interval_textfield = new NumberField(false); //日志刷新间隔设置
    JButton m_ok_btn = new JButton();
    JButton m_cancel_btn = new JButton();
    JLabel jLabel1 = new JLabel();
    JLabel jLabel2 = new JLabel();
    JPanel jPanel1 = new JPanel();
    JPanel jPanel2 = new JPanel();
    JPanel jPanel3 = new JPanel();
    JPanel jPanel4 = new JPanel();
    BorderLayout borderLayout1 = new BorderLayout();
    /**
     * The current user's log setting as returned by log management. It stays null when none
     * exists, and OK then creates one and registers it.
     */
    private TLogUserSetting m_setting;

    // 每页显示日志的最多条数
    private final int MAX_NUM_PAGE = 999;

    /**
     * 初始化方法
     * @param comp 调用此窗口的组件
     */
    public static void initialize(Component comp, String title) {
        // The owner and title are used only on the first call. Later calls reuse the existing
        // dialog with its original title and only refill the fields.
        if (singleton == null) {
            // JOptionPane returns its shared root frame when comp is null, which is how main can
            // pass null.
            Frame frame = JOptionPane.getFrameForComponent(comp);
            singleton = new VLogSettingDlg(frame, title, true);
        } else {
            singleton.setData();
        }
    }

    /**
     * 显示出对话框
     */
    public void showDialog() {
        // Packing first gives the dialog its final size, so centering on the owner uses the real
        // dimensions.
        pack();
        setLocationRelativeTo(getOwner());
        setResizable(false);
        setVisible(true);
    }

    /**
     * 构造函数
     */
    private VLogSettingDlg(Frame frame, String title, boolean modal) {
        super(frame, title, modal);
        initGUI();
        // Fills the two number fields from the stored setting so the dialog opens showing the
        // current values.
        setData();
    }

    /**
     * 初始化界面
     */
    private void initGUI() {
        m_refresh_interval.setAlignmentX((float) 0.0);
        m_refresh_interval.setPreferredSize(new Dimension(111, 16));
        m_refresh_interval.setRequestFocusEnabled(true);
        m_refresh_interval.setText("日志刷新时间间隔:");
        m_items_in_one_page.setPreferredSize(new Dimension(111, 16));
        m_items_in_one_page.setToolTipText("");
        m_items_in_one_page.setText("每页显示日志条数:");
        // XYLayout places the settings panel and the button bar at absolute coordinates inside a
        // 283 by 158 area.
        getContentPane().setLayout(xYLayout1);
        xYLayout1.setWidth(283);
        xYLayout1.setHeight(158);
        m_ok_btn.setPreferredSize(new Dimension(70, 20));
        m_ok_btn.setText("确定");
        m_ok_btn.addActionListener(new VLogSettingDlg_m_ok_btn_actionAdapter(this));
        m_cancel_btn.setPreferredSize(new Dimension(70, 20));
        m_cancel_btn.setToolTipText("");
        m_cancel_btn.setText("取消");
        m_cancel_btn.addActionListener(new
                                       VLogSettingDlg_m_cancel_btn_actionAdapter(this));
        jLabel1.setText("分钟");
        jPanel2.setLayout(borderLayout1);
        jPanel2.setBorder(BorderFactory.createTitledBorder(BorderFactory.
                createEtchedBorder(), "日志设定"));
        m_items_in_one_page_txtfield.setPreferredSize(new Dimension(110, 22));
        m_refresh_interval_textfield.setPreferredSize(new Dimension(86, 22));
        jPanel1.add(m_ok_btn, null);
        jPanel1.add(m_cancel_btn, null);
        getContentPane().add(jPanel2, new XYConstraints(4, 3, 274, 114));
        jPanel2.add(jPanel3, BorderLayout.NORTH);
        jPanel3.add(m_items_in_one_page, null);
        jPanel3.add(m_items_in_one_page_txtfield, null);
        jPanel3.add(jLabel2, null);
        jPanel2.add(jPanel4, BorderLayout.CENTER);
        jPanel4.add(m_refresh_interval, null);
        jPanel4.add(m_refresh_interval_textfield, null);
        jPanel4.add(jLabel1, null);
        getContentPane().add(jPanel1, new XYConstraints(1, 127, 283, -1));
    }

    /**
     * 根据相关数据对界面进行相应的设置
     * setData
     */
    public void setData() {
        TLogManagement logManager = getLogManagement();
        // Without log management the fields keep whatever text they already hold.
        if (logManager == null) {
            return;
        }
        m_setting = logManager.getUserSetting();
        // With no stored setting the fields are left untouched. The OK handler then creates the
        // setting after a successful save.
        if (m_setting != null) {
            m_items_in_one_page_txtfield.setText("" + m_setting.m_pageSize);
            m_refresh_interval_textfield.setText("" + m_setting.m_refreshTime);
        }
    }

    /**
     * 获得日志管理模块，可能返回null
     */
    TLogManagement getLogManagement() {
        // Reaches log management through the main application singleton's data root; the result
        // may be null.
        return LorraLixMain.getSingleton().m_theDataRoot.getLogManagement();
    }

    public static VLogSettingDlg getSingleton() {
        return singleton;
    }

    /**
     * 生效按钮动作方法，实现数据的收集/提交操作以及界面更新以及方法调用等
     * @param e ActionEvent
     */
    void m_ok_btn_actionPerformed(ActionEvent e) {
        String pageItems = m_items_in_one_page_txtfield.getText().trim(); //每页显示的条数
        String refreshTime = m_refresh_interval_textfield.getText().trim(); //刷新的时间
        if (pageItems == null || refreshTime == null) {
            TUtility.showMessageDialog(this, "请输入正确值!");
            setData();
            return; //退出,不做其它操作
        }

        int page = 0; //页面条数
        int time = 0; //时间间隔
        // If parsing fails, the value not yet parsed stays 0, so the range check below rejects the
        // input. For example, "20" and "abc" give page 20 and time 0.
        try {
            page = Integer.parseInt(pageItems);
            time = Integer.parseInt(refreshTime);
        }catch(Exception ex){CAP.trException(ex);}

        // Both values must be at least 1, and the page size may be at most MAX_NUM_PAGE. For
        // example, page 1000 fails here and shows the page limit message.
        if (page < 1 || time < 1 || page > MAX_NUM_PAGE) {
            // Restores the stored values before reporting, so the field selected below holds the
            // previous value rather than the rejected text.
            setData(); //恢复为原有设置

            if (page > MAX_NUM_PAGE) {
                TUtility.showMessageDialog(this, "每页日志条数不能大于1000");
            } else {
                TUtility.showMessageDialog(this, "请输入正确值!");
            }

            // A page value in range means the interval caused the failure, so the refresh field is
            // selected. For example, page 50 with time 0 selects the interval field.
            if((page >= 1) && (page <= MAX_NUM_PAGE)){
                m_refresh_interval_textfield.selectAll();
            }else{
                m_items_in_one_page_txtfield.selectAll();
            }


            return;
        }
        // Builds the service parameter. The export path and sort flag are fixed values, and only
        // the page size and interval come from the dialog.
        User_Settings setting = new User_Settings(); //日志设置方法中的参数
        // Re-parses the same strings that passed the checks above.
        setting.pageSize = Integer.parseInt(pageItems);
        setting.refreshTime = Integer.parseInt(refreshTime);
        setting.export_Path = "Not Set";
        setting.sortStatus = true;
        boolean showChanged = false;

        //检查是否发生了改变，如改变，需要调用相应操作
        TLogManagement dataManager = getLogManagement();
        TLogUserSetting oldSetting = null;
        if (dataManager != null) {
            oldSetting = dataManager.getUserSetting();
        }
        // Without an old setting there is nothing to compare, so the service is always called and
        // showChanged stays false.
        if (oldSetting != null) {
            // Unchanged values close the dialog without a service call.
            if (oldSetting.m_pageSize == setting.pageSize &&
                oldSetting.m_refreshTime == setting.refreshTime) {//没有改变
                this.setVisible(false);
                return;
            }

            //每页显示条数有改变，需要刷新树
            if (oldSetting.m_pageSize != setting.pageSize) {
                showChanged = true;
            }
        }

        //调用服务 (a call that throws counts as failed)
        int rtncode = -9000;
        try
        {
          // The user name comes from the stored setting when one exists, otherwise from the
          // current session of log management.
          rtncode = TCommHandler.getInstance().getLogReadServices().
                save_user_preferences(setting, m_setting != null ? m_setting.m_user :
                getLogManagement().getCurrentSession().getUserName());
        }
        catch(Exception ex)
        {
          CAP.trException(ex);
        }

        // A negative code means the save failed. Its decimal text is used as the I18N resource
        // key, so -9000 looks up "-9000", and the local setting is left as it was.
        if (rtncode < 0) {
            String str = I18NUtility.getI18Resorce(String.valueOf(
                    rtncode));
            TUtility.showMessageDialog(this, "修改日志参数错误，原因是: " + str);
            return;
        }
        /**
         * 调用数据层方法,把数据保存.
         */
        if(m_setting != null){
          // The local setting is updated only after the service accepted the values.
          m_setting.m_pageSize = setting.pageSize;
          m_setting.m_refreshTime = setting.refreshTime;
        } else {
          // First save for this user: creates the setting from the session user and the sent
          // values, and registers it with log management so later setData calls find it.
          m_setting = new TLogUserSetting(
              getLogManagement().getCurrentSession().getUserName(), setting);
          getLogManagement().setUserSetting(m_setting);
        }

        // Records the change through CAP.log under the log management domain.
        CAP.log(TLogManagement.domain, (short) 5, "修改日志参数");

        // Applies the new values at once to VLogPanel's static page size and refresh timer.
        VLogPanel.m_sizePerPage = setting.pageSize;
        VLogPanel.refreshlog.setInterval(setting.refreshTime);

        // The log tree is reloaded only when the page size changed, not for an interval-only
        // change.
        if(showChanged){
            TViewRoot root = LorraLixMain.getSingleton().m_theViewRoot;
            //需要刷新树
            root.getTreeArea().getLogTreePanel().refreshActionPerformed(null);
        }
        // Hides rather than disposes, so the shared instance can be shown again.
        this.setVisible(false);
    }

    /**
     * 取消按钮动作方法
     */
    void m_cancel_btn_actionPerformed(ActionEvent e) {
        // Edits are discarded. The next initialize call refills the fields from the stored setting
        // through setData.
        this.setVisible(false);
    }

    /**
     * Opens the dialog on its own with no owner component.
     */
    public static void main(String[] args) {
        VLogSettingDlg.initialize(null, "setting test");
        VLogSettingDlg.getSingleton().showDialog();
    }

}
