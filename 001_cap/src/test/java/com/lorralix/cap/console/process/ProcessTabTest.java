/*
 * Runs each process-tab job in a forked console JVM: a JUnit test calls console, and runConsole
 * starts main with the job name and port; main logs in and invokes the matching static method of
 * Job by reflection. The @BeforeClass method seeds eleven processes before the security and
 * process managers start, so table and server begin with known names and startup orders. Jobs act
 * through menu items, the process dialog's buttons and synthetic mouse and drag events, then read
 * back the table model and the process manager through the helpers. A daemon thread started in
 * login answers every message box and records its text in messages, which jobs clear and count.
 */
package com.lorralix.cap.console.process;

import static com.lorralix.cap.console.ConsoleDriver.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.lorralix.cap.Programs;
import com.lorralix.cap.TestSupport;
import com.lorralix.cap.console.ConsoleDriver;
import com.lorralix.cap.console.action.ProcViewDelete;
import com.lorralix.cap.console.application.TViewRoot;
import com.lorralix.cap.console.application.process.BackupDlg;
import com.lorralix.cap.console.application.process.ProcessTableData;
import com.lorralix.cap.console.application.process.VProcessDlg;
import com.lorralix.cap.console.application.process.VProcessPanel;
import com.lorralix.cap.console.communication.TCommHandler;
import com.lorralix.cap.idl.ProcessManagement.ProcessConfigurationData;
import com.lorralix.cap.idl.ProcessManagement.ProcessConfigurationDataSequenceHolder;
import com.lorralix.cap.idl.ProcessManagement.ProcessManagementServices;
import com.lorralix.cap.idl.ProcessManagement.ProcessStateDataSequenceHolder;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragGestureListener;
import java.awt.dnd.DragSource;
import java.awt.dnd.DragSourceListener;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Set;

import javax.swing.JComboBox;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The console's process tab against a real security server and process manager: each test forks the console
 * (it needs CAP_HOME in its environment), logs in through its login window and runs one job through the
 * console's menu items, dialogs and table, answering every message box; the job checks the table and the server.
 */
public class ProcessTabTest {
    /**
     * The same value is passed to every ProcessManagementServices call made by the helpers.
     */
    private static final String USM = "255.255.255.255";

    @BeforeClass
    public static void servers() throws Exception {
        Programs.corbaServices();
        Programs.startDatabase();
        try (Connection c = TestSupport.connectDatabase()) {
            PreparedStatement s = c.prepareStatement("INSERT INTO PROCESS_INFO_TAB VALUES "
                    + "(PROCESS_INFO_TAB_SEQ.nextval, ?, '127.0.0.1', 'localhost', 2, ?, 0, ?, 'seeded', '')");
            // m1 and busy run sleep 30, so busy stays up once started in modify; d1 to d4 serve
            // delete, o1 to o3 (orders 30 to 32) serve reorder, HB runs a heart-beat program for
            // startStop, and last, with the highest order, is the row login waits for.
            Object[][] seed = {{"m1", 10, "sleep 30"}, {"busy", 11, "sleep 30"}, {"d1", 20, "true"}, {"d2", 21, "true"},
                {"d3", 22, "true"}, {"d4", 23, "true"}, {"o1", 30, "true"}, {"o2", 31, "true"}, {"o3", 32, "true"},
                {"HB", 40, Programs.heartBeatingProgram("HB")}, {"last", 90, "true"}};
            for (Object[] p : seed) {
                s.setString(1, (String) p[0]);
                s.setInt(2, (Integer) p[1]);
                s.setString(3, (String) p[2]);
                s.executeUpdate();
            }
        }
        Programs.startSecurityManager();
        Programs.startProcessManager();
    }

    private static void console(String job) throws Exception {
        // An exit code of 0 from the forked console means the job passed; the port arrives in main
        // as args[1].
        assertEquals(job + ": see target/ProcessTabTest-*.log", 0,
                runConsole(ProcessTabTest.class, 240, job, String.valueOf(TestSupport.port(34000))));
    }

    /**
     * Each job works on its own seeded rows (create adds new1, delete needs o1 only to exist), so
     * the jobs do not depend on each other's order.
     */
    @Test
    public void createAProcess() throws Exception {
        console("create");
    }

    @Test
    public void modifyAProcessAndReportAFailedIpChange() throws Exception {
        console("modify");
    }

