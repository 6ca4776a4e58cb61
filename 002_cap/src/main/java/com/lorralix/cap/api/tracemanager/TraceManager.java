/*
 * Static facade for tracing: a class initializer builds one LocalTraceManager and runs its
 * baseInit, and every static method forwards to that instance. init can be called once, until
 * killTraceManager clears the flag. It accepts null or LocalTraceParameters, reports other inputs
 * and exceptions on standard error, and returns the instance's status. The nested Test class shows
 * the expected sequence: init, then trace calls, then killTraceManager.
 */
package com.lorralix.cap.api.tracemanager;

/**
 * High level tracing class. Delegates all calls to a single
 * BasicTraceManager instance.
 *
 */
public class TraceManager {
    /**
     * The numeric levels are not in name order: DEBUG is 2 and EVENT is 3. HIGHER_TRACE_LEVEL, one
     * above the largest public level, is visible only to the package and subclasses.
     */
    public final static int ERROR_LEVEL = 1;
    public final static int EVENT_LEVEL = 3;
    public final static int DEBUG_LEVEL = 2;
    public final static int USER1_LEVEL = 4;
    public final static int USER2_LEVEL = 5;
    public final static int USER3_LEVEL = 6;
    public final static int METHOD_CALL_LEVEL = 7;
    public final static int METHOD_RETURN_LEVEL = 8;
    protected final static int HIGHER_TRACE_LEVEL = 9;

    /**
     * Assigned only in the static initializer, so every call goes to the same instance.
     */
    private static BasicTraceManager inst_ = null;
    /**
     * Blocks a second init; set by init and cleared by killTraceManager.
     */
    private static boolean initialized_ = false;

    static {
        inst_ = new LocalTraceManager();
        ((LocalTraceManager) inst_).baseInit();
    }

    public static boolean init(Object params) {
        return init(params, true);
    }

    public static synchronized boolean init(Object params, boolean paramsOutput) {
        // Passes the flag itself as the condition to the instance's ASSERT, so the message
        // concerns a repeated call; what follows is decided by BasicTraceManager.
        ASSERT(initialized_, "TraceManager already initialized.");
        boolean status;
        try {
            // A null argument is forwarded as null, which leaves the choice of defaults to the
            // instance.
            if (params == null) {
                status = inst_.init(null, paramsOutput);
            } else if (params instanceof LocalTraceParameters) {
                status = inst_.init(params, paramsOutput);
            } else {
                // Any other parameter type is refused without touching the instance and yields
                // false.
                System.err.println("Unexpected trace initialization parameters.");
                System.err.flush();
                status = false;
            }
        } catch (Exception e) {
            // An exception from the instance's init is reported and turned into false instead of
            // being propagated.
            System.err.println("TraceManager initialization exception - " + e.toString());
            System.err.flush();
            status = false;
        }
        // Set even when status is false, so a failed init still counts as done until
        // killTraceManager runs.
        initialized_ = true;
        return status;
    }

    /**
     * This method disables the default trace level.
     */
    public static void disableDefaultTraceManager() {
        inst_.disableDefaultLevel();
    }

    /**
     * This method handles close down and tidying up of <code>TraceManager</code>.
     * It is not required to be called for normal tracing operation. It allows
     * to initialize <code>TraceManager</code> again with a new set of
     * parameters.
     */
    public static void killTraceManager() {
        // The instance is shut down but kept; only resetting the flag lets init be called again on
        // it.
        inst_.killTraceManager();
        // allow to initialize once again
        initialized_ = false;
    }

    public static boolean isLevelEnabled(int level) {
        return inst_.isLevelEnabled(level);
    }

    public static void TrError(Object source, String trace) {
        inst_.TrError(source, trace);
    }

    public static void TrEvent(Object source, String trace) {
        inst_.TrEvent(source, trace);
    }

    public static void TrDebug(Object source, String trace) {
        inst_.TrDebug(source, trace);
    }

    public static void TrUser1(Object source, String trace) {
        inst_.TrUser1(source, trace);
    }

    public static void TrUser2(Object source, String trace) {
        inst_.TrUser2(source, trace);
    }

    public static void TrUser3(Object source, String trace) {
        inst_.TrUser3(source, trace);
    }

    public static void TrMethodCall(Object source, String trace) {
        inst_.TrMethodCall(source, trace);
    }

    public static void TrMethodReturn(Object source, String trace) {
        inst_.TrMethodReturn(source, trace);
    }

    /**
     * Takes the level as an argument, where the other trace calls take it from the method name.
     */
    public static void TrDataObject(int level, Object source,
                                    String name, Object o) {
        inst_.TrDataObject(level, source, name, o);
    }

    public static void TrException(Object source, Throwable e) {
        inst_.TrException(source, e);
    }

    public static void TrException(Object source, String msg, Throwable e) {
        inst_.TrException(source, msg, e);
    }

    public static void ASSERT(String trace) {
        inst_.ASSERT(trace);
    }

    public static void ASSERT(boolean condition, String trace) {
        inst_.ASSERT(condition, trace);
    }

    public static String dataObjectTrace(Object o) {
        return inst_.dataObjectTrace(o);
    }

    public static void addFilter(String threadName) {
        inst_.addFilter(threadName);
    }

    public static void addFilter(String threadName, ITrace tracable) {
        inst_.addFilter(threadName, tracable);
    }

    public static boolean vTrError() {
        return inst_.vTrError();
    }

    public static boolean vTrEvent() {
        return inst_.vTrEvent();
    }

    public static boolean vTrDebug() {
        return inst_.vTrDebug();
    }

    public static boolean vTrUser1() {
        return inst_.vTrUser1();
    }

    public static boolean vTrUser2() {
        return inst_.vTrUser2();
    }

    public static boolean vTrUser3() {
        return inst_.vTrUser3();
    }

    public static String diagInfo() {
        return inst_.diagInfo();
    }

    /**
     * Manual demonstration: sixteen rounds (i from 0 through 15) of every level, an exception and
     * a trace with a null source, bracketed by init and killTraceManager.
     */
    public static class Test {
        private static Test instance = new Test();

        public static void main(String[] args) {
            // The parameters pair a log name with a Windows path to a configuration file.
            TraceManager.init(new LocalTraceParameters("tracelog", "F:\\trace\\config\\trace.cfg"));
            for (int i = 0; i <= 15; i++) {
                TraceManager.TrError(instance, "this is a Error level trace");
                TraceManager.TrEvent(instance, "this is a Event level trace");
                TraceManager.TrDebug(instance, "this is a debug level trace");
                TraceManager.TrUser1(instance, "this is a User1 level trace");
                TraceManager.TrUser2(instance, "this is a User2 level trace");
                TraceManager.TrUser3(instance, "this is a User3 level trace");
                TraceManager.TrException(instance, new Exception("Error"));
                TraceManager.TrUser3(null, "this is a User3 level trace");
            }
            TraceManager.killTraceManager();
        }

    }


}
