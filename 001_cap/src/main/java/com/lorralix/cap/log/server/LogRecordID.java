package com.lorralix.cap.log.server;

public class LogRecordID
{
	// the modulus of the id
	public static final int ID_MAX = 999999;
	
	// the current id
	private static int currentID_ = -1;
	
	// get the next number of the id
	public synchronized static int getNextID()
	{
		// Ids cycle from 0 to 999998. The first call returns 0 and ID_MAX is never returned.
		currentID_ = (currentID_ + 1) % ID_MAX;
		return currentID_;
	}
}
