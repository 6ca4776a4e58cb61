/*
 * Runs each service monitor as its own program and checks that it starts its service, exits when
 * that service is killed, and starts it again on the next run. start lowers both check intervals
 * in the CAP file from 10000 to 2000 and reloads the file. serviceStartedAgain then starts a
 * monitor and waits until it has exactly one service child and the service answers. It kills that
 * child, expects exit status 255, and starts the monitor again under the same wait.
 */
package com.lorralix.cap.corbaServerMonitor;

import static org.junit.Assert.assertEquals;

import com.lorralix.cap.Programs;
import com.lorralix.cap.TestSupport;
import com.lorralix.cap.api.CAP;
import com.lorralix.cap.api.cap.CAPFileWriter;

import java.util.concurrent.Callable;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.omg.CosNotifyChannelAdmin.EventChannelHelper;

/**
 * NameServiceMonitor and NotifyServiceMonitor with their own sections: each starts its service, ends with -1 when the
 * service is lost, and the next run (as the process manager relaunches it) starts the service again.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ServiceMonitorsTest {
    @BeforeClass
    public static void start() throws Exception {
        // editCapFile replaces literal text, so the CAP file must hold exactly this value element;
        // the shorter interval makes the monitors notice the lost service sooner.
        Programs.editCapFile("\"NameServer.CheckInterval\"><value>10000<", "\"NameServer.CheckInterval\"><value>2000<");
        Programs.editCapFile("\"NotifyServer.CheckInterval\"><value>10000<", "\"NotifyServer.CheckInterval\"><value>2000<");
        // Reloads the edited file so that CAP calls in this JVM use it.
        CAP.initCapFile(CAPFileWriter.getCAPFileWriter(System.getProperty("CAP.FILE")));
    }

    @Test
    public void a_nameServiceMonitor() throws Exception {
        serviceStartedAgain("NameServiceMonitor", "org.jacorb.naming.NameServer",
                () -> CAP.queryByName("NameServerCheck") != null);
    }

    @Test
    public void b_notifyServiceMonitor() throws Exception {
        serviceStartedAgain("NotifyServiceMonitor", "org.jacorb.notification.ConsoleMain", () -> {
            // A dead or unbound channel makes this call throw, and answers turns that into false
            // so the wait keeps polling.
            EventChannelHelper.narrow(CAP.queryByName("ProcessChannel")).get_all_consumeradmins();
            return true;
        });
    }

    private static void serviceStartedAgain(String monitor, String service, Callable<Boolean> works) throws Exception {
        Process p = startMonitor(monitor, service, works);
        Programs.children(p, service).forEach(ProcessHandle::destroyForcibly);
        // An exit code of -1 shows up as 255 in Process.waitFor on POSIX systems, because the exit
        // status keeps only the low 8 bits.
        assertEquals(255, p.waitFor());
        // The killed service and the first monitor are both gone, so passing this second wait
        // shows that the new run started the service itself.
        startMonitor(monitor, service, works);
    }

    private static Process startMonitor(String monitor, String service, Callable<Boolean> works) throws Exception {
        Process p = TestSupport.startProgram("com.lorralix.cap.corbaServerMonitor." + monitor, "-ServerName", monitor);
        // Both conditions must hold within 60 s; requiring size 1 also rejects a second copy of
        // the service.
        TestSupport.await(() -> Programs.children(p, service).size() == 1 && answers(works), 60000);
        return p;
    }

    private static boolean answers(Callable<Boolean> works) {
        try {
            return works.call();
        } catch (Exception e) {
            return false;
        }
    }
}
