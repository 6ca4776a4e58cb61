package com.lorralix.cap.api.tracemanager;

/**
 *
 * To be completely compatible with component specs, this settings class
 * must overwrite the corresponding one controlling the trace. Only the trace
 * output path will be useful here, and optionally the levels or max file size
 * or max number of files. Anyhow, these parameters must be optional in the
 * LocalTraceParameters data construction.
 *
 * Utilisation des settings du composant surchargé et des fichiers de trace de
 * configuration parallèles pour l'initialisation du gestionnaire de trace locale
 */
public class LocalTraceParameters
{
    /**
     * Stem of the trace file name; required on the configuration-file path, where init returns
     * false if it is null.
     */
    protected String componentName = null;
    /**
     * Empty means no "_user" suffix on the file name; null is rejected on the configuration-file
     * path.
     */
    protected String userName = "";

    /**
     * Non-null selects reading the configuration file; null applies the fields below directly. A
     * separator is appended, and empty means "./".
     */
    protected String traceConfigPath = null;
    /**
     * Seconds; -1 selects 300 s.
     */
    protected int pollingPeriod = -1;

    /**
     * Seconds; -1 keeps 10 s; init multiplies this field by 1000 in place.
     */
    protected int flushingPeriod = -1; // both in seconds

    protected String traceOutput;
    protected int maxFiles;
    /**
     * In Ko; values below 10 fall back to 20000000 bytes, and maxFiles below 1 falls back to 5.
     */
    protected int maxFileSize;
    /**
     * Enables every level from 0 up to this value; 3 enables 0 to 3, and a negative value enables
     * none.
     */
    protected int levels;

    /**
     * Builder for the trace manager initialization.
     *
     * @param cmpName
     *            String component name
     * @param cnfPath
     *            String configuration file path
     */
    public LocalTraceParameters(String cmpName, String cnfPath)
    {
        componentName = cmpName;
        traceConfigPath = cnfPath;
    }

    /**
     * Builder for the trace manager initialization.
     *
     * @param cmpName
     *            String component name
     * @param usrName
     *            String user name
     * @param cnfPath
     *            String configuration file path
     */
    public LocalTraceParameters(String cmpName, String usrName, String cnfPath)
    {
        componentName = cmpName;
        userName = usrName;
        traceConfigPath = cnfPath;
    }

    /**
     * Builder for the trace manager initialization.
     *
     * @param cmpName
     *            String component name
     * @param cnfPath
     *            String configuration file path
     * @param pollper
     *            int polling period
     */
    public LocalTraceParameters(String cmpName, String cnfPath, int pollper)
    {
        componentName = cmpName;
        traceConfigPath = cnfPath;
        pollingPeriod = pollper;
    }

    /**
     * Builder for the trace manager initialization.
     *
     * @param cmpName
     *            String component name
     * @param usrName
     *            String user name
     * @param cnfPath
     *            String configuration file path
     * @param pollper
     *            int polling period
     */
    public LocalTraceParameters(String cmpName, String usrName, String cnfPath,
                                int pollper)
    {
        componentName = cmpName;
        userName = usrName;
        traceConfigPath = cnfPath;
        pollingPeriod = pollper;
    }

    /**
     * Builder for the trace manager initialization.
     *
     * @param cmpName
     *            String component name
     * @param cnfPath
     *            String configuration file path
     * @param pollper
     *            int polling period
     * @param flushper
     *            int flushing period
     */
    public LocalTraceParameters(String cmpName, String cnfPath, int pollper,
                                int flushper)
    {
        componentName = cmpName;
        traceConfigPath = cnfPath;
        pollingPeriod = pollper;
        flushingPeriod = flushper;
    }

    /**
     * Builder for the trace manager initialization.
     *
     * @param cmpName
     *            String component name
     * @param usrName
     *            String user name
     * @param cnfPath
     *            String configuration file path
     * @param pollper
     *            int polling period
     * @param flushper
     *            int flushing period
     */
    public LocalTraceParameters(String cmpName, String usrName, String cnfPath,
                                int pollper, int flushper)
    {
        componentName = cmpName;
        userName = usrName;
        traceConfigPath = cnfPath;
        pollingPeriod = pollper;
        flushingPeriod = flushper;
    }

    
    /**
     * Builder for the trace manager initialization.
     *
     * @param cmpName String component name
     * @param traceOutput String path of trace directory
     * @param maxTraceFiles int number of files to save
     * @param maxFileSize int size of trace files
     * @param levels int levels of trace
     */
    public LocalTraceParameters(String cmpName,String traceOutput, int maxTraceFiles,
                                int maxFileSize,int levels)
    {
        // Leaves traceConfigPath null, so init applies these fields directly and userName stays
        // empty.
        this.componentName = cmpName;
        this.traceOutput = traceOutput;
        this.maxFiles = maxTraceFiles;
        this.levels = levels;
        this.maxFileSize = maxFileSize;
    }
}
