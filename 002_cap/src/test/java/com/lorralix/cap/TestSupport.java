/*
 * Builds one test environment per JVM. capHome() copies the committed CAP_HOME into a temporary
 * directory and rewrites the committed ports 34000–34004 and 34010 in its text files to free
 * loopback ports. It then sets the CAP_HOME, CAP.FILE and OAIAddr system properties. The other
 * helpers start H2, the JacORB name and notification services, and test programs on those ports.
 * port(), startDatabase and fork call capHome() themselves. Forked processes are recorded and
 * killed by stopAll, which a shutdown hook also runs.
 */
package com.lorralix.cap;

import java.io.File;
import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.stream.Stream;

/**
 * What the tests need around the programs: a copy of the committed CAP_HOME on free loopback ports,
 * the H2 database, the name and notification services, and programs forked as their own JVMs.
 */
public final class TestSupport {
    /**
     * The credentials connectDatabase passes to H2.
     */
    public static final String DB_USER = "cap", DB_PASSWORD = "cap";
    /**
     * Committed ports that capHome maps, in order, to four consecutive free ports.
     */
    private static final int[] PORTS = {34000, 34001, 34002, 34003};
    private static final List<String> RUN_STATE = List.of("data", "log", "export", "download", "backup", "patches");
    /**
     * Maps each committed port to its free port. capHome fills it once, and it serves both port()
     * and the text substitution.
     */
    private static final Map<Integer, Integer> ports = new HashMap<>();
    /**
     * Every forked process, so stopAll can kill it.
     */
    private static final List<Process> processes = new ArrayList<>();
    private static File home;
    /**
     * The running H2 TCP server. Non-null means startDatabase must not start a second one.
     */
    private static Object database;
    /**
     * Counter that gives each fork's log file a unique suffix, e.g. NameService-1.log.
     */
    private static int forked;

    private TestSupport() {
    }

