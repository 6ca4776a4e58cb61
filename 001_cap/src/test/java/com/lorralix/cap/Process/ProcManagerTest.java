/*
 * Exercises the process manager through its CORBA ProcessManagementServices interface, after
 * starting the CORBA services, a database seeded from db/process.sql and a separate ProcManager
 * JVM. The tests run in name order and share state: HB is created in b_, started again in c_ and
 * d_, and switched to policy 2 in c_, so the later tests depend on the earlier ones. Helpers build
 * configuration records, collect every configuration into a map keyed by name, read one process's
 * state, and find the live processes a manager launched by their -ServerName section. The last
 * tests check a backup-service round trip and a second ProcManager that starts a process while the
 * master tracks it.
 */
package com.lorralix.cap.Process;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.lorralix.cap.Process.stopper.ProcStopper;
import com.lorralix.cap.Programs;
import com.lorralix.cap.TestSupport;
import com.lorralix.cap.api.CAP;
import com.lorralix.cap.backup.BackupServer;
import com.lorralix.cap.idl.BackupManagement.BackupInfo;
import com.lorralix.cap.idl.BackupManagement.BackupProfileHolder;
import com.lorralix.cap.idl.BackupManagement.BackupServices;
import com.lorralix.cap.idl.BackupManagement.FtpInfo;
import com.lorralix.cap.idl.BackupManagement.LocalInfo;
import com.lorralix.cap.idl.ProcessManagement.ProcessConfigurationData;
import com.lorralix.cap.idl.ProcessManagement.ProcessConfigurationDataSequenceHolder;
import com.lorralix.cap.idl.ProcessManagement.ProcessManagementServices;
import com.lorralix.cap.idl.ProcessManagement.ProcessManagementServicesHelper;
import com.lorralix.cap.idl.ProcessManagement.ProcessStateDataSequenceHolder;

