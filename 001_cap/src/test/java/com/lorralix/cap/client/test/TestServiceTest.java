/*
 * Starts a database from the log script, the name service and a log server, and initialises
 * TestService in this JVM so the log reader can be awaited. It then runs TestService as a separate
 * process, which must end with exit code 0 within 60 seconds. Finally it checks through the facade
 * that the page size that run left behind is 5.
 */
package com.lorralix.cap.client.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.lorralix.cap.TestSupport;
import com.lorralix.cap.api.CAP;
import com.lorralix.cap.client.system.LogReaderService;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.omg.CORBA.IntHolder;

/** TestService, started as the README says, runs TestLog.test() against the log server and exits. */
public class TestServiceTest {
    @Test
    public void runsTestLogAgainstTheLogServerAndExits() throws Exception {
        TestSupport.startDatabase("db/log.sql");
        TestSupport.startNameService();
        TestSupport.startProgram("com.lorralix.cap.log.server.LogServer", "-ServerName", "LogServer");
        assertTrue(new TestService(new String[] {"-ServerName", "TestService"}).init());
        TestSupport.await(() -> CAP.getLogReader() != null, 60000);

        // A second TestService with the same server name, this time as its own program, as it is
        // started outside the tests.
        Process p = TestSupport.startProgram(TestService.class.getName(), "-ServerName", "TestService");
        assertTrue(p.waitFor(60, TimeUnit.SECONDS));
        assertEquals(0, p.exitValue());
        // TestLog.testTotal sets 25 rows a page, then 5
        IntHolder size = new IntHolder();
        assertEquals(0, LogReaderService.getNumPerPage("administrator", size));
        assertEquals(5, size.value);
    }
}
