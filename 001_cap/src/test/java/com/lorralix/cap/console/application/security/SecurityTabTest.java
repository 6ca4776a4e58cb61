/*
 * Starts the database, the name and notify services, a server monitor and the security manager,
 * then forks this class's main as a console logged in as administrator. The forked JVM runs the
 * jobs in JOBS in order by reflection and writes one line per job, "job OK" or "job FAIL cause",
 * to a results file; each JUnit test only waits for its own job's line. All jobs share one server
 * and one console, so later jobs build on earlier ones: roles uses the Tool_run and Disk.read
 * access points left by accessPoints, and users meets the password policy saved by policy. Actions
 * that open dialogs are queued on the EDT so the job thread stays free to find and answer each
 * dialog.
 */
package com.lorralix.cap.console.application.security;

import static com.lorralix.cap.console.ConsoleDriver.*;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.lorralix.cap.Programs;
import com.lorralix.cap.TestSupport;
import com.lorralix.cap.console.action.*;
import com.lorralix.cap.console.application.LorraLixMain;
import com.lorralix.cap.console.business.TObject;
import com.lorralix.cap.console.communication.TCommHandler;
import com.lorralix.cap.idl.SecurityManagement.*;

import java.awt.Window;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.table.JTableHeader;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The security tab jobs, each started from its console action and answered through its dialogs. The console
 * runs in one forked JVM (it needs CAP_HOME in its environment), logged in through its login window; it runs
 * the jobs below in turn, checks the server and the tables, and writes one result line per job.
 */
public class SecurityTabTest {
    /**
     * Run in this order, and each name must be a static no-argument method of this class, since
     * main looks them up by name.
     */
    private static final String[] JOBS = {"liveUpdates", "policy", "accessPoints", "roles", "users", "sessions",
        "sorting"};
    /**
     * Deleted before the fork so lines from an earlier run cannot satisfy check.
     */
    private static File results;

    @BeforeClass
    public static void start() throws Exception {
        Programs.startDatabase();
        TestSupport.startNameService();
        TestSupport.startNotifyService();
        TestSupport.startProgram("com.lorralix.cap.corbaServerMonitor.CorbaServerMonitor", "-ServerName", "CorbaServer");
        Programs.startSecurityManager();
        results = new File("target/SecurityTabTest.results").getAbsoluteFile();
        results.delete();
        // Not waited for: the forked console keeps running while the tests poll its results file.
        // It receives the security port and the file path.
        TestSupport.startProgram(SecurityTabTest.class.getName(), String.valueOf(TestSupport.port(34000)),
                results.getPath());
    }

    /**
     * JUnit may run the tests in any order, so each one waits on its own, up to five minutes, for
     * a line beginning with the job name and a space; the space stops one job name from matching a
     * longer one. A FAIL line also ends the wait, and the assertion then shows its cause.
     */
    private static void check(String job) throws Exception {
        String[] line = new String[1];
        TestSupport.await(() -> {
            for (String l : results.exists() ? Files.readAllLines(results.toPath()) : List.<String>of()) {
                if (l.startsWith(job + " ")) {
                    line[0] = l;
                }
            }
            return line[0] != null;
        }, 300000);
        assertEquals(job + " OK", line[0]);
    }

    @Test
    public void liveUpdatesFromAnotherConsole() throws Exception {
        check("liveUpdates");
    }

    @Test
    public void policyIsReadAndSavedKeepingHiddenFields() throws Exception {
        check("policy");
    }

    @Test
    public void operationObjectsNamesAndAccessPointsAreAddedDeletedAndImported() throws Exception {
        check("accessPoints");
    }

    @Test
    public void rolesAreCreatedModifiedAndDeletedButNotWhileAssigned() throws Exception {
        check("roles");
    }

    @Test
    public void usersAreCreatedModifiedLockedResetAndDeleted() throws Exception {
        check("users");
    }

    @Test
    public void sessionsAreListedAndStoppedOnesLeave() throws Exception {
        check("sessions");
    }

    @Test
    public void sortingKeepsEachRowTogether() throws Exception {
        check("sorting");
    }

    // ---- in the forked console JVM ----

    private static VSecurityPanel view;

