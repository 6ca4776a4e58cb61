/*
 * Runs end-to-end USM navigation tests in which this class's main plays both the NAV server and
 * its console client. Setup starts the database, the name and notification services and
 * SecManager, initialises CAP, and rewrites CAP.xml so that the console command launches this
 * class on the test classpath instead of LorraLixMain. Each test's start() sets the NAV.USM.LOCK
 * minutes and launches the server JVM in CAP_HOME, with its output sent to a log per alias. A
 * daemon thread fills login, password-change and unlock windows, and the Usm subclass prints what
 * it receives, which the tests read from the logs. After each test the server and everything it
 * launched are killed.
 */
package com.lorralix.cap.api.login;

import static com.lorralix.cap.console.ConsoleDriver.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.lorralix.cap.Programs;
import com.lorralix.cap.TestSupport;
import com.lorralix.cap.api.CAP;
import com.lorralix.cap.api.USM;
import com.lorralix.cap.api.cap.CAPFileWriter;
import com.lorralix.cap.console.application.LorraLixMain;
import com.lorralix.cap.idl.SecurityManagement.UserData;
import com.lorralix.cap.idl.SecurityManagement.UserDataSequenceHolder;

import java.awt.Window;
import java.io.File;
import java.io.FileInputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Properties;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPasswordField;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.omg.CORBA.Any;

/**
 * USM navigation. The NAV server is this class's main in its own JVM (in CAP_HOME, as bin/run.sh runs
 * programs); it fills its login window like a user. Its client USM (NAV_SERVER.Console) is this class's
 * main again, started by the NAV server with -CAPconfig; its output lands in log/<alias>/process.out.
 */
public class NavigationTest {
    /**
     * The java binary of the running JDK, so child JVMs run on the same runtime.
     */
    private static final String JAVA = System.getProperty("java.home") + "/bin/java";
    /**
     * Surefire's test classpath under Maven, otherwise this JVM's own classpath.
     */
    private static final String CP = System.getProperty("surefire.test.class.path",
            System.getProperty("java.class.path"));
    private static File home;
    private Process nav;
    private File log;

    @BeforeClass
    public static void servers() throws Exception {
        home = TestSupport.capHome();
        Programs.startDatabase();
        TestSupport.startNameService();
        TestSupport.startNotifyService();
        Programs.startSecurityManager();
        CAP.initCapFile(CAPFileWriter.getCAPFileWriter(System.getProperty("CAP.FILE")));
        File cap = new File(home, "cfg/CAP.xml");
        // String.replace changes nothing if the exact LorraLixMain command text is missing, and
        // the client would then not be this class.
        Files.writeString(cap.toPath(), read(cap).replace("java -DOAIAddr=127.0.0.1 " + LorraLixMain.class.getName(),
                JAVA + " -cp " + CP + " -DOAIAddr=127.0.0.1 " + NavigationTest.class.getName()));
    }

    @After
    public void stop() {
        // Descendants first, so the client USM the server launched does not outlive it.
        nav.descendants().forEach(ProcessHandle::destroyForcibly);
        nav.destroyForcibly();
    }

    @Test
    public void navServerLogsInLaunchesItsClientAndNavigatesBothWays() throws Exception {
        // Arguments: lock minutes, then user, password and alias. The server sends "ping" to
        // Console; the client prints it and answers "pong:ping", which the server logs.
        start("15", "administrator", "admin", "NAV");
        TestSupport.await(() -> read(log).contains("server got pong:ping"), 120000);
        assertTrue(read(new File(home, "log/NAV/process.out")).contains("client got ping as administrator"));
        // The NAV server registered itself with SecManager as administrator's client at 127.0.0.1.
        assertTrue(CAP.getSecurityService().hasClient("administrator", "127.0.0.1"));
        Properties servers = new Properties();
        servers.load(new FileInputStream(new File(home, "data/server.properties")));
        // The server records alias NAV with the SecManager address it logged in to.
        assertEquals("127.0.0.1:" + TestSupport.port(34000), servers.getProperty("SERVERS.NAV"));
        // a login elsewhere ends this NAV server (exitClient): its clients are told to stop, then it exits
        CAP.getSecurityService().removeClient("administrator", "127.0.0.1", true);
        assertTrue(nav.waitFor(60, TimeUnit.SECONDS));
        assertTrue(read(new File(home, "log/NAV/process.out")).contains("client got ISMCR3.STOP"));
    }

