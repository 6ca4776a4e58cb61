/*
 * Maintains roles in ROLE_INFO_TAB and their links to access points in
 * ROLE_ACCESSPOINT_RELATION_TAB through static methods. Each method takes one connection from CAP
 * and runs its statements. It then commits on success or rolls back on failure before handing the
 * connection back with an error flag. Write methods return -501 when no connection is available
 * and -502 on an exception, while addRoleObj returns the new role id taken from ROLE_INFO_TAB_SEQ.
 * getSecRoleList reads the roles first and then attaches access point ids from the relation table,
 * so each role's secApVect is filled only by that second query.
 */
package com.lorralix.cap.Sec.db;

import com.lorralix.cap.Sec.util.SecAccessPoint;
import com.lorralix.cap.Sec.util.SecRole;
import com.lorralix.cap.api.CAP;
import com.lorralix.cap.api.DBConnection;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

public class SecRoleDbManager
{


	/**
	 * Use to get data access class to delete a Role object and its access point relations
	 * @return long
	 * @param secRole SecRole object to be deleted
	 */
	public static long deleteRoleObj(SecRole secRole)
	{
		CAP.trDebug("SecRoleDbManager::deleteRoleObj {");
		long result = 0;
		DBConnection conn = CAP.getDBConnection2();
		if(conn == null)
		{
			CAP.trError("SecRoleDbManager::deleteRoleObj Failed to get DB connection!");
			return -501;
		}
		// Relation rows are removed before the role row, and both deletes run on this one
		// connection, so the single commit or rollback below covers them.
		String sql1 = "DELETE FROM ROLE_ACCESSPOINT_RELATION_TAB WHERE RoleId "+"='"+secRole.roleId+"'";
		CAP.trDebug("SQL:" + sql1);
		PreparedStatement stmt1;
		try
		{
			stmt1 = conn.prepareStatement(sql1);
			// This count of removed relation rows only marks success; the role delete below
			// replaces it.
			result = (long)stmt1.executeUpdate();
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
		String sql3 = "DELETE FROM ROLE_INFO_TAB WHERE roleId "+"='"+secRole.roleId+"'";
		CAP.trDebug("SQL:" + sql3);
		PreparedStatement stmt3;
		try
		{
			stmt3 = conn.prepareStatement(sql3);
			long count = (long)stmt3.executeUpdate();
			// An earlier -502 is kept. Otherwise the result becomes the number of role rows
			// removed: 3 links and 1 role deleted gives 1, and an unknown role gives 0.
			if(result >= 0)
				result = count;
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

		// Zero counts as success and is committed just like a real delete.
		if(result >= 0)
			conn.commit();
		else
			conn.rollback();
		CAP.releaseDBConnection(conn, result < 0);
		CAP.trDebug("SecRoleDbManager::deleteRoleObj }");
		return result;
	}

	/**
	 * Use to get data access class to delete a relation
	 * @return long
	 * @param roleId SecRole objects roleId
	 * @param accessPointId AccessPoint's accessPointId
	 */
	public static long deleteRoleApRelation(long roleId, long accessPointId)
	{
		CAP.trDebug("SecRoleDbManager::deleteRoleApRelation {");
		long result = 0;
		DBConnection conn = CAP.getDBConnection2();
		if(conn == null)
		{
			CAP.trError("SecRoleDbManager::deleteRoleApRelation Failed to get DB connection!");
			return -501;
		}
		String sql = (new StringBuilder()).append("DELETE FROM ROLE_ACCESSPOINT_RELATION_TAB WHERE RoleId ").append("='").append(roleId).append("' AND ").append("AccessPointId").append(" ='").append(accessPointId).append("'").toString();
		CAP.trDebug("SQL:" + sql);
		try
		{
			PreparedStatement stmt3 = conn.prepareStatement(sql);
			int count = stmt3.executeUpdate();
			// A count of 0 means no such link existed. Then nothing is committed and the result
			// stays 0, so removing a missing link counts as success. Only a failed commit after a
			// real delete gives -502.
			if(count > 0 && !conn.commit())
				result = -502;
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
		// Rollback runs only on failure; a zero count neither commits nor rolls back.
		if(result < 0)
			conn.rollback();
		CAP.releaseDBConnection(conn, result < 0);
		CAP.trDebug("SecRoleDbManager::deleteRoleApRelation }");
		return result;
	}

	/**
	 * Use to delete access points from a role
	 * @return long
	 * @param map Map whose values are maps from SecRole to SecAccessPoint
	 */
	public static long deleteRoleAPs(Map map)
	{
		CAP.trDebug("SecRoleDbManager::deleteRoleAPs {");
		long result = 0;
		DBConnection conn = CAP.getDBConnection2();
		if(conn == null)
		{
			CAP.trError("SecRoleDbManager::deleteRoleAPs Failed to get DB connection!");
			return -501;
		}
		// One prepared statement is reused for every pair; each addBatch call captures the two
		// values currently bound.
		String sql = "DELETE FROM ROLE_ACCESSPOINT_RELATION_TAB WHERE RoleId =? AND AccessPointId=?";
		CAP.trDebug((new StringBuilder()).append("DeleteRoleAPs:").append(sql).toString());
		PreparedStatement stmt = conn.prepareStatement(sql);
		try
		{
			// The outer map's keys are ignored. Only its values supply pairs, each being a map
			// from SecRole to SecAccessPoint, so one inner map yields at most one access point per
			// role key.
			Iterator maps = map.values().iterator();
			while(maps.hasNext())
			{
				Iterator tempMap = ((Map)maps.next()).entrySet().iterator();
				while(tempMap.hasNext())
				{
					java.util.Map.Entry entry = (java.util.Map.Entry)tempMap.next();
					SecRole tempRole = (SecRole)entry.getKey();
					SecAccessPoint tempAp = (SecAccessPoint)entry.getValue();
					stmt.setLong(1, tempRole.roleId);
					stmt.setLong(2, tempAp.accessPointId);
					stmt.addBatch();
				}
			}

			// All pairs run in one batch under a single commit. The per-statement counts are not
			// inspected, so a pair that matches no row does not make the call fail.
			stmt.executeBatch();
			if(!conn.commit())
				result = -502;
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
		if(result < 0)
			conn.rollback();
		CAP.releaseDBConnection(conn, result < 0);
		CAP.trDebug("SecRoleDbManager::deleteRoleAPs }");
		return result;
	}

	/**
	 * Use to get data access class to add a new Role object
	 * @return long
	 * @param secRole SecRole object to be added
	 */
	public static long addRoleObj(SecRole secRole)
	{
		CAP.trDebug("SecRoleDbManager::addRoleObj {");
		DBConnection conn = CAP.getDBConnection2();
		if(conn == null)
		{
			CAP.trError("SecRoleDbManager::addRoleObj Failed to get DB connection!");
			return -501;
		}
		// Stays -1 when the sequence gives no positive value, the statement is null, the insert
		// count is not 1 or the commit fails; an exception sets -502 instead.
		long reportID = -1;
		// The next sequence value becomes the new role's id and is the value returned on success.
		long tmp = conn.getSequence("ROLE_INFO_TAB_SEQ");
		if(tmp > 0)
		{
			String sql = "INSERT INTO ROLE_INFO_TAB(roleId,roleName,roleDescription) values(?,?,?)";
			CAP.trDebug((new StringBuilder()).append("SQL:").append(sql).toString());
			CAP.trDebug("Tmp: "+tmp+" RoleName: "+secRole.roleName+" RoleDesc: "+secRole.roleDesc);
			PreparedStatement pstmt = conn.prepareStatement(sql);
			if(pstmt != null)
			{
				try
				{
					pstmt.setLong(1, tmp);
					pstmt.setString(2, secRole.roleName);
					pstmt.setString(3, secRole.roleDesc);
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
		// Only a positive id counts as success; -1 and -502 both roll back and release the
		// connection flagged as failed.
		if(reportID > 0)
			withError = false;
		else
		{
			CAP.trError("ERROR: SecRoleDbManager::addRoleObj reportID < 0 SQL execute failed. ");
			conn.rollback();
		}
		CAP.releaseDBConnection(conn, withError);
		CAP.trDebug("SecRoleDbManager::addRoleObj }");
		return reportID;
	}

	/**
	 * Use to get data access class to add a new Role and AccessPoint relation
	 * @return long
	 * @param roleId SecRole objects roleId
	 * @param accessPointId AccessPoint's accessPointId
	 */
	public static long addRoleAccessPointRelation(long roleId, long accessPointId)
	{
		CAP.trDebug("SecRoleDbManager::addRoleAccessPointRelation {");
		long result = 0;
		DBConnection conn = CAP.getDBConnection2();
		if(conn == null)
		{
			CAP.trError("SecRoleDbManager::addRoleAccessPointRelation Failed to get DB connection!");
			return -501;
		}
		String sql = "INSERT INTO ROLE_ACCESSPOINT_RELATION_TAB(RoleId,AccessPointId) values(?,?)";
		CAP.trDebug((new StringBuilder()).append("SQL:").append(sql).toString());
		CAP.trDebug("RoleId: "+roleId+" AccessPointId: "+accessPointId);
		PreparedStatement pstmt = conn.prepareStatement(sql);
		// If the statement cannot be prepared, nothing runs and the result stays 0.
		if(pstmt != null)
			try
			{
				pstmt.setLong(1, roleId);
				pstmt.setLong(2, accessPointId);
				int count = pstmt.executeUpdate();
				// A count other than 1 neither commits nor changes the result, so the call still
				// returns 0. Only a failed commit after one inserted row gives -502.
				if(count == 1 && !conn.commit())
					result = -502;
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
		if(result < 0)
		{
			CAP.trError("ERROR: SecRoleDbManager::addRoleAccessPointRelation reportID < 0 SQL execute failed. ");
			conn.rollback();
		}
		CAP.releaseDBConnection(conn, result < 0);
		CAP.trDebug("SecRoleDbManager::addRoleAccessPointRelation }");
		return result;
	}

	/**
	 * Use to get data access class to select a list of SecRole
	 * @return SecRole[]
	 * @param roleName SecRole objects roleName, null if want all SecRole objects
	 */
	public static SecRole[] getSecRoleList(String roleName)
	{
		CAP.trDebug("SecRoleDbManager::getSecRoleList {");
		SecRole secRoleList[] = null;
		DBConnection conn = CAP.getDBConnection2();
		if(conn == null)
		{
			CAP.trError("Failed to get database connection.");
			return secRoleList;
		}
		boolean withError = false;
		String sql = null;
		// A null name reads every role; otherwise only roles whose roleName equals the bound value
		// are read.
		if(roleName == null)
			sql = "SELECT ROLE_INFO_TAB.roleId,ROLE_INFO_TAB.roleName,ROLE_INFO_TAB.roleDescription FROM ROLE_INFO_TAB";
		else
			sql = "SELECT ROLE_INFO_TAB.roleId,ROLE_INFO_TAB.roleName,ROLE_INFO_TAB.roleDescription FROM ROLE_INFO_TAB WHERE ROLE_INFO_TAB.roleName = ?";
		PreparedStatement pstmt = conn.prepareStatement(sql);
		// A plain statement created up front for the unfiltered relation query that follows the
		// role query.
		Statement stmt = conn.createStatement();
		ResultSet rset = null;
		Vector secRoleVect = null;
		if(pstmt != null)
			try
			{
				CAP.trDebug((new StringBuilder()).append("SQL:").append(sql).toString());
				if(roleName != null)
					pstmt.setString(1, roleName);
				rset = pstmt.executeQuery();
				secRoleVect = new Vector();
				SecRole secRoleObj = null;
				while(rset.next()) 
				{
					// Each role starts with an empty Vector that the relation loop below fills;
					// name and description pass through SecSqlManager.checkDbString.
					secRoleObj = new SecRole(rset.getLong(1), SecSqlManager.checkDbString(rset.getString(2)), new Vector(), SecSqlManager.checkDbString(rset.getString(3)));
					secRoleVect.add(secRoleObj);
				}
				if(!withError)
				{
					// Reads every relation row, not only those of the selected roles. Rows whose
					// RoleId matches no loaded role are skipped by the search below.
					sql = "SELECT ROLE_ACCESSPOINT_RELATION_TAB.RoleId,ROLE_ACCESSPOINT_RELATION_TAB.AccessPointId FROM ROLE_ACCESSPOINT_RELATION_TAB";
					rset = null;
					CAP.trDebug((new StringBuilder()).append("SQL:").append(sql).toString());
					if(stmt != null)
						try
						{
							rset = stmt.executeQuery(sql);
							while(rset.next()) 
							{
								long roleId = rset.getLong("RoleId");
								long apId = rset.getLong("AccessPointId");
								// Linear search through the loaded roles for each relation row,
								// stopping at the first role with the same id. For example, 50
								// roles and 400 links mean up to 20,000 comparisons.
								Iterator iterRoleObj = secRoleVect.iterator();
								while(iterRoleObj.hasNext()) 
								{
									SecRole secRoleVectObj = (SecRole)iterRoleObj.next();
									if(secRoleVectObj.roleId == roleId)
									{
										// Access point ids are stored as Long objects, not as
										// SecAccessPoint instances.
										secRoleVectObj.secApVect.add(new Long(apId));
										break;
									}
								}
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
		// The result set and both statements are released before the connection goes back, whether
		// or not a query failed.
		conn.releaseResultSet(rset);
		conn.releaseStatement(pstmt);
		conn.releaseStatement(stmt);
		CAP.releaseDBConnection(conn, withError);
		// Any failure returns null, so no role is returned without its access points.
		if(secRoleVect != null && !withError)
		{
			// An empty table or an unmatched name gives a zero-length array, not null.
			secRoleList = new SecRole[secRoleVect.size()];
			secRoleList = (SecRole[])secRoleVect.toArray(secRoleList);
		}
		CAP.trDebug("SecRoleDbManager::getSecRoleList }");
		return secRoleList;
	}
}
