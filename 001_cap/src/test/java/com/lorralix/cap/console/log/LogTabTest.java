/*
 * Runs each log-tab job of the console in a separate JVM. The JUnit side calls console, and
 * runConsole hands main the job name, a port and the database URL. main logs in, waits for the log
 * table to fill, then invokes the static method named by the job through reflection. Before the
 * servers start, servers seeds the log settings and five log records through JDBC, so the first
 * page is known. Jobs drive the UI through menu items and dialogs, then check the table and the
 * database through JDBC helpers, each opening its own connection from dbUrl; name-ascending order
 * puts clearPolicy, which deletes records, last.
 */
package com.lorralix.cap.console.log;

import static com.lorralix.cap.console.ConsoleDriver.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.lorralix.cap.Programs;
import com.lorralix.cap.TestSupport;
import com.lorralix.cap.console.application.LorraLixMain;
import com.lorralix.cap.console.application.TViewRoot;
import com.lorralix.cap.console.application.log.CSortableTableModel;
import com.lorralix.cap.console.application.log.VClearPolicyDlg;
import com.lorralix.cap.console.application.log.VFilterDialog;
import com.lorralix.cap.console.application.log.VLogPanel;
import com.lorralix.cap.console.application.log.VLogSettingDlg;
import com.lorralix.cap.console.application.share.NumberField;
import com.lorralix.cap.console.communication.TCommHandler;

import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.Callable;