    @Test
    public void passwordChangedFromTheLoginWindow() throws Exception {
        CAP.getSecurityService().createUser(new UserData[] {new UserData(0, "navuser", new String[0], (short) 2,
                passwordHash("old1"), "", "")});
        // The fifth value, the new password, makes the driver go through the password-change
        // dialog first.
        start("15", "navuser", "old1", "NAVPWD", "new1");
        TestSupport.await(() -> read(log).contains("server logged in as navuser"), 120000);
        UserDataSequenceHolder h = new UserDataSequenceHolder();
        CAP.getSecurityService().getUserData(new String[] {"navuser"}, h);
        assertEquals(passwordHash("new1"), h.value[0].userPassword);
    }

    @Test
    public void idleClientAndServerLockAndUnlock() throws Exception {
        // A lock time of 0 minutes lets the idle lock trigger on both sides, and the driver then
        // unlocks them.
        start("0", "administrator", "admin", "NAVLOCK");
        File out = new File(home, "log/NAVLOCK/process.out");
        TestSupport.await(() -> read(out).contains("client unlocked") && read(log).contains("server unlocked"), 120000);
        assertTrue(read(out).contains("client locked") && read(log).contains("server locked"));
    }

    @Test
    public void newerPatchIsDownloaded() throws Exception {
        // Removing Patch.cfg leaves no record of downloaded patches, so the P000 patch written
        // next counts as newer.
        new File(home, "cfg/Patch.cfg").delete();
        File patch = new File(home, "patches/P000/nav/p.txt");
        patch.getParentFile().mkdirs();
        Files.write(patch.toPath(), "patch".getBytes());
        start("15", "administrator", "admin", "NAVDL");
        // The download is recorded under Patch.Download in Patch.cfg, and the file lands in
        // download/nav.
        TestSupport.await(() -> read(new File(home, "cfg/Patch.cfg")).contains("Patch.Download"), 120000);
        assertEquals("patch", read(new File(home, "download/nav/p.txt")));
    }

    private void start(String lockMinutes, String... login) throws Exception {
        File cap = new File(home, "cfg/CAP.xml");
        // Group 1 keeps the key text and only the digits after it are replaced, e.g. "…><value>15"
        // becomes "…><value>0".
        Files.writeString(cap.toPath(), read(cap).replaceAll("(\"NAV.USM.LOCK\"><value>)\\d+", "$1" + lockMinutes));
        List<String> cmd = new ArrayList<>(List.of(JAVA, "-cp", CP, "-DOAIAddr=127.0.0.1",
                "-Dorg.slf4j.simpleLogger.defaultLogLevel=warn", NavigationTest.class.getName(),
                String.valueOf(TestSupport.port(34000))));
        cmd.addAll(List.of(login));
        // Named by alias, e.g. target/NavServer-NAV.log, so each test gets its own log.
        log = new File("target/NavServer-" + login[2] + ".log").getAbsoluteFile();
        ProcessBuilder pb = new ProcessBuilder(cmd).directory(home).redirectErrorStream(true).redirectOutput(log);
        pb.environment().put("CAP_HOME", home.getPath());
        nav = pb.start();
    }

    private static String read(File f) throws Exception {
        // A missing file reads as empty, so await simply polls until it appears.
        return f.exists() ? Files.readString(f.toPath()) : "";
    }

    /** The USM both sides run; it prints what it gets. */
    static class Usm extends USM {
        /**
         * Static: the server JVM sets it to "server" before its USM starts, and the client JVM
         * keeps "client".
         */
        static String side = "client";

        Usm(String[] args) {
            super(args);
        }

