/*
 * Groups one user's display preferences: refresh time and page size as ints, an export path string
 * and a sort flag. User_SettingsHelper marshals them as CORBA long, long, string and boolean, in
 * this order.
 */
package com.lorralix.cap.idl.logmanagement.logReading;

/**
 *	Generated from IDL definition of struct "User_Settings"
 */

public final class User_Settings
	implements org.omg.CORBA.portable.IDLEntity
{		
	private static final String _id = "IDL:com.lorralix.cap.idl/logmanagement/logReading/User_Settings:1.0";

	public int refreshTime;
	public int pageSize;
	public String export_Path;
	public boolean sortStatus;


	public User_Settings ()
	{
	}

	public User_Settings(
		int refreshTime,
		int pageSize,
		String export_Path,
		boolean sortStatus)
	{
		this.refreshTime = refreshTime;
		this.pageSize = pageSize;
		this.export_Path = export_Path;
		this.sortStatus = sortStatus;
	}
}
