package com.lorralix.cap.Process.util;

/**
 * This class implements some useful String services necessary
 * for a clean and readable construction of toString() methods.
 */
public class ProcImTools
{
    /** New line character. */
    public static final String NEW_LINE = System.getProperty("line.separator");

    /** Implements a dynamic shifting with short constructions of toString method. */
    public static String appendShift(int n)
    {
        // Returns n tabs, e.g. appendShift(2) is "\t\t". Zero or negative n gives an empty string.
        StringBuffer stringBuffer = new StringBuffer();
        for (int cpt = 0; cpt < n; cpt++)
            stringBuffer.append("\t");
        return stringBuffer.toString();
    }
}