    public static void main(String[] args) throws Exception {
        // Logs in with the password admin at the port the test JVM passed.
        login("admin", args[0]);
        view = awaitMainWindow().getTreeArea().getSecurityTreePanel().m_security_view;
        // Autoflush makes each line reach the file as soon as it is printed, so a test can finish
        // while later jobs still run.
        try (PrintWriter out = new PrintWriter(new FileWriter(args[1]), true)) {
            for (String job : JOBS) {
                try {
                    // A failing job does not stop the loop: invoke wraps its exception, which is
                    // unwrapped below so the line names the real cause.
                    SecurityTabTest.class.getDeclaredMethod(job).invoke(null);
                    out.println(job + " OK");
                } catch (Throwable t) {
                    Throwable cause = t.getCause() != null ? t.getCause() : t;
                    cause.printStackTrace();
                    out.println(job + " FAIL " + cause);
                }
            }
        }
        // The console's Swing threads would keep the JVM alive, so it ends explicitly once all
        // lines are written.
        System.exit(0);
    }

    /** Another console changes users and roles on the server: the tables follow the notifications. */
    static void liveUpdates() throws Exception {
        // These calls go straight to the server, so the table can change only through the
        // notifications it receives.
        ok(sec().createUser(new UserData[] {user("carol", "first")}));
        awaitShows(view.m_userTable, "first", true);
        ok(sec().updateUser(new UserData[] {user("carol", "second")}));
        awaitShows(view.m_userTable, "second", true);
        ok(sec().deleteUser(new String[] {"carol"}));
        awaitShows(view.m_userTable, "carol", false);
        ok(sec().createRole(new Role[] {new Role("auditors", new AccessPoint[0], "d")}));
        awaitShows(view.m_roleTable, "auditors", true);
        ok(sec().deleteRole(new String[] {"auditors"}));
        awaitShows(view.m_roleTable, "auditors", false);
    }

    static void policy() throws Exception {
        // Queued because the action opens a dialog that this thread must then find and fill.
        later(() -> new SecOptPolicy().actionPerformed(null));
        VSettingDlg d = (VSettingDlg) dialog(VSettingDlg.class);
        // The dialog must show the seeded password length, special-character count and error count
        // to lock.
        assertEquals("1 0 3", edt(() -> d.m_pwdlength_textfield.getText() + " " + d.m_special_char_txtfield.getText()
                + " " + d.m_retry_time_txtfield.getText()));
        edt(() -> {
            d.m_pwdlength_textfield.setText("4");
            d.m_special_char_txtfield.setText("1");
            d.m_retry_time_txtfield.setText("5");
        });
        click(d.m_ok_btn);
        // Waits for the dialog to close before the server is read, so the saved policy is what
        // gets compared.
        TestSupport.await(() -> !d.isShowing(), 10000);
        SecurityPolicyHolder h = new SecurityPolicyHolder();
        ok(sec().getSecurityPolicy(h));
        SecurityPolicy p = h.value;   // seeded: 1, 0, 0, 0, 60, 3, 30, 3
        // Only the three edited values may change; the five values the dialog does not show must
        // keep their seeded numbers.
        assertArrayEquals(new int[] {4, 1, 0, 0, 60, 5, 30, 3}, new int[] {p.pwdLength, p.numOfspecialChar,
            p.numOfNumChar, p.numOfNormalChar, p.sessionTimeout, p.numOfErrorPwdToLock, p.pwdValidPeriod,
            p.pwdNotSameNum});
    }