    /**
     * Binding port 0 lets the system choose a port. The socket closes before returning, so the
     * port is free at that moment but not reserved.
     */
    public static int freePort() {
        try (ServerSocket s = new ServerSocket(0, 1, java.net.InetAddress.getLoopbackAddress())) {
            return s.getLocalPort();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The free port that stands for a committed one (34000-34003 stay consecutive, as CAPFileWriter needs). */
    public static int port(int committedPort) {
        // Makes sure the map is filled. A port capHome never mapped, such as 34005, yields null,
        // and unboxing it throws NullPointerException.
        capHome();
        return ports.get(committedPort);
    }

    /**
     * Memoized: only the first call copies and sets properties, and later calls return the same
     * directory.
     */
    public static synchronized File capHome() {
        if (home != null) {
            return home;
        }
        int base;
        do {
            // Picks a random base in 20000..39999 and retries until base to base+3 can all be
            // bound. For example, base 25000 maps 34000 to 25000 and 34003 to 25003.
            base = 20000 + new java.util.Random().nextInt(20000);
        } while (!free(base) || !free(base + 1) || !free(base + 2) || !free(base + 3));
        for (int i = 0; i < 4; i++) {
            ports.put(PORTS[i], base + i);
        }
        // These two ports need no neighbours, so any free port will do.
        ports.put(34004, freePort());
        ports.put(34010, freePort());
        try {
            Path src = findCommittedHome().toPath();
            Path dst = Files.createTempDirectory("CAP_HOME");
            try (Stream<Path> files = Files.walk(src)) {
                for (Path p : (Iterable<Path>) files::iterator) {
                    Path to = dst.resolve(src.relativize(p).toString());
                    // The first element of the relative path is checked for every entry, so whole
                    // subtrees such as data/... and log/... are skipped, along with any *.traces
                    // file.
                    if (RUN_STATE.contains(src.relativize(p).getName(0).toString()) || p.toString().endsWith(".traces")) {
                        continue; // what a run in the committed CAP_HOME left behind
                    } else if (Files.isDirectory(p)) {
                        Files.createDirectories(to);
                    } else if (isText(p)) {
                        String s = new String(Files.readAllBytes(p), StandardCharsets.UTF_8);
                        for (Map.Entry<Integer, Integer> e : ports.entrySet()) {
                            s = s.replace(String.valueOf(e.getKey()), String.valueOf(e.getValue()));
                        }
                        Files.write(to, s.getBytes(StandardCharsets.UTF_8));
                    } else {
                        Files.copy(p, to);
                    }
                }
            }
            // home is set only after the whole copy succeeds, so after an IOException a later call
            // copies again.
            home = dst.toFile();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        // These are set after the copy, so code in this JVM reads the copied, port-rewritten
        // configuration.
        System.setProperty("CAP_HOME", home.getPath());
        System.setProperty("CAP.FILE", new File(home, "cfg/CAP.xml").getPath());
        System.setProperty("OAIAddr", "127.0.0.1");
        // Added once, because only the first call reaches this point.
        Runtime.getRuntime().addShutdownHook(new Thread(TestSupport::stopAll));
        return home;
    }

    /** Starts H2 (MODE=Oracle) on port(34010) in CAP_HOME/data and runs the given SQL resources. */
    public static synchronized void startDatabase(String... sqlResources) throws Exception {
        File dir = new File(capHome(), "data");
        // Starts the server once per JVM. Later calls only run their scripts, so each test can
        // call this method.
        if (database == null) {
            dir.mkdirs();
            // Set before createTcpServer so the listener binds to loopback. -ifNotExists lets the
            // first connection create the cap database under the data directory.
            System.setProperty("h2.bindAddress", "127.0.0.1");
            database = org.h2.tools.Server.createTcpServer("-tcpPort", String.valueOf(port(34010)), "-baseDir",
                    dir.getPath(), "-ifNotExists").start();
        }
        // Scripts run in the given order, each through connectDatabase, so they act on the same
        // database that databaseUrl names.
        for (String sql : sqlResources) {
            try (java.io.Reader in = new java.io.InputStreamReader(
                    TestSupport.class.getClassLoader().getResourceAsStream(sql), StandardCharsets.UTF_8)) {
                org.h2.tools.RunScript.execute(connectDatabase(), in);
            }
        }
    }

    public static String databaseUrl() {
        return "jdbc:h2:tcp://127.0.0.1:" + port(34010) + "/cap;MODE=Oracle";
    }

    public static java.sql.Connection connectDatabase() throws java.sql.SQLException {
        return java.sql.DriverManager.getConnection(databaseUrl(), DB_USER, DB_PASSWORD);
    }

    public static void startNameService() throws Exception {
        // The name server gets the free port mapped from 34002. awaitPort blocks for up to 30 s
        // until it accepts connections.
        fork("NameService", "-DOAPort=" + port(34002), "org.jacorb.naming.NameServer");
        awaitPort(port(34002));
    }

    public static void startNotifyService() throws Exception {
        File ior = new File(capHome(), "notify.ior");
        // The service writes its IOR to CAP_HOME/notify.ior, and objectKeyMap maps the object key
        // NotificationService to that file's URI.
        fork("NotifyService", "-Djacorb.orb.objectKeyMap.NotificationService=" + ior.toURI(),
                "org.jacorb.notification.ConsoleMain", "-port", String.valueOf(port(34003)), "-writeIOR", ior.getPath());
        // Waits up to 20 s for the IOR file, then for the port.
        await(ior::exists, 20000);
        awaitPort(port(34003));
    }

    /**
     * Forks mainClass with the test classpath, CAP.FILE and CAP_HOME, in CAP_HOME; it is killed when the tests end.
     * JVM options ("-D...", "-X...") may stand before the main class: startProgram("-Dx=y", "a.Main", "arg").
     */
    public static Process startProgram(String... cmdLine) throws IOException {
        List<String> cmd = new ArrayList<>();
        // The value is this JVM's CAP.FILE property, which capHome() sets.
        cmd.add("-DCAP.FILE=" + System.getProperty("CAP.FILE"));
        cmd.addAll(List.of(cmdLine));
        // The main class is the first argument that does not start with "-". Arguments after it
        // may start with "-", e.g. "-ServerName". The log name is the simple class name, e.g.
        // ServerTest-3.log.
        String main = cmd.stream().filter(a -> !a.startsWith("-")).findFirst().orElseThrow();
        return fork(main.substring(main.lastIndexOf('.') + 1), cmd.toArray(new String[0]));
    }

    public static void await(Callable<Boolean> cond, long ms) throws Exception {
        long end = System.currentTimeMillis() + ms;
        // Polls every 100 ms. A null or false result counts as not met, and an exception from cond
        // propagates. cond is always tried at least once before the deadline is checked.
        while (!Boolean.TRUE.equals(cond.call())) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met in " + ms + " ms");
            }
            Thread.sleep(100);
        }
    }

    public static void awaitPort(int port) throws Exception {
        await(() -> {
            // A refused connection counts as not ready yet.
            try (Socket s = new Socket("127.0.0.1", port)) {
                return true;
            } catch (IOException e) {
                return false;
            }
        }, 30000);
    }

    public static synchronized void stopAll() {
        for (Process p : processes) {
            // Descendants are killed first so that children of a forked JVM do not outlive it.
            p.descendants().forEach(ProcessHandle::destroyForcibly);
            p.destroyForcibly();
        }
        // Clearing the list makes a second call, e.g. the shutdown hook after an explicit stopAll,
        // do nothing.
        processes.clear();
    }

    private static synchronized Process fork(String name, String... args) throws IOException {
        capHome();
        // Under Surefire, java.class.path may hold only the booter jar, so the real test class
        // path is preferred.
        String cp = System.getProperty("surefire.test.class.path", System.getProperty("java.class.path"));
        List<String> cmd = new ArrayList<>(List.of(System.getProperty("java.home") + "/bin/java", "-cp", cp,
                "-DOAIAddr=127.0.0.1", "-Dorg.slf4j.simpleLogger.defaultLogLevel=warn"));
        cmd.addAll(List.of(args));
        // Output and errors go to target/<name>-<n>.log relative to the working directory.
        File log = new File("target", name + "-" + (++forked) + ".log").getAbsoluteFile();
        log.getParentFile().mkdirs();
        // The child runs in the copied home and also receives CAP_HOME and CLASSPATH in its
        // environment.
        ProcessBuilder pb = new ProcessBuilder(cmd).directory(home).redirectErrorStream(true).redirectOutput(log);
        pb.environment().put("CAP_HOME", home.getPath());
        pb.environment().put("CLASSPATH", cp);
        Process p = pb.start();
        processes.add(p);
        return p;
    }

    private static boolean free(int port) {
        try (ServerSocket s = new ServerSocket(port, 1, java.net.InetAddress.getLoopbackAddress())) {
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Only files with these extensions get port substitution, and all other files are copied byte
     * for byte.
     */
    private static boolean isText(Path p) {
        String n = p.getFileName().toString().toLowerCase();
        return n.endsWith(".xml") || n.endsWith(".cfg") || n.endsWith(".properties") || n.endsWith(".txt")
                || n.endsWith(".sh") || n.endsWith(".dtd");
    }

    private static File findCommittedHome() {
        // Walks up from the working directory to the nearest ancestor that contains CAP_HOME/cfg.
        for (File d = new File("").getAbsoluteFile(); d != null; d = d.getParentFile()) {
            if (new File(d, "CAP_HOME/cfg").isDirectory()) {
                return new File(d, "CAP_HOME");
            }
        }
        throw new IllegalStateException("no CAP_HOME/cfg above " + new File("").getAbsolutePath());
    }
}
