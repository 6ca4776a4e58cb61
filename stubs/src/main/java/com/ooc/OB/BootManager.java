package com.ooc.OB;

import org.omg.CORBA.LocalObject;

/**
 * Stand-in for ORBacus' BootManager (com.ooc.OB.BootManager), which no registry serves; the
 * stand-in ORB com.ooc.CORBA.ORB gives it for resolve_initial_references("BootManager").
 * add_binding hands on to JacORB's object-key map, so that corbaloc::host:port/<oid> reaches ref.
 */
public class BootManager extends LocalObject
{
	private final org.jacorb.orb.ORB orb;

	public BootManager(org.jacorb.orb.ORB orb)
	{
		this.orb = orb;
	}

	public void add_binding(byte[] oid, org.omg.CORBA.Object ref)
	{
		orb.addObjectKey(new String(oid), ref);
	}
}
