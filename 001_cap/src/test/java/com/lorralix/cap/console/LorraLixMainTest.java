package com.lorralix.cap.console;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.lorralix.cap.TestSupport;
import com.lorralix.cap.api.login.LoginWin;
import com.lorralix.cap.api.login.commom.IPAddressField;
import com.lorralix.cap.console.application.LorraLixMain;
import com.lorralix.cap.console.application.TLeftPanelArea;

import java.awt.Component;
import java.awt.Container;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.util.concurrent.TimeUnit;

import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The console (forked, it needs CAP_HOME in its environment) started as the README says, logged
 * in through its login window: the main window shows its three tabs filled from the servers.
 */
public class LorraLixMainTest {
    private static final int LOGGED_IN = 10, LOGIN_REFUSED = 11;

    @BeforeClass
    public static void servers() throws Exception {
        TestSupport.startDatabase("db/security.sql", "db/log.sql", "db/process.sql");
        try (Connection c = DriverManager.getConnection("jdbc:h2:tcp://127.0.0.1:" + TestSupport.port(34010)
                + "/cap;MODE=Oracle", TestSupport.DB_USER, TestSupport.DB_PASSWORD)) {
            PreparedStatement s = c.prepareStatement("INSERT INTO PROCESS_INFO_TAB VALUES "
                    + "(PROCESS_INFO_TAB_SEQ.nextval, ?, '127.0.0.1', 'localhost', 2, 1, 0, 'sleep 1', ?, '')");
            s.setString(1, "demo");
            s.setString(2, "demo process");
            s.executeUpdate();
            s = c.prepareStatement("INSERT INTO LOG_INFO_TAB VALUES "
                    + "(log_info_seq.nextval, '20240101000000.000Z', 'administrator', '127.0.0.1', ?, '', 5, ?)");
            s.setString(1, "demo");
            s.setString(2, "first log");
            s.executeUpdate();
        }
        TestSupport.startNameService();
        TestSupport.startNotifyService();
        TestSupport.startProgram(endpoint(34000), "com.lorralix.cap.Sec.SecManager", "-ServerName", "SecManager");
        TestSupport.startProgram(endpoint(34001), "com.lorralix.cap.Process.ProcManager", "-ServerName", "ProcManager");
        TestSupport.awaitPort(TestSupport.port(34000));
        TestSupport.awaitPort(TestSupport.port(34001));
    }

    private static String endpoint(int port) {
        return "-Dooc.orb.oa.endpoint=iiop --host 127.0.0.1 --port " + TestSupport.port(port);
    }

    @Test
    public void loginOpensTheMainWindowWithItsThreeTabsFilled() throws Exception {
        assertEquals(LOGGED_IN, console("admin"));
    }

    @Test
    public void wrongPasswordKeepsTheLoginWindow() throws Exception {
        assertEquals(LOGIN_REFUSED, console("wrong"));
    }

    private static int console(String password) throws Exception {
        Process p = TestSupport.startProgram(LorraLixMainTest.class.getName(), password,
                String.valueOf(TestSupport.port(34000)));
        assertTrue(p.waitFor(120, TimeUnit.SECONDS));
        return p.exitValue();
    }

    /** In the forked JVM: starts LorraLixMain, fills its login window and reports what it shows. */
    public static void main(String[] args) throws Exception {
        new Thread(() -> LorraLixMain.main(new String[] {"-ServerName", "Console"})).start();
        TestSupport.await(() -> LoginWin.getSingleton() != null && LoginWin.getSingleton().isShowing(), 60000);
        LoginWin win = LoginWin.getSingleton();
        SwingUtilities.invokeAndWait(() -> {
            win.setLoginUser("administrator");
            win.setPasswd(args[0]);
            JTextField port = null;
            for (JTextField field : all(win, JTextField.class)) {
                if (field.getClass() == JTextField.class && field.getText().matches("\\d+")) {
                    port = field;
                }
            }
            for (JComboBox combo : all(win, JComboBox.class)) {
                if (combo.isEditable()) {
                    combo.setSelectedItem("CAP");
                } else {
                    combo.addItem("127.0.0.1");
                    combo.setSelectedItem("127.0.0.1");
                }
            }
            all(win, IPAddressField.class).get(0).setValue(127, 0, 0, 1);
            port.setText(args[1]);
        });
        SwingUtilities.invokeLater(() -> win.getRootPane().getDefaultButton().doClick());
        if (!"admin".equals(args[0])) {
            Thread.sleep(10000);
            System.exit(LorraLixMain.getSingleton().getViewRoot() == null ? LOGIN_REFUSED : 1);
        }
        TestSupport.await(() -> LorraLixMain.getSingleton().getViewRoot() != null
                && LorraLixMain.getSingleton().getViewRoot().isShowing(), 60000);
        TLeftPanelArea tabs = LorraLixMain.getSingleton().getViewRoot().getTreeArea();
        boolean ok = shows(tabs.getSecurityTreePanel().m_security_view, "administrator")
                && shows(tabs.getProcessTreePanel().m_process_view, "demo")
                && shows(tabs.getLogTreePanel().m_log_view, "administrator");
        System.exit(ok ? LOGGED_IN : 1);
    }

    private static boolean shows(Container view, String value) throws Exception {
        boolean[] found = new boolean[1];
        SwingUtilities.invokeAndWait(() -> {
            for (JTable table : all(view, JTable.class)) {
                for (int r = 0; r < table.getRowCount(); r++) {
                    for (int c = 0; c < table.getColumnCount(); c++) {
                        found[0] |= value.equals(table.getValueAt(r, c));
                    }
                }
            }
        });
        System.out.println(view.getClass().getSimpleName() + " shows " + value + ": " + found[0]);
        return found[0];
    }

    private static <T> java.util.List<T> all(Container root, Class<T> type) {
        java.util.List<T> list = new java.util.ArrayList<>();
        for (Component c : root.getComponents()) {
            if (type.isInstance(c)) {
                list.add(type.cast(c));
            }
            if (c instanceof Container) {
                list.addAll(all((Container) c, type));
            }
        }
        return list;
    }
}
