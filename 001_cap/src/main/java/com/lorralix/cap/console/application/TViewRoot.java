/*
 * Builds and runs the console's main window. The constructor loads the menu resources into a
 * static MenuManager, then builds a menu bar and a toolbar for each of the security, process and
 * log views and keeps them in maps keyed by view id. It then lays out the tree area and the right
 * panel in a split pane, adds a status bar, sizes and centres the window, closes the splash window
 * and shows the frame. customizeMenuAndToolbar later swaps in the prebuilt bars for another view
 * id, and showTableArea moves the table area between the lower half of the right split pane and a
 * floating frame. Closing the window unregisters it from LorraLixMain before cleanup runs.
 */
package com.lorralix.cap.console.application;

import com.lorralix.cap.api.CAP;
import com.lorralix.cap.api.I18NResources;
import com.lorralix.cap.api.MenuManager;
import com.lorralix.cap.console.application.function.TUtility;
import com.lorralix.cap.console.application.table.TTableArea;
import com.lorralix.cap.console.application.toolbar.CGUI_ToolbarButton;
import com.lorralix.cap.console.application.tree.ProcessTree;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.HashMap;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;

/**
 * 管理系统导航框架界面
 *
 * @see LorraLixMain
 */

public class TViewRoot extends JFrame {
    /**
     * Horizontal split with the tree area on the left and m_rightArea on the right; created in
     * initGui.
     */
    MYSplitPane rootSplitPane = null;
    MYSplitPane rightSplitPane = null;

    // 图片
    private ImageIcon p_network = TUtility.getImageIcon("log.jpg");
    private ImageIcon p_help = TUtility.getImageIcon("help.gif");
    private ImageIcon p_exit = TUtility.getImageIcon("exit.gif");
    private ImageIcon p_lanuch = TUtility.getImageIcon("lanuch.gif");

    /**
     * Classpath location of the menu properties that the I18NResources and, through it, the
     * MenuManager are built from.
     */
    private final static String RESOURCE_PATH = "com/lorralix/cap/console/resources/menus.properties";
    /**
     * Static and loaded only when still null, so the first TViewRoot loads it and later instances
     * reuse it.
     */
    public static I18NResources resources = null;

    /**
     * Replaced on every construction; the menu bar and toolbar builders read their menus and
     * buttons from it, so it must be set before initGui runs.
     */
    public static MenuManager menumanager = null;

    /**
     * View ids used as keys of m_menuBarMap and m_toolBarMap; initMenuBarAndToolBar fills entries
     * only for the security, process and log ids, so lookups with s_common_id return null.
     */
    public static final String s_common_id = "0";
    public static final String s_security_id = "1";
    public static final String s_process_id = "2";
    public static final String s_log_id = "3";

    // manager data
    private HashMap m_toolBarMap = new HashMap();
    private HashMap m_menuBarMap = new HashMap();

    protected TAction showTableAreaAction = null;
    protected TAction floatTableAction = null;
    protected TAction unfloatTableAction = null;

    protected TTableArea tableArea;
    JFrame floatTableFrame = null;

    public TRightPanelArea m_rightArea = new TRightPanelArea();

    CGUI_StatusPane statusBar;

    JToolBar toolbar;

    TLeftPanelArea treeArea = null;

    /**
     * 构造函数
     */
    public TViewRoot() {
        if (resources == null) {
            resources = CAP.getI18NResource(RESOURCE_PATH);
        }
        // Must run before initGui below, because initMenuBarAndToolBar calls menumanager.getMenu
        // for every item.
        menumanager = MenuManager.getMenuManager(resources);

        String title = LorraLixMain.resource.getString("Frame.Title");
        // Title shows the localized frame title followed by "@" and the target server name.
        setTitle(title + "@" + LorraLixMain.getSingleton().getTargetServerName());
        setIconImage(p_network.getImage());
        initGui();

        addWindowListener(new WindowAdapter() {
            @Override
			public void windowClosing(WindowEvent e) {
                // The window is unregistered from LorraLixMain before the application cleanup in
                // exitApplication runs.
                LorraLixMain.getSingleton().unrigisterWindow(TViewRoot.this);
                exitApplication();
            }
        });
    }