    static void accessPoints() throws Exception {
        later(() -> new SecCreateAP().actionPerformed(null));
        VCreateAccesspointDlg d = (VCreateAccesspointDlg) dialog(VCreateAccesspointDlg.class);
        // The dialog's tables are private, so they are read by reflection.
        JTable objects = (JTable) field(d, "apNameTable"), names = (JTable) field(d, "apActionTable");
        // Each create button opens an input box that input answers with the name: two access
        // objects and two action names, of which Temp and tmp are then deleted.
        for (String[] added : new String[][] {{"m_create_apname_btn", "Tool"}, {"m_create_apname_btn", "Temp"},
            {"m_create_apaction_btn", "run"}, {"m_create_apaction_btn", "tmp"}}) {
            click(field(d, added[0]));
            input(added[1]);
        }
        select(objects, "Temp");
        click(field(d, "m_delete_apname_btn"));
        select(names, "tmp");
        click(field(d, "m_delete_apaction_btn"));
        select(objects, "Tool");
        select(names, "run");
        click(field(d, "m_ok_btn"));
        // Pressing OK with Tool and run selected opens a naming dialog with this title; confirming
        // it without typing must produce the point Tool_run.
        JDialog nameDialog = dialog(w -> "请输入访问控制点名称".equals(((JDialog) w).getTitle()));
        click(button(nameDialog, "确定"));
        awaitShows(view.m_accesspointTable, "Tool_run", true);
        click(field(d, "m_cancel_btn"));
        AccessObjectNameSequenceHolder objs = new AccessObjectNameSequenceHolder();
        AccessActionNameSequenceHolder acts = new AccessActionNameSequenceHolder();
        AccessPointSequenceHolder aps = new AccessPointSequenceHolder();
        ok(sec().getAccessPoints(objs, acts, aps));
        // Exactly one object, one name and one point must remain on the server, which proves the
        // deletions of Temp and tmp reached it.
        assertEquals("[Tool] [run] [Tool_run]", List.of(objs.value) + " " + List.of(acts.value) + " "
                + List.of(aps.value[0].accessPointName));

        File file = File.createTempFile("aps", ".txt");
        // Two access points, Disk.read and Disk.write, written to the file the import reads.
        Files.write(file.toPath(), "Disk.read=Disk,read,read disks\nDisk.write=Disk,write\n".getBytes());
        later(() -> new SecFileImport().actionPerformed(null));
        JFileChooser chooser = all(dialog(w -> !all(w, JFileChooser.class).isEmpty()), JFileChooser.class).get(0);
        edt(() -> {
            chooser.setSelectedFile(file);
            chooser.approveSelection();
        });
        // The confirmation before the import must name the chosen file.
        assertTrue(answer(JOptionPane.YES_OPTION).contains(file.getPath()));
        dialog(w -> !all(w, JFileChooser.class).isEmpty());    // shown again for the next file
        edt(() -> {
            chooser.cancelSelection();
        });
        awaitShows(view.m_accesspointTable, "Disk.write", true);
        // Tool_run plus the two imported points.
        assertEquals(3, apNames().size());

        // Delete acts on the node focused in the tree, so Disk.write is focused first.
        focus("Disk.write", "Control point Node");
        later(() -> new SecDeleteAP().actionPerformed(null));
        answer(JOptionPane.YES_OPTION);
        awaitShows(view.m_accesspointTable, "Disk.write", false);
        assertEquals(List.of("Disk.read", "Tool_run"), apNames());
    }

    static void roles() throws Exception {
        later(() -> new SecCreateRole().actionPerformed(null));
        VRoleDialog d = (VRoleDialog) dialog(VRoleDialog.class);
        chooseAccessPoint(d, "Tool_run", "ops");
        awaitShows(view.m_roleTable, "operators", true);
        // The created role holds its description and the one chosen access point.
        assertEquals("ops [Tool_run]", role("operators"));

        edt(() -> selectRow(view.m_roleTable, "operators"));
        later(() -> new SecModifyRole().actionPerformed(null));
        VRoleDialog m = (VRoleDialog) dialog(VRoleDialog.class);
        chooseAccessPoint(m, "Disk.read", "ops2");
        awaitShows(view.m_roleTable, "ops2", true);
        // Modify keeps Tool_run, adds Disk.read and replaces the description.
        assertEquals("ops2 [Tool_run, Disk.read]", role("operators"));

        UserData bob = user("bob", "b");
        bob.roleNameList = new String[] {"operators"};
        // Assigned through the server so that the delete below must be refused.
        ok(sec().createUser(new UserData[] {bob}));
        awaitShows(view.m_userTable, "bob", true);
        focus("operators", "Role Node");
        later(() -> new SecDeleteRole().actionPerformed(null));
        answer(JOptionPane.YES_OPTION);
        // The first answer confirms the delete; the second closes the error box, and its message
        // must be exactly this text; the role stays unchanged on the server.
        assertEquals("删除角色错误，原因是: 角色仍分配给用户，不能删除", answer(JOptionPane.OK_OPTION));
        assertEquals("ops2 [Tool_run, Disk.read]", role("operators"));

        ok(sec().deleteUser(new String[] {"bob"}));
        awaitShows(view.m_userTable, "bob", false);
        focus("operators", "Role Node");
        later(() -> new SecDeleteRole().actionPerformed(null));
        answer(JOptionPane.YES_OPTION);
        awaitShows(view.m_roleTable, "operators", false);
        // Once bob is gone the same delete succeeds, and the server no longer returns the role.
        assertEquals(null, role("operators"));
    }

