package com.lorralix.cap;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

/**
 * Starts CAP programs with JVM options such as the ORB endpoint, the CORBA services, the database and the managers,
 * and edits the test CAP.xml.
 */
public final class Programs {
    private static Process monitor;

    private Programs() {
    }

    public static Process start(List<String> jvmOptions, String main, String... args) throws IOException {
        List<String> cmd = new ArrayList<>(jvmOptions);
        cmd.add(main);
        cmd.addAll(List.of(args));
        return TestSupport.startProgram(cmd.toArray(new String[0]));
    }

    /**
     * Once per JVM: shortens the check and heartbeat intervals of the test CAP.xml, adds the sections of the
     * heart-beating test programs HB and HB2, starts the CORBA monitor (name service, notification service,
     * channels) and initialises CAP in the test JVM. Returns the monitor.
     */
    public static synchronized Process corbaServices() throws Exception {
        if (monitor == null) {
            editCapFile("\"NotifyServer.CheckInterval\"><value>30<", "\"NotifyServer.CheckInterval\"><value>2<");
            editCapFile("\"NameServer.CheckInterval\"><value>10<", "\"NameServer.CheckInterval\"><value>2<");
            editCapFile("\"Cap.Process.HeartBeatingInterval\"><value>10<", "\"Cap.Process.HeartBeatingInterval\"><value>2<");
            String hb = "<Property key=\"NameServer.StartCmd\"><value>true</value></Property>"
                    + "<Property key=\"NameServer.CheckPath\"><value>HBCheck</value></Property></ServiceManager>";
            editCapFile("</CAP>", "<ServiceManager name=\"HB\">" + hb + "<ServiceManager name=\"HB2\">" + hb + "</CAP>");
            monitor = start(List.of(), "com.lorralix.cap.corbaServerMonitor.CorbaServerMonitor",
                    "-ServerName", "CorbaServer");
            TestSupport.awaitPort(TestSupport.port(34002));
            TestSupport.awaitPort(TestSupport.port(34003));
            com.lorralix.cap.api.CAP.initCapFile(
                    com.lorralix.cap.api.cap.CAPFileWriter.getCAPFileWriter(System.getProperty("CAP.FILE")));
            TestSupport.await(() -> com.lorralix.cap.api.CAP.queryByName("ProcessChannel") != null, 60000);
        }
        return monitor;
    }

    /** The database with the tables and seed of every server (db/*.sql). */
    public static void startDatabase() throws Exception {
        TestSupport.startDatabase("db/security.sql", "db/log.sql", "db/process.sql");
    }

    /** SecManager on the test port of 34000; returns once it answers. */
    public static Process startSecurityManager() throws Exception {
        return startManager("com.lorralix.cap.Sec.SecManager", "SecManager", 34000);
    }

    /** ProcManager on the test port of 34001; returns once it answers. */
    public static Process startProcessManager() throws Exception {
        return startManager("com.lorralix.cap.Process.ProcManager", "ProcManager", 34001);
    }

    private static Process startManager(String main, String serverName, int committedPort) throws Exception {
        Process p = start(endpoint(TestSupport.port(committedPort)), main, "-ServerName", serverName);
        TestSupport.awaitPort(TestSupport.port(committedPort));
        return p;
    }

    /** The command line of a heart-beating test program (a CORBA monitor that starts nothing) under a section name. */
    public static String heartBeatingProgram(String section) {
        return "java -DOAIAddr=127.0.0.1 -Dorg.slf4j.simpleLogger.defaultLogLevel=warn "
                + "com.lorralix.cap.corbaServerMonitor.CorbaServerMonitor -ServerName " + section;
    }

    /** The endpoint option that makes a program's ORB listen on the given port of 127.0.0.1. */
    public static List<String> endpoint(int port) {
        return List.of("-Dooc.orb.oa.endpoint=iiop --host 127.0.0.1 --port " + port);
    }

    /** Replaces text in the test copy of CAP.xml (before the programs read it). */
    public static void editCapFile(String from, String to) throws IOException {
        Path cap = new File(TestSupport.capHome(), "cfg/CAP.xml").toPath();
        String s = new String(Files.readAllBytes(cap), StandardCharsets.UTF_8);
        if (!s.contains(from)) {
            throw new IllegalStateException("not in CAP.xml: " + from);
        }
        Files.write(cap, s.replace(from, to).getBytes(StandardCharsets.UTF_8));
    }

    /** Live processes under p whose command line contains text. */
    public static List<ProcessHandle> children(Process p, String text) {
        List<ProcessHandle> l = new ArrayList<>();
        p.descendants().filter(h -> h.isAlive() && h.info().commandLine().orElse("").contains(text)).forEach(l::add);
        return l;
    }
}
