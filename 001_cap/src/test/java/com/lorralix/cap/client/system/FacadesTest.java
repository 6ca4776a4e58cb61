/*
 * Starts the database with one log row already in it, the name and notify services, the security
 * server (its process handle is kept) and the process manager, then initialises a client service
 * in this JVM and waits until the log reader and the process service can be reached. The first
 * test calls each static facade (SecurityService, ProcessService, LogReaderService) and checks the
 * values the servers return, including the text of the inserted log row. The second test kills the
 * security server, starts a new one and requires the same facade calls to succeed again without
 * any retry in the test. The row is inserted before any server starts, and both waits finish
 * before a test runs.
 */
package com.lorralix.cap.client.system;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.lorralix.cap.Programs;
import com.lorralix.cap.TestSupport;
import com.lorralix.cap.api.CAP;
import com.lorralix.cap.client.test.TestService;
import com.lorralix.cap.idl.ProcessManagement.ProcessConfigurationData;
import com.lorralix.cap.idl.ProcessManagement.ProcessConfigurationDataSequenceHolder;
import com.lorralix.cap.idl.SecurityManagement.SecurityPolicyHolder;
import com.lorralix.cap.idl.SecurityManagement.UserDataSequenceHolder;
import com.lorralix.cap.idl.logmanagement.logReading.LogReader;
import com.lorralix.cap.idl.logmanagement.logReading.logsHolder;

import java.sql.Connection;
import java.sql.PreparedStatement;

import org.junit.BeforeClass;
import org.junit.Test;
import org.omg.CORBA.IntHolder;

/** The client facades against the security server (with its log server) and the process manager, each its own JVM. */
public class FacadesTest {
    /**
     * The relocation test kills this process and stores the new one here, so the field always
     * points at the server now running.
     */
    private static Process sec;

    @BeforeClass
    public static void servers() throws Exception {
        Programs.startDatabase();
        try (Connection c = TestSupport.connectDatabase()) {
            // Every column but the free text is fixed; the bound text is what
            // eachFacadeReturnsWhatItsServerComputed expects as the first log on page 1.
            PreparedStatement s = c.prepareStatement("INSERT INTO LOG_INFO_TAB VALUES "
                    + "(log_info_seq.nextval, '20240101000000.000Z', 'administrator', '127.0.0.1', 'test', 'f', 5, ?)");
            s.setString(1, "first log");
            s.executeUpdate();
        }
        TestSupport.startNameService();
        TestSupport.startNotifyService();
        sec = Programs.startSecurityManager();
        Programs.startProcessManager();
        // Setup fails here if init returns false, before any lookup is polled.
        assertTrue(new TestService(new String[] {"-ServerName", "TestService"}).init());
        awaitLogReader();
        TestSupport.await(() -> CAP.getProcessMgtService() != null, 60000);
    }

    private static void awaitLogReader() throws Exception {
        // A reference left over from a killed server either reports itself non-existent or throws
        // a CORBA SystemException; both count as not yet ready, so the poll goes on until the
        // 60-second limit.
        TestSupport.await(() -> {
            try {
                LogReader r = CAP.getLogReader();
                return r != null && !r._non_existent();
            } catch (org.omg.CORBA.SystemException e) {
                return false;
            }
        }, 60000);
    }

    @Test
    public void eachFacadeReturnsWhatItsServerComputed() {
        UserDataSequenceHolder users = new UserDataSequenceHolder();
        // 0 is the success code; the administrator's description must be the seeded one.
        assertEquals(0, SecurityService.getUserList(new String[] {"administrator"}, users));
        assertEquals("Super user", users.value[0].userDescription);
        SecurityPolicyHolder policy = new SecurityPolicyHolder();
        assertEquals(0, SecurityService.getPolicy(policy));
        assertEquals(3, policy.value.numOfErrorPwdToLock);

        ProcessConfigurationData conf = new ProcessConfigurationData("facade", (short) 1, "localhost", "127.0.0.1",
                "sleep 1", "facade process", (short) 2, "");
        // The list is expected to end with the configuration just created, so the check reads its
        // last element.
        assertTrue(ProcessService.createProcConf(new ProcessConfigurationData[] {conf}) >= 0);
        ProcessConfigurationDataSequenceHolder confs = new ProcessConfigurationDataSequenceHolder();
        assertTrue(ProcessService.getProcConfList(confs) >= 0);
        assertEquals("facade", confs.value[confs.value.length - 1].processName);

        // Sets 7 rows a page and reads the same value back, so both calls must reach the same
        // stored setting.
        assertTrue(LogReaderService.setNumPerPage("administrator", 7) >= 0);
        IntHolder size = new IntHolder();
        assertTrue(LogReaderService.getNumPerPage("administrator", size) >= 0);
        assertEquals(7, size.value);
        logsHolder logs = new logsHolder();
        assertEquals(0, LogReaderService.readLogs("administrator", 1, logs));
        assertEquals("first log", logs.value[0].freeText);
    }

    /** readLogs has no retry of its own: only LocationHandler relocates the reader published by the new server. */
    @Test
    public void callIsRelocatedAndRetriedAfterTheServerCameBack() throws Exception {
        assertEquals(0, LogReaderService.readLogs("administrator", 1, new logsHolder()));
        // waitFor makes sure the old server has ended before its replacement starts.
        sec.destroyForcibly().waitFor();
        sec = Programs.startSecurityManager();
        awaitLogReader();
        assertEquals(0, LogReaderService.readLogs("administrator", 1, new logsHolder()));
        // The security facade must also work against the restarted server.
        assertEquals(0, SecurityService.getPolicy(new SecurityPolicyHolder()));
    }
}
