/*
 * Stores and reads the security access-point tables: operation names, operation objects, and
 * access points that join one name to one object. Every public method is static and follows the
 * same steps. It gets a connection from CAP.getDBConnection2, runs prepared SQL, and commits or
 * rolls back according to the outcome. It then hands the connection back through
 * CAP.releaseDBConnection with an error flag. Write methods return a long: -501 when no connection
 * is available, -502 when a statement throws, otherwise a row count, 0 or a new id. Read methods
 * return arrays built from the result rows, or null when no query ran.
 */
package com.lorralix.cap.Sec.db;

import com.lorralix.cap.Sec.util.OperationName;
import com.lorralix.cap.Sec.util.OperationObj;
import com.lorralix.cap.Sec.util.SecAccessPoint;
import com.lorralix.cap.api.CAP;
import com.lorralix.cap.api.DBConnection;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

/**
 * Holds no state. Each call opens and releases its own connection, so separate calls never share a
 * transaction.
 */
public class SecApDbManager {
	public SecApDbManager() {
	}

	// This function used for deleting operation object and
	// return rset count >= 0 successful, < 0 not successful
	public static long deleteOperationObj(String accessObj) {
		CAP.trDebug("SecApDbManager::deleteOperationObj {");
		// Stays 0 unless executeUpdate or a catch block overwrites it. A negative value selects
		// rollback and the error flag further down.
		long result = 0;

		DBConnection conn = CAP.getDBConnection2();
		// A missing connection returns before any SQL runs, so there is nothing to roll back or
		// release.
		if (conn == null) {
			CAP.trError(
					"SecApDbManager::addOperationObj Failed to get DB connection!");
			return -501;
		}

		String sql3 =
		 "DELETE FROM OPERATIONOBJECT_LIST_TAB WHERE operationObjectName = ?";
		CAP.trDebug("SQL:" + sql3);

		try {
			PreparedStatement stmt3 = conn.prepareStatement(sql3);
			stmt3.setString(1, accessObj);
			// Gives the number of deleted rows. A name with no matching row gives 0, which still
			// counts as success and is committed.
			result = stmt3.executeUpdate();
		} catch (SQLException ex) {
			conn.traceSQLException(ex);
			result = -502;
		} catch (Exception ex) {
			CAP.trException(ex);
			result = -502;
		}

		// Both exception paths set -502, so any failure in prepare, bind or execute reaches the
		// rollback branch.
		if (result >= 0) {
			conn.commit();
		} else {
			conn.rollback();
		}

		// The second argument is true only for the -502 path. It tells the release call that this
		// connection saw an error.
		CAP.releaseDBConnection(conn, (result < 0));

		CAP.trDebug("SecApDbManager::deleteOperationObj }");
		return result;
	}

	// This function used for inserting a new operation object and
	// return the new id > 0 successful, < 0 not successful
	public static long addOperationObj(String accessObj) {
		CAP.trDebug("SecApDbManager::addOperationObj {");
		DBConnection conn = CAP.getDBConnection2();
		if (conn == null) {
			CAP.trError(
					"SecApDbManager::addOperationObj Failed to get DB connection!");
			return -501;
		}

		long reportID = -1;
		// The id comes from the table's sequence before the insert. If the value is not positive,
		// no insert runs, reportID stays -1, and the connection is rolled back and released with
		// the error flag.
		long tmp = conn.getSequence("OPERATIONOBJECT_LIST_TAB_SEQ");
		if (tmp > 0) {
			String sql =
					"INSERT INTO OPERATIONOBJECT_LIST_TAB(operationObjectId,operationObjectName) values(?,?)";
			CAP.trDebug("SQL:" + sql);
			CAP.trDebug("Tmp: " + tmp + " OperationObj: " + accessObj);

			PreparedStatement pstmt = conn.prepareStatement(sql);
			if (pstmt != null) {
				try {
					pstmt.setLong(1, tmp);
					pstmt.setString(2, accessObj);

					// Because of the short-circuit, commit is only attempted when exactly one row
					// was inserted. If commit returns false, reportID stays -1 even though the
					// insert ran.
					if (pstmt.executeUpdate() == 1 && conn.commit()) {
						reportID = tmp;
					}
				} catch (SQLException ex) {
					conn.traceSQLException(ex);
					reportID = -502;
				} catch (Exception ex) {
					CAP.trException(ex);
					reportID = -502;
				}
			}
		}

		// Only a positive reportID counts as success. The values -1 and -502 both lead to rollback
		// and the error flag.
		boolean withError = true;
		if (reportID > 0) {
			withError = false;
		} else {
			CAP.trError(
					"ERROR: SecApDbManager::addOperationObj reportID < 0 SQL execute failed. ");
			conn.rollback();
		}

		CAP.releaseDBConnection(conn, withError);

		CAP.trDebug("SecApDbManager::addOperationObj }");
		return reportID;
	}