    /**
     * 初始化GUI
     */
    public void initGui() {
        // 设置 GlassPane
        TGlassPane glassPane = new TGlassPane();
        setGlassPane(glassPane);

        // 先初始化MENUBAR和TOOLBAR
        initMenuBarAndToolBar();

        // The tree area is given this frame so it can reach the frame's methods, such as view
        // switching.
        treeArea = new TLeftPanelArea(this);
        // 添加分隔面板
        rootSplitPane = new MYSplitPane(JSplitPane.HORIZONTAL_SPLIT, treeArea,
                m_rightArea);

        rootSplitPane.setOneTouchExpandable(true);
        // One-touch arrows and an 8-pixel divider let the user collapse either side.
        rootSplitPane.setDividerSize(8);

        // 将分割面板增加到内容面板的可见区域中
        JPanel centerPanel = new JPanel(new BorderLayout());
        centerPanel.add(rootSplitPane, BorderLayout.CENTER);

        getContentPane().add(centerPanel, BorderLayout.CENTER);

        // 加入状态栏
        statusBar = new CGUI_StatusPane(LorraLixMain.getSingleton().getSession().userName
        );

        // The status bar shows the session's user name at the bottom of the content pane.
        getContentPane().add(statusBar, BorderLayout.SOUTH);

        // 以默认值显示具体的某一页面
        rootSplitPane.setDividerLocation(200);
        // The security view is the starting view, matching the security toolbar that
        // initMenuBarAndToolBar already placed in NORTH.
        JMenuBar menuBar = getMenuBar(TViewRoot.s_security_id);
        if (menuBar != null) {
            setJMenuBar(menuBar);
        }

        // Default size 880x680, shrunk when the screen is smaller; e.g. on a 1024x600 screen the
        // height becomes 500, the width stays 880, and the frame is placed at (72, 50).
        Dimension mainWindowSize = new Dimension(880, 680);
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        if (mainWindowSize.height > screenSize.height) {
            mainWindowSize.height = screenSize.height - 100;
        }
        if (mainWindowSize.width > screenSize.width) {
            mainWindowSize.width = screenSize.width - 200;
        }

        setSize(mainWindowSize);
        setLocation((screenSize.width - mainWindowSize.width) / 2,
                (screenSize.height - mainWindowSize.height) / 2);
        // The splash window is closed only once the frame is fully built, just before it is shown.
        LorraLixMain.getSingleton().closeSplashWin();
        show();
    }

    /**
     * Returns null for an id that has no prebuilt menu bar.
     */
    public JMenuBar getMenuBar(String id) {
        return (JMenuBar) m_menuBarMap.get(id);
    }

    public JToolBar getToolBar(String id) {
        return (JToolBar) m_toolBarMap.get(id);
    }

    /**
     * Builds three actions that all call showTableArea; Show and Float both pass true, Unfloat
     * passes false.
     */
    private void initActions() {
        showTableAreaAction = new TAction(p_exit, "Show") {
            public void actionPerformed(ActionEvent e) {
                showTableArea(true);
            }
        };

        floatTableAction = new TAction(p_exit, "Float") {
            public void actionPerformed(ActionEvent e) {
                showTableArea(true);
            }
        };

        unfloatTableAction = new TAction(p_exit, "Unfloat") {
            public void actionPerformed(ActionEvent e) {
                showTableArea(false);
            }
        };
    }

    /**
     * true moves tableArea into the floating frame, creating that frame once and reusing it
     * afterwards; false docks tableArea back into the bottom of rightSplitPane, and only when it
     * is not already there.
     */
    public void showTableArea(boolean showInSeparateWindow) {
        if (showInSeparateWindow) {
            if (floatTableFrame == null) {
                floatTableFrame = new JFrame("浮动窗口");

                // Closing the floating frame docks the table back at 70% of the split and only
                // hides the frame, so the same frame is reused on the next float.
                floatTableFrame.addWindowListener(new WindowAdapter() {
                    public void windowClosing(WindowEvent e) {
                        rightSplitPane.setBottomComponent(tableArea);
                        rightSplitPane.setDividerLocation((double) 0.7);
                        tableArea.setShowTableAreaAction(floatTableAction);
                        floatTableFrame.getContentPane().remove(tableArea);
                        e.getWindow().setVisible(false);
                    }
                });

                // The 600x300 frame is offset by half the difference from this frame's content
                // pane size; e.g. a 880x600 content pane gives (140, 150).
                Dimension frameSize = new Dimension(600, 300);
                floatTableFrame.setSize(frameSize);
                floatTableFrame
                        .setLocation(
                                (int) ((getContentPane().getSize().getWidth() - frameSize.width) / 2.0),
                                (int) ((getContentPane().getSize().getHeight() - frameSize.height) / 2.0));

            }
            // Swaps the table area's action to unfloat so its button now docks the table back.
            tableArea.setShowTableAreaAction(unfloatTableAction);
            // Clears the split pane's bottom before the table area is added to the floating
            // frame's content pane.
            rightSplitPane.setBottomComponent(null);
            floatTableFrame.getContentPane().add(tableArea);
            // A frame minimized earlier is restored first, so setVisible brings it up at normal
            // size.
            int state = floatTableFrame.getState();
            if (state == Frame.ICONIFIED) {
                floatTableFrame.setState(Frame.NORMAL);
            }
            floatTableFrame.setVisible(true);
        } else if (rightSplitPane.getBottomComponent() != tableArea) {
            rightSplitPane.setBottomComponent(tableArea);
            rightSplitPane.setDividerLocation((double) 0.7);
            tableArea.setShowTableAreaAction(floatTableAction);
            floatTableFrame.getContentPane().remove(tableArea);
            floatTableFrame.setVisible(false);
        }

    }

