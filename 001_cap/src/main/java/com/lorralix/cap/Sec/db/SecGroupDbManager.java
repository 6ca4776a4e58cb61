/*
 * Reads and writes rows of Group_Info_Tab through static methods that all follow one pattern. Each
 * takes a connection from CAP, runs one statement built by the static initializer, and releases
 * the connection with a flag saying whether anything failed. getAllGroup returns every row as
 * SecGroup objects. addGroup, updateGroup and deleteGroup commit only when exactly one row changed
 * and return a status code. The only state shared between calls is the four SQL strings.
 */
package com.lorralix.cap.Sec.db;

import com.lorralix.cap.Sec.util.SecGroup;
import com.lorralix.cap.api.CAP;
import com.lorralix.cap.api.DBConnection;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

/**
 * Static data access for Group_Info_Tab. Each method borrows its own connection from CAP and hands
 * it back with an error flag; int results are 0, -501 when no connection is available, or -502
 * when an SQLException is thrown or the change is not committed.
 */
public class SecGroupDbManager
{

	/**
	 * Blank finals filled in by the static block at the end of the class. Their column order fixes
	 * the parameter indexes used below; for example, the insert binds GroupID, ParentGroupID,
	 * GroupName and GroupDescription as 1 to 4.
	 */
	public static final String SQL_QUERY_GROUP;
	public static final String SQL_INSERT_GROUP;
	public static final String SQL_UPDATE_GROUP;
	public static final String SQL_DELETE_GROUP;

	public SecGroupDbManager()
	{
	}

	/**
	 * A missing connection yields an empty array rather than an error code, so it looks the same
	 * as an empty table. On SQLException the groups read before the failure are still returned.
	 */
	public static SecGroup[] getAllGroup()
	{
		DBConnection conn = CAP.getDBConnection2();
		if(conn == null)
		{
			CAP.trError("SecGroupDbManager::getAllGroup Failed to get DB connection!");
			return new SecGroup[0];
		}
		List groupList = new ArrayList();
		CAP.trDebug("SQL:" + SQL_QUERY_GROUP);
		Statement stmt = conn.createStatement();
		ResultSet rset = null;
		boolean isError = false;
		try
		{
			for(rset = stmt.executeQuery(SQL_QUERY_GROUP); rset.next();)
			{
				SecGroup group = new SecGroup();
				group.setId(rset.getLong("GroupID"));
				group.setPid(rset.getLong("ParentGroupID"));
				group.setGroupName(rset.getString("GroupName"));
				group.setGroupDescription(rset.getString("GroupDescription"));
				// A null description is stored as an empty string, so callers can use it without
				// null checks.
				if(group.getGroupDescription() == null)
					group.setGroupDescription("");
				groupList.add(group);
			}

		}
		catch(SQLException ex)
		{
			CAP.trException(ex);
			isError = true;
		}
		finally
		{
			conn.releaseResultSet(rset);
			conn.releaseStatement(stmt);
			// Runs on both the success and failure paths; isError tells CAP whether the query
			// failed.
			CAP.releaseDBConnection(conn, isError);
		}
		return (SecGroup[])groupList.toArray(new SecGroup[groupList.size()]);
	}

	public static int addGroup(SecGroup group)
	{
		int result = 0;
		DBConnection conn = CAP.getDBConnection2();
		if(conn == null)
		{
			CAP.trError("SecGroupDbManager::addGroup Failed to get DB connection!");
			return -501;
		}
		CAP.trDebug("SQL:" + SQL_INSERT_GROUP);
		PreparedStatement pstmt = conn.prepareStatement(SQL_INSERT_GROUP);
		boolean isError = false;
		try
		{
			pstmt.setLong(1, group.getId());
			pstmt.setLong(2, group.getPid());
			pstmt.setString(3, group.getGroupName());
			pstmt.setString(4, group.getGroupDescription());
			int count = pstmt.executeUpdate();
			// Exactly one row must be inserted; any other count, or a commit that reports failure,
			// becomes -502.
			if(count == 1)
				isError = !conn.commit();
			else
				isError = true;
			if(isError)
				result = -502;
		}
		catch(SQLException ex)
		{
			CAP.trException(ex);
			isError = true;
			result = -502;
			// Undoes the statement's work before the connection is handed back flagged as failed.
			conn.rollback();
		}
		finally
		{
			CAP.releaseDBConnection(conn, isError);
		}
		return result;
	}