	// This function used for deleting operation name and
	// return rset count >= 0 successful, < 0 not successful
	public static long deleteOperationName(String accessAction) {
		CAP.trDebug("SecApDbManager::deleteOperationName {");
		long result = 0;

		DBConnection conn = CAP.getDBConnection2();
		if (conn == null) {
			CAP.trError(
					"SecApDbManager::deleteOperationName Failed to get DB connection!");
			return -501;
		}

		String sql3 =
		 "DELETE FROM OPERATIONNAME_LIST_TAB WHERE operationName = ?";
		CAP.trDebug("SQL:" + sql3);

		try {
			PreparedStatement stmt3 = conn.prepareStatement(sql3);
			stmt3.setString(1, accessAction);
			result = stmt3.executeUpdate();
		} catch (SQLException ex) {
			conn.traceSQLException(ex);
			result = -502;
		} catch (Exception ex) {
			CAP.trException(ex);
			result = -502;
		}

		if (result >= 0) {
			conn.commit();
		} else {
			conn.rollback();
		}

		CAP.releaseDBConnection(conn, (result < 0));

		CAP.trDebug("SecApDbManager::deleteOperationName }");

		return result;
	}

	// This function used for deleting operation obj with all related access point
	// return 0 successful, < 0 not successful
	public static long deleteOperObjCascade(long operObjId, long[] apList) {
		CAP.trDebug("SecApDbManager::deleteOperObjCascade {");
		long result = 0;
		DBConnection conn = CAP.getDBConnection2();
		if (conn == null) {
			CAP.trError("Failed to get DB connection!");
			return -501;
		}
		// A null list is treated as empty, so only the operation-object row is deleted.
		if (apList == null) {
			apList = new long[0];
		}
		String sql1 =
		 "DELETE FROM  ACCESSPOINT_TAB WHERE AccessPointId = ?";
		String sql2 =
		 "DELETE FROM  OPERATIONOBJECT_LIST_TAB WHERE operationObjectId = ?";
		CAP.trDebug("Delete AccessPointName:" + sql1);
		CAP.trDebug("Delete OperationObj:" + sql2);

		// Both statements are prepared before the try block. They run on the same connection, so a
		// failure in either one is undone by the single rollback below.
		PreparedStatement stmt1 = conn.prepareStatement(sql1);
		PreparedStatement stmt2 = conn.prepareStatement(sql2);
		int apSize = apList.length;

		try {
			// Each access-point id becomes one batch entry. For example, apList {7, 9} deletes two
			// ACCESSPOINT_TAB rows in one executeBatch call.
			for (int i = 0; i < apSize; i++) {
				stmt1.setLong(1, apList[i]);
				stmt1.addBatch();
			}
			stmt2.setLong(1, operObjId);

			// With an empty list the batch is skipped, and only the object delete runs.
			if (apSize > 0) {
				stmt1.executeBatch();
			}
			// Runs after the access-point deletes, so those rows are removed before the object row
			// they point to.
			stmt2.execute();
		} catch (SQLException ex) {
			conn.traceSQLException(ex);
			result = -502;
		} catch (Exception ex) {
			CAP.trException(ex);
			result = -502;
		}

		// Only the failure path acts on the transaction here. The release call then receives the
		// same failure flag.
		if (result < 0) {
			conn.rollback();
		}

		CAP.releaseDBConnection(conn, (result < 0));

		CAP.trDebug("SecApDbManager::deleteOperObjCascade }");
		return result;
	}

