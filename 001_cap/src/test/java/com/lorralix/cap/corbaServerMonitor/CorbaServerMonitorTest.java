/*
 * Starts the CORBA services once through Programs.corbaServices, and the tests then run against
 * that one monitor process in name order. Test a checks for one name server child and one notify
 * child, live channels, the bound name-service check and rebindChannel results. Test b shows that
 * an event reaches a subscriber, and test c kills the notify service, waits for a replacement and
 * shows that delivery works again. The subscriber registered in start counts only
 * ProcessStateChanged events for "monitorTest" in a shared counter. awaitDelivery publishes until
 * that counter rises above the value it held before, so each test needs only a rise, not an exact
 * count.
 */
package com.lorralix.cap.corbaServerMonitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.lorralix.cap.Programs;
import com.lorralix.cap.TestSupport;
import com.lorralix.cap.api.CAP;
import com.lorralix.cap.idl.ProcessManagement.ProcessStateData;
import com.lorralix.cap.idl.ProcessManagement.ProcessStateDataHelper;
import com.lorralix.cap.idl.corbaServerMonitor.CorbaMonitor;
import com.lorralix.cap.idl.corbaServerMonitor.CorbaMonitorHelper;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.omg.CORBA.Any;
import org.omg.CosNotification.EventHeader;
import org.omg.CosNotification.EventType;
import org.omg.CosNotification.FixedEventHeader;
import org.omg.CosNotification.Property;
import org.omg.CosNotification.StructuredEvent;
import org.omg.CosNotifyChannelAdmin.EventChannelHelper;

/** CorbaServerMonitor started as its clients find it: -ServerName CorbaServer with the CorbaServer section. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class CorbaServerMonitorTest {
    private static Process monitor;
    /**
     * Holds the count of matching events seen by the subscriber; awaitDelivery reads it before
     * publishing and compares it afterwards.
     */
    private static final AtomicInteger received = new AtomicInteger();

    @BeforeClass
    public static void start() throws Exception {
        monitor = Programs.corbaServices();
        // The test registers the subscription before any test runs, so later events can be
        // counted, and the name filter keeps other ProcessStateChanged events out of the count.
        assertTrue(CAP.subscribeNotify("PROCESS", "ProcessStateChanged", events -> {
            for (StructuredEvent e : events) {
                if (ProcessStateDataHelper.extract(e.remainder_of_body).processName.equals("monitorTest")) {
                    received.incrementAndGet();
                }
            }
        }));
    }

    @Test
    public void a_startsServicesAndBindsChannels() throws Exception {
        // Exactly one child of each service class must run under the monitor, so a duplicate start
        // also fails.
        assertEquals(1, Programs.children(monitor, "org.jacorb.naming.NameServer").size());
        assertEquals(1, Programs.children(monitor, "org.jacorb.notification.ConsoleMain").size());
        for (String channel : new String[] {"ProcessChannel", "SecurityChannel"}) {
            // get_all_consumeradmins is a remote call on the channel, so it shows that each bound
            // reference answers, not only that a name resolves.
            EventChannelHelper.narrow(CAP.queryByName(channel)).get_all_consumeradmins();
        }
        // the name-service check binds under NameServer.CheckPath every CheckInterval
        TestSupport.await(() -> CAP.queryByName("NameServerCheck") != null, 20000);
        CorbaMonitor corbaMonitor = CorbaMonitorHelper.narrow(CAP.queryByName("CorbaMonitor"));
        // The first rebind of a name returns true and a repeat of the same name returns false.
        assertTrue(corbaMonitor.rebindChannel("test:ProcessChannel"));
        assertFalse(corbaMonitor.rebindChannel("test:ProcessChannel"));
    }

    @Test
    public void b_notifyReachesSubscriber() throws Exception {
        awaitDelivery();
    }

    @Test
    public void c_restartsNotifyServiceAndRebindsChannels() throws Exception {
        // The test keeps the killed handles so the wait below can tell a restarted service from
        // the old one by pid; get(0) relies on test a having found exactly one.
        List<ProcessHandle> notify = Programs.children(monitor, "ConsoleMain");
        notify.forEach(ProcessHandle::destroyForcibly);
        // Waits up to 60 s for a ConsoleMain child whose pid differs from the killed one.
        TestSupport.await(() -> Programs.children(monitor, "ConsoleMain").stream()
                .anyMatch(h -> h.pid() != notify.get(0).pid()), 60000);
        // Waits until the port given by TestSupport.port(34003) accepts connections before
        // publishing again.
        TestSupport.awaitPort(TestSupport.port(34003));
        awaitDelivery();
    }

    private static void awaitDelivery() throws Exception {
        int before = received.get();
        // Each attempt publishes a fresh event, sleeps 500 ms and checks the counter, for up to 90
        // s, so events lost while the channel was not yet usable are followed by new ones.
        TestSupport.await(() -> {
            Any body = CAP.createAny();
            // The subscriber filters on the process name alone, so the state value plays no part
            // in the count.
            ProcessStateDataHelper.insert(body, new ProcessStateData("monitorTest", (short) 2));
            // Domain "PROCESS" and type "ProcessStateChanged" match the subscription in start; the
            // event name is empty and no properties are sent.
            EventHeader header = new EventHeader(new FixedEventHeader(
                    new EventType("PROCESS", "ProcessStateChanged"), ""), new Property[0]);
            CAP.notify(new StructuredEvent[] {new StructuredEvent(header, new Property[0], body)});
            Thread.sleep(500);
            return received.get() > before;
        }, 90000);
    }
}
