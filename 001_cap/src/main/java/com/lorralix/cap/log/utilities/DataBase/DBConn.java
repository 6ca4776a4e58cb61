/*
 * Holds one Oracle data source, set up by init, and hands out JDBC connections from it. init must
 * succeed before getConnection is called. After disconnect, getConnection fails and returns null.
 * Errors are logged through CAP and reported as false or null rather than thrown.
 */
package com.lorralix.cap.log.utilities.DataBase;

import com.lorralix.cap.api.CAP;

import java.sql.Connection;

import oracle.jdbc.pool.OracleDataSource;

public class DBConn
{
	private OracleDataSource ods_=null;

	public DBConn()
	{
	}

	public synchronized boolean init(String driver, String dbUrl,
					 String dbUser, String dbPasswd,
					 int nbConnections, long timeoutConnection)
	{
		boolean status=true;
		try{
			// Create the driver
			CAP.trDebug("DB Driver is :"+driver+"; dbUrl is :"+dbUrl+"; dbUser is :"+dbUser+"; dbPasswd is :****");
			// If the driver class cannot be loaded, the exception is caught, init returns false,
			// and ods_ keeps its previous value.
			Class.forName(driver);
			ods_=new OracleDataSource();
			ods_.setUser(dbUser);
			ods_.setPassword(dbPasswd);
			ods_.setURL(dbUrl);
		}
		catch(Exception e){
			CAP.trException(e);
			CAP.trDebug("DBConn :: Init initialization failed."+e.toString());
			status=false;
		}
		return status;
	}

	public synchronized boolean disconnect()
	{
		ods_=null;
		return true;
	}

	public Connection getConnection(boolean aComm)
	{
		Connection conn=null;
		try
		{
			// If init never succeeded, or disconnect ran, ods_ is null; the resulting exception is
			// caught and null is returned.
			conn=ods_.getConnection();
			conn.setAutoCommit(aComm);
			CAP.trDebug("Get conn successfully!");
		}
		catch(Exception e)
		{
			CAP.trException(e);
			conn=null;
		}
		return conn;
	}

	public void releaseConnection(Connection conn)
	{
		try
		{
			// A null conn throws here; the exception is caught and only logged.
			conn.close();	
		}
		catch(Exception e)
		{
			CAP.trException(e);
		}
	}
}