    @Test
    public void deleteTheSelectedProcesses() throws Exception {
        console("delete");
    }

    @Test
    public void moveUpDownAndDragAndDrop() throws Exception {
        console("reorder");
    }

    @Test
    public void startAndStopFollowTheStateEvents() throws Exception {
        console("startStop");
    }

    @Test
    public void backupProfileAndRun() throws Exception {
        console("backup");
    }

    // ---------------------------------------------------------------- in the forked console

    private static final List<String> messages = Collections.synchronizedList(new ArrayList<>());
    /**
     * Set by login: the process panel of the main window and its table, read by every helper.
     */
    private static VProcessPanel view;
    private static JTable table;

    public static void main(String[] args) {
        runAndExit(() -> {
            try {
                // args[1] is the port handed over by console.
                login(args[1]);
                // The finally block prints the collected message texts to the forked console's
                // output whatever the outcome.
                Job.class.getDeclaredMethod(args[0]).invoke(null);
            } finally {
                System.out.println("messages: " + messages);
            }
        });
    }

    /** The jobs, each started as the console's menu items, popups and table start them. */
    static class Job {
        static void create() throws Exception {
            VProcessDlg dlg = openDialog("EditP.CREATE");
            // All edits and both clicks run in one edt call; (short) 1 boxes to a Short, which
            // equals only Short items, and Cancel after OK closes the dialog before the checks.
            edt(() -> {
                ((JTextField) field(dlg, "m_processname_field")).setText("new1");
                ip(dlg, 1);
                ((JTextField) field(dlg, "m_host_name_field")).setText("localhost");
                ((JTextField) field(dlg, "m_cmd_line_field1")).setText("true");
                ((JComboBox) field(dlg, "m_policy_combobox")).setSelectedItem((short) 1);
                ((javax.swing.JEditorPane) field(dlg, "m_desc_editpane")).setText("made here");
                click(dlg, "m_ok_btn");
                click(dlg, "m_cancel_btn");
            });
            // Read back from the process manager, so the values reached the server and not only
            // the table.
            ProcessConfigurationData c = conf("new1");
            assertEquals("127.0.0.1 localhost true made here 1", c.hostIpAddress + " " + c.hostname + " "
                    + c.commandLine + " " + c.processDesc + " " + c.processPolicy);
            assertTrue(rowOf("new1") >= 0);
        }

        static void modify() throws Exception {
            // modifyDialog selects the row with a mouse press and checks that the dialog shows
            // that process.
            VProcessDlg dlg = modifyDialog("m1");
            edt(() -> {
                ((javax.swing.JEditorPane) field(dlg, "m_desc_editpane")).setText("changed");
                click(dlg, "m_ok_btn");
            });
            assertEquals("changed", conf("m1").processDesc);
            // data reads the model row behind the table, so the console's own copy is checked too.
            assertEquals("changed", data("m1").m_description);
            // an IP change is a delete and a create
            VProcessDlg dlg2 = modifyDialog("m1");
            edt(() -> {
                // The changed description must survive the address change to 127.0.0.2.
                ip(dlg2, 2);
                click(dlg2, "m_ok_btn");
            });
            assertEquals("127.0.0.2 changed", conf("m1").hostIpAddress + " " + conf("m1").processDesc);
            assertEquals("127.0.0.2", data("m1").m_ipaddress);
            // the create after the delete is refused (no command line): the old configuration is put back
            VProcessDlg dlg4 = modifyDialog("m1");
            // Cleared only after the dialog is open, so only boxes caused by this OK are counted.
            messages.clear();
            edt(() -> {
                ip(dlg4, 1);
                ((JTextField) field(dlg4, "m_cmd_line_field1")).setText("");
                click(dlg4, "m_ok_btn");
                click(dlg4, "m_cancel_btn");
            });
            // Exactly one box: the report of the refused create, answered by the login thread.
            assertEquals(messages.toString(), 1, messages.size());
            assertEquals("127.0.0.2 sleep 30", conf("m1").hostIpAddress + " " + conf("m1").commandLine);
            assertEquals("127.0.0.2", data("m1").m_ipaddress);
            // the process starts while its dialog is open: the delete step fails and is reported
            VProcessDlg dlg3 = modifyDialog("busy");
            // Started through the service after the dialog has opened, so the dialog still holds
            // the old data; 0 is the result the test expects.
            assertEquals(0, service().startProcess(USM, new String[] {"busy"}));
            // Polls the server for up to 30000 ms before OK is pressed.
            TestSupport.await(() -> state("busy") == 3, 30000); // STARTING: it cannot be deleted
            messages.clear();
            edt(() -> {
                ip(dlg3, 2);
                click(dlg3, "m_ok_btn");
                click(dlg3, "m_cancel_btn");
            });
            assertEquals(1, messages.size());
            // The single box must start with the prefix checked here; no other box may appear.
            assertTrue(messages.get(0), messages.get(0).startsWith("进程操作返回错误"));
            // Neither the server nor the table took the new address.
            assertEquals("127.0.0.1", conf("busy").hostIpAddress);
            assertEquals("127.0.0.1", data("busy").m_ipaddress);
        }