import javax.swing.JFileChooser;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.JTextPane;
import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * The log tab of the console, one job a test: each test forks the console (it needs CAP_HOME in its
 * environment), logs in as the seeded administrator and runs its job from the console's menu items
 * against the security server's log server. The clear policy runs last, it deletes records.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class LogTabTest {
    /**
     * JDBC URL of the test database: set by servers in the JUnit JVM, and from the third program
     * argument in the forked console, so helpers in both reach the same tables.
     */
    private static String dbUrl;

    @BeforeClass
    public static void servers() throws Exception {
        // The database comes up first so the seed rows are written before the name, notify,
        // security and process services are started.
        Programs.startDatabase();
        dbUrl = TestSupport.databaseUrl();
        // two records a page, a refresh every 10 minutes; alice and bob logs, one of them from 2000
        sql("INSERT INTO LOGSETINGS_TAB VALUES ('administrator', 10, 2, '', 0)");
        // One record from the year 2000, component "Old", for clearPolicy's run by days to remove
        // while the recent records stay.
        insert("20000101120000.000Z", "alice", "Old");
        // Four records 1 to 4 minutes old, alice for odd i and bob for even: i = 1 alice, 2 bob, 3
        // alice, 4 bob. With two records a page, the five seed rows fill three pages.
        for (int i = 1; i <= 4; i++) {
            insert(utc(-i * 60000L), i % 2 == 0 ? "bob" : "alice", "Seed");
        }
        TestSupport.startNameService();
        TestSupport.startNotifyService();
        Programs.startSecurityManager();
        Programs.startProcessManager();
    }

    @Test
    public void a_pagesDetailAndRefresh() throws Exception {
        console("pages");
    }

    @Test
    public void b_filterWithDistinctValuesSavedForTheUser() throws Exception {
        console("filter");
    }

    @Test
    public void c_settingsAndAFailedSave() throws Exception {
        console("settings");
    }

    @Test
    public void d_exportOnTheServerShowsThePath() throws Exception {
        console("export");
    }

    @Test
    public void e_saveThePageToATextFile() throws Exception {
        console("save");
    }

    @Test
    public void f_deleteARecord() throws Exception {
        console("delete");
    }

    @Test
    public void z_clearPolicyByDaysThenByCount() throws Exception {
        console("clearPolicy");
    }

    private static void console(String job) throws Exception {
        // The exit code of the forked console must be 0 for the job to pass; the arguments after
        // the job arrive in main as args[1] (port) and args[2] (database URL).
        assertEquals("job " + job + " (see target/LogTabTest-*.log)", 0,
                runConsole(LogTabTest.class, 180, job, String.valueOf(TestSupport.port(34000)), dbUrl));
    }

    // ---- in the forked console JVM ----

    public static void main(String[] args) {
        runAndExit(() -> {
            // The forked JVM has no servers method run, so dbUrl is taken from the arguments
            // before any helper queries the database.
            dbUrl = args[2];
            login("admin", args[1]);
            awaitMainWindow();
            // Every job starts from a loaded first page, since most of them read rows or
            // selections at once.
            await(() -> one(view(), JTable.class).getRowCount() > 0);
            // getDeclaredMethod finds the package-private static job methods below by the name
            // given to console.
            LogTabTest.class.getDeclaredMethod(args[0]).invoke(null);
        });
    }

    static void pages() throws Exception {
        VLogPanel view = view();
        JTable table = one(view, JTable.class);
        // Page count held by the log management; with five seed records at two a page it is at
        // least 3.
        int total = LorraLixMain.getSingleton().getDataRoot().getLogManagement().getCurrentPageSize();
        assertEquals(1, view.getCurrentpage());
        assertTrue(total >= 3);
        // newest first: the records of page 2 are not newer than those of page 1
        String last = edt(() -> (String) table.getValueAt(1, 0));
        click("OPTIONL.NEXT");
        // Page 2 must show exactly two rows, the page size from the seeded settings.
        await(() -> view.getCurrentpage() == 2 && table.getRowCount() == 2);
        assertTrue(edt(() -> ((String) table.getValueAt(0, 0)).compareTo(last) <= 0));
        click("OPTIONL.LAST");
        // The last page may hold fewer than two rows, so only a non-empty table is required.
        await(() -> view.getCurrentpage() == total && table.getRowCount() > 0);
        click("OPTIONL.PREV");
        await(() -> view.getCurrentpage() == total - 1);
        click("OPTIONL.FIRST");
        await(() -> view.getCurrentpage() == 1);
        // the detail pane shows the text of the selected record
        String detail = edt(() -> {
            // Selecting the row and reading the detail pane happen in one edt call, so the text
            // read belongs to that selection.
            table.setRowSelectionInterval(1, 1);
            return one(view, JTextPane.class).getText();
        });
        // The pane must equal the LogInfo column of the selected record, whose id comes from the
        // hidden model column 5.
        assertEquals(text(selectedId(table)), detail);
        // by hand, then by the auto-refresh thread (woken as a new interval is set)
        insert(utc(3600000L), "carol", "Hand");
        click("FILEL.REFRESH");
        await(() -> shows(table, 2, "Hand"));
        // Two hours ahead, so it is newer still and is also shown on page 1 after the timed
        // reload.
        insert(utc(7200000L), "carol", "Timer");
        VLogPanel.refreshlog.setInterval(10);
        await(() -> shows(table, 2, "Timer"));
    }

    static void filter() throws Exception {
        JTable table = one(view(), JTable.class);
        click("OPTIONL.FILTER");
        VFilterDialog dialog = window(VFilterDialog.class);
        edt(() -> {
            // Each list holds the distinct values of the seed rows plus "*"; containsAll leaves
            // room for values added by earlier jobs, such as carol.
            assertTrue(values(dialog.operatorNameList).containsAll(Arrays.asList("*", "alice", "bob")));
            assertTrue(values(dialog.domainList).containsAll(Arrays.asList("*", "Seed", "Old")));
            // Every record is inserted with event level 5 by the insert helper.
            assertTrue(values(dialog.eventLevelList).contains("5"));
            dialog.operatorNameList.setSelectedValue("bob", false);
        });
        // invokeLater, so the click runs on the event thread without blocking this thread if the
        // dialog is modal.
        SwingUtilities.invokeLater(button(dialog, "确定")::doClick);
        // With only bob selected, the two bob seed records remain (i = 2 and 4); column 3 is the
        // operator.
        await(() -> table.getRowCount() == 2 && shows(table, 3, "bob") && !shows(table, 3, "alice"));
        // The chosen filter is stored in LOGFILTER_TAB under the administrator's user id.
        assertEquals("bob", query("SELECT OperatorName FROM LOGFILTER_TAB WHERE USERID = 'administrator'"));
        // saved for the user: the dialog opens with it, and "*" shows all operators again
        click("OPTIONL.FILTER");
        // The condition d != dialog waits for a newly created dialog rather than the one closed
        // before.
        VFilterDialog again = awaitWindow(VFilterDialog.class, d -> d != dialog);
        edt(() -> {
            assertEquals("bob", again.operatorNameList.getSelectedValue());
            // Index 0 is "*", which matches every operator.
            again.operatorNameList.setSelectedIndex(0);
        });
        SwingUtilities.invokeLater(button(again, "确定")::doClick);
        // Either alice or carol rows prove the filter is lifted, whichever are the newest on page
        // 1.
        await(() -> shows(table, 3, "alice") || shows(table, 3, "carol"));
    }

    static void settings() throws Exception {
        JTable table = one(view(), JTable.class);
        click("OPTIONL.CONFIG");
        VLogSettingDlg dialog = window(VLogSettingDlg.class);
        // First field is the page size (3), second the refresh interval (7).
        type(dialog, "3", "7");
        // Success closes the dialog and reloads the table with three rows a page.
        await(() -> !dialog.isShowing() && table.getRowCount() == 3);
        assertEquals(3, VLogPanel.m_sizePerPage);
        assertEquals(7, VLogPanel.refreshlog.getInterval());
        // SQL concatenation gives "page,refresh" from the one settings row.
        assertEquals("3,7", query("SELECT Page_Size || ',' || Refresh_Time FROM LOGSETINGS_TAB"));
        // the server cannot store it: the failure is shown, nothing changes
        sql("ALTER TABLE LOGSETINGS_TAB RENAME TO LOGSETINGS_OFF");
        try {
            click("OPTIONL.CONFIG");
            type(window(VLogSettingDlg.class), "4", "7");
            // The error box must come up; closing it leaves the page size at 3.
            close(message("修改日志参数错误"));
            assertEquals(3, VLogPanel.m_sizePerPage);
            // The dialog object from the first run is showing again, so the retry reused that
            // instance and it stays open after the failure.
            assertTrue(edt(dialog::isShowing));
        } finally {
            sql("ALTER TABLE LOGSETINGS_OFF RENAME TO LOGSETINGS_TAB");
        }
        // the log server is gone (the console holds no reference to it): a failure too
        java.lang.reflect.Field reader = TCommHandler.class.getDeclaredField("m_log_read_services");
        reader.setAccessible(true);
        reader.set(TCommHandler.getInstance(), null);
        // The dialog is still open from the failed attempt, so it is typed into directly without
        // the menu.
        type(dialog, "5", "7");
        close(message("修改日志参数错误"));
        assertEquals(3, VLogPanel.m_sizePerPage);
    }

    static void export() throws Exception {
        click("FILEL.EXPORT");
        JOptionPane pane = message("日志存放在服务器的目录");
        // Splitting on the two labels in the pattern gives text[1] as the server directory and
        // text[2] as the file name; text[0] is whatever precedes the first label.
        String[] text = messageText(pane).split("目录：|,\r\n日志文件名：");
        File file = new File(text[1], text[2]);
        close(pane);
        // The file is read locally, so the check relies on the server and the console sharing one
        // file system.
        assertTrue(file.getPath(), new String(Files.readAllBytes(file.toPath())).contains("Seed"));
    }

    static void save() throws Exception {
        JTable table = one(view(), JTable.class);
        // A fresh temporary directory keeps the chosen name unused.
        File file = new File(Files.createTempDirectory("log").toFile(), "page");
        click("FILEL.SAVE");
        // The chooser sits inside some window, so the wait looks for any window that contains a
        // JFileChooser.
        JFileChooser chooser = one(awaitWindow(Window.class, w -> !all(w, JFileChooser.class).isEmpty()),
                JFileChooser.class);
        edt(() -> {
            chooser.setSelectedFile(file);
            chooser.approveSelection();
        });
        close(message("保存日志成功"));
        // The file is read under the chosen name with ".txt" appended, and its lines are split on
        // CRLF.
        String[] lines = new String(Files.readAllBytes(new File(file.getPath() + ".txt").toPath())).split("\r\n");
        // One header line plus one line per row of the shown page.
        assertEquals(1 + table.getRowCount(), lines.length);
        assertTrue(lines[0].startsWith("发生时间;事件等级;"));
        // Each data line has five fields separated by ";".
        assertEquals(5, lines[1].split(";").length);
    }

    static void delete() throws Exception {
        JTable table = one(view(), JTable.class);
        JMenu file = (JMenu) TViewRoot.menumanager.getMenu("FILEL");
        // The delete item must belong to the File menu itself.
        assertTrue(Arrays.asList(file.getMenuComponents()).contains(TViewRoot.menumanager.getMenu("FILEL.DELETE")));
        int rows = table.getRowCount();
        long id = edt(() -> {
            table.setRowSelectionInterval(0, 0);
            return selectedId(table);
        });
        click("FILEL.DELETE");
        JOptionPane confirm = message("删除");
        // The first option of the confirm box is taken, which lets the delete go on.
        edt(() -> confirm.setValue(confirm.getOptions()[0]));
        await(() -> table.getRowCount() == rows - 1);
        // The record with the id read from the model is gone from LOG_INFO_TAB.
        assertEquals("0", query("SELECT count(*) FROM LOG_INFO_TAB WHERE LogID = " + id));
    }

    static void clearPolicy() throws Exception {
        // The year-2000 record is still present before the policy runs.
        assertEquals("1", query("SELECT count(*) FROM LOG_INFO_TAB WHERE ComponentName = 'Old'"));
        click("OPTIONL.CLEARPOLICY");
        // Days set to 30 with the count field empty, so only the old seed record should be
        // removed.
        type(window(VClearPolicyDlg.class), "30", "");
        await(() -> "0".equals(query("SELECT count(*) FROM LOG_INFO_TAB WHERE ComponentName = 'Old'")));
        // More than two records must survive the run by days, so the run by count below is what
        // brings the total down.
        assertTrue(Integer.parseInt(query("SELECT count(*) FROM LOG_INFO_TAB")) > 2);
        click("OPTIONL.CLEARPOLICY");
        VClearPolicyDlg dialog = window(VClearPolicyDlg.class);
        // Reopened, the dialog shows the days value saved by the first run.
        assertEquals("30", all(dialog, NumberField.class).get(0).getText());
        // Days empty and count 2: at most two records may remain.
        type(dialog, "", "2");
        await(() -> Integer.parseInt(query("SELECT count(*) FROM LOG_INFO_TAB")) <= 2);
    }

    // ---- helpers of the forked console ----

    private static VLogPanel view() {
        return LorraLixMain.getSingleton().getViewRoot().getTreeArea().getLogTreePanel().m_log_view;
    }

    /** Clicks the console's menu item as the user does (its action may open a modal dialog). */
    private static void click(String item) throws Exception {
        JMenuItem menuItem = TViewRoot.menumanager.getMenu(item);
        // Checked on the event thread, so a disabled item fails here instead of as a later timeout
        // of a click that does nothing.
        assertTrue(item, edt(menuItem::isEnabled));
        SwingUtilities.invokeLater(menuItem::doClick);
    }

    /** Fills the two number fields of a settings dialog and presses its OK button. */
    private static void type(Window dialog, String first, String second) throws Exception {
        edt(() -> {
            List<NumberField> fields = all(dialog, NumberField.class);
            // The first NumberField takes the first value and the second field the other.
            fields.get(0).setText(first);
            fields.get(1).setText(second);
        });
        // The OK button is found by its label.
        SwingUtilities.invokeLater(button(dialog, "确定")::doClick);
    }

    private static JOptionPane message(String part) throws Exception {
        // One-element array so the lambda can hand the matching pane back out.
        JOptionPane[] pane = new JOptionPane[1];
        awaitWindow(Window.class, w -> {
            for (JOptionPane p : all(w, JOptionPane.class)) {
                // If several panes in a window match, the last one found is kept.
                if (messageText(p).contains(part)) {
                    pane[0] = p;
                }
            }
            return pane[0] != null;
        });
        return pane[0];
    }

    private static void close(JOptionPane pane) throws Exception {
        // Setting the value of a shown JOptionPane closes its dialog with OK as the answer.
        edt(() -> pane.setValue(JOptionPane.OK_OPTION));
    }

    private static <T extends Window> T window(Class<T> type) throws Exception {
        // The first window of the type that awaitWindow finds, with no further condition.
        return awaitWindow(type, w -> true);
    }

    private static List<Object> values(javax.swing.JList list) {
        List<Object> values = new ArrayList<>();
        for (int i = 0; i < list.getModel().getSize(); i++) {
            values.add(list.getModel().getElementAt(i));
        }
        return values;
    }

    private static boolean shows(JTable table, int column, String value) {
        for (int r = 0; r < table.getRowCount(); r++) {
            // Uses equals against the given String, so cells holding other types never match.
            if (value.equals(table.getValueAt(r, column))) {
                return true;
            }
        }
        return false;
    }

    private static long selectedId(JTable table) {
        CSortableTableModel model = (CSortableTableModel) table.getModel();
        // The table shows a sorted view: getOrignalIndex maps the selected view row to the model
        // row, whose column 5 holds the record id as a Long.
        return (Long) model.getModel().getValueAt(model.getOrignalIndex(table.getSelectedRow()), 5);
    }

    private static <T> T one(Container root, Class<T> type) {
        return all(root, type).get(0);
    }

    private static void await(Callable<Boolean> cond) throws Exception {
        // Waits up to 60000 ms for the condition.
        awaitOnEdt(cond, 60000);
    }

    // ---- the log table ----

    private static String utc(long fromNow) {
        // Fixed-width UTC stamp of the seeded form, for example 20000101120000.000Z; 'Z' is a
        // literal letter.
        SimpleDateFormat f = new SimpleDateFormat("yyyyMMddHHmmss.SSS'Z'");
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        // fromNow is in milliseconds: -60000 is one minute ago, 3600000 one hour ahead.
        return f.format(new Date(System.currentTimeMillis() + fromNow));
    }

    private static void insert(String time, String operator, String component) throws Exception {
        // The id comes from log_info_seq; the bound values are time, operator, component and a
        // text naming component, operator and time, so each record's detail differs; address, 'f'
        // and level 5 are fixed.
        try (Connection c = DriverManager.getConnection(dbUrl, TestSupport.DB_USER, TestSupport.DB_PASSWORD);
                PreparedStatement s = c.prepareStatement(
                        "INSERT INTO LOG_INFO_TAB VALUES (log_info_seq.nextval, ?, ?, '127.0.0.1', ?, 'f', 5, ?)")) {
            s.setString(1, time);
            s.setString(2, operator);
            s.setString(3, component);
            s.setString(4, component + " record of " + operator + " at " + time);
            s.executeUpdate();
        }
    }

    private static String text(long id) throws Exception {
        return query("SELECT LogInfo FROM LOG_INFO_TAB WHERE LogID = " + id);
    }

    private static String query(String sql) throws Exception {
        try (Connection c = DriverManager.getConnection(dbUrl, TestSupport.DB_USER, TestSupport.DB_PASSWORD);
                ResultSet r = c.createStatement().executeQuery(sql)) {
            // First column of the first row, or null when there is none; counts come back as
            // strings, so callers compare with "0".
            return r.next() ? r.getString(1) : null;
        }
    }

    private static void sql(String sql) throws Exception {
        try (Connection c = DriverManager.getConnection(dbUrl, TestSupport.DB_USER, TestSupport.DB_PASSWORD)) {
            c.createStatement().execute(sql);
        }
    }
}