import java.io.File;
import java.io.FileInputStream;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** ProcManager (master) runs as its own JVM on the ProcessMgtService port; the test calls ProcImpl as clients do. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ProcManagerTest {
    /**
     * Fixed value passed as the USM argument of every configuration and state query; the tests
     * only pass it through.
     */
    private static final String USM = "255.255.255.255";
    /**
     * The ProcManager JVM; its descendants are the programs it launches, which running() inspects.
     */
    private static Process manager;
    /**
     * Shared by every test; start() sets it from inside its wait condition once the name lookup
     * returns a reference.
     */
    private static ProcessManagementServices svc;

    @BeforeClass
    public static void start() throws Exception {
        // Must come first: it edits CAP.xml before ProcManager reads it and initialises CAP in
        // this JVM, which the service lookup below needs.
        Programs.corbaServices();
        TestSupport.startDatabase("db/process.sql");
        manager = Programs.startProcessManager();
        // Polls for up to 60 s because ProcManager registers itself some time after its port
        // opens.
        TestSupport.await(() -> (svc = CAP.getProcessMgtService()) != null, 60000);
    }

    private static ProcessConfigurationData conf(String name, int order, int policy, String cmd) {
        return new ProcessConfigurationData(name, (short) order, "localhost", "127.0.0.1", cmd, "test", (short) policy, "");
    }

    /**
     * An empty name array asks for all configurations and the call must return 0; if a name
     * appeared twice, the later record would win in the map.
     */
    private static Map<String, ProcessConfigurationData> confs(ProcessManagementServices s) {
        ProcessConfigurationDataSequenceHolder h = new ProcessConfigurationDataSequenceHolder();
        assertEquals(0, s.getProcessConfiguration(new String[0], USM, h));
        Map<String, ProcessConfigurationData> m = new HashMap<>();
        for (ProcessConfigurationData c : h.value) {
            m.put(c.processName, c);
        }
        return m;
    }

    /**
     * Returns -1 when the reply does not hold exactly one entry, for example for an unknown name;
     * the call's own result code is not checked.
     */
    private static int state(String name) {
        ProcessStateDataSequenceHolder h = new ProcessStateDataSequenceHolder();
        svc.getProcessState(new String[] {name}, USM, h);
        return h.value.length == 1 ? h.value[0].processState : -1;
    }

    /**
     * This is a substring match on the command line, so the section HB also matches a process
     * started with -ServerName HB2.
     */
    private static List<ProcessHandle> running(Process parent, String section) {
        return Programs.children(parent, "-ServerName " + section);
    }

    @Test
    public void a_configurationsCreateReorderDelete() throws Exception {
        // c2 gets startup order 1 and c1 order 2; a positive result means the batch was stored.
        assertTrue(svc.createProcessConfiguration(new ProcessConfigurationData[] {
            conf("c1", 2, 2, "true"), conf("c2", 1, 2, "true")}) > 0);
        // A name that already exists is rejected with -2001.
        assertEquals(-2001, svc.createProcessConfiguration(new ProcessConfigurationData[] {conf("c1", 2, 2, "true")}));
        // Moves c1's startup order from 2 to 0, which the assertions after the refresh check.
        assertTrue(svc.updateProcessConfiguration(new ProcessConfigurationData[] {conf("c1", 0, 2, "true")}) >= 0);
        assertTrue(svc.deleteProcessConfiguration(new String[] {"c2"}) >= 0);
        svc.refresh(); // reload from the database
        Map<String, ProcessConfigurationData> m = confs(svc);
        assertEquals(0, m.get("c1").startUpOrder);
        assertEquals("127.0.0.1", m.get("c1").hostIpAddress);
        assertEquals("localhost", m.get("c1").hostname);
        assertTrue(!m.containsKey("c2"));
    }

    @Test
    public void a_partialBatchesReportTheErrorAndApplyTheRest() throws Exception {
        assertTrue(svc.createProcessConfiguration(new ProcessConfigurationData[] {conf("p1", 1, 2, "true")}) > 0);
        // The batch holds the existing p1 and the new p2: it still returns -2001, yet p2 is
        // stored, because the update below finds it.
        assertEquals(-2001, svc.createProcessConfiguration(new ProcessConfigurationData[] {
            conf("p1", 1, 2, "true"), conf("p2", 1, 2, "true")}));
        // An empty name gives -2010; the final map check expects p3 to be absent.
        assertEquals(-2010, svc.createProcessConfiguration(new ProcessConfigurationData[] {
            conf("", 1, 2, "true"), conf("p3", 1, 2, "true")}));
        // Unknown p9 gives -2002 while p2's order still changes from 1 to 5, as the single-name
        // query below shows.
        assertEquals(-2002, svc.updateProcessConfiguration(new ProcessConfigurationData[] {
            conf("p9", 1, 2, "true"), conf("p2", 5, 2, "true")}));
        // Unknown p9 gives -2005, yet p1 is deleted, as the final map check shows.
        assertEquals(-2005, svc.deleteProcessConfiguration(new String[] {"p1", "p9"}));
        ProcessConfigurationDataSequenceHolder h = new ProcessConfigurationDataSequenceHolder();
        svc.getProcessConfiguration(new String[] {"p2"}, USM, h); // a named process, as the console asks
        assertEquals(1, h.value.length);
        assertEquals(5, h.value[0].startUpOrder);
        Map<String, ProcessConfigurationData> m = confs(svc);
        assertTrue(!m.containsKey("p1") && !m.containsKey("p3"));
    }

    @Test
    public void b_startStopThroughHeartBeats() throws Exception {
        // Policy 1 makes the manager relaunch HB when its heartbeats stop (see c_); the command
        // runs a CORBA monitor under section HB, which sends the heartbeats.
        assertTrue(svc.createProcessConfiguration(new ProcessConfigurationData[] {
            conf("HB", 1, 1, Programs.heartBeatingProgram("HB"))}) > 0);
        // 0 only means the request was taken; the state becomes 2 later, once HB heart-beats.
        assertEquals(0, svc.startProcess("127.0.0.1", new String[] {"HB"}));
        TestSupport.await(() -> state("HB") == 2, 90000); // RUNNING once it heart-beats
        assertEquals(1, running(manager, "HB").size());
        assertEquals(0, svc.stopProcess("127.0.0.1", new String[] {"HB"}));
        TestSupport.await(() -> state("HB") == 1 && running(manager, "HB").isEmpty(), 60000); // STOPED, exited
    }

    @Test
    public void c_timeOutRestartsOrKeeps() throws Exception {
        assertEquals(0, svc.startProcess("127.0.0.1", new String[] {"HB"}));
        TestSupport.await(() -> state("HB") == 2, 90000);
        // Keeps the first pid so the relaunch can be told apart from the same process.
        long first = running(manager, "HB").get(0).pid();
        running(manager, "HB").forEach(ProcessHandle::destroyForcibly); // heartbeats stop: RESTART relaunches
        // The longer wait covers both noticing the missing heartbeats and starting the new
        // process.
        TestSupport.await(() -> state("HB") == 2 && !running(manager, "HB").isEmpty(), 120000);
        assertNotEquals(first, running(manager, "HB").get(0).pid());
        // Changing only the policy, from 1 to 2, on the running configuration decides what the
        // next kill does.
        assertTrue(svc.updateProcessConfiguration(new ProcessConfigurationData[] {
            conf("HB", 1, 2, Programs.heartBeatingProgram("HB"))}) >= 0); // KEEP
        running(manager, "HB").forEach(ProcessHandle::destroyForcibly);
        TestSupport.await(() -> state("HB") == 4, 60000); // TERMINATED
        // Waits longer than the heartbeat timing to show that the state stays 4 and that nothing
        // is relaunched.
        Thread.sleep(15000);
        assertEquals(4, state("HB"));
        assertTrue(running(manager, "HB").isEmpty());
    }

    @Test
    public void d_procStopperStopsProcesses() throws Exception {
        // HB was left terminated by c_, so it is started again here.
        assertEquals(0, svc.startProcess("127.0.0.1", new String[] {"HB"}));
        TestSupport.await(() -> state("HB") == 2, 90000);
        // ProcStopper runs in its own JVM with the target address and process list, and must exit
        // on its own before HB is checked.
        Process stopper = Programs.start(List.of(), ProcStopper.class.getName(),
                "-ServerName", "ProcStopper", "-ip", "127.0.0.1", "-procList", "HB");
        TestSupport.await(() -> !stopper.isAlive(), 60000);
        TestSupport.await(() -> state("HB") == 1 && running(manager, "HB").isEmpty(), 60000);
    }

    @Test
    public void e_backupProfileAndRun() throws Exception {
        File home = TestSupport.capHome();
        BackupServices[] backup = new BackupServices[1];
        // The one-element array lets the lambda store the found reference; the service first found
        // is the embedded instance.
        TestSupport.await(() -> (backup[0] = CAP.getBackupService()) != null, 30000);
        BackupProfileHolder h = new BackupProfileHolder();
        assertEquals(0, backup[0].getBackupProfile(h));
        // Default profile: local path "backup", with Config and Trace as the first two backup
        // types.
        assertEquals("backup", h.value.localInformation.localPath);
        assertEquals("Config", h.value.infos[0].backupType);
        assertEquals("Trace", h.value.infos[1].backupType);
        File dir = new File(home, "saved");
        // Empty FTP fields and a local path of CAP_HOME/saved; the result must also be written to
        // cfg/Backup.cfg under Backup.Local.Path.
        assertEquals(0, backup[0].saveBackupProfile(new FtpInfo("", "", "", ""), new LocalInfo(dir.getPath())));
        Properties cfg = new Properties();
        cfg.load(new FileInputStream(new File(home, "cfg/Backup.cfg")));
        assertEquals(dir.getPath(), cfg.getProperty("Backup.Local.Path"));
        // An empty file list; the backup shows up as a single entry named Config-… in the saved
        // directory.
        assertEquals(0, backup[0].backup(new BackupInfo("Config", new String[0])));
        TestSupport.await(() -> dir.list() != null && dir.list().length == 1 && dir.list()[0].startsWith("Config-"), 30000);
        // the standalone BackupServer takes over the name and reads the saved profile
        String embedded = CAP.objectToString(backup[0]);
        Programs.start(List.of(), BackupServer.class.getName(), "-ServerName", "BackupServer");
        // Polls until the name lookup returns a different reference, and keeps it in backup[0] for
        // the calls below.
        TestSupport.await(() -> !embedded.equals(CAP.objectToString(backup[0] = CAP.getBackupService())), 60000);
        assertEquals(0, backup[0].getBackupProfile(h));
        // The standalone server reports the path that the embedded one saved.
        assertEquals(dir.getPath(), h.value.localInformation.localPath);
        assertEquals(0, backup[0].backup(new BackupInfo("Trace", new String[0])));
        // Expects a second entry for the Trace backup; File.list gives no fixed order, so the size
        // check uses whichever entry comes first.
        TestSupport.await(() -> dir.list().length == 2, 30000);
        assertTrue(Files.size(new File(dir, dir.list()[0]).toPath()) > 0);
    }

    @Test
    public void f_slaveAsksMasterAndStarts() throws Exception {
        // a CAP.xml whose master URL host is not one of this host's addresses makes ProcManager a slave
        File cap = new File(TestSupport.capHome(), "cfg/CAP.xml");
        File slaveCap = new File(cap.getParentFile(), "slave/CAP.xml");
        slaveCap.getParentFile().mkdirs();
        Files.writeString(slaveCap.toPath(), Files.readString(cap.toPath()).replace(
                "corbaloc::127.0.0.1:" + TestSupport.port(34001), "corbaloc::localhost:" + TestSupport.port(34001)));
        assertTrue(svc.createProcessConfiguration(new ProcessConfigurationData[] {
            conf("HB2", 3, 2, Programs.heartBeatingProgram("HB2"))}) > 0);
        // A separate free port keeps the slave's endpoint apart from the master's.
        int port = TestSupport.freePort();
        // CAP.FILE points the slave at the edited copy; it uses the same ServerName as the master.
        Process slave = Programs.start(List.of("-DCAP.FILE=" + slaveCap,
                "-Dooc.orb.oa.endpoint=iiop --host 127.0.0.1 --port " + port), ProcManager.class.getName(),
                "-ServerName", "ProcManager");
        ProcessManagementServices[] s = new ProcessManagementServices[1];
        // Reaches the slave by corbaloc on its own port rather than through the name service, and
        // treats CORBA system errors as "not up yet" while it starts.
        TestSupport.await(() -> {
            try {
                s[0] = ProcessManagementServicesHelper.narrow(
                        CAP.stringToObject("corbaloc::127.0.0.1:" + port + "/ProcessMgtService"));
                // Only true once the slave lists HB2, which was created on the master.
                return confs(s[0]).containsKey("HB2");
            } catch (org.omg.CORBA.SystemException e) {
                return false;
            }
        }, 60000);
        // The slave reports the same host fields that the master stored.
        assertEquals("127.0.0.1", confs(s[0]).get("HB2").hostIpAddress);
        assertEquals("localhost", confs(s[0]).get("HB2").hostname);
        assertEquals(0, s[0].startProcess("127.0.0.1", new String[] {"HB2"}));
        // The state is read from the master while the process is a child of the slave JVM.
        TestSupport.await(() -> state("HB2") == 2 && running(slave, "HB2").size() == 1, 90000);
        // A stop sent to the master ends the child running under the slave.
        assertEquals(0, svc.stopProcess("127.0.0.1", new String[] {"HB2"}));
        TestSupport.await(() -> running(slave, "HB2").isEmpty(), 60000);
    }
}
