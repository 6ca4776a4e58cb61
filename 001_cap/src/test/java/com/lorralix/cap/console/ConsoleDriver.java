package com.lorralix.cap.console;

import static org.junit.Assert.assertTrue;

import com.lorralix.cap.Programs;
import com.lorralix.cap.TestSupport;
import com.lorralix.cap.api.JCrypt;
import com.lorralix.cap.api.login.LoginWin;
import com.lorralix.cap.api.login.commom.IPAddressField;
import com.lorralix.cap.console.application.LorraLixMain;
import com.lorralix.cap.console.application.TViewRoot;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

/**
 * What the GUI tests do in the console (or USM) JVM they fork: log in through the login window, run on the EDT,
 * find windows and components, answer message boxes; and, in the test JVM, fork that JVM and wait for its end.
 */
public final class ConsoleDriver {
    private ConsoleDriver() {
    }

    /** Work for the EDT (or a forked JVM's main) that returns nothing. */
    public interface Task {
        void run() throws Exception;
    }

    /** In the test JVM: forks the test class's main with the arguments and returns its exit value once it ends. */
    public static int runConsole(Class<?> test, long seconds, String... args) throws Exception {
        Process console = Programs.start(List.of(), test.getName(), args);
        assertTrue(console.waitFor(seconds, TimeUnit.SECONDS));
        return console.exitValue();
    }

    /** In the forked JVM: runs the task and exits 0, or prints why it failed and exits 1. */
    public static void runAndExit(Task task) {
        try {
            task.run();
            System.exit(0);
        } catch (Throwable t) {
            t.printStackTrace(System.out);
            System.exit(1);
        }
    }

    /** Starts the console and logs in as the administrator with the password at the security server's port. */
    public static void login(String password, String securityPort) throws Exception {
        login(password, securityPort, "CAP");
    }

    /** The same with the server alias; null leaves the Server field empty. */
    public static void login(String password, String securityPort, String server) throws Exception {
        new Thread(() -> LorraLixMain.main(new String[] {"-ServerName", "Console"})).start();
        TestSupport.await(() -> LoginWin.getSingleton() != null && LoginWin.getSingleton().isShowing(), 60000);
        LoginWin win = LoginWin.getSingleton();
        edt(() -> {
            win.setLoginUser("administrator");
            win.setPasswd(password);
            for (JTextField field : all(win, JTextField.class)) {
                if (field.getClass() == JTextField.class && field.getText().matches("\\d+")) {
                    field.setText(securityPort);
                }
            }
            for (JComboBox combo : all(win, JComboBox.class)) {
                if (combo.isEditable()) {
                    combo.setSelectedItem(server);
                } else {
                    combo.addItem("127.0.0.1");
                    combo.setSelectedItem("127.0.0.1");
                }
            }
            all(win, IPAddressField.class).get(0).setValue(127, 0, 0, 1);
        });
        SwingUtilities.invokeLater(() -> win.getRootPane().getDefaultButton().doClick());
    }

    /**
     * Waits for the console's main window, answering each message box on the way with its first choice
     * ("continue" for a user still registered from this host).
     */
    public static TViewRoot awaitMainWindow() throws Exception {
        awaitOnEdt(() -> {
            for (Window w : Window.getWindows()) {
                for (JOptionPane pane : w.isShowing() ? all(w, JOptionPane.class) : List.<JOptionPane>of()) {
                    answerWithFirstChoice(pane);
                }
            }
            return LorraLixMain.getSingleton().getViewRoot() != null
                    && LorraLixMain.getSingleton().getViewRoot().isShowing();
        }, 60000);
        return LorraLixMain.getSingleton().getViewRoot();
    }

    /** Closes a message box with its first option, or "yes" where it has none. */
    public static void answerWithFirstChoice(JOptionPane pane) {
        pane.setValue(pane.getOptions() != null ? pane.getOptions()[0] : JOptionPane.YES_OPTION);
    }

    public static String messageText(JOptionPane pane) {
        Object message = pane.getMessage();
        return message instanceof JLabel ? ((JLabel) message).getText() : String.valueOf(message);
    }

    /** Runs the task on the EDT (at once when on it already) and passes on its failure. */
    public static void edt(Task task) throws Exception {
        edt(() -> {
            task.run();
            return null;
        });
    }

    public static <T> T edt(Callable<T> task) throws Exception {
        if (SwingUtilities.isEventDispatchThread()) {
            return task.call();
        }
        Object[] result = new Object[1];
        Throwable[] failure = new Throwable[1];
        SwingUtilities.invokeAndWait(() -> {
            try {
                result[0] = task.call();
            } catch (Throwable e) {
                failure[0] = e;
            }
        });
        if (failure[0] instanceof Error) {
            throw (Error) failure[0];
        } else if (failure[0] != null) {
            throw (Exception) failure[0];
        }
        @SuppressWarnings("unchecked")
        T t = (T) result[0];
        return t;
    }

    /** Polls the condition on the EDT until it holds, failing after ms. */
    public static void awaitOnEdt(Callable<Boolean> condition, long ms) throws Exception {
        TestSupport.await(() -> edt(condition), ms);
    }

    /** The showing window of the type that passes the test (the newest, if several), waited for. */
    public static <T extends Window> T awaitWindow(Class<T> type, Predicate<? super T> test) throws Exception {
        List<T> found = new ArrayList<>();
        awaitOnEdt(() -> {
            for (Window w : Window.getWindows()) {
                if (type.isInstance(w) && w.isShowing() && test.test(type.cast(w))) {
                    found.add(type.cast(w));
                }
            }
            return !found.isEmpty();
        }, 60000);
        return found.get(found.size() - 1);
    }

    /** Whether a cell of the table shows the value (on the EDT). */
    public static boolean shows(JTable table, String value) {
        for (int r = 0; r < table.getRowCount(); r++) {
            for (int c = 0; c < table.getColumnCount(); c++) {
                if (value.equals(String.valueOf(table.getValueAt(r, c)))) {
                    return true;
                }
            }
        }
        return false;
    }

    public static AbstractButton button(Container root, String text) {
        return all(root, AbstractButton.class).stream().filter(b -> text.equals(b.getText())).findFirst().get();
    }

    /** The components of the type anywhere under root. */
    public static <T> List<T> all(Container root, Class<T> type) {
        List<T> list = new ArrayList<>();
        for (Component c : root.getComponents()) {
            if (type.isInstance(c)) {
                list.add(type.cast(c));
            }
            if (c instanceof Container) {
                list.addAll(all((Container) c, type));
            }
        }
        return list;
    }

    /** A (private) field of owner, read by reflection. */
    public static Object field(Object owner, String name) throws Exception {
        Field f = owner.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner);
    }

    /** The password as the security server stores it. */
    public static String passwordHash(String password) {
        return JCrypt.crypt("rf", password).substring(2);
    }
}