	// This function used for modifying operation obj
	// return 0 successful, < 0 not successful
	public static long updateOperationObj(OperationObj operation, String newName,
			Map map) {
		CAP.trDebug("SecApDbManager::updateOperationObj {");
		long result = 0;
		DBConnection conn = CAP.getDBConnection2();
		if (conn == null) {
			CAP.trError("Failed to get DB connection!");
			return -501;
		}

		String sql1 =
		 "UPDATE  ACCESSPOINT_TAB SET AccessPointName=? WHERE AccessPointId = ?";
		String sql2 =
		 "UPDATE  OPERATIONOBJECT_LIST_TAB SET operationObjectName=? WHERE operationObjectId = ?";
		CAP.trDebug("Update AccessPointName:" + sql1);
		CAP.trDebug("Update OperationName:" + sql2);

		PreparedStatement stmt1 = conn.prepareStatement(sql1);
		PreparedStatement stmt2 = conn.prepareStatement(sql2);
		try {
			// Each map key's toString is the new access-point name. Each value's accessPointId
			// picks the row to rename. For example, {"readX" -> ap with id 12} sets
			// AccessPointName to "readX" where AccessPointId = 12.
			Iterator itor = (Iterator) map.entrySet().iterator();
			while (itor.hasNext()) {
				Map.Entry entry = (Map.Entry) itor.next();
				SecAccessPoint accessPoint = (SecAccessPoint) entry.getValue();
				stmt1.setString(1, entry.getKey().toString());
				stmt1.setLong(2, accessPoint.accessPointId);
				stmt1.addBatch();
			}

			// The object is renamed by its id from the passed OperationObj, not by its current
			// name.
			stmt2.setString(1, newName);
			stmt2.setLong(2, operation.operationObjId);
			// The access-point renames and the object rename share one transaction. They are
			// committed together or rolled back together.
			stmt1.executeBatch();
			stmt2.executeUpdate();
		} catch (SQLException ex) {
			conn.traceSQLException(ex);
			result = -502;
		} catch (Exception ex) {
			CAP.trException(ex);
			result = -502;
		}

		// A zero or positive result commits both updates. Any exception from the loop or the two
		// executes rolls back all of them.
		if (result >= 0) {
			conn.commit();
		} else {
			conn.rollback();
		}

		CAP.releaseDBConnection(conn, (result < 0));

		CAP.trDebug("SecApDbManager::updateOperationObj }");

		return result;
	}

	// This function used for inserting a new operation name and
	// return the new id > 0 successful, < 0 not successful
	public static long addOperationName(String accessAction) {
		CAP.trDebug("SecApDbManager::addOperationName {");
		DBConnection conn = CAP.getDBConnection2();
		if (conn == null) {
			CAP.trError("Failed to get DB connection!");
			return -501;
		}

		long reportID = -1;
		// Same pattern as addOperationObj, using OPERATIONNAME_LIST_TAB and its own sequence. The
		// positive return value is the new operationNameId.
		long tmp = conn.getSequence("OPERATIONNAME_LIST_TAB_SEQ");
		if (tmp > 0) {
			String sql =
					"INSERT INTO OPERATIONNAME_LIST_TAB(operationNameId,operationName) values(?,?)";
			CAP.trDebug("SQL:" + sql);
			CAP.trDebug("Tmp: " + tmp + " OperationName: " + accessAction);

			PreparedStatement pstmt = conn.prepareStatement(sql);
			if (pstmt != null) {
				try {
					pstmt.setLong(1, tmp);
					pstmt.setString(2, accessAction);

					// A commit returning false leaves reportID at -1, so the caller sees failure
					// even though the row was written before the rollback.
					if (pstmt.executeUpdate() == 1 && conn.commit()) {
						reportID = tmp;
					}
				} catch (SQLException ex) {
					conn.traceSQLException(ex);
					reportID = -502;
				} catch (Exception ex) {
					CAP.trException(ex);
					reportID = -502;
				}
			}
		}

		boolean withError = true;
		if (reportID > 0) {
			withError = false;
		} else {
			CAP.trError("ERROR reportID < 0 SQL execute failed. ");
			conn.rollback();
		}

		CAP.releaseDBConnection(conn, withError);

		CAP.trDebug("SecApDbManager::addOperationName }");
		return reportID;
	}