        protected void navMessageArrivedFromServer(String msg, Any any) {
            // The test checks this line as "client got ping as administrator".
            System.out.println("client got " + msg + " as " + getSession().userName);
            // not from inside the server's call: it holds its USM table until the call returns
            new Thread(() -> navigateToUsm("NavigationServer", "pong:" + msg, null, false)).start();
        }

        protected void navMsgForServerArrived(String msg, Any any) {
            System.out.println("server got " + msg);
        }

        protected void toLockUSM() {
            System.out.println(side + " locked");
        }

        protected void toUnLockUSM() {
            System.out.println(side + " unlocked");
        }
    }

    /** Client: -ServerName Console -CAPconfig file. NAV server: port user password alias [new password]. */
    public static void main(String[] args) throws Exception {
        // The client is started with "-ServerName …", while the server's first argument is a port
        // number.
        if (args[0].startsWith("-")) {
            new Usm(args).start();
            return;
        }
        Usm.side = "server";
        // Daemon, so the endless driver loop does not keep the JVM alive.
        Thread driver = new Thread(() -> drive(args));
        driver.setDaemon(true);
        driver.start();
        Usm usm = new Usm(new String[] {"-ServerName", "NavServer"});
        usm.start();
        // The tests wait for this line; it is printed once start() has returned with a session.
        System.out.println("server logged in as " + usm.getSession().userName);
        usm.navigateToUsm("Console", "ping", null, true);
    }

    /** Acts once on each window shown: message boxes (first choice), login, password and unlock windows. */
    private static void drive(String[] a) {
        // Windows already handled while showing; a hidden window leaves the set, so it is handled
        // again if it is shown again.
        Set<Window> done = new HashSet<>();
        // With only four arguments there is no change to make, so the login window clicks OK at
        // once.
        boolean[] changed = {a.length < 5};
        while (true) {
            try {
                Thread.sleep(300);
                SwingUtilities.invokeAndWait(() -> {
                    // After the change, the new password is used for login and unlock; before it,
                    // the original one.
                    String pwd = changed[0] && a.length > 4 ? a[4] : a[2];
                    for (Window w : Window.getWindows()) {
                        if (!w.isShowing()) {
                            done.remove(w);
                        }
                        if (!w.isShowing() || !done.add(w)) {
                            continue;
                        }
                        List<JOptionPane> panes = all(w, JOptionPane.class);
                        JButton click = null;
                        if (!panes.isEmpty()) {
                            answerWithFirstChoice(panes.get(0));
                        } else if (w == LockSystemDlg.dlg) {
                            LockSystemDlg.dlg.m_txt_pwd.setText(pwd);
                            click = LockSystemDlg.dlg.btn_ok;
                        } else if (w instanceof LoginWin) {
                            LoginWin win = (LoginWin) w;
                            win.m_txt_user.setText(a[1]);
                            win.txt_passwd1.setText(pwd);
                            win.m_server_alias.setSelectedItem(a[3]);
                            win.m_server_ip.setValue(127, 0, 0, 1);
                            win.m_portValue.setText(a[0]);
                            // While the change is pending, the login window opens the
                            // password-change dialog instead of logging in.
                            click = changed[0] ? win.btn_ok : win.btn_modPwd;
                        } else if (w instanceof JDialog && ((JDialog) w).getTitle().equals(
                                LoginWin.m_i18NResouce.getString("MODPWD.TITLE"))) {
                            List<JPasswordField> f = all(w, JPasswordField.class);
                            // The first field gets the current password and the next two the new
                            // one.
                            f.get(0).setText(a[2]);
                            f.get(1).setText(a[4]);
                            f.get(2).setText(a[4]);
                            click = all(w, JButton.class).get(0);
                            // From now on the login window logs in with the new password.
                            changed[0] = true;
                        }
                        if (click != null) {
                            // invokeLater, so that a modal box opened by the click does not block
                            // this invokeAndWait and the loop can handle that box next.
                            SwingUtilities.invokeLater(click::doClick); // it may open a modal box
                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