    static void users() throws Exception {
        // Created through the server so it appears in the dialog's list of optional roles.
        ok(sec().createRole(new Role[] {new Role("viewers", new AccessPoint[0], "v")}));
        awaitShows(view.m_roleTable, "viewers", true);
        later(() -> new SecCreateUser().actionPerformed(null));
        VCreateUserDialog d = (VCreateUserDialog) dialog(VCreateUserDialog.class);
        edt(() -> {
            d.m_user_field.setText("alice");
            d.jEditorPane1.setText("first");
            // Selects the role object the console holds and moves it to the chosen list.
            d.m_optional_roleList.setSelectedValue(
                    LorraLixMain.getSingleton().getDataRoot().getSecurityManagement().getRoleData("viewers"), false);
            d.selectedButton.doClick();
        });
        // The first password is too short for the 4-character policy and the second lacks a
        // special character; each refusal shows a message box whose text must contain the given
        // fragment, while the dialog stays open for the next try. The third is accepted.
        for (String[] attempt : new String[][] {{"ab1", "密码长度"}, {"ab12", "特殊字符"}, {"ab#12", null}}) {
            edt(() -> {
                d.m_pwd_field.setText(attempt[0]);
                d.m_resetPwd_field.setText(attempt[0]);
            });
            click(d.m_ok_btn);
            if (attempt[1] != null) {
                assertTrue(answer(JOptionPane.OK_OPTION).contains(attempt[1]));    // policy: 4 chars, 1 special
            }
        }
        awaitShows(view.m_userTable, "first", true);
        UserData alice = get("alice");
        // The stored password must equal passwordHash of the accepted password, and the user must
        // hold only viewers.
        assertEquals("first [viewers] " + passwordHash("ab#12"), alice.userDescription + " "
                + List.of(alice.roleNameList) + " " + alice.userPassword);

        edt(() -> selectRow(view.m_userTable, "alice"));
        later(() -> new SecModifyUser().actionPerformed(null));
        // The returned dialog is not kept: the job goes on with d, so it expects modify to show
        // the same dialog object the create action used.
        dialog(VCreateUserDialog.class);
        edt(() -> {
            d.jEditorPane1.setText("second");
            // Moving the first chosen role back leaves the user with no roles; the password is not
            // touched.
            d.m_choosen_roleList.setSelectedIndex(0);
            d.unselectedButton.doClick();
        });
        click(d.m_ok_btn);
        awaitShows(view.m_userTable, "second", true);
        alice = get("alice");
        assertEquals("second [] " + passwordHash("ab#12"), alice.userDescription + " "
                + List.of(alice.roleNameList) + " " + alice.userPassword);

        // Each pass toggles the lock: a confirm box, then a result box, after which the table
        // shows the state and the server reports 1 for Locked and 2 for Normal.
        for (String state : new String[] {"Locked", "Normal"}) {
            edt(() -> selectRow(view.m_userTable, "alice"));
            later(() -> new SecModifyLock().actionPerformed(null));
            answer(JOptionPane.YES_OPTION);
            answer(JOptionPane.OK_OPTION);
            awaitShows(view.m_userTable, state, true);
            assertEquals(state.equals("Locked") ? 1 : 2, get("alice").lockState);
        }

        focus("alice", "User Node");
        later(() -> new SecModifyPassword().actionPerformed(null));
        ResetPWDWin w = (ResetPWDWin) dialog(ResetPWDWin.class);
        edt(() -> {
            w.inputPWD.setText("cd#34");
            w.confirmPWD.setText("cd#34");
        });
        click(w.apply);
        // The reset must report success, and the server must then store the hash of the new
        // password.
        assertEquals("重置密码成功!", answer(JOptionPane.OK_OPTION));
        assertEquals(passwordHash("cd#34"), get("alice").userPassword);

        focus("alice", "User Node");
        later(() -> new SecDeleteUser().actionPerformed(null));
        answer(JOptionPane.YES_OPTION);
        awaitShows(view.m_userTable, "alice", false);
        assertEquals(null, get("alice"));
    }

