/*
 * Stores login sessions in SESSION_INFO_TAB through static methods. Each borrows a connection from
 * CAP, runs one statement, commits or rolls back, and then releases the connection with an error
 * flag. createSession assigns the id from SESSION_INFO_TAB_SEQ and returns it. deleteSession
 * removes rows by session name and returns the row count, and getSessionList reads all sessions or
 * those with one name. Write failures are reported as -501 for no connection and -502 for
 * exceptions, while the list method returns null instead.
 */
package com.lorralix.cap.Sec.db;

import com.lorralix.cap.Sec.util.SecSession;
import com.lorralix.cap.api.CAP;
import com.lorralix.cap.api.DBConnection;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Vector;

public class SecSessionDbManager
{


	/**
	 * Use to get data access class to delete a session
	 * @return long
	 * @param sessionName session name to be deleted
	 */
	public static long deleteSession(String sessionName)
	{
		CAP.trDebug("SecSessionDbManager::deleteSession {");
		long result = 0;
		DBConnection conn = CAP.getDBConnection2();
		if(conn == null)
		{
			CAP.trError("SecSessionDbManager::deleteSession Failed to get DB connection!");
			return -501;
		}
		String sql1 = "DELETE FROM SESSION_INFO_TAB WHERE SessionName =?";
		CAP.trDebug("SQL:" + sql1);
		PreparedStatement stmt3;
		try
		{
			stmt3 = conn.prepareStatement(sql1);
			stmt3.setString(1, sessionName);
			// The result is the number of rows removed. All sessions sharing the name are removed
			// together, and an unknown name gives 0, which is still committed as success.
			result = (long)stmt3.executeUpdate();
		}
		catch(SQLException ex)
		{
			conn.traceSQLException(ex);
			result = -502;
		}
		catch(Exception ex)
		{
			CAP.trException(ex);
			result = -502;
		}

		if(result >= 0)
			conn.commit();
		else
			conn.rollback();
		CAP.releaseDBConnection(conn, result < 0);
		CAP.trDebug("SecSessionDbManager::deleteSession }");
		return result;
	}

	/**
	 * Use to get data access class to add a new Session object
	 * @return long
	 * @param session SecSession object to be added
	 */
	public static long createSession(SecSession session)
	{
		CAP.trDebug("SecSessionDbManager::createSession {");
		DBConnection conn = CAP.getDBConnection2();
		if(conn == null)
		{
			CAP.trError("SecSessionDbManager::createSession Failed to get DB connection!");
			return -501;
		}
		// Stays -1 when the sequence gives no positive value, the statement is null, the insert
		// count is not 1 or the commit fails; an exception sets -502.
		long reportID = -1;
		// The sequence value becomes SessionId and is returned to the caller on success.
		long tmp = conn.getSequence("SESSION_INFO_TAB_SEQ");
		if(tmp > 0)
		{
			String sql = "INSERT INTO SESSION_INFO_TAB(SessionId,SessionName,UserId,HostIp,HostName,LoginTime) values(?,?,?,?,?,?)";
			CAP.trDebug((new StringBuilder()).append("SQL:").append(sql).toString());
			PreparedStatement pstmt = conn.prepareStatement(sql);
			if(pstmt != null)
			{
				try
				{
					pstmt.setLong(1, tmp);
					pstmt.setString(2, session.sessionName);
					pstmt.setLong(3, session.userId);
					pstmt.setString(4, session.hostIp);
					pstmt.setString(5, session.hostName);
					// LoginTime is bound as text, in whatever form the session object holds it.
					pstmt.setString(6, session.loginTime);
					int count = pstmt.executeUpdate();
					if(count == 1 && conn.commit())
						reportID = tmp;
				}
				catch(SQLException ex)
				{
					conn.traceSQLException(ex);
					reportID = -502;
				}
				catch(Exception ex)
				{
					CAP.trException(ex);
					reportID = -502;
				}
			}
		}
		boolean withError = true;
		// Any non-positive id rolls back and releases the connection flagged as failed.
		if(reportID > 0)
			withError = false;
		else
		{
			CAP.trError("ERROR: SecSessionDbManager::createSession reportID < 0 SQL execute failed. ");
			conn.rollback();
		}
		CAP.releaseDBConnection(conn, withError);
		CAP.trDebug("SecSessionDbManager::createSession }");
		return reportID;
	}

	/**
	 * Use to get data access class to select a list of SecSession
	 * @return SecSession[]
	 * @param sessionName sessionName to query, null if want all SecSession objects
	 */
	public static SecSession[] getSessionList(String sessionName)
	{
		CAP.trDebug("SecSessionDbManager::getSessionList {");
		SecSession secSessionList[] = null;
		DBConnection conn = CAP.getDBConnection2();
		if(conn == null)
		{
			CAP.trError("Failed to get database connection.");
			return secSessionList;
		}
		boolean withError = false;
		String sql = null;
		// Null reads every session; otherwise only rows whose SessionName equals the given value
		// are read.
		if(sessionName == null)
			sql = "SELECT SESSION_INFO_TAB.SessionId,SESSION_INFO_TAB.SessionName,SESSION_INFO_TAB.UserId,SESSION_INFO_TAB.HostIp,SESSION_INFO_TAB.HostName,SESSION_INFO_TAB.LoginTime FROM SESSION_INFO_TAB";
		else
			sql = "SELECT SESSION_INFO_TAB.SessionId,SESSION_INFO_TAB.SessionName,SESSION_INFO_TAB.UserId,SESSION_INFO_TAB.HostIp,SESSION_INFO_TAB.HostName,SESSION_INFO_TAB.LoginTime FROM SESSION_INFO_TAB WHERE SESSION_INFO_TAB.SessionName = ?";
		PreparedStatement stmt = conn.prepareStatement(sql);
		ResultSet rset = null;
		Vector secSessionVect = null;
		if(stmt != null)
			try
			{
				CAP.trDebug((new StringBuilder()).append("SQL:").append(sql).toString());
				if(sessionName != null)
					stmt.setString(1, sessionName);
				rset = stmt.executeQuery();
				secSessionVect = new Vector();
				SecSession secSession = null;
				while(rset.next()) 
				{
					// The fourth constructor argument is null here because no column for it is
					// selected; the text columns pass through SecSqlManager.checkDbString.
					secSession = new SecSession(rset.getLong(1), SecSqlManager.checkDbString(rset.getString(2)), rset.getLong(3), null, SecSqlManager.checkDbString(rset.getString(4)), SecSqlManager.checkDbString(rset.getString(5)), SecSqlManager.checkDbString(rset.getString(6)));
					secSessionVect.add(secSession);
				}
			}
			catch(SQLException ex)
			{
				conn.traceSQLException(ex);
				withError = true;
			}
			catch(Exception ex)
			{
				CAP.trException(ex);
				withError = true;
			}
		conn.releaseResultSet(rset);
		conn.releaseStatement(stmt);
		CAP.releaseDBConnection(conn, withError);
		// The array is built whenever the query returned a result set, so rows read before a later
		// failure are still returned. Null comes back only for no connection, no statement, or a
		// failure before the result set.
		if(secSessionVect != null)
		{
			secSessionList = new SecSession[secSessionVect.size()];
			secSessionList = (SecSession[])secSessionVect.toArray(secSessionList);
		}
		CAP.trDebug("SecSessionDbManager::getSecSessionList }");
		return secSessionList;
	}
}