        static void delete() throws Exception {
            // two rows deleted from the table (its delete operation)
            press("d1", false);
            press("d2", true);
            // The table's delete action is run directly on the event thread with a null event.
            edt(() -> new ProcViewDelete().actionPerformed(null));
            // two rows through the edit menu, which deletes what the tree shows selected (it follows the table)
            press("d3", false);
            press("d4", true);
            // doClick runs inside edt; a modal box it opens is answered by the login thread
            // through invokeLater, which runs within the modal loop, so the call can return.
            edt(() -> TViewRoot.menumanager.getMenu("EditP.DELETE").doClick());
            for (String name : new String[] {"d1", "d2", "d3", "d4"}) {
                // Gone from both places: conf returns null and the row lookup -1.
                assertEquals(name, null, conf(name));
                assertEquals(name, -1, rowOf(name));
            }
            // A process that was not selected stays on the server and in the table.
            assertTrue(conf("o1") != null && rowOf("o1") >= 0);
        }

        static void reorder() throws Exception {
            // Seed orders 30, 31 and 32 put o1, o2, o3 first in this order; assertOrder checks
            // each result against both the table and the server's startUpOrder.
            press("o3", false);
            edt(() -> TViewRoot.menumanager.getMenu("VIEWP.UP").doClick()); // o1 o3 o2
            press("o1", false);
            edt(() -> TViewRoot.menumanager.getMenu("VIEWP.DOWN").doClick()); // o3 o1 o2
            assertOrder("o3", "o1", "o2");
            // drag o2 and drop it on o1: o3 o2 o1
            press("o2", false);
            Transferable[] dragged = new Transferable[1];
            edt(() -> {
                // The gesture is built by hand around a press on o2's row; overriding startDrag
                // captures the Transferable without a platform drag, so no real mouse is needed;
                // the table itself, as the DragGestureListener, receives the gesture as in a real
                // drag.
                DragGestureEvent gesture = new DragGestureEvent(DragSource.getDefaultDragSource()
                        .createDefaultDragGestureRecognizer(table, DnDConstants.ACTION_MOVE, null),
                        DnDConstants.ACTION_MOVE, new Point(), List.of(mouse(row("o2"), 0))) {
                    public void startDrag(java.awt.Cursor c, Transferable t, DragSourceListener l) {
                        dragged[0] = t;
                    }
                };
                ((DragGestureListener) table).dragGestureRecognized(gesture);
                // Drop point just inside o1's cell in column 1.
                Rectangle r = table.getCellRect(row("o1"), 1, true);
                // The drop event's transfer lookups are overridden to return the captured
                // Transferable, since no real drag session exists.
                table.getDropTarget().drop(new DropTargetDropEvent(table.getDropTarget().getDropTargetContext(),
                        new Point(r.x + 2, r.y + 2), DnDConstants.ACTION_MOVE, DnDConstants.ACTION_MOVE) {
                    public boolean isDataFlavorSupported(java.awt.datatransfer.DataFlavor f) {
                        return dragged[0].isDataFlavorSupported(f);
                    }

                    public Transferable getTransferable() {
                        return dragged[0];
                    }
                });
            });
            assertOrder("o3", "o2", "o1");
        }

