/*
 * Creates the log table in the test database when missing and seeds six records with SQL. It then
 * starts a name service and LogServer as separate programs and calls them through the LogReader,
 * the Logger and ISMCLogService. The tests run in name order and share state. Preferences and
 * filters saved under "reader" in b are used again in e, and e deletes and purges records. f runs
 * a dispatcher and a file appender inside this JVM and stops LogManager, so it comes last. The db,
 * seed and count helpers read and write the table directly, without going through the server, to
 * check what it stored.
 */
package com.lorralix.cap.log.server;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.lorralix.cap.TestSupport;
import com.lorralix.cap.api.CAP;
import com.lorralix.cap.api.cap.CAPFileWriter;
import com.lorralix.cap.api.log.ISMCLogService;
import com.lorralix.cap.idl.logmanagement.logReading.*;
import com.lorralix.cap.idl.logmanagement.logWriting.Logger;
import com.lorralix.cap.idl.logmanagement.logWriting.ProducerLogRecord;

import java.io.File;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.omg.CORBA.BooleanHolder;
import org.omg.CORBA.IntHolder;
import org.omg.CORBA.LongHolder;
import org.omg.CORBA.StringHolder;

/** LogServer runs as its own JVM; the test calls it as the console and the other programs do. Purge runs last. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class LogServerTest {
    /**
     * CAP home, under which the tests expect log files, exports and data/log.cfg.
     */
    private static File home;
    private static LogReader reader;

    @BeforeClass
    public static void startServer() throws Exception {
        home = TestSupport.capHome();
        TestSupport.startDatabase();
        // A probe query; a SQLException means the table is missing, so the log script is loaded.
        try (Connection c = db()) {
            c.createStatement().executeQuery("SELECT 1 FROM LOG_INFO_TAB").close();
        } catch (java.sql.SQLException e) {    // not yet loaded by another test in this JVM
            TestSupport.startDatabase("db/log.sql");
        }
        // five recent "Seed" records (alice 3, bob 2) and one from 2000, before the server caches the distinct values
        SimpleDateFormat f = new SimpleDateFormat("yyyyMMddHHmmss.SSS'Z'");
        // The seeds fall one to five seconds after this point, which is a minute ago, so they are
        // in the past, ordered by i, and well inside the later 10-day policy.
        long now = System.currentTimeMillis() - 60000;
        seed("20000101120000.000Z", "alice", "Old", 1);
        for (int i = 1; i <= 5; i++) {
            // Trace: i=1..3 are alice and i=4..5 are bob; levels are 5 for i=2 and 4 and 1
            // otherwise, so alice at level 5 matches only i=2.
            seed(f.format(new Date(now + i * 1000)), i <= 3 ? "alice" : "bob", "Seed", i % 2 == 0 ? 5 : 1);
        }
        TestSupport.startNameService();
        TestSupport.startProgram(LogServer.class.getName(), "-ServerName", "LogServer");
        CAP.initCapFile(CAPFileWriter.getCAPFileWriter(System.getProperty("CAP.FILE")));
        // The lambda assigns reader as a side effect and is retried for up to 60 s until both the
        // reader and the writer are found.
        TestSupport.await(() -> (reader = CAP.getLogReader()) != null && CAP.getLogWriter() != null, 60000);
    }

    private static Connection db() throws Exception {
        return TestSupport.connectDatabase();
    }

    private static void seed(String time, String operator, String component, int level) throws Exception {
        try (Connection c = db(); PreparedStatement st = c.prepareStatement("INSERT INTO LOG_INFO_TAB VALUES"
                + "(log_info_seq.nextval,?,?,'127.0.0.1',?,'f',?,?)")) {
            st.setString(1, time);
            st.setString(2, operator);
            st.setString(3, component);
            st.setInt(4, level);
            st.setString(5, component + " record " + time);
            st.executeUpdate();
        }
    }

    private static int count(String where) throws Exception {
        // where is pasted into the SQL; callers pass only fixed text and ids read back from the
        // table.
        try (Connection c = db(); ResultSet r = c.createStatement().executeQuery("SELECT count(*) FROM LOG_INFO_TAB WHERE " + where)) {
            r.next();
            return r.getInt(1);
        }
    }

    /**
     * Asserts the return code and the more-pages flag, then returns the page's records.
     */
    private static Log_Record[] page(boolean ascending, int page, int expectedCode, boolean expectedMore) {
        logsHolder logs = new logsHolder();
        BooleanHolder more = new BooleanHolder();
        assertEquals(expectedCode, reader.read_logs(ascending, page, "reader", logs, more));
        assertEquals(expectedMore, more.value);
        return logs.value;
    }

    private static String[] operators(Log_Record[] logs) {
        String[] names = new String[logs.length];
        for (int i = 0; i < logs.length; i++) {
            names[i] = logs[i].operatorName + "@" + logs[i].eventTime;
        }
        return names;
    }

    @Test
    public void a_logReachesTableAndFilesAndOverlongFieldsAreRefused() throws Exception {
        // An operator of 101 characters, a component of 501, data of 2001 and level 100 each get
        // their own negative code.
        assertEquals(-5019, ISMCLogService.log("x".repeat(101), "Test", "f", (short) 5, "data"));
        assertEquals(-5015, ISMCLogService.log("tester", "x".repeat(501), "f", (short) 5, "data"));
        assertEquals(-5017, ISMCLogService.log("tester", "Test", "f", (short) 5, "x".repeat(2001)));
        assertEquals(-5018, ISMCLogService.log("tester", "Test", "f", (short) 100, "data"));
        CAP.log("Test", "tester", (short) 5, "hello log");
        // the distinct values grow at once; the appenders write every 20 s (files) and 60 s (table)
        filtersHolder distinct = new filtersHolder();
        assertEquals(0, reader.get_distinct_filter(distinct));
        // The domain list is comma separated, so the pattern accepts Test in any position.
        assertTrue(distinct.value[0].domain, distinct.value[0].domain.matches("(.*,)?Test(,.*)?"));
        File file = new File(home, "log/cap_log_0");
        // Waits up to 40 s for the file appender, which writes every 20 s, and up to 90 s for the
        // table, which is written every 60 s.
        TestSupport.await(() -> file.exists() && new String(Files.readAllBytes(file.toPath())).contains(";INFO;tester@"), 40000);
        TestSupport.await(() -> count("OperatorName='tester' AND ComponentName='Test' AND LogInfo='hello log'") == 1, 90000);
    }

    @Test
    public void b_readsPagesOfTheSavedFilterAndListsDistinctValues() {
        // The fields are refresh time, page size, export path and sort status, so pages hold two
        // records.
        assertEquals(0, reader.save_user_preferences(new User_Settings(5, 2, "", false), "reader"));
        assertEquals(0, reader.save_filter_settings(new Filter_Criteria("", "", "*", "*", "*", "Seed"), "reader"));
        IntHolder pages = new IntHolder();
        assertEquals(0, reader.get_page_number("reader", pages));
        // The filter matches the five Seed records, and at two per page that gives pages of 2, 2
        // and 1.
        assertEquals(3, pages.value);
        Log_Record[] first = page(true, 1, 0, true);
        Log_Record[] last = page(true, 3, 0, false);
        assertEquals(2, first.length);
        assertEquals(1, last.length);
        assertTrue(first[0].eventTime.compareTo(first[1].eventTime) < 0);
        assertEquals("bob", last[0].operatorName);
        Log_Record[] newest = page(false, 1, 0, true);
        // The single record on the last ascending page is the newest one, so it opens the first
        // descending page.
        assertEquals(last[0].id, newest[0].id);
        // Asking for page 4 returns -5006 and no records.
        assertEquals(0, page(true, 4, -5006, false).length);

        assertEquals(0, reader.save_filter_settings(new Filter_Criteria("", "", "5", "alice", "", "Seed"), "reader"));
        filtersHolder saved = new filtersHolder();
        assertEquals(0, reader.read_filter_settings("reader", saved));
        assertEquals("alice", saved.value[0].operatorName);
        // Alice at level 5 matches only the i=2 seed, which was the second record on the first
        // ascending page.
        assertArrayEquals(new String[] {operators(first)[1]}, operators(page(true, 1, 0, false)));

        filtersHolder distinct = new filtersHolder();
        assertEquals(0, reader.get_distinct_filter(distinct));
        assertTrue(distinct.value[0].operatorName.contains("alice") && distinct.value[0].operatorName.contains("bob"));
        assertTrue(distinct.value[0].eventLevel.contains("1") && distinct.value[0].eventLevel.contains("5"));
    }

    @Test
    public void c_savesAndReadsUserPreferences() {
        assertEquals(0, reader.save_user_preferences(new User_Settings(9, 50, "/exports", true), "prefs"));
        // A page size of 0 is refused with -5010, and the earlier save stays, as the reads below
        // show.
        assertEquals(-5010, reader.save_user_preferences(new User_Settings(9, 0, "", true), "prefs"));
        settingsHolder settings = new settingsHolder();
        assertEquals(0, reader.read_user_preferences("prefs", settings));
        User_Settings s = settings.value[0];
        assertEquals(9, s.refreshTime);
        assertEquals(50, s.pageSize);
        assertEquals("/exports", s.export_Path);
        assertTrue(s.sortStatus);
        assertEquals(0, reader.read_user_preferences("nobody", settings));
        // A user with no saved preferences still gets code 0, with a default page size of 200.
        assertEquals(200, settings.value[0].pageSize);
    }

    @Test
    public void d_exportsTheFilteredRecordsToTheReturnedFile() throws Exception {
        assertEquals(0, reader.save_filter_settings(new Filter_Criteria("", "", "", "bob", "", "Seed"), "exporter"));
        StringHolder path = new StringHolder();
        assertEquals(0, reader.export_database("exporter", path));
        File file = new File(path.value);
        // The canonical forms make relative paths or links compare equal.
        assertEquals(new File(home, "export").getCanonicalFile(), file.getParentFile().getCanonicalFile());
        String text = new String(Files.readAllBytes(file.toPath()));
        // The filter matches the two bob seeds, so the export holds two lines.
        assertEquals(2, text.split("\n").length);
        assertTrue(text, text.contains(";bob@127.0.0.1;Seed.f;Seed record"));
    }

    @Test
    public void e_deletesRecordsAndPurgesByClearPolicy() throws Exception {
        Logger writer = CAP.getLogWriter();
        // The "reader" filter from b is still saved, so this page holds just the i=2 seed.
        Log_Record[] one = page(true, 1, 0, false);
        assertEquals(0, writer.deleteLog(new long[] {one[0].id}));
        assertEquals(0, count("LogID=" + one[0].id));

        LongHolder days = new LongHolder(), items = new LongHolder();
        assertEquals(0, writer.getClearPolicy(days, items));
        assertEquals(30, days.value);
        // -1 leaves that limit off, as the two setClearPolicy calls below use it.
        assertEquals(-1, items.value);
        // days: the record from 2000 goes, the recent ones stay
        assertEquals(0, writer.setClearPolicy(10, -1));
        TestSupport.await(() -> count("ComponentName='Old'") == 0, 10000);
        // Five seeds minus the deleted one leave four; the record from test a belongs to a
        // different component.
        assertTrue(count("ComponentName='Seed'") == 4);
        // count: only the 2 newest records are kept
        StringBuilder newest = new StringBuilder("0");
        try (Connection c = db(); ResultSet r = c.createStatement().executeQuery("SELECT LogID FROM LOG_INFO_TAB ORDER BY LogTime DESC")) {
            for (int i = 0; i < 2 && r.next(); i++) {
                newest.append(',').append(r.getLong(1));
            }
        }
        assertEquals(0, writer.setClearPolicy(-1, 2));
        // Waits until at most two rows remain, then checks that they are the two newest ids
        // collected before the purge.
        TestSupport.await(() -> count("1=1") <= 2, 10000);
        assertEquals(2, count("LogID IN (" + newest + ")"));
        assertEquals(0, writer.getClearPolicy(days, items));
        assertEquals(-1, days.value);
        assertEquals(2, items.value);
        // The new policy is also written to data/log.cfg.
        assertTrue(new String(Files.readAllBytes(new File(home, "data/log.cfg").toPath())).contains("COUNT=2"));
    }

    /** In this JVM: stopping the dispatcher writes what an appender still holds before its file closes. */
    @Test
    public void f_stopWritesTheQueuedRecords() throws Exception {
        File dir = new File(home, "log/stop"), cfg = new File(home, "stop.cfg");
        // The appender writes files named stop_0, stop_1 into log/stop, each with size setting
        // 100.
        Files.write(cfg.toPath(), ("FILE_APPENDER_FILES_PATH=" + dir + "\nFILE_APPENDER_FILES_SIZE=100"
                + "\nFILE_APPENDER_FILES_NUMBER=2\nFILE_APPENDER_FILES_NAME=stop\n").getBytes());
        LogFileAppender appender = new LogFileAppender("StopTest");
        appender.init(CAP.getConfigFileReader(cfg.getPath()));
        appender.start();
        LogDispatcher.getInstance().subscribe(appender);
        LogDispatcher.getInstance().dispatch(LogRecord.createLogRecord("20260101120000.000Z", 1,
                new ProducerLogRecord("tester", "host", "Stop", "f", (short) 5, "queued record")));
        LogManager.stop();
        // The file is read at once with no wait, so the queued record must already be written when
        // LogManager.stop returns.
        assertTrue(new String(Files.readAllBytes(new File(dir, "stop_0").toPath())).contains("queued record"));
    }
}
