package com.ooc.CORBA;

/**
 * Stand-in for ORBacus' singleton ORB class (com.ooc.CORBA.ORBSingleton), which no registry
 * serves. It is JacORB's singleton ORB (org.jacorb.orb.ORBSingleton) under the ORBacus name.
 */
public class ORBSingleton extends org.jacorb.orb.ORBSingleton
{
}
