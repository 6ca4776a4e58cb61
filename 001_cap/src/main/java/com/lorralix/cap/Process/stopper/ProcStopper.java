package com.lorralix.cap.Process.stopper;

import com.lorralix.cap.api.CAP;
import com.lorralix.cap.api.ServiceManager;
import com.lorralix.cap.api.corba.ORBManager;
import com.lorralix.cap.idl.ProcessManagement.ProcessManagementServices;
import com.lorralix.cap.idl.ProcessManagement.ProcessManagementServicesHelper;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.StringTokenizer;

import org.omg.CORBA.ORB;
import org.omg.PortableServer.POA;
import org.omg.PortableServer.POAHelper;

/**
 * Command line client that asks the process management server
 * to stop the processes given with the -procList option.
 */

public class ProcStopper extends ServiceManager
{

    // IP of the host whose processes are stopped (local host if not given)
    private String IP = null;


    // The client ORB and the process management server object.
    private static ORB orb = null;
    private static ProcessManagementServices serverService = null;

    /**
     * Constructor
     *
     * @param args java.lang.String[]
     */
    public ProcStopper(String[] args)
    {
        super(args);
    }


    /**
     * Init method.
     *
     * @return boolean
     */
    public boolean init()
    {
        // Fails when the base service manager cannot initialize or leaves no configuration reader
        // in fileReader; the caller gets false and a message on standard output.
        if (!super.init())
        {
            System.out.println("Failed to initialize service manager!");
            return false;
        }

        if (fileReader == null)
        {
            System.out.println("Failed to get server configuration file!");
            return false;
        }

        return true;
    }

    public static void main(String[] args)
    {

        // The base service manager gets the full argument array, option flags included.
        ProcStopper server = new ProcStopper(args);
        server.start();

        //Start service
        int result = 0;
        // Fills the static serverService that stopProcess calls. On any result but 1, main returns
        // without parsing arguments or calling System.exit.
        result = getProcessServer();
        if (result != 1)
        {
            System.out.println("getProcessServer occurs error!");
            return;
        }

        String procString = null;

        // look for the command token
        String ipFlag = "-ip";
        String procFlag = "-procList";

        // "-ip <addr>" picks the target host. "-procList" takes every remaining argument, so "-ip"
        // is only seen when it comes before it. A trailing "-ip" with no value leaves IP null,
        // which means the local host.
        for (int i = 0; i < args.length; i++)
        {
            if (args[i].equals(ipFlag))
            {
                i++;

                if (i < args.length)
                {
                    server.IP = args[i];
                }
            }
            // The bound check is needed because the "-ip" branch may have moved i past the end.
            if (i < args.length && args[i].equals(procFlag))
            {
                i++;
                procString = "";

                // everything after the flag belongs to the process list
                for (; i < args.length; i++)
                {
                    // Arguments are joined with spaces and then split only on commas. So
                    // "-procList a, b" yields "a" and " b", and "-procList a b,c" yields "a b" and
                    // "c".
                    procString = procString + args[i] + " ";
                }
            }
        }

        // Without "-procList" nothing is sent. When "-procList" is the last argument the string is
        // empty and a zero-length list goes to the server.
        if (procString != null)
        {
            procString = procString.trim();
            String[] procList = null;

            StringTokenizer tkn = new StringTokenizer(procString, ",");
            procList = new String[tkn.countTokens()];

            int count = 0;

            while (tkn.hasMoreTokens())
            {
                procList[count] = tkn.nextToken();
                count++;
            }

            try
            {
                // Any non-zero result from the server counts as failure.
                int rst = server.stopProcess(procList);

                if (rst != 0)
                {
                    System.out.println("fail to stop process!");
                }
            }
            catch (UnknownHostException e)
            {
                System.out.println("failure in stopping process !");
                e.printStackTrace();
            }
        }

        // The exit status is 0 whether or not the stop succeeded.
        System.exit(0);

    }


    /**
     * Obtains a reference to the process management server.
     *
     * @return 1 on success, 2 on failure
     */
    public static int getProcessServer()
    {
        System.out.println("ProcStopper::getProcessServer {");
        int result = 1;

        try
        {

            serverService = CAP.getProcessMgtService();

            System.out.println("Obtained a handle on server object: " + serverService);

        }
        catch (Exception e)
        {
            e.printStackTrace();
            result = 2;
        }

        System.out.println("ProcStopper::getProcessServer }");
        return result;
    }

    /**
     * Obtains a reference to the process management server by
     * looking up "PROC_SERVER" by name.
     *
     * @return 1 on success, 2 on failure
     */
    public static int getProcessServerFromNav()
    {
        System.out.println("ProcStopper::getProcessServer {");
        int result = 1;

        try
        {

            // initialize the RootPOA
            POA rootpoa;

            // The root POA manager is activated before the name lookup. Any exception in these
            // steps gives result 2.
            if (orb == null)
            {
                orb = ORBManager.getRootORB();
            }
            rootpoa = POAHelper.narrow(orb.resolve_initial_references("RootPOA"));
            rootpoa.the_POAManager().activate();

            org.omg.CORBA.Object objRef = CAP.queryByName("PROC_SERVER");
            serverService = ProcessManagementServicesHelper.narrow(objRef);

            System.out.println("Obtained a handle on server object: " + serverService);

            System.out.println("Obtained a handle on server object: " + serverService);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            result = 2;
        }

        System.out.println("ProcessTest::getProcessServer }");
        return result;
    }


    /**
     * This method calls the stopProcess
     * method of the remote server object
     * in order to stop the given processes.
     *
     * @param procList java.lang.String[]
     * @return int
     * @throws java.net.UnknownHostException
     */
    public int stopProcess(String[] procList) throws UnknownHostException
    {
        int result = 0;


        String ip = null;

        // An address given with "-ip" wins. Otherwise the local host address is used, and that
        // lookup may throw UnknownHostException up to main.
        if (IP != null)
        {
            ip = IP;
        }
        else
        {
            ip = getLocalIP();
        }

        System.out.println("LocalIP: " + ip);
        System.out.println(CAP.debug(procList));


        result = serverService.stopProcess(ip, procList);

        System.out.println("Stop Process result " + result);

        return result;
    }


    /**
     * This method returns the local IP address.
     *
     * @return java.lang.String
     * @throws java.net.UnknownHostException
     */
    private String getLocalIP() throws UnknownHostException
    {
        InetAddress addr = InetAddress.getLocalHost();
        String ip = addr.getHostAddress();
        return ip;
    }
}