	/**
	 * Changes only GroupName and GroupDescription and leaves ParentGroupID as it is. An id that
	 * matches no row gives count 0 and so -502.
	 */
	public static int updateGroup(SecGroup group)
	{
		int result = 0;
		DBConnection conn = CAP.getDBConnection2();
		if(conn == null)
		{
			CAP.trError("SecGroupDbManager::updateGroup Failed to get DB connection!");
			return -501;
		}
		CAP.trDebug("SQL:" + SQL_UPDATE_GROUP);
		PreparedStatement pstmt = conn.prepareStatement(SQL_UPDATE_GROUP);
		boolean isError = false;
		try
		{
			pstmt.setString(1, group.getGroupName());
			pstmt.setString(2, group.getGroupDescription());
			// The id binds to the third placeholder because the WHERE clause follows the two SET
			// columns.
			pstmt.setLong(3, group.getId());
			int count = pstmt.executeUpdate();
			if(count == 1)
				isError = !conn.commit();
			else
				isError = true;
			if(isError)
				result = -502;
		}
		catch(SQLException ex)
		{
			CAP.trException(ex);
			isError = true;
			result = -502;
			conn.rollback();
		}
		finally
		{
			CAP.releaseDBConnection(conn, isError);
		}
		return result;
	}

	/**
	 * Deleting an id that no longer exists returns -502, because the count must be exactly 1.
	 */
	public static int deleteGroup(long groupID)
	{
		DBConnection conn = CAP.getDBConnection2();
		if(conn == null)
		{
			CAP.trError("SecGroupDbManager::deleteGroup Failed to get DB connection!");
			return -501;
		}
		int result = 0;
		CAP.trDebug("SQL:" + SQL_DELETE_GROUP);
		PreparedStatement pstmt = conn.prepareStatement(SQL_DELETE_GROUP);
		boolean isError = false;
		try
		{
			pstmt.setLong(1, groupID);
			int count = pstmt.executeUpdate();
			if(count == 1)
				isError = !conn.commit();
			else
				isError = true;
			if(isError)
				result = -502;
		}
		catch(SQLException ex)
		{
			CAP.trException(ex);
			isError = true;
			result = -502;
			conn.rollback();
		}
		finally
		{
			CAP.releaseDBConnection(conn, isError);
		}
		return result;
	}

	/**
	 * Assigns the four final SQL strings when the class loads. Table and column names are appended
	 * as literals, and values are left as ? placeholders for the prepared statements.
	 */
	static 
	{
		StringBuffer buffer = new StringBuffer();
		buffer.append("SELECT ").append("GroupID");
		buffer.append(",").append("ParentGroupID");
		buffer.append(",").append("GroupName");
		buffer.append(",").append("GroupDescription");
		buffer.append(" FROM ").append("Group_Info_Tab");
		SQL_QUERY_GROUP = buffer.toString();
		buffer = new StringBuffer();
		buffer.append("INSERT INTO ").append("Group_Info_Tab");
		buffer.append("(").append("GroupID");
		buffer.append(",").append("ParentGroupID");
		buffer.append(",").append("GroupName");
		buffer.append(",").append("GroupDescription");
		buffer.append(") VALUES(?,?,?,?)");
		SQL_INSERT_GROUP = buffer.toString();
		buffer = new StringBuffer();
		buffer.append("UPDATE ").append("Group_Info_Tab");
		buffer.append(" SET ").append("GroupName");
		buffer.append("=? , ").append("GroupDescription");
		buffer.append("=?");
		buffer.append(" WHERE ").append("GroupID");
		buffer.append("=?");
		SQL_UPDATE_GROUP = buffer.toString();
		buffer = new StringBuffer();
		buffer.append("DELETE FROM ").append("Group_Info_Tab");
		buffer.append(" WHERE ").append("GroupID");
		buffer.append("=?");
		SQL_DELETE_GROUP = buffer.toString();
	}
}
