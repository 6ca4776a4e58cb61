/*
 * Keeps track of processes started for USMs by name and copies each one's stdout and stderr into
 * two log files, one line per chunk read, stamped with time and module name. init should run
 * before add, because it builds the paths and opens the shared writers; without it, the reader
 * threads still drain the streams but write nothing to file. remove stops one process, and clear
 * stops all of them and closes the writers. A stop flag per name, read by the reader threads, lets
 * them end their loops.
 */
package com.lorralix.cap.api.NavServer;

import com.lorralix.cap.api.CAP;
import com.lorralix.cap.api.USM;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * This class handles all running processes.
 * It writes the stdout and stderr streams of the processes into the files
 * process.out and process.err inside the log directory.
 */
public class ProcessHandler {

     /**
      * Key read from the USM configuration to override the log directory.
      */
     private static String NAV_DIR_NAME = "NAV_DIR_NAME";
    private static String DIR_NAME = "./log/";
    private static String OUT_FILE_NAME = "process.out";
    private static String ERROR_FILE_NAME = "process.err";
    /**
     * Not read by any code in this class.
     */
    private static String SERVER_NAME = "";

    private final static int INTPUT_BUFFER_SIZE = 8 * 1024;
    private final static int ERROR_BUFFER_SIZE = 8 * 1024;

    private static final SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd HH:mm:ss");
    /**
     * Both maps are synchronized, because the launch, register and reader threads all touch them.
     */
    private static Map processMap = Collections.synchronizedMap(new HashMap());
    private static Map stopFlagMap = Collections.synchronizedMap(new HashMap());
    /**
     * Shared by every process's reader thread; each write is followed by a flush so output appears
     * in the files right away.
     */
    private static Writer outWrite;
    private static Writer errorWrite;




    /**
     * Builds the directory as the configured or default base, a slash, the target server name, and
     * a trailing slash. For example, base "logs" and server "srv" give "logs/srv/". With a null
     * USM, the default "./log/" is used unchanged.
     */
    public static void init(USM usm) {
        if (usm != null) {
            String dirName = usm.getValue(NAV_DIR_NAME);
            if(dirName != null && dirName.trim().length()>0){
                DIR_NAME = dirName;
            }
            if(!DIR_NAME.endsWith("/")){
                 DIR_NAME += "/";
            } 
            DIR_NAME += usm.getTargetServerName();
        }
        if (!DIR_NAME.endsWith("/")) {
                 DIR_NAME += "/";
            }
        java.io.File file = new java.io.File(DIR_NAME);
        if (!file.exists()) {
            file.mkdirs();
        }
        // The file name fields are replaced by full paths, so they hold directory plus name from
        // here on.
        OUT_FILE_NAME = DIR_NAME + OUT_FILE_NAME;
        ERROR_FILE_NAME = DIR_NAME + ERROR_FILE_NAME;
        CAP.trDebug("ProcessHandler OUT_FILE_NAME:" + OUT_FILE_NAME);
        CAP.trDebug("ProcessHandler ERROR_FILE_NAME:" + ERROR_FILE_NAME);
        try {
            // The files are opened in append mode, so each start adds a "Trace Start" marker after
            // earlier output instead of overwriting it.
            outWrite = new BufferedWriter(new FileWriter(OUT_FILE_NAME, true));
            errorWrite = new BufferedWriter(new FileWriter(ERROR_FILE_NAME, true));
            outWrite.write(assembleStream("GUI OutputStream Trace Start", ""));
            errorWrite.write(assembleStream("GUI ErrorStream Trace Start", ""));
            outWrite.flush();
            errorWrite.flush();
        } catch (Exception ex) {
            CAP.trException(ex);
        }
    }

    /**
     * The stop flag is reset to false, so a name that was removed earlier can be added again with
     * working readers.
     */
    public static void add(String moduleName, Process proc) {
        CAP.trDebug("ProcessHandler add module,Name:" + moduleName);
        processMap.put(moduleName, proc);
        stopFlagMap.put(moduleName, Boolean.FALSE);
        startDebugThread(moduleName, proc);
        startErrorThread(moduleName, proc);
    }

    /**
     * Setting the flag after destroy makes the reader threads leave their loops after their next
     * read returns.
     */
    public static void remove(String moduleName) {
        CAP.trDebug("ProcessHandler remove module,Name:" + moduleName);
        Process proc = (Process) processMap.remove(moduleName);
        if (proc != null) {
            proc.destroy();
        }
        stopFlagMap.put(moduleName, Boolean.TRUE);
    }