	// This function used for inserting the data to accesspoint table
	public static long createAccessPoint(SecAccessPoint secAp) {
		CAP.trDebug("SecApDbManager::createAccessPoint {");
		DBConnection conn = CAP.getDBConnection2();
		if (conn == null) {
			CAP.trError("Failed to get DB connection!");
			return -501;
		}

		long reportID = -1;
		// The new id is taken from ACCESSPOINT_TAB_SEQ. The name id and object id are copied from
		// secAp as given and are not checked against their tables here.
		long tmp = conn.getSequence("ACCESSPOINT_TAB_SEQ");
		if (tmp > 0) {
			String sql =
					"INSERT INTO ACCESSPOINT_TAB(AccessPointId,AccessPointName,OperationNameId,OperationObjectId,Description) values(?,?,?,?,?)";
			CAP.trDebug("SQL:" + sql);

			CAP.trDebug("Tmp: " + tmp + " AccessPointName: " +
					secAp.accessPointName + " OperNameId: " +
					secAp.operationNameId + " OperObjId: " + secAp.operationObjId +
					" ApDesc: " + secAp.accessPointDesc);

			PreparedStatement pstmt = conn.prepareStatement(sql);
			if (pstmt != null) {
				try {
					pstmt.setLong(1, tmp);
					pstmt.setString(2, secAp.accessPointName);
					pstmt.setLong(3, secAp.operationNameId);
					pstmt.setLong(4, secAp.operationObjId);
					pstmt.setString(5, secAp.accessPointDesc);

					// On success the return value is the new AccessPointId; otherwise it is -1,
					// -501 or -502.
					if (pstmt.executeUpdate() == 1 && conn.commit()) {
						reportID = tmp;
					}
				} catch (SQLException ex) {
					conn.traceSQLException(ex);
					reportID = -502;
				} catch (Exception ex) {
					CAP.trException(ex);
					reportID = -502;
				}
			}
		}

		boolean withError = true;
		if (reportID > 0) {
			withError = false;
		} else {
			CAP.trError("ERROR reportID < 0 SQL execute failed. ");
			conn.rollback();
		}

		CAP.releaseDBConnection(conn, withError);

		CAP.trDebug("SecApDbManager::createAccessPoint }");
		return reportID;
	}

	// This function used for deleting the access point
	// return rset count >= 0 successful, < 0 not successful
	public static long deleteAccessPoint(String accessPointName) {
		CAP.trDebug("SecApDbManager::deleteAccessPoint {");
		long result = 0;

		DBConnection conn = CAP.getDBConnection2();
		if (conn == null) {
			CAP.trError(
					"SecApDbManager::deleteAccessPoint Failed to get DB connection!");
			return -501;
		}

		String sql3 =
		 "DELETE FROM ACCESSPOINT_TAB WHERE AccessPointName = ?";
		CAP.trDebug("SQL:" + sql3);

		try {
			PreparedStatement stmt3 = conn.prepareStatement(sql3);
			stmt3.setString(1, accessPointName);
			// Deletes every row with this name, so the count can exceed 1 if names repeat. A count
			// of 0 is committed as success.
			result = stmt3.executeUpdate();
		} catch (SQLException ex) {
			conn.traceSQLException(ex);
			result = -502;
		} catch (Exception ex) {
			CAP.trException(ex);
			result = -502;
		}

		if (result >= 0) {
			conn.commit();
		} else {
			conn.rollback();
		}

		CAP.releaseDBConnection(conn, (result < 0));

		CAP.trDebug("SecApDbManager::deleteAccessPoint }");

		return result;
	}