        static void startStop() throws Exception {
            press("HB", false);
            // Column-4 text before the start, compared once the status has changed.
            String before = (String) value("HB", 4);
            edt(() -> TViewRoot.menumanager.getMenu("FILEP.STARTUP").doClick());
            // Nothing here reloads the table, so the model status changes only through what the
            // console receives from the server.
            awaitOnEdt(() -> data("HB").m_process_status == 2, 90000); // RUNNING: an event, once it heart-beats
            assertTrue(!before.equals(value("HB", 4)));
            // HB is selected again so the stop item acts on it.
            press("HB", false);
            edt(() -> TViewRoot.menumanager.getMenu("FILEP.STOP").doClick());
            awaitOnEdt(() -> data("HB").m_process_status == 1, 60000); // STOPED: an event, once it has exited
        }

        static void backup() throws Exception {
            edt(() -> TViewRoot.menumanager.getMenu("FILEP.BACKUP").doClick());
            // Waits for any BackupDlg that is showing.
            BackupDlg dlg = awaitWindow(BackupDlg.class, w -> true);
            // The target lies under CAP_HOME, read from this JVM's environment.
            File dir = new File(System.getenv("CAP_HOME"), "saved-by-console");
            edt(() -> {
                // Before serverBtn is clicked, the path field must hold the value from the
                // profile.
                assertEquals("backup", ((JTextField) field(dlg, "serverPath")).getText()); // the profile read
                // serverBtn is clicked before the new path is typed; saveBtn then stores it, and a
                // Config backup follows.
                click(dlg, "serverBtn");
                ((JTextField) field(dlg, "serverPath")).setText(dir.getPath());
                click(dlg, "saveBtn");
                ((JComboBox) field(dlg, "backupTypeCBx")).setSelectedItem("Config");
                click(dlg, "backupBtn");
            });
            // No message box came up during the whole sequence.
            assertEquals("[]", messages.toString());
            // The stored setting is read back under the SERVER_SETTING key.
            assertEquals(dir.getPath(),
                    com.lorralix.cap.console.communication.TBackupHandler.getBackupSetting().get("SERVER_SETTING"));
            // dir.list() stays null until the directory exists; the wait needs exactly one entry
            // starting with "Config-" within 30000 ms.
            awaitOnEdt(() -> dir.list() != null && dir.list().length == 1 && dir.list()[0].startsWith("Config-"),
                    30000);
        }
    }

    // ---------------------------------------------------------------- helpers

    /** Sets the host address of the process dialog to 127.0.0.last. */
    static void ip(VProcessDlg dlg, int last) throws Exception {
        ((com.lorralix.cap.console.application.share.IPAddressField) field(dlg, "m_host_ip_field"))
                .setValue(127, 0, 0, last);
    }

    /**
     * Looks the button up by its field name and clicks it where it is called; callers wrap it in
     * edt.
     */
    static void click(Object o, String button) throws Exception {
        ((javax.swing.AbstractButton) field(o, button)).doClick();
    }

    static ProcessManagementServices service() {
        // Process manager reference held by the TCommHandler singleton.
        return TCommHandler.getInstance().getProcessmanagerService();
    }

    /** The configuration the process manager holds for a process, or null. */
    static ProcessConfigurationData conf(String name) {
        ProcessConfigurationDataSequenceHolder h = new ProcessConfigurationDataSequenceHolder();
        // An empty name array is passed and the result is searched here by name; the first match
        // is returned.
        service().getProcessConfiguration(new String[0], USM, h);
        for (ProcessConfigurationData c : h.value) {
            if (c.processName.equals(name)) {
                return c;
            }
        }
        return null;
    }

    static int state(String name) {
        ProcessStateDataSequenceHolder h = new ProcessStateDataSequenceHolder();
        service().getProcessState(new String[] {name}, USM, h);
        // -1 unless the server answers with exactly one row.
        return h.value.length == 1 ? h.value[0].processState : -1;
    }

    /** The table row of a process, or -1 (on the EDT). */
    static int row(String name) {
        for (int i = 0; i < table.getRowCount(); i++) {
            // Column 1 holds the process name.
            if (name.equals(table.getValueAt(i, 1))) {
                return i;
            }
        }
        return -1;
    }

    static int rowOf(String name) throws Exception {
        return edt(() -> row(name));
    }

    static ProcessTableData data(String name) throws Exception {
        // getData(int) is called by reflection on the model's class; for an unknown name the row
        // passed is -1.
        return edt(() -> (ProcessTableData) table.getModel().getClass().getMethod("getData", int.class)
                .invoke(table.getModel(), row(name)));
    }

