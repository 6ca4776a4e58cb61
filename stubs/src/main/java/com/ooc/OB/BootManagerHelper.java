package com.ooc.OB;

import org.omg.CORBA.BAD_PARAM;

/**
 * Stand-in for ORBacus' BootManagerHelper (com.ooc.OB.BootManagerHelper), which no registry
 * serves: narrow gives the BootManager that the stand-in ORB com.ooc.CORBA.ORB hands out.
 */
public class BootManagerHelper
{
	public static BootManager narrow(org.omg.CORBA.Object obj)
	{
		if (obj != null && !(obj instanceof BootManager))
			throw new BAD_PARAM("not a BootManager");
		return (BootManager) obj;
	}
}