	// This function used for getting the operation name from OPERATIONNAME_LIST_TAB
	public static OperationName[] getOperationNameList(String operName) {
		CAP.trDebug("SecApDbManager::getOperationNameList {");
		OperationName[] opNameList = null;
		DBConnection conn = CAP.getDBConnection2();
		if (conn == null) {
			CAP.trError("Failed to get database connection.");
			return opNameList;
		}

		boolean withError = false;

		String sql = null;
		// A null filter selects every row. A non-null one matches operationName exactly through a
		// bound parameter.
		if (operName == null) {
			sql =
					"SELECT OPERATIONNAME_LIST_TAB.operationNameId,OPERATIONNAME_LIST_TAB.operationName FROM OPERATIONNAME_LIST_TAB";
		} else {
			sql =
					"SELECT OPERATIONNAME_LIST_TAB.operationNameId,OPERATIONNAME_LIST_TAB.operationName FROM OPERATIONNAME_LIST_TAB WHERE operationName = ?";
		}

		PreparedStatement stmt = conn.prepareStatement(sql);
		ResultSet rset = null;
		Vector opNameVect = null;
		// If prepareStatement returns null, the vector stays null and the method returns null
		// rather than an empty array.
		if (stmt != null) {
			try {
				CAP.trDebug("SQL:" + sql);
				if (operName != null) {
					stmt.setString(1, operName);
				}
				rset = stmt.executeQuery();
				// The vector is created only after executeQuery succeeds. A query that throws
				// therefore leaves it null, and the caller gets null.
				opNameVect = new Vector();
				OperationName opName = null;

				// Each row becomes one OperationName from column 1 (id) and column 2 (name). The
				// name passes through SecSqlManager.checkDbString first.
				while (rset.next()) {
					opName =
							new OperationName(rset.getLong(1),
									SecSqlManager.checkDbString(rset.getString(2)));

					opNameVect.add(opName);
				}
			} catch (SQLException ex) {
				conn.traceSQLException(ex);
				withError = true;
			} catch (Exception ex) {
				CAP.trException(ex);
				withError = true;
			}
		}

		// Called even when rset is still null, that is, when the statement was missing or
		// executeQuery threw.
		conn.releaseResultSet(rset);

		CAP.releaseDBConnection(conn, withError);

		// An exception partway through the loop leaves the vector holding the rows read so far,
		// and those rows are still returned. A query with no matches gives a zero-length array.
		if (opNameVect != null) {
			opNameList = new OperationName[opNameVect.size()];
			opNameList = (OperationName[]) opNameVect.toArray(opNameList);
		}

		CAP.trDebug("SecApDbManager::getOperationNameList }");

		return opNameList;
	}

	// This function used for getting the operation objects from OPERATIONOBJECT_LIST_TAB
	public static OperationObj[] getOperationObjList(String operObjName) {
		CAP.trDebug("SecApDbManager::getOperationObjList {");
		OperationObj[] opObjList = null;
		DBConnection conn = CAP.getDBConnection2();
		if (conn == null) {
			CAP.trError("Failed to get database connection.");
			return opObjList;
		}

		boolean withError = false;

		String sql = null;
		// Mirrors getOperationNameList for OPERATIONOBJECT_LIST_TAB. A null name lists every
		// operation object.
		if (operObjName == null) {
			sql =
					"SELECT OPERATIONOBJECT_LIST_TAB.operationObjectId,OPERATIONOBJECT_LIST_TAB.operationObjectName FROM OPERATIONOBJECT_LIST_TAB";
		} else {
			sql =
					"SELECT OPERATIONOBJECT_LIST_TAB.operationObjectId,OPERATIONOBJECT_LIST_TAB.operationObjectName FROM OPERATIONOBJECT_LIST_TAB WHERE operationObjectName = ?";
		}

		PreparedStatement stmt = conn.prepareStatement(sql);
		ResultSet rset = null;
		Vector opObjVect = null;
		if (stmt != null) {
			try {
				CAP.trDebug("SQL:" + sql);
				if (operObjName != null) {
					stmt.setString(1, operObjName);
				}
				rset = stmt.executeQuery();
				// Null is returned only if prepare or executeQuery fails. No matching rows give an
				// empty array.
				opObjVect = new Vector();
				OperationObj opObj = null;

				while (rset.next()) {
					opObj =
							new OperationObj(rset.getLong(1),
									SecSqlManager.checkDbString(rset.getString(2)));

					opObjVect.add(opObj);
				}
			} catch (SQLException ex) {
				conn.traceSQLException(ex);
				withError = true;
			} catch (Exception ex) {
				CAP.trException(ex);
				withError = true;
			}
		}

		// Releases the result set before the connection, on both the success and the error path.
		conn.releaseResultSet(rset);

		CAP.releaseDBConnection(conn, withError);

		// The toArray call with a presized array returns typed OperationObj elements, so the cast
		// holds.
		if (opObjVect != null) {
			opObjList = new OperationObj[opObjVect.size()];
			opObjList = (OperationObj[]) opObjVect.toArray(opObjList);
		}

		CAP.trDebug("SecApDbManager::getOperationObjList }");
		return opObjList;
	}