    /**
     * 退出应用程序
     */
    public void exitApplication() {
        // Application-wide cleanup is delegated to LorraLixMain.
        LorraLixMain.cleanUp();
    }

    /**
     * Creates new buttons on each call; the help button is added last for each known view, and any
     * other id yields an empty floatable toolbar.
     */
    private JToolBar initToolBarAccordingType(String type) {
        JToolBar toolbar = new JToolBar();
        toolbar.setBorder(BorderFactory.createEmptyBorder());
        toolbar.setFloatable(true);
        toolbar.setOrientation(JToolBar.HORIZONTAL);

        JButton showHelpButton = (JButton) CGUI_ToolbarButton
                .createToolbarButton(menumanager.getMenu("HELPS.ABOUT"));

        if (type.equals(TViewRoot.s_security_id)) {

            JButton settingButton = (JButton) CGUI_ToolbarButton
                    .createToolbarButton(menumanager.getMenu("FILES.POLICY"));
            JButton importButton = (JButton) CGUI_ToolbarButton
                    .createToolbarButton(menumanager.getMenu("FILES.IMPORT"));

            JButton createUserButton = (JButton) CGUI_ToolbarButton
                    .createToolbarButton(menumanager.getMenu("EditS.CREATE.USER"));
            JButton createRoleButton = (JButton) CGUI_ToolbarButton
                    .createToolbarButton(menumanager.getMenu("EditS.CREATE.ROLE"));
            JButton createAPButton = (JButton) CGUI_ToolbarButton
                    .createToolbarButton(menumanager.getMenu("EditS.CREATE.AP"));

            JButton deleteUserButton = (JButton) CGUI_ToolbarButton
                    .createToolbarButton(menumanager.getMenu("EditS.DELETE.USER"));
            JButton deleteRoleButton = (JButton) CGUI_ToolbarButton
                    .createToolbarButton(menumanager.getMenu("EditS.DELETE.ROLE"));
            JButton deleteAPButton = (JButton) CGUI_ToolbarButton
                    .createToolbarButton(menumanager.getMenu("EditS.DELETE.AP"));

            toolbar.add(createUserButton);
            toolbar.add(createRoleButton);
            toolbar.add(createAPButton);

            toolbar.add(deleteUserButton);
            toolbar.add(deleteRoleButton);
            toolbar.add(deleteAPButton);

            toolbar.add(settingButton);
            toolbar.add(importButton);

            toolbar.add(showHelpButton);
        }

        if (type.equals(TViewRoot.s_process_id)) {

            JButton userAction = (JButton) CGUI_ToolbarButton
                    .createToolbarButton(menumanager.getMenu(ProcessTree.menu0));
            JButton deleteAction = (JButton) CGUI_ToolbarButton
                    .createToolbarButton(menumanager.getMenu(ProcessTree.menu1));
            JButton settingButton = (JButton) CGUI_ToolbarButton
                    .createToolbarButton(menumanager.getMenu(ProcessTree.menu2));
            JButton backupButton = (JButton) CGUI_ToolbarButton
                    .createToolbarButton(menumanager.getMenu("FILEP.BACKUP"));

            toolbar.add(userAction);
            toolbar.add(deleteAction);

            toolbar.add(settingButton);

            toolbar.add(backupButton);
            toolbar.add(showHelpButton);

        }

        if (type.equals(TViewRoot.s_log_id)) {

            JButton exportLogAction = (JButton) CGUI_ToolbarButton
                    .createToolbarButton(menumanager.getMenu("FILEL.EXPORT"));
            JButton deleteLogAction = (JButton) CGUI_ToolbarButton
                    .createToolbarButton(menumanager.getMenu("FILEL.DELETE"));
            JButton refreshAction = (JButton) CGUI_ToolbarButton
                    .createToolbarButton(menumanager.getMenu("FILEL.REFRESH"));
            JButton filterSettingAction = (JButton) CGUI_ToolbarButton
                    .createToolbarButton(menumanager.getMenu("OPTIONL.FILTER"));

            JButton settingAction = (JButton) CGUI_ToolbarButton
                    .createToolbarButton(menumanager.getMenu("OPTIONL.CONFIG"));
            JButton clearPolicyAction = (JButton) CGUI_ToolbarButton
                    .createToolbarButton(menumanager.getMenu("OPTIONL.CLEARPOLICY"));

            toolbar.add(exportLogAction);
            // The delete button is left out when log deletion is switched off;
            // initMenuBarAccordingType drops the matching menu item under the same condition.
            if (!LorraLixMain.isLogDelOff()) {
                toolbar.add(deleteLogAction);
            }

            toolbar.add(refreshAction);
            toolbar.add(filterSettingAction);
            toolbar.add(settingAction);
            toolbar.add(clearPolicyAction);
            toolbar.add(showHelpButton);
        }

        return toolbar;
    }