    /** The console's own session is listed; another client's session comes and goes when it is stopped. */
    static void sessions() throws Exception {
        // The console's own login session is already listed.
        assertTrue(edt(() -> shows(view.m_sessionTable, "administrator")));
        SessionHolder h = new SessionHolder();
        // A second session for administrator from host otherhost; stopping it by its session name
        // must remove its row.
        ok(sec().createSession(new UserLoginInfo("administrator", passwordHash("admin"), "127.0.0.1", "otherhost",
                "20240101000000.000Z"), h));
        awaitShows(view.m_sessionTable, "otherhost", true);
        ok(sec().stopSession(h.value.sessionName));
        awaitShows(view.m_sessionTable, "otherhost", false);
    }

    static void sorting() throws Exception {
        // Two users created out of name order, so sorting has work to do.
        ok(sec().createUser(new UserData[] {user("zed", "Z desc"), user("amy", "A desc")}));
        awaitShows(view.m_userTable, "A desc", true);
        ok(sec().createSession(new UserLoginInfo("amy", passwordHash("pw"), "127.0.0.1", "amyhost",
                "20240101000000.000Z"), new SessionHolder()));
        awaitShows(view.m_sessionTable, "amyhost", true);
        Map<String, String> description = new HashMap<>(), host = new HashMap<>();
        UserDataSequenceHolder users = new UserDataSequenceHolder();
        ok(sec().getUserData(new String[0], users));
        for (UserData u : users.value) {
            description.put(u.userName, u.userDescription);
        }
        SessionSequenceHolder sessions = new SessionSequenceHolder();
        ok(sec().getSessionData(new String[0], sessions));
        for (Session s : sessions.value) {
            host.put(s.sessionName, s.userHostname);
        }
        for (int click = 0; click < 2; click++) {    // ascending, then descending
            // Column 4 of the user table holds the description and column 2 of the session table
            // the host; both are checked against the server's values.
            sortAndCheck(view.m_userTable, 4, description, click == 1);
            sortAndCheck(view.m_sessionTable, 2, host, click == 1);
        }
    }

    // ---- helpers (forked JVM) ----

    private static SecurityManagementServices sec() {
        // Uses the console's own connection to the security server.
        return TCommHandler.getInstance().getSecuritymanagerService();
    }

    private static void ok(int result) {
        // Any non-negative result counts as success; the message shows the code.
        assertTrue("result " + result, result >= 0);
    }

    private static UserData user(String name, String description) {
        // A user with no roles, lock state 2, the hash of pw as password and an empty field left
        // as is.
        return new UserData(0, name, new String[0], (short) 2, passwordHash("pw"), "", description);
    }

    private static UserData get(String name) {
        UserDataSequenceHolder h = new UserDataSequenceHolder();
        sec().getUserData(new String[] {name}, h);
        // An unknown name yields an empty sequence, returned as null.
        return h.value.length == 0 ? null : h.value[0];
    }

    /** The role's description and access points on the server, or null. */
    private static String role(String name) {
        RoleSequenceHolder h = new RoleSequenceHolder();
        sec().getRoleData(new String[] {name}, h);
        if (h.value.length == 0) {
            return null;
        }
        List<String> aps = new ArrayList<>();
        for (AccessPoint ap : h.value[0].accessPointList) {
            aps.add(ap.accessPointName);
        }
        return h.value[0].roleDescription + " " + aps;
    }

