/*
 * Lists the textual addresses of every network interface on the local host, and checks whether a
 * string has the dotted four-part form of an IPv4 address. Both methods are static and share no
 * state, and they report problems through trace calls as well as their return values.
 */
package com.lorralix.cap.Process.util;

import com.lorralix.cap.api.CAP;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * This class provides services specific to IP address handling.
 */
public class IpAddress
{
    /**
     * Constructor
     */
    public IpAddress()
    {
    }


    /**
     * This method return all the possible addresses of a host.
     *
     * @return Array of addresses.
     */
    public static String[] getIpAddresses()
    {

        CAP.trDebug("IpAddress::getIpAddresses {");

        String[] ipAdds = null;

        try
        {
            Vector ipVect = new Vector();
            // Addresses of every interface are added unfiltered, in enumeration order, so IPv6
            // forms appear next to IPv4 ones.
            Enumeration enums = NetworkInterface.getNetworkInterfaces();

            while (enums.hasMoreElements())
            {
                NetworkInterface netInterface = (NetworkInterface) enums.nextElement();
                Enumeration enumIp = netInterface.getInetAddresses();

                while (enumIp.hasMoreElements())
                {
                    InetAddress inetAdd = (InetAddress) enumIp.nextElement();
                    ipVect.add(inetAdd.getHostAddress());
                    CAP.trDebug("IP:: " + inetAdd.getHostAddress());
                }
            }

            // The array is sized to the exact count, so toArray fills and returns this same array
            // instead of allocating another.
            ipAdds = new String[ipVect.size()];
            ipAdds = (String[]) ipVect.toArray(ipAdds);

        }
        catch (SocketException ex)
        {
            CAP.trException(ex);
        }
        catch (Exception e)
        {
            CAP.trException(e);
        }
        CAP.trDebug("IpAddress::getIpAddresses {");
        return ipAdds;
    }


    /**
     * Check the IP Address.
     *
     * @return 0 if valid, -2011 otherwise
     */
    public static int checkIpAddress(String ip)
    {

        CAP.trDebug("IpAddress::checkIpAddress {");

        int result = 0;

        StringTokenizer st = new StringTokenizer(ip, ".");

        if (st.countTokens() != 4)
        {
            CAP.trError("IP don't have 4 tokens but " + st.countTokens() + " tokens.");
            result = -2011;
        }
        else
        {
            while (st.hasMoreTokens())
            {
                String subNet = st.nextToken();
                int intValue;
                try
                {
                    // parseInt accepts a leading sign, so "+1" is taken as 1, while "256" parses
                    // and is then rejected by the range check.
                    intValue = Integer.parseInt(subNet);
                }
                catch (NumberFormatException e)
                {
                    CAP.trError("IP subnet < 0 or > 255.");
                    result = -2011;
                    // The range check is skipped because intValue was never assigned, but the loop
                    // goes on, so every part is still checked and logged, and the result stays
                    // -2011.
                    continue;
                }

                if ((intValue < 0) || (intValue > 255))
                {
                    CAP.trError("IP subnet < 0 or > 255.");
                    result = -2011;
                }
            }
        }

        CAP.trDebug("IpAddress::checkIpAddress }");
        return result;
    }
}
