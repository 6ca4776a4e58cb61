/*
 * Holds one process's startup parameters in public, mutable fields, with a routine that copies one
 * instance's fields onto another and an indented multi-line text rendering. Before the constructor
 * runs, numeric fields default to -1 and text fields to null. The rendering uses the ProcImTools
 * tab and line-separator helpers, so it can be nested inside other such blocks.
 */
package com.lorralix.cap.Process.util;

/**
 * This class supports the creation of a Data Object
 * holding all the startup parameters of a process. It provides these data
 * through some public variables.
 */
public class ProcessConf
{
    /** Process id. */
    public long processId = -1;

    /** Process name. */
    public String processName = null;

    /** Host name. */
    public String hostName = null;

    /** Host IP. */
    public String hostIp = null;

    /** The policy for the process. */
    public short processPolicy = -1;

    /** The index. */
    public short startupOrder = -1;

    /** Start or not. */
    public short startOrNot = -1;

    /** Command line. */
    public String commandLine = null;

    /** Process descriptor. */
    public String processDesc = null;

    /** Contents of the configuration file of the process. */
    public String confFileContents = null;

    /** Simple constructor. */
    public ProcessConf(
            long id,
            String name,
            String hostIp_,
            String hostName_,
            short policy,
            short order,
            short startFlag,
            String cmd,
            String processDescription,
            String confFile)
    {

        // The parameter order puts hostIp before hostName, the reverse of the field order, so
        // passing the values in field order stores the host name as the IP and the IP as the host
        // name.
        processId = id;
        processName = name;
        hostIp = hostIp_;
        hostName = hostName_;
        processPolicy = policy;
        startupOrder = order;
        startOrNot = startFlag;
        commandLine = cmd;
        processDesc = processDescription;
        confFileContents = confFile;
    }

    /**
     * Copies every element of oldConf into newConf.
     */
    public static void updateOldConf(ProcessConf newConf, ProcessConf oldConf)
    {

        // Data flows from the second argument into the first, and all ten fields of newConf are
        // overwritten. The references are shared rather than cloned, both arguments must be
        // non-null, and passing one object twice leaves it unchanged.
        newConf.processId = oldConf.processId;
        newConf.processName = oldConf.processName;
        newConf.hostName = oldConf.hostName;
        newConf.hostIp = oldConf.hostIp;
        newConf.processPolicy = oldConf.processPolicy;
        newConf.startupOrder = oldConf.startupOrder;
        newConf.startOrNot = oldConf.startOrNot;
        newConf.commandLine = oldConf.commandLine;
        newConf.processDesc = oldConf.processDesc;
        newConf.confFileContents = oldConf.confFileContents;
    }

    public String toString()
    {
        // The leading separator makes the block begin on a fresh line when it is concatenated into
        // a longer message, and depth 0 means no outer indent.
        return ProcImTools.NEW_LINE + toString(0);
    }

    public String toString(int n)
    {
        // Each line is prefixed with n tabs, and field lines get one more tab from their literal.
        // For example, with n=1 the output is "\tProcessConf{", then "\t\tProcessId: …" and so on,
        // ending with "\t}". Null fields print as "null" through string concatenation.
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append(ProcImTools.appendShift(n));
        stringBuffer.append("ProcessConf{");
        stringBuffer.append(ProcImTools.NEW_LINE);
        stringBuffer.append(ProcImTools.appendShift(n));
        stringBuffer.append("\tProcessId:          " + processId);
        stringBuffer.append(ProcImTools.NEW_LINE);
        stringBuffer.append(ProcImTools.appendShift(n));
        stringBuffer.append("\tProcessName:        " + processName);
        stringBuffer.append(ProcImTools.NEW_LINE);
        stringBuffer.append(ProcImTools.appendShift(n));
        stringBuffer.append("\tHostName:           " + hostName);
        stringBuffer.append(ProcImTools.NEW_LINE);
        stringBuffer.append(ProcImTools.appendShift(n));
        stringBuffer.append("\tHostIp:             " + hostIp);
        stringBuffer.append(ProcImTools.NEW_LINE);
        stringBuffer.append(ProcImTools.appendShift(n));
        stringBuffer.append("\tProcessPolicy:      " + processPolicy);
        stringBuffer.append(ProcImTools.NEW_LINE);
        stringBuffer.append(ProcImTools.appendShift(n));
        stringBuffer.append("\tStartupOrder:       " + startupOrder);
        stringBuffer.append(ProcImTools.NEW_LINE);
        stringBuffer.append(ProcImTools.appendShift(n));
        stringBuffer.append("\tStartOrNot:         " + startOrNot);
        stringBuffer.append(ProcImTools.NEW_LINE);
        stringBuffer.append(ProcImTools.appendShift(n));
        stringBuffer.append("\tCommandLine:        " + commandLine);
        stringBuffer.append(ProcImTools.NEW_LINE);
        stringBuffer.append(ProcImTools.appendShift(n));
        stringBuffer.append("\tProcessDesc:        " + processDesc);
        stringBuffer.append(ProcImTools.NEW_LINE);
        stringBuffer.append(ProcImTools.appendShift(n));
        stringBuffer.append("\tConfFileContents:   " + confFileContents);
        stringBuffer.append(ProcImTools.NEW_LINE);

        // The closing brace is written at the same depth as the header and ends with a separator,
        // so an enclosing block can append its next line directly.
        stringBuffer.append(ProcImTools.appendShift(n));
        stringBuffer.append("}");
        stringBuffer.append(ProcImTools.NEW_LINE);
        return stringBuffer.toString();
    }


}