    /**
     * Returns an empty menu bar for an id other than the security, process or log ids.
     */
    private JMenuBar initMenuBarAccordingType(String type) {
        JMenuBar menuBar = new JMenuBar();

        if (type.equals(TViewRoot.s_security_id)) {
            menuBar.add(menumanager.getMenu("FILES"));
            menuBar.add(menumanager.getMenu("EditS"));
            menuBar.add(menumanager.getMenu("VIEWS"));
            menuBar.add(menumanager.getMenu("HELPS"));
        } else if (type.equals(TViewRoot.s_process_id)) {
            menuBar.add(menumanager.getMenu("FILEP"));
            menuBar.add(menumanager.getMenu("EditP"));
            menuBar.add(menumanager.getMenu("VIEWP"));
            menuBar.add(menumanager.getMenu("HELPP"));
        } else if (type.equals(TViewRoot.s_log_id)) {
            JMenuItem menu = menumanager.getMenu("FILEL");

            if (LorraLixMain.isLogDelOff()) {
                // Under the same switch, the delete item is taken out of the FILEL menu before
                // that menu is added.
                menu.remove(menumanager.getMenu("FILEL.DELETE"));
            }

            menuBar.add(menu);
            menuBar.add(menumanager.getMenu("OPTIONL"));
            menuBar.add(menumanager.getMenu("HELPL"));
        }

        return menuBar;
    }

    /**
     * All three menu bars and toolbars are built up front, so switching views only swaps existing
     * components.
     */
    public void initMenuBarAndToolBar() {
        m_menuBarMap.put(s_security_id, initMenuBarAccordingType(s_security_id));
        m_menuBarMap.put(s_process_id, initMenuBarAccordingType(s_process_id));
        m_menuBarMap.put(s_log_id, initMenuBarAccordingType(s_log_id));

        m_toolBarMap.put(s_security_id, initToolBarAccordingType(s_security_id));
        m_toolBarMap.put(s_process_id, initToolBarAccordingType(s_process_id));
        m_toolBarMap.put(s_log_id, initToolBarAccordingType(s_log_id));

        // The security toolbar is the one shown first, matching the menu bar set in initGui.
        toolbar = (JToolBar) m_toolBarMap.get(s_security_id);
        getContentPane().add(toolbar, BorderLayout.NORTH);
    }

    /**
     * Removes the current menu bar and toolbar and installs the prebuilt ones for the given id; an
     * id with no entry leaves the frame without a menu bar or toolbar.
     */
    public void customizeMenuAndToolbar(String type) {
        if (getJMenuBar() != null) {
            remove(getJMenuBar());
        }

        if (toolbar != null) {
            getContentPane().remove(toolbar);
        }
        setJMenuBar((JMenuBar) m_menuBarMap.get(type));
        toolbar = (JToolBar) m_toolBarMap.get(type);

        if (toolbar != null) {
            getContentPane().add(toolbar, BorderLayout.NORTH);
        }

        // 刷新GUI
        Runnable r = new Runnable() {
            public void run() {
                validate();
            }
        };

        SwingUtilities.invokeLater(r);
    }

    public void showAboutDialog() {
        String[] msg = new String[3];
        msg[0] = "ISMC管理系统";
        msg[1] = "Copyright © 2005-2008 Sample Software Ltd";

        // Uses the launch image as the dialog icon when it loaded, otherwise shows the default
        // information icon.
        if (p_lanuch != null) {
            JOptionPane.showMessageDialog(getContentPane(), msg, "关于...",
                    JOptionPane.INFORMATION_MESSAGE, p_lanuch);
        } else {
            JOptionPane.showMessageDialog(getContentPane(), msg, "关于ISMC 3.1",
                    JOptionPane.INFORMATION_MESSAGE);
        }
    }

    public TLeftPanelArea getTreeArea() {
        return treeArea;
    }

    // custom components
    class MYSplitPane extends JSplitPane {
        public MYSplitPane(int orientation, Component treeArea, Component pane) {
            super(orientation, treeArea, pane);
        }
    }
}