	// This function used for getting the access point
	public static SecAccessPoint[] getAccessPointList(String accessPointName) {
		CAP.trDebug("SecApDbManager::getAccessPointList {");
		SecAccessPoint[] secApList = null;
		DBConnection conn = CAP.getDBConnection2();
		if (conn == null) {
			CAP.trError("Failed to get database connection.");
			return secApList;
		}
		boolean withError = false;

		String sql = null;
		if (accessPointName == null) {
			// This inner join of three tables returns only access points whose OperationNameId and
			// OperationObjectId both match existing rows. An access point pointing at a deleted
			// name or object is left out.
			sql =
					"SELECT ACCESSPOINT_TAB.AccessPointId,ACCESSPOINT_TAB.AccessPointName,OPERATIONNAME_LIST_TAB.operationNameId,OPERATIONNAME_LIST_TAB.operationName,OPERATIONOBJECT_LIST_TAB.operationObjectId,OPERATIONOBJECT_LIST_TAB.operationObjectName,ACCESSPOINT_TAB.Description FROM ACCESSPOINT_TAB,OPERATIONNAME_LIST_TAB,OPERATIONOBJECT_LIST_TAB WHERE ACCESSPOINT_TAB.OperationNameId = OPERATIONNAME_LIST_TAB.operationNameId AND ACCESSPOINT_TAB.OperationObjectId = OPERATIONOBJECT_LIST_TAB.operationObjectId";
		} else {
			// Same join, narrowed to one AccessPointName through a bound parameter. Duplicate
			// names would each produce an element.
			sql =
					"SELECT ACCESSPOINT_TAB.AccessPointId,ACCESSPOINT_TAB.AccessPointName,OPERATIONNAME_LIST_TAB.operationNameId,OPERATIONNAME_LIST_TAB.operationName,OPERATIONOBJECT_LIST_TAB.operationObjectId,OPERATIONOBJECT_LIST_TAB.operationObjectName,ACCESSPOINT_TAB.Description FROM ACCESSPOINT_TAB,OPERATIONNAME_LIST_TAB,OPERATIONOBJECT_LIST_TAB WHERE ACCESSPOINT_TAB.OperationNameId = OPERATIONNAME_LIST_TAB.operationNameId AND ACCESSPOINT_TAB.OperationObjectId = OPERATIONOBJECT_LIST_TAB.operationObjectId AND ACCESSPOINT_TAB.AccessPointName = ?";
		}

		PreparedStatement stmt = conn.prepareStatement(sql);
		ResultSet rset = null;
		Vector secApVect = null;
		if (stmt != null) {
			try {
				CAP.trDebug("SQL:" + sql);
				if (accessPointName != null) {
					stmt.setString(1, accessPointName);
				}
				rset = stmt.executeQuery();
				secApVect = new Vector();

				SecAccessPoint secApObj = null;

				// Columns map in order to id, name, operation-name id and name, operation-object
				// id and name, and description. Every string column passes through
				// SecSqlManager.checkDbString.
				while (rset.next()) {
					secApObj =
							new SecAccessPoint(rset.getLong(1),
									SecSqlManager.checkDbString(rset.getString(2)),
									rset.getLong(3),
									SecSqlManager.checkDbString(rset.getString(4)),
									rset.getLong(5),
									SecSqlManager.checkDbString(rset.getString(6)),
									SecSqlManager.checkDbString(rset.getString(7)));

					secApVect.add(secApObj);
				}
			} catch (SQLException ex) {
				conn.traceSQLException(ex);
				withError = true;
			} catch (Exception ex) {
				CAP.trException(ex);
				withError = true;
			}
		}

		conn.releaseResultSet(rset);

		CAP.releaseDBConnection(conn, withError);

		// As in the other lists, the result is null when the query never ran, otherwise an array
		// of the rows read.
		if (secApVect != null) {
			secApList = new SecAccessPoint[secApVect.size()];
			secApList = (SecAccessPoint[]) secApVect.toArray(secApList);
		}

		CAP.trDebug("SecApDbManager::getAccessPointList }");

		return secApList;
	}
}
