package com.lorralix.cap.Process.util;

import com.lorralix.cap.api.CAP;

/**
 * This class checks whether a command line may be executed
 * under the current security manager.
 */
public class CommandLine
{
    /** Constructor.
     */
    public CommandLine()
    {
    }

    /** Performs some check on the command line.
     * @param commandLine Command line checked.
     * @return Exception code.
     */
    public static int checkCommandLine(String commandLine)
    {
        CAP.trDebug("CommandLine::checkCommandLine {");

        int result = 0;

        try
        {
            // Any exception here, from checkExec or otherwise, maps to -2012. 0 means the command
            // line passed the check.
            SecurityManager securityManager = System.getSecurityManager();
            if (securityManager != null)
            {
                securityManager.checkExec(commandLine);
            }
        }
        catch (Exception ex)
        {
            CAP.trException(ex);
            // invalid command line
            result = -2012;
        }

        CAP.trDebug("CommandLine::checkCommandLine }");
        return result;
    }
}
