/*
 * Carries six string filter fields (an event time range, event level, operator, terminal and
 * domain) as a plain mutable struct; Filter_CriteriaHelper marshals the fields in declaration
 * order, and LogReaderOperations.save_filter_settings takes it as input.
 */
package com.lorralix.cap.idl.logmanagement.logReading;

/**
 *	Generated from IDL definition of struct "Filter_Criteria"
 */

public final class Filter_Criteria
	implements org.omg.CORBA.portable.IDLEntity
{		
	/**
	 * Same repository id text that Filter_CriteriaHelper.id() returns.
	 */
	private static final String _id = "IDL:com.lorralix.cap.idl/logmanagement/logReading/Filter_Criteria:1.0";

	public String fromEventTime;
	public String toEventTime;
	public String eventLevel;
	public String operatorName;
	public String terminalName;
	public String domain;


	public Filter_Criteria ()
	{
	}

	public Filter_Criteria(
		String fromEventTime,
		String toEventTime,
		String eventLevel,
		String operatorName,
		String terminalName,
		String domain)
	{
		this.fromEventTime = fromEventTime;
		this.toEventTime = toEventTime;
		this.eventLevel = eventLevel;
		this.operatorName = operatorName;
		this.terminalName = terminalName;
		this.domain = domain;
	}
}
