/*
 * Seeds one process row named demo and one log row, then starts the name, notify, security and
 * process servers. Each test forks this class's main as a console JVM and reads the outcome only
 * from its exit code. With the password admin, main first tries to log in with an empty Server
 * field, answers the prompt for a server name, sets the alias and logs in again; it then checks
 * that the security, process and log tabs each show a seeded value. With any other password it
 * waits ten seconds and exits LOGIN_REFUSED only if no main window was created.
 */
package com.lorralix.cap.console;

import static com.lorralix.cap.console.ConsoleDriver.*;
import static org.junit.Assert.assertEquals;

import com.lorralix.cap.Programs;
import com.lorralix.cap.TestSupport;
import com.lorralix.cap.api.login.LoginWin;
import com.lorralix.cap.console.application.LorraLixMain;
import com.lorralix.cap.console.application.TLeftPanelArea;

import java.awt.Container;
import java.sql.Connection;
import java.sql.PreparedStatement;

import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The console (forked, it needs CAP_HOME in its environment) started as the README says, logged
 * in through its login window: the main window shows its three tabs filled from the servers.
 */
public class LorraLixMainTest {
    /**
     * Kept apart from 0 and 1, so neither a plain exit nor the failure exit 1 can pass for either
     * outcome.
     */
    private static final int LOGGED_IN = 10, LOGIN_REFUSED = 11;

    @BeforeClass
    public static void servers() throws Exception {
        Programs.startDatabase();
        try (Connection c = TestSupport.connectDatabase()) {
            // The process named demo is the value the process tab must show.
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
        Programs.startSecurityManager();
        Programs.startProcessManager();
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
        // The forked JVM gets 120 seconds; args[0] is the password and args[1] the security
        // server's port.
        return runConsole(LorraLixMainTest.class, 120, password, String.valueOf(TestSupport.port(34000)));
    }

    /** In the forked JVM: starts LorraLixMain, fills its login window and reports what it shows. */
    public static void main(String[] args) throws Exception {
        // A main window here means the wrong password was accepted, which exits 1 and fails the
        // test.
        if (!"admin".equals(args[0])) {
            login(args[0], args[1]);
            Thread.sleep(10000);
            System.exit(LorraLixMain.getSingleton().getViewRoot() == null ? LOGIN_REFUSED : 1);
        }
        // first with the Server field empty: the window asks for a server name and stays usable
        login(args[0], args[1], null);
        // Waits for the dialog whose option pane carries exactly this message and takes that pane.
        JOptionPane ask = all(awaitWindow(JDialog.class, d -> all(d, JOptionPane.class).stream()
                .anyMatch(p -> "Enter a server name.".equals(messageText(p)))), JOptionPane.class).get(0);
        LoginWin win = LoginWin.getSingleton();
        edt(() -> {
            answerWithFirstChoice(ask);
            // The editable combo box is the Server field; it is filled in the same EDT step that
            // closes the prompt.
            all(win, JComboBox.class).stream().filter(JComboBox::isEditable).findFirst().get().setSelectedItem("CAP");
        });
        // Queued instead of run through edt, so this thread goes straight on to awaitMainWindow,
        // which answers any message box the login raises.
        SwingUtilities.invokeLater(() -> win.getRootPane().getDefaultButton().doClick());
        TLeftPanelArea tabs = awaitMainWindow().getTreeArea();
        // && stops at the first tab that lacks its value, so the tabs after it are neither checked
        // nor printed.
        boolean ok = shows(tabs.getSecurityTreePanel().m_security_view, "administrator")
                && shows(tabs.getProcessTreePanel().m_process_view, "demo")
                && shows(tabs.getLogTreePanel().m_log_view, "administrator");
        System.exit(ok ? LOGGED_IN : 1);
    }

    private static boolean shows(Container view, String value) throws Exception {
        // The tab may hold several tables; any one showing the value is enough, and the printed
        // line in the forked JVM's output tells which tab failed.
        boolean found = edt(() -> all(view, JTable.class).stream()
                .anyMatch(table -> ConsoleDriver.shows(table, value)));
        System.out.println(view.getClass().getSimpleName() + " shows " + value + ": " + found);
        return found;
    }
}