    private static List<String> apNames() {
        AccessPointSequenceHolder aps = new AccessPointSequenceHolder();
        sec().getAccessPoints(new AccessObjectNameSequenceHolder(), new AccessActionNameSequenceHolder(), aps);
        List<String> names = new ArrayList<>();
        for (AccessPoint ap : aps.value) {
            names.add(ap.accessPointName);
        }
        // Sorted so the comparison does not depend on the order the server returns.
        names.sort(null);
        return names;
    }

    /** In the role dialog: names the role (create) or keeps it (modify), adds one access point, saves. */
    private static void chooseAccessPoint(VRoleDialog d, String ap, String description) throws Exception {
        edt(() -> {
            // The role name can be edited only when creating, so modify keeps the existing name.
            if (((JTextField) field(d, "m_role_field")).isEditable()) {
                d.setRoleName("operators");
            }
            selectRow((JTable) field(d, "unselectTable"), ap);
            ((AbstractButton) field(d, "selectedButton")).doClick();
            ((JEditorPane) field(d, "jEditorPane1")).setText(description);
        });
        click(field(d, "m_ok_btn"));
        // The dialog's closing marks the save as done.
        TestSupport.await(() -> !d.isShowing(), 10000);
    }

    private static void sortAndCheck(JTable table, int column, Map<String, String> expected, boolean descending)
            throws Exception {
        edt(() -> {
            JTableHeader header = table.getTableHeader();
            // A synthetic click inside the header of column 0; each click switches the sort
            // direction. Every row is then checked to keep its own value in the given column, and
            // the keys must be strictly ordered, so two equal keys would fail the check.
            header.dispatchEvent(new MouseEvent(header, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0,
                    header.getHeaderRect(0).x + 2, 2, 1, false));
            for (int r = 0; r < table.getRowCount(); r++) {
                String key = (String) table.getValueAt(r, 0);
                assertEquals(key, expected.get(key), table.getValueAt(r, column));
                if (r > 0) {
                    int order = ((String) table.getValueAt(r - 1, 0)).compareTo(key);
                    assertTrue(descending ? order > 0 : order < 0);
                }
            }
        });
    }

    private static void focus(String name, String type) throws Exception {
        // Tree actions work on the focused node, found here by name and node type.
        edt(() -> view.getTreePanel().focusNodeInTree(new TObject(name, type)));
    }

    /**
     * Returns Object so it can be used as a Callable with edt; it matches only the first column
     * and throws if no row holds the value.
     */
    private static Object selectRow(JTable table, String value) {
        for (int r = 0; r < table.getRowCount(); r++) {
            if (value.equals(String.valueOf(table.getValueAt(r, 0)))) {
                table.setRowSelectionInterval(r, r);
                return null;
            }
        }
        throw new AssertionError(value + " not in the table");
    }

    private static void select(JTable table, String value) throws Exception {
        Thread.sleep(300);    // the dialog's own deferred selection runs first
        edt(() -> selectRow(table, value));
    }

    private static void awaitShows(JTable table, String value, boolean shown) throws Exception {
        awaitOnEdt(() -> shows(table, value) == shown, 20000);
    }

    /** Answers the next message, confirm or input box with the option (and input); returns its message. */
    private static String answer(int option) throws Exception {
        return answer(option, null);
    }

    private static void input(String text) throws Exception {
        answer(JOptionPane.OK_OPTION, text);
    }

    private static String answer(int option, String text) throws Exception {
        // The first option pane of the newest showing dialog that holds one.
        JOptionPane pane = all(dialog(w -> !all(w, JOptionPane.class).isEmpty()), JOptionPane.class).get(0);
        return edt(() -> {
            if (text != null) {
                pane.setInputValue(text);
            }
            // Setting the value closes the pane with that option; an input box also receives the
            // text set just before.
            pane.setValue(option);
            return String.valueOf(pane.getMessage());
        });
    }

    private static JDialog dialog(Class<?> type) throws Exception {
        return dialog(type::isInstance);
    }

    private static JDialog dialog(java.util.function.Predicate<Window> test) throws Exception {
        return awaitWindow(JDialog.class, test);
    }

    private static void later(Runnable action) {
        SwingUtilities.invokeLater(action);
    }

    private static void click(Object button) {
        // Queued so that any dialog the click opens does not block this thread.
        later(((AbstractButton) button)::doClick);
    }
}