    /**
     * Sets the stop flag and destroys each process, closes both writers, then empties the process
     * map; stop flags stay in their map.
     */
    public static void clear() {
        java.util.Set entrySet = processMap.entrySet();
        java.util.Map.Entry entry = null;
        Process process = null;
        // Iterating the entry set of a synchronized map needs this lock on the map itself to avoid
        // concurrent modification.
        synchronized (processMap) {
            for (java.util.Iterator i = entrySet.iterator(); i.hasNext();) {
                entry = (java.util.Map.Entry) i.next();
                process = (Process) entry.getValue();
                stopFlagMap.put(entry.getKey(), Boolean.TRUE);
                if (process != null) {
                    process.destroy(); // Destroys this process
                }
            }
        }
        try {
            if (outWrite != null) {
                outWrite.close();
            }
            if (errorWrite != null) {
                errorWrite.close();
            }
        } catch (IOException ex) {
            CAP.trException(ex);
        }
        java.io.File file = new java.io.File(DIR_NAME);
        if (file.exists()) {
            file.delete();
        }

        processMap.clear();
    }


    private static void startDebugThread(String name, Process p) {
        final Process fp = p;
        final String fname = name;
        Thread t = new Thread(fname) {

            public void run() {

                InputStream input = fp.getInputStream();
                try {
                    byte[] buf = new byte[INTPUT_BUFFER_SIZE];
                    int len = 0;
                    boolean isStopped = false;
                    // The loop ends when read returns -1 at end of stream, or when the stop flag
                    // is seen. The flag is only checked after a read returns, so a thread blocked
                    // in read waits until the process's output closes.
                    while (!isStopped && (len = input.read(buf)) > 0) {
                        String s = new String(buf, 0, len);
                        CAP.trDebug("ProcessHandler output:" + s);
                        if (ProcessHandler.outWrite != null) {
                            ProcessHandler.outWrite.write(assembleStream(s, fname));
                            ProcessHandler.outWrite.flush();
                        }
                        // A missing flag, as after clear, leaves the loop running until end of
                        // stream.
                        Object flag = stopFlagMap.get(fname);
                        if (flag != null) {
                            isStopped = ((Boolean) flag).booleanValue();
                        }
                    }
                    CAP.trDebug("ProcessHandler exit outprocess  " + fname);
                } catch (IOException e) {
                    CAP.trException(e);
                }
            }
        };
        // Daemon threads don't keep the JVM alive after the rest of the program ends.
        t.setDaemon(true);
        t.start();
    }

    private static void startErrorThread(String name, Process p) {
        final Process fp = p;
        final String fname = name;

        Thread t = new Thread() {

            public void run() {

                InputStream error = fp.getErrorStream();
                try {
                    byte[] buf = new byte[ERROR_BUFFER_SIZE];
                    int len = 0;
                    boolean isStopped = false;
                    while (!isStopped && (len = error.read(buf)) > 0) {
                        String s = new String(buf, 0, len);
                        CAP.trDebug("ProcessHandler error:" + s);
                        if (ProcessHandler.errorWrite != null) {
                            ProcessHandler.errorWrite.write(assembleStream(s, fname));
                            ProcessHandler.errorWrite.flush();
                        }
                        Object flag = stopFlagMap.get(fname);
                        if (flag != null) {
                            isStopped = ((Boolean) flag).booleanValue();
                        }
                    }
                    CAP.trDebug("ProcessHandler exit errorprocess " + fname);
                } catch (IOException e) {
                    CAP.trException(e);
                    // A read or write error on this stream removes the module, which also destroys
                    // its process.
                    remove(fname);
                }
            }
        };
        t.setDaemon(true);
        t.start();
    }

    /**
     * Produces "MM-dd HH:mm:ss-module-message" followed by CRLF. Line breaks inside the message
     * become spaces, so each chunk read stays on one log line; for example, "a\nb" from module X
     * ends in "-X-a b".
     */
    private static String assembleStream(String msg, String moduleName) {
        StringBuffer buffer = new StringBuffer();
        java.util.Date date = new java.util.Date(System.currentTimeMillis());
        // SimpleDateFormat keeps internal state, so this shared instance is locked while the
        // reader threads format times concurrently.
        synchronized (dateFormat) {
            buffer.append(dateFormat.format(date));
        }
        buffer.append("-");
        buffer.append(moduleName);
        buffer.append("-");
        // CRLF pairs are replaced first, so each pair becomes one space rather than two.
        msg = msg.replaceAll("\r\n", " ").replaceAll("\r", " ").replaceAll("\n", " ");
        buffer.append(msg);
        buffer.append("\r\n");
        return buffer.toString();
    }
}