    static Object value(String name, int column) throws Exception {
        return edt(() -> table.getValueAt(row(name), column));
    }

    static MouseEvent mouse(int row, int modifiers) {
        Rectangle r = table.getCellRect(row, 1, true);
        // Left-button press just inside the row's name cell, click count 1, no popup trigger; the
        // given modifiers are added to the button-1 mask.
        return new MouseEvent(table, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(),
                modifiers | InputEvent.BUTTON1_DOWN_MASK, r.x + 2, r.y + 2, 1, false, MouseEvent.BUTTON1);
    }

    /** A click on a process row (with Ctrl: added to the selection), as the user selects rows. */
    static void press(String name, boolean ctrl) throws Exception {
        edt(() -> {
            MouseEvent p = mouse(row(name), ctrl ? InputEvent.CTRL_DOWN_MASK : 0);
            table.dispatchEvent(p);
            // Release and click repeat the press's time, modifiers and point, so the table sees
            // one complete click.
            for (int id : new int[] {MouseEvent.MOUSE_RELEASED, MouseEvent.MOUSE_CLICKED}) {
                table.dispatchEvent(new MouseEvent(table, id, p.getWhen(), p.getModifiersEx(), p.getX(), p.getY(), 1,
                        false, MouseEvent.BUTTON1));
            }
        });
    }

    static void assertOrder(String... names) throws Exception {
        for (int i = 1; i < names.length; i++) {
            String a = names[i - 1], b = names[i];
            assertTrue(a + " before " + b + " in the table", rowOf(a) < rowOf(b));
            // The server's startup orders must rise in the same order as the table rows.
            assertTrue(a + " before " + b + " on the server", conf(a).startUpOrder < conf(b).startUpOrder);
        }
    }

    /** Opens the process dialog from a menu item; the dialog is modal, so the menu item runs later on the EDT. */
    static VProcessDlg openDialog(String menu) throws Exception {
        SwingUtilities.invokeLater(() -> TViewRoot.menumanager.getMenu(menu).doClick());
        // The dialog is a singleton; it counts as open only once showing, waited for up to 30000
        // ms.
        awaitOnEdt(() -> VProcessDlg.getSingleton() != null && VProcessDlg.getSingleton().isShowing(), 30000);
        return VProcessDlg.getSingleton();
    }

    static VProcessDlg modifyDialog(String name) throws Exception {
        press(name, false);
        VProcessDlg dlg = openDialog("EditP.MODIFY");
        // The name field must show the selected process, so the press reached the table before the
        // menu item ran.
        assertEquals(name, edt(() -> ((JTextField) field(dlg, "m_processname_field")).getText()));
        return dlg;
    }

    /** Logs in as the administrator, answering (and noting) every message box, and waits for the filled table. */
    static void login(String port) throws Exception {
        // Identity-based set, so each pane is reported once however many polls see it still up.
        Set<Object> seen = Collections.newSetFromMap(new IdentityHashMap<>());
        Thread answer = new Thread(() -> {
            while (true) {
                for (Window w : Window.getWindows()) {
                    for (JOptionPane pane : all(w, JOptionPane.class)) {
                        // Only showing windows count; seen.add is false for a pane already
                        // handled.
                        if (w.isShowing() && seen.add(pane)) {
                            messages.add(messageText(pane));
                            // The answer runs later on the event thread, where a modal box's own
                            // event loop picks it up.
                            SwingUtilities.invokeLater(() -> answerWithFirstChoice(pane));
                        }
                    }
                }
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    // An interrupt ends the loop; otherwise it polls every 100 ms, and as a daemon
                    // it never keeps the JVM alive.
                    return;
                }
            }
        });
        answer.setDaemon(true);
        answer.start();
        ConsoleDriver.login("admin", port);
        // The process panel comes from the window returned by awaitMainWindow, and its private
        // m_process_table is read through field.
        view = awaitMainWindow().getTreeArea().getProcessTreePanel().m_process_view;
        table = (JTable) field(view, "m_process_table");
        // "last" is the final seeded row; once it shows, the table is filled.
        awaitOnEdt(() -> row("last") >= 0, 60000);
        // Boxes seen during login are dropped so each job starts with an empty list.
        messages.clear();
    }
}
