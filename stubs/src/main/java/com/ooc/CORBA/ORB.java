package com.ooc.CORBA;

import java.util.Properties;
import java.util.StringTokenizer;

import org.jacorb.orb.policies.RelativeRoundtripTimeoutPolicy;
import org.omg.CORBA.Any;
import org.omg.CORBA.Policy;
import org.omg.CORBA.PolicyError;
import org.omg.CORBA.ORBPackage.InvalidName;

import com.ooc.OB.BootManager;

/**
 * Stand-in for ORBacus' ORB class (com.ooc.CORBA.ORB), which no registry serves. JacORB's ORB
 * (org.jacorb.orb.ORB) is final, so this one builds a JacORB ORB in set_parameters and hands the
 * calls the project makes on to it:
 * - the ORBacus endpoint "ooc.orb.oa.endpoint" ("iiop --host H --port P", either part optional),
 *   from the ORB.init properties or else the system properties, becomes JacORB's OAIAddr (H, or
 *   127.0.0.1 when not given) and OAPort (P, when given);
 * - jacorb.implname is set (when not given) so that the POA can be PERSISTENT; it holds the port, as
 *   JacORB takes a persistent reference of another ORB with the same implname for a local one;
 * - resolve_initial_references("BootManager") gives a BootManager on JacORB's object-key map;
 * - create_policy turns the ORBacus connect and request timeout policies (milliseconds) into
 *   JacORB's RelativeRoundtripTimeoutPolicy, which bounds connecting and the reply together.
 */
public class ORB extends org.jacorb.orb.ORBSingleton
{
	private static final String ENDPOINT = "ooc.orb.oa.endpoint";
	private static final int CONNECT_TIMEOUT_POLICY_TYPE = 0x4F4F0008;
	private static final int REQUEST_TIMEOUT_POLICY_TYPE = 0x4F4F0009;

	private org.jacorb.orb.ORB orb;
	private BootManager bootManager;

	protected void set_parameters(String[] args, Properties props)
	{
		Properties p = new Properties();
		if (props != null)
			p.putAll(props);
		String endpoint = p.getProperty(ENDPOINT, System.getProperty(ENDPOINT, ""));
		String host = "127.0.0.1";
		StringTokenizer st = new StringTokenizer(endpoint);
		while (st.hasMoreTokens())
		{
			String token = st.nextToken();
			if (token.equals("--host") && st.hasMoreTokens())
				host = st.nextToken();
			else if (token.equals("--port") && st.hasMoreTokens())
				p.setProperty("OAPort", st.nextToken());
		}
		p.setProperty("OAIAddr", host);
		p.putIfAbsent("jacorb.implname", "ooc" + p.getProperty("OAPort", ""));
		p.setProperty("org.omg.CORBA.ORBClass", "org.jacorb.orb.ORB");
		orb = (org.jacorb.orb.ORB) org.omg.CORBA.ORB.init(args, p);
	}

	public synchronized org.omg.CORBA.Object resolve_initial_references(String name) throws InvalidName
	{
		if (!name.equals("BootManager"))
			return orb.resolve_initial_references(name);
		if (bootManager == null)
			bootManager = new BootManager(orb);
		return bootManager;
	}

	public Policy create_policy(int type, Any value) throws PolicyError
	{
		if (type == CONNECT_TIMEOUT_POLICY_TYPE || type == REQUEST_TIMEOUT_POLICY_TYPE)
			return new RelativeRoundtripTimeoutPolicy((value.extract_ulong() & 0xFFFFFFFFL) * 10000L);
		return orb.create_policy(type, value);
	}

	public org.omg.CORBA.Object string_to_object(String str)
	{
		return orb.string_to_object(str);
	}

	public String object_to_string(org.omg.CORBA.Object obj)
	{
		return orb.object_to_string(obj);
	}

	public Any create_any()
	{
		return orb.create_any();
	}

	public void set_delegate(Object wrapper)
	{
		orb.set_delegate(wrapper);
	}

	public void run()
	{
		orb.run();
	}

	public void shutdown(boolean waitForCompletion)
	{
		orb.shutdown(waitForCompletion);
	}

	public void destroy()
	{
		orb.destroy();
	}
}
