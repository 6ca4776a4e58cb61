package com.lorralix.cap.Sec.db;

import com.lorralix.cap.Sec.util.SecUser;
import com.lorralix.cap.Sec.util.SecUtils;
import com.lorralix.cap.api.CAP;
import com.lorralix.cap.api.DBConnection;
import com.lorralix.cap.idl.SecurityManagement.SecurityPolicy;
import com.lorralix.cap.idl.SecurityManagement.UserProfileData;

import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Iterator;
import java.util.Vector;

/**
 * <p><b>Description:</b></p>
 *	This class is used to read/write security user data
 *	in/from Database.
 */
public class SecUserDbManager
{

	/**
	 * <p>It's used to delete user in database with User ID.
	 * If the user ID is error or non-exist it will return errorCode.
	 *
	 * @param secUser		instance of SecUser class, only value of userId is valid.
	 * @return 			negative value if failed.
	 */
	public static long deleteUser(SecUser secUser){	

		CAP.trDebug("SecUserDbManager::deleteUser {");
		
		// The rows naming the user in the group, password and role tables are removed before the
		// USER_INFO_TAB row. All four deletes run on one connection and are settled by one commit
		// or rollback at the end.
		long result = 0;
		DBConnection conn = CAP.getDBConnection2();

		if(conn == null)
		{
			CAP.trError("SecUserDbManager::deleteUser Failed to get DB connection!");
			return -501; /* ret code for DB connection failure */
		}
		
		/* Delete the rows of USER_GROUP_RELATION_TAB that conatin the user */
		String sql = "DELETE FROM User_Group_Relation_Tab WHERE UserID ='" + secUser.userId + "'";
		
		CAP.trDebug("SQL:"+ sql);		
		try{
			PreparedStatement stmt = conn.prepareStatement(sql);
			result = stmt.executeUpdate();
		}
		catch(SQLException ex){
			conn.traceSQLException(ex);
			// -502 is this class's code for any failed statement, as -501 is for a missing
			// connection.
			result =  -502;
		}
		catch(Exception ex){
			CAP.trException(ex);
			result = -502;
		}					

		/* Delete the rows of User_Password_Tab that conatin the user */
		sql = "DELETE FROM User_Password_Tab WHERE UserID ='" + secUser.userId + "'";
		
		CAP.trDebug("SQL:"+ sql);		
		try{
			PreparedStatement stmt = conn.prepareStatement(sql);
			if(result >= 0){
				result = stmt.executeUpdate();
			}
		}
		catch(SQLException ex){
			conn.traceSQLException(ex);
			result =  -502;
		}
		catch(Exception ex){
			CAP.trException(ex);
			result = -502;
		}					
		
		/* Delete the rows of USER_ROLE_RELATION_TAB that conatin the user */
		sql = "DELETE FROM USER_ROLE_RELATION_TAB WHERE userId ='" + secUser.userId + "'";
		CAP.trDebug("SQL:"+ sql);		
		try{
			PreparedStatement stmt = conn.prepareStatement(sql);
			if(result >= 0){
				result = stmt.executeUpdate();
			}
		}
		catch(SQLException ex){
			conn.traceSQLException(ex);
			result =  -502;
		}
		catch(Exception ex){
			CAP.trException(ex);
			result = -502;
		}

		/* Delete the rows of USER_INFO_TAB that conatin the user */
		sql = "DELETE FROM USER_INFO_TAB WHERE userid ='" + secUser.userId + "'";
		
		CAP.trDebug("SQL:"+ sql);		
		try{
			PreparedStatement stmt = conn.prepareStatement(sql);
			if(result >= 0){
				result = stmt.executeUpdate();
			}
		}
		catch(SQLException ex){
			conn.traceSQLException(ex);
			result =  -502;
		}
		catch(Exception ex){
			CAP.trException(ex);
			result = -502;
		}	

		// A delete that matches no rows gives 0, which still counts as success and is committed.
		if(result >=0){
			conn.commit();
		}
		else{
			conn.rollback();
		}
		// The second argument tells the release whether the operation failed.
		CAP.releaseDBConnection(conn, result < 0);
		CAP.trDebug("SecUserDbManager::deleteUser }");
		return result;		
	}


	/**
	 * <p>Delete role from user.
	 * If the role ID or the user ID is error or non-exist, 
	 * it will return a errorCode.
	 *
	 * @param userId		the userId of SecUser class.
	 * @param roleId		the roleId of SecRole class 
	 * @return 			negative value if failed.
	 */
	public static long deleteUserRoleRelation(long userId, 
							   	  long roleId){	

		CAP.trDebug("SecUserDbManager::deleteUserRoleRelation {");
		
		long result = 0;
		DBConnection conn = CAP.getDBConnection2();

		if(conn == null)
		{
			CAP.trError("SecUserDbManager::deleteUserRoleRelation Failed to get DB connection!");
			return -501; /* ret code for DB connection failure */
		}				
		
		// A pair with no row deletes 0 rows, which still counts as success and is committed.
		String sql = "DELETE FROM USER_ROLE_RELATION_TAB "+
						"WHERE userId ='" + userId + "'"+ " AND " +
								"RoleId" 	+ " ='" + 
								roleId + "'";
		
		CAP.trDebug("SQL:"+ sql);		
		try{
			PreparedStatement stmt = conn.prepareStatement(sql);
			result = stmt.executeUpdate();
		}
		catch(SQLException ex){
			conn.traceSQLException(ex);
			result =  -502;
		}
		catch(Exception ex){
			CAP.trException(ex);
			result = -502;
		}

		if(result >=0){
			conn.commit();
		}
		else{
			conn.rollback();
		}
		CAP.releaseDBConnection(conn, result < 0);

		CAP.trDebug("SecUserRoleManager::deleteUserRoleRelation }");

		return result;		
	}

	
	/**
	 * <p>Add the user to database together with its historical password
	 * and its group relation in one transaction.</p>
	 *
	 * @param secUser		the instance of SecUser class. 
	 * @return 			negative value if failed.
	 */
	public static long addUserObj(SecUser secUser)
	{

		CAP.trDebug("SecUserDbManager::addUserObj {");
		
		DBConnection conn = CAP.getDBConnection2();

		if(conn == null)
		{
			CAP.trError("SecUserDbManager::addUserObj Failed to get DB connection!");
			return -501; /* ret code for DB connection failure */
		}		

		// -1 means nothing written yet. Each later step runs only while reportID is not negative,
		// and only a positive value counts as success at the end.
		long reportID = -1;			
		
		/* instert data into user info table */
		long tmp = conn.getSequence("USER_INFO_TAB_SEQ");
		
		if(tmp > 0){
			
			// The sequence value becomes the user id before any insert, so the history and group
			// rows below use it. With a value of 42, the user row, its first history row and its
			// group row all carry 42, and 42 is returned.
			secUser.userId = tmp;

			String sql =	"INSERT INTO USER_INFO_TAB(userid," +
										"userName," + 
										"password," +
										"lockStatus," + 
										"creationTime," + 
										"policy_password," +
										"policy_numofspecialchar," +
										"policy_numOfErrorToLock," +
										"UserDescription," + 
										"PwdCreateTime)" +
								" values(?,?,?,?,?,?,?,?,?,?)";

			CAP.trDebug("SQL:"+ sql);		
			PreparedStatement pstmt = conn.prepareStatement(sql);
			if(pstmt != null)
			{
				try{
					pstmt.setLong(1,tmp);
					pstmt.setString(2, secUser.userName);
					pstmt.setString(3, secUser.userPassword);
					pstmt.setLong(4, secUser.lockState);
					pstmt.setString(5, secUser.creationTime);
					pstmt.setLong(6, secUser.policyPWdLen);
					pstmt.setLong(7, secUser.policyNumOfSpecChars);
					pstmt.setLong(8, secUser.policyNumOfErrToLock);
					pstmt.setString(9, secUser.userDescription);
					// pwdCreateTime is a millisecond time that is turned into a java.sql.Date for
					// the column.
					pstmt.setDate(10, new Date(secUser.pwdCreateTime));

					// Only exactly one inserted row counts as success; any other count leaves
					// reportID at -1 and skips the later steps.
					if(pstmt.executeUpdate() == 1)
					{
						reportID =  tmp;					
					}	
				}
				catch(SQLException ex){
					conn.traceSQLException(ex);
					reportID = -502;
				}
				catch(Exception ex){
					CAP.trException(ex);
					reportID = -502;
				}				
			}
		}

		/* instert data into user historical password table */
		if(reportID >= 0){
			// This stores the last entry of hisPwdList as OrderID equal to the list size, so the
			// list must already hold the initial password.
			reportID = updateUserHisPwd(secUser,conn);
		}

		/* instert data into user_group table */
		if(reportID >= 0){
			String sql = "INSERT INTO User_Group_Relation_Tab(UserID,GroupID) values(?,?)";
			CAP.trDebug("SQL:"+ sql);
			PreparedStatement pstmt = conn.prepareStatement(sql);
			if(pstmt != null){
				try{
					pstmt.setLong(1,secUser.userId);
					pstmt.setLong(2, secUser.groupID);					
				
					pstmt.executeUpdate();
				}
				catch(SQLException ex){
					conn.traceSQLException(ex);
					reportID = -502;
				}
				catch(Exception ex){
					CAP.trException(ex);
					reportID = -502;
				}
			}
		}		

		boolean isError = true;
		if(reportID > 0 && !conn.commit()){
			reportID = -502;
		}
		if(reportID > 0){
			isError = false;
		}
		else{
			CAP.trError("ERROR: SecUserDbManager::addUser reportID < 0 failed. ");
			conn.rollback();			
		}
		
		CAP.releaseDBConnection(conn, isError);
		
		CAP.trDebug("SecUserDbManager::addUser }");
			
		return reportID;
	}


	/**
	 * <p>Update the all attributes of user in databse by transfer user
	 * object in one time.The userId is must valuable. </p>
	 *
	 * @param secUser		the instance of SecUser class. 
	 * @return 			negative value if failed.
	 */
	public static long updateUserObj(SecUser secUser)
	{

		CAP.trDebug("SecUserDbManager::updateUserObj {");

		DBConnection conn = CAP.getDBConnection2();

		if(conn == null)
		{
			CAP.trError("SecUserDbManager::updateUserObj Failed to get DB connection!");
			return -501; /* ret code for DB connection failure */
		}		

		long reportID = -1;

		/* update data in user info table */
		long tmp = conn.getSequence("USER_INFO_TAB_SEQ");
		// The update runs only when a sequence value can be drawn. On success that sequence value
		// is returned, not the user id.
		if(tmp > 0){
			// userName and PwdCreateTime are not changed here; the password time is written by
			// updateUserPassword.
			String sql = "Update USER_INFO_TAB SET " +
											"password= ?  , " + 
											"lockStatus= ?  , " + 
											"creationTime= ?  , " + 
											"policy_password= ?  , " + 
											"policy_numofspecialchar= ?  , " + 
											"policy_numOfErrorToLock= ?  , " + 
											"UserDescription= ?  " + 											
											"WHERE userid = " + secUser.userId;

			CAP.trDebug("SQL:"+ sql);		
			PreparedStatement pstmt = conn.prepareStatement(sql);
			if(pstmt != null)
			{
				try{
					pstmt.setString(1, secUser.userPassword);		           
					pstmt.setLong(2, secUser.lockState);
					pstmt.setString(3, secUser.creationTime);
					pstmt.setLong(4, secUser.policyPWdLen);
					pstmt.setLong(5, secUser.policyNumOfSpecChars);
					pstmt.setLong(6, secUser.policyNumOfErrToLock);
					pstmt.setString(7, secUser.userDescription);					

					// The commit happens only when exactly one row matched userId. Zero matching
					// rows leave reportID at -1 and lead to the rollback below.
					if(pstmt.executeUpdate() == 1)
					{
						if(conn.commit()){
							reportID = tmp;
						}												
					}
				}
				catch(SQLException ex){
					conn.traceSQLException(ex);
					reportID = -502;
				}
				catch(Exception ex){
					CAP.trException(ex);
					reportID = -502;
				}				
			}
		}

		boolean isError = true;		
		if(reportID > 0){
			isError = false;
		}
		else{
			CAP.trError("ERROR: SecUserDbManager::UpdateUser reportID < 0 SQL execute failed. ");
			conn.rollback();			
		}
		
		CAP.releaseDBConnection(conn, isError);
		
		CAP.trDebug("SecUserDbManager::updateUser }");
			
		return reportID;
	}


	/**
	 * <p>Add role to user with roleID and user ID.
	 * If the role ID or the user ID is error or non-exist, it will return
	 * errorCode.</p>
	 *
	 * @param userId		the userId of SecUser class. 
	 * @param roleId		the roleId of SecRole class 
	 * @return 			negative value if failed.
	 */
	public static long addUserRoleRelation(long userId,
								   long roleId){

		CAP.trDebug("SecUserDbManager::addUserRoleRelation {");

		long result = 0;		

		DBConnection conn = CAP.getDBConnection2();
		if(conn == null)
		{
			CAP.trError("SecUserDbManager::addUserRoleRelation Failed to get DB connection!");
			return -501; /* ret code for DB connection failure */
		}		

		// RoleId comes first in the column list, so roleId binds to parameter 1 and userId to
		// parameter 2.
		String sql = "INSERT INTO USER_ROLE_RELATION_TAB(RoleId,userId)"+ 
                            " values(?,?)";

		CAP.trDebug("SQL:"+ sql);		
		PreparedStatement pstmt = conn.prepareStatement(sql);

		if(pstmt != null)
		{
			try{
					pstmt.setLong(1,roleId);
					pstmt.setLong(2, userId);

					// A successful add leaves result at 0. Only an exception or a failed commit
					// makes it negative.
					if(pstmt.executeUpdate() == 1)
					{
						if(!conn.commit()){
							result = -502;
						}												
					}
			}
			catch(SQLException ex){
				conn.traceSQLException(ex);
				result =  -502;
			}
			catch(Exception ex){
				CAP.trException(ex);
				result = -502;
			}				
		}

		if(result < 0 ){
			CAP.trError("ERROR: SecUserDbManager::addUserRoleRelation reportID < 0 SQL execute failed. ");
			conn.rollback();			
		}
		
		CAP.releaseDBConnection(conn, result < 0);
		
		CAP.trDebug("SecUserDbManager::addUserRoleRelation }");
		return result;
	}

	
	/**
	 * <p>Get the user list, restricted to the given user name if it is not null.
	 *
	 * @param userName	user name
	 * @return the array of secUser instance
	 */	
	public static SecUser[]	getSecUserList(String userName){
		
		CAP.trDebug("SecUserDbManager::getSecUserList {");
		
		SecUser[] secUserList = null;
		
		DBConnection conn = CAP.getDBConnection2();
		if(conn == null)
		{
			CAP.trError("Failed to get database connection.");
			return secUserList;
		}		

		boolean connErr = false;
		StringBuffer buffer = new StringBuffer();
		
		buffer.append("SELECT ").append("userid")
		.append(",").append("userName")
		.append(",").append("password")
		.append(",").append("lockStatus")
		.append(",").append("creationTime")
		.append(",").append("policy_password")
		.append(",").append("policy_numofspecialchar")
		.append(",").append("policy_numOfErrorToLock")		
		.append(",").append("UserDescription")
		.append(",").append("PwdCreateTime")
  		.append(" FROM ").append("USER_INFO_TAB");
		
		// A null name loads every user; otherwise the name is bound as the single parameter.
		if(userName != null){
			buffer.append(" WHERE ").append("USER_INFO_TAB");
			buffer.append(".").append("userName");
			buffer.append("= ?");
		}
		
		String sql = buffer.toString();					
		
		Statement stmt = conn.createStatement();
		ResultSet rset = null;
		Vector secUserVect = null;
		
		if(stmt != null) {
		
			try{
				CAP.trDebug("SQL:"+ sql);
				PreparedStatement userStmt = conn.prepareStatement(sql);
				if(userName != null){
					userStmt.setString(1, userName);
				}
				rset = userStmt.executeQuery();						
			
				secUserVect = new Vector();						
				SecUser secUser = null;
				
				while (rset.next()){							
					// Role ids and password history are filled in by the later queries, not by
					// this row.
					secUser = new SecUser(-1, 
										  rset.getLong("userid"),
										  rset.getString("userName"),
										  SecSqlManager.checkDbString(rset.getString("password")),
										  rset.getLong("lockStatus"),
										  rset.getString("creationTime"),
										  new Vector(),
									          rset.getLong("policy_password"),
									          rset.getLong("policy_numofspecialchar"),
									          rset.getLong("policy_numOfErrorToLock"),
										  SecSqlManager.checkDbString(rset.getString("UserDescription")),
									          new Vector(),
												SecUtils.translateDate(rset.getDate("PwdCreateTime"))
									      );
					secUserVect.add(secUser);
				}				
				rset.close();
			}			
			catch(SQLException ex){
				conn.traceSQLException(ex);
				connErr = true;
			}
			catch(Exception ex){
				CAP.trException(ex);
				connErr = true;
			}
		} 

		/* get all group info */
		sql = "SELECT UserID,GroupID FROM User_Group_Relation_Tab";
		// The relation tables are read whole, and each row is matched to the loaded users by id.
		// Rows for users outside the list are ignored. Every row scans the whole user list, so the
		// cost grows with rows times users.
		rset =  null;

		if(stmt !=null){
			try{
				CAP.trDebug("SQL:"+ sql);	
				rset = stmt.executeQuery(sql);

				while (rset.next()){
					long userId = rset.getLong(1);
					long groupId = rset.getLong(2);

					Iterator iterUser = secUserVect.iterator();
					while(iterUser.hasNext()){
						SecUser user = (SecUser)iterUser.next();
						if(user.userId == userId){
							// A user with several group rows keeps the group of the last row read.
							user.groupID = groupId;
							
						}
					}					
				}
			}
			catch(SQLException ex){
				conn.traceSQLException(ex);
				connErr = true;
			}
			catch(Exception ex){
				CAP.trException(ex);
			}
		}

		/* get all role info */
		sql = "SELECT userId,RoleId FROM USER_ROLE_RELATION_TAB";
		rset =  null;

		if(stmt !=null){
			try{
				CAP.trDebug("SQL:"+ sql);	
				rset = stmt.executeQuery(sql);

				while (rset.next()){
					long userId = rset.getLong(1);
					long roleId = rset.getLong(2);

					Iterator iterUser = secUserVect.iterator();
					while(iterUser.hasNext()){
						SecUser user = (SecUser)iterUser.next();
						if(user.userId == userId){
							user.secRoleVect.add(new Long(roleId));							
						}
					}					
				}
			}
			catch(SQLException ex){
				conn.traceSQLException(ex);				
				connErr = true;
			}
			catch(Exception ex){
				CAP.trException(ex);
			}
		}

		/* get user Historical password */
		sql = "SELECT UserID,OrderID,Password FROM User_Password_Tab ORDER BY UserID , OrderID";
		
		// Ordering by UserID and then OrderID appends each user's history oldest first, so list
		// index i holds OrderID i+1. updateUserHisPwd relies on this indexing when it writes the
		// next entry as OrderID equal to the list size.
		rset =  null;
		if(stmt != null){
			try{
				CAP.trDebug("SQL:"+ sql);	
				rset = stmt.executeQuery(sql);

				while (rset.next()){
					long userId = rset.getLong(1);
					long orderId = rset.getInt(2);
					String pwd = rset.getString(3);

					Iterator iterUser = secUserVect.iterator();
					while(iterUser.hasNext()){
						SecUser user = (SecUser)iterUser.next();
						if(user.userId == userId){
							user.hisPwdList.add(pwd);							
						}
					}					
				}
			}
			catch(SQLException ex){
				conn.traceSQLException(ex);				
				connErr = true;
			}
			catch(Exception ex){
				CAP.trException(ex);
			}			
		}

		conn.releaseResultSet(rset);
		CAP.releaseDBConnection(conn, connErr);		

		// The result is null when stmt is null, secUserVect was never created, or a query failed
		// with a database error. A query that matches no users gives an empty
		// array.
		if(secUserVect != null && !connErr){					
			secUserList = new SecUser[secUserVect.size()];					
			secUserList = (SecUser[]) secUserVect.toArray(secUserList);
		}
		
		CAP.trDebug("SecUserDbManager::getSecUserList }");
		
		return secUserList;
	}
	
	
	/**
	 * <p>It's used to update user password by the userObj and new password</p>
	 *
	 * @param secUser		instance of SecUser class.
	 * @param newPwd 		the new password
	 * @return 			negative code if failed.
	 */
	public static long updateUserPassword(SecUser secUser,String newPwd){
		
		CAP.trDebug("SecUserDbManager::updateUserPassword {");
		
		long result = 0;
		DBConnection conn = CAP.getDBConnection2();
		
		if(conn == null)
		{
			CAP.trError("Failed to get database connection.");
			return -501; /* ret code for DB connection failure */
		}		

		String sql = "UPDATE USER_INFO_TAB" + 
									" SET " +
									"password= ?, " +
									"PwdCreateTime= ?  " + 
									"WHERE userid=" + 
									"" + secUser.userId;

		CAP.trDebug("SQL:"+ sql);		
		
		long time = System.currentTimeMillis();		
		// java.sql.Date stands for a calendar date, so the stored PwdCreateTime may carry no time
		// of day, while the object keeps the full millisecond time.
		Date pwdCreateTime = new Date(time);

		// The new password is appended before the writes because updateUserHisPwd stores the last
		// list entry. On failure it is removed again after the rollback, so the list keeps
		// matching User_Password_Tab.
		secUser.hisPwdList.add( newPwd );
		
		try{		
			PreparedStatement stmt = conn.prepareStatement(sql);
			stmt.setString(1, newPwd);
			stmt.setDate(2, pwdCreateTime);

			result = stmt.executeUpdate();	
		}
		catch(SQLException ex){
			conn.traceSQLException(ex);
			result =  -502;
		}
		catch(Exception ex){
			CAP.trException(ex);
			result =  -502;
		}

		if(result >= 0){
			result = updateUserHisPwd(secUser,conn);
		}

		if(result >= 0){
			conn.commit();
			// The password time is set only after the commit, so a failed change leaves the
			// object's previous time in place.
			secUser.pwdCreateTime = time;			
		}		
		else{
			conn.rollback();
			secUser.hisPwdList.remove(secUser.hisPwdList.size()-1);
		}
		CAP.releaseDBConnection(conn, result < 0);		
		CAP.trDebug("SecUserDbManager::updateUserPassword }");
		
		return result;
	}

	/**
	 * <p>Store the latest password of the user's history list in the
	 * history password table.</p>
	 * 
	 * @param secUser 		the user object
	 * @param conn 		the database connection to use
	 * @return the updated row count, or a negative error code.
	 */		
	private static long updateUserHisPwd(SecUser secUser,
							 	 DBConnection conn){
		// This runs on the caller's connection and never commits or rolls back, so the insert
		// joins the caller's transaction and is settled by the caller's commit or rollback.
		long result = 0;

		if(conn == null){
			return -501; /* ret code for DB connection failure */
		}				
		
		String sql = "INSERT INTO User_Password_Tab(UserID,OrderID,Password)" + 
					                    		"VALUES(?,?,?)";
		CAP.trDebug("SQL:"+ sql);
		
		// The newest password is the last list entry, and its OrderID is the list length. With
		// three entries, the password at index 2 is stored as OrderID 3. The list must hold at
		// least one entry, or get(-1) throws before the try block and the exception reaches the
		// caller.
		int orderId = secUser.hisPwdList.size();
		String pwd = (String)secUser.hisPwdList.get(orderId - 1);

		PreparedStatement pstmt = conn.prepareStatement(sql);
		
		try{
			pstmt.setLong(1,secUser.userId);
			pstmt.setInt(2, orderId);
			pstmt.setString(3, pwd);
			
			result = pstmt.executeUpdate();
		}
		catch(SQLException ex){
			conn.traceSQLException(ex);
			result = -502;
		}
		catch(Exception ex){
			CAP.trException(ex);
			result = -502;
		}		
		
		return result;
	}

	/**
	 * <p>It is used to lock or unlock multiple user by vector of user and locked status.</p>
	 *
	 * @param userToOper		the vector of user name
	 * @param newLockState		new lock state
	 * @return 				negative error code if failed.
	 */
	public static long lockOrUnlockUser(Vector userToOper, 
										long newLockState){		
		CAP.trDebug("SecUserDbManager::lockOrUnlockUser {");
        
		long result = 0;
		DBConnection conn = CAP.getDBConnection2();		
        
		if(conn == null)
		{
			CAP.trError("Failed to get database connection.");
			return -501; /* ret code for DB connection failure */
		}		

		// There is one placeholder per name, so three names give "?,?,?".
		StringBuffer userSb = new StringBuffer();
		for(int index = 0;index < userToOper.size();index++){
			userSb.append("?");
			if(index < userToOper.size()-1){
				userSb.append(",");
			}
		}
			
        String sql = "UPDATE USER_INFO_TAB " + 
        								"SET " + 
								        "lockStatus= ?  " + 
								        "WHERE " + "userName IN"+ 
								        " (" + userSb.toString() +")";

        CAP.trDebug("SQL:"+ sql);

		try{
		    PreparedStatement stmt = conn.prepareStatement(sql);
		    stmt.setLong(1,newLockState);
		    // Parameter 1 is the lock state, so the names bind from index 2; the third name goes
		    // to parameter 4. The vector must hold user name Strings here, unlike
		    // lockOrUnlockUser2.
		    for(int index = 0;index < userToOper.size();index++){
		        stmt.setString(index + 2, (String)userToOper.get(index));
		    }
            
		    result = stmt.executeUpdate();
		}
        catch(SQLException ex){
            conn.traceSQLException(ex);
            result =  -502;
        }
        catch(Exception ex){
            CAP.trException(ex);
            result =  -502;
        }	

    	if(result >= 0){
    		conn.commit();
    	}
    	else{
    		conn.rollback();
    	}

		CAP.releaseDBConnection(conn, result < 0);
		CAP.trDebug("SecUserDbManager::lockOrUnlockUser }");
    	return result; 	
	}

	/**
	 * <p>It is used to lock or unlock multiple user by vector of user and locked status.</p>
	 * <p>The updates are sent to the database as one batch.</p>
	 *
	 * @param userToOper		the vector of SecUser objects
	 * @param newLockState		new lock state
	 * @return 				negative error code if failed.
	 */
	public static long lockOrUnlockUser2(Vector userToOper, 
										long newLockState){		
		CAP.trDebug("SecUserDbManager::lockOrUnlockUser 2{");
        
		long result = 0;
		DBConnection conn = CAP.getDBConnection2();		
        
		if(conn == null)
		{
			CAP.trError("Failed to get database connection.");
			return -501; /* ret code for DB connection failure */
		}						

			String sql = "UPDATE USER_INFO_TAB " + 
        								"SET " + 
								        "lockStatus= ?  " + 
								        "WHERE " + "userid" + " =" +
								        "?";

	        CAP.trDebug("SQL:"+ sql);

			try{
		        PreparedStatement stmt = conn.prepareStatement(sql);		           
	            
				SecUser user = null;
	            
				// Both parameters are set before each addBatch, which records the current values.
				// Three users queue three updates, and one executeBatch sends them.
				for(int i = 0; i < userToOper.size(); i++){				        
					stmt.setLong(1,newLockState);
					
					// Elements must be SecUser objects; only userId is read.
					user = (SecUser)userToOper.get(i);		        
					
					stmt.setLong(2,user.userId);
	                
					stmt.addBatch();
				}
				stmt.executeBatch();
		     }
		    catch(SQLException ex){
		        conn.traceSQLException(ex);
		        result =  -502;
		    }
		    catch(Exception ex){
		        CAP.trException(ex);
		        result =  -502;
		    }
	    	// On success result stays 0, whatever counts the batch reports.
	    	if(result >= 0){
	    		conn.commit();
	    	}
	    	else{
	    		conn.rollback();
	    	}

			CAP.releaseDBConnection(conn, result < 0);
			CAP.trDebug("SecUserDbManager::lockOrUnlockUser 2}");
	    	return result; 		
   }	  


	/**
	 * <p>Save the user preference data.</p>
	 *
	 * @param userId		the user id
	 * @param key		the key of user preference
	 * @param value 		the value of user preference
	 * @return 			negative value if failed.
	 */
	public static long saveUserProfileData(long userId, 
										String key,
										String value){

		CAP.trDebug("SecUserDbManager::saveUserProfileData {");
		
		long result = 0;
		
		DBConnection conn = CAP.getDBConnection2();
		if(conn == null)
		{
			CAP.trError("SecUserDbManager::addUserRoleRelation Failed to get DB connection!");
			return -501; /* ret code for DB connection failure */
		}

		long reportID = -1;		
		/* instert data into user preference table */
		long tmp = conn.getSequence("USER_PERFERENCE_TAB_SEQ");
		// Each call inserts a new row with a fresh PerferenceId, so saving the same key twice
		// leaves two rows. Deleting by that key removes both.
		if(tmp > 0){

			String sql = "INSERT INTO USER_PERFERENCE_TAB(PerferenceId,userId,attributeName,attributeValue)" + 
					" values(?,?,?,?)";

			CAP.trDebug("SQL:"+ sql);		
			
			PreparedStatement pstmt = conn.prepareStatement(sql);
			if(pstmt != null){
				try{
					pstmt.setLong(1,tmp);
					pstmt.setLong(2,userId);
					pstmt.setString(3, key);
					pstmt.setString(4, value);

					if(pstmt.executeUpdate() == 1)
					{
						// The new PerferenceId is returned only after the commit succeeds.
						if(conn.commit()){
							reportID = tmp;
						}	
					}
				}
				catch(SQLException ex){
					conn.traceSQLException(ex);
					reportID = -502;
				}
				catch(Exception ex){
					CAP.trException(ex);
					reportID = -502;
				}				
			}
		}	
		boolean isError = true;
		if(reportID > 0){
			isError = false;
		}
		else{
			CAP.trError("ERROR: SecUserDbManager::saveUserProfileData reportID < 0 SQL execute failed. ");
			conn.rollback();			
		}
		
		CAP.releaseDBConnection(conn, isError);		
		
		CAP.trDebug("SecUserDbManager::saveUserProfileData }");

		return reportID;
	}


	/**
	 * <p>Get the user preference data by the user id</p>
	 *
	 * @param userId 	the user id
	 * @return 		the list of userPrefernce
	 */		
	public static UserProfileData[] getUserProfileData(long userId){
		
		CAP.trDebug("SecUserDbManager::getUserProfileData {");
			
		UserProfileData[] userProfileDataList = null;

		CAP.trDebug("UserId " + userId);
		
		DBConnection conn = CAP.getDBConnection2();
		if(conn == null)
		{
			CAP.trError("Failed to get database connection.");
			return userProfileDataList;
		}		

		boolean connErr = false;
    	
		String sql = "SELECT PerferenceId,userId,attributeName,attributeValue FROM USER_PERFERENCE_TAB "+
						"WHERE userId = " + userId;
		
		Statement stmt = conn.createStatement();
		ResultSet rset = null;
		Vector userProfileDataVect = null;
		
		if(stmt != null) {
		
			try{
				CAP.trDebug("SQL:"+ sql);
				rset = stmt.executeQuery(sql);						
			
				userProfileDataVect = new Vector();		

				UserProfileData userProfileData = null;
				
				while (rset.next()){							
					// Only attributeName and attributeValue are kept; the PerferenceId and userId
					// columns are selected but not read.
					userProfileData = new UserProfileData(SecSqlManager.checkDbString(rset.getString(3)),
												SecSqlManager.checkDbString(rset.getString(4)));
					userProfileDataVect.add(userProfileData);
				}
			}			
			catch(SQLException ex){
				conn.traceSQLException(ex);
				connErr = true;
			}
			catch(Exception ex){
				CAP.trException(ex);
				connErr = true;
			}			
		} 

		conn.releaseResultSet(rset);
		CAP.releaseDBConnection(conn, connErr);			
				
		if(userProfileDataVect != null){					
			userProfileDataList = new UserProfileData[userProfileDataVect.size()];					
			userProfileDataList = (UserProfileData[]) userProfileDataVect.toArray(userProfileDataList);
		}
		
		CAP.trDebug("SecUserDbManager::getSecUserList }");
			
		return userProfileDataList;		
		
	}


	/**
	 * <p>Delete the user preference data by the user id.</p>
	 *
	 * @param userId		the user id
	 * @param key		the key to user preference, or null to delete all
	 * @return 			negative value if failed.
	 */	
	public static long deleteUserProfileData(long userId,String key){
		
		CAP.trDebug("SecUserDbManager::deleteUserProfileData {");

		long result = 0;

		CAP.trDebug("UserId " + userId + " KEY: " + key);
		
		DBConnection conn = CAP.getDBConnection2();
		if(conn == null)
		{
			CAP.trError("SecUserDbManager::deleteUserProfileData Failed to get DB connection!");
			return -501; /* ret code for DB connection failure */
		}       				
		
		String sql = null;

		boolean isAll = true; /* delete all profile data for this user*/
		
		// A null key deletes every preference of the user. Otherwise the key is bound as the only
		// parameter, and isAll records which form was built.
		if(key == null){
			sql = "DELETE FROM USER_PERFERENCE_TAB "+
						"WHERE userId ='" + userId + "'";			
		}
		else{
			/* delete parts of profile data specified by the key*/
			sql = "DELETE FROM USER_PERFERENCE_TAB "+
						"WHERE userId ='" + userId + "'"+ " AND " +
								"attributeName" 	+ "=?";
			isAll = false;
		}
		
		CAP.trDebug("SQL:"+ sql);		
		
		try{
			PreparedStatement stmt = conn.prepareStatement(sql);
			// Only the keyed form has a placeholder to bind.
			if(!isAll){
				stmt.setString(1, key);
			}
			result = stmt.executeUpdate();
		}
		catch(SQLException ex){
			conn.traceSQLException(ex);
			result =  -502;
		}
		catch(Exception ex){
			CAP.trException(ex);
			result = -502;
		}

		if(result >=0){
			conn.commit();
		}
		else{
			conn.rollback();
		}
		CAP.releaseDBConnection(conn, result < 0);

		CAP.trDebug("SecUserDbManager::deleteUserProfileData }");

		return result;		
	}
	
	
	/**
	 * <p>It is used to reset security policy: the stored policy is
	 * deleted and the new one is inserted.</p>
	 *
	 * @param newPolicy		the object of security policy
	 * @return 			negative error code if failed.
	 */

	public static long resetSecurityPolicy(SecurityPolicy newPolicy){
		
		CAP.trDebug("SecUserDbManager::resetSecurityPolicy {");

		long result = 0;
		DBConnection conn = CAP.getDBConnection2();		
        
		if(conn == null)
		{
			CAP.trError("Failed to get database connection.");
			return -501; /* ret code for DB connection failure */
		}		

		String deleteSql = "DELETE FROM SecurityPolicy_Tab";
		
		// Deleting every row before the insert keeps at most one policy row, which is the row
		// getSecurityPolicy reads. Both statements share one commit or rollback.
		CAP.trDebug("SQL:"+ deleteSql);		
		
		try{
			PreparedStatement stmt = conn.prepareStatement(deleteSql);			
			result = stmt.executeUpdate();
		}
		catch(SQLException ex){
			conn.traceSQLException(ex);
			result =  -502;
		}
		catch(Exception ex){
			CAP.trException(ex);
			result = -502;
		}					

		String insertSql = "INSERT INTO SecurityPolicy_Tab ( "+
			"PasswordLength,"+
			"numOfSpecChars,"+
			"numOfNumChars,"+
			"numOfNormalChars,"+
			"sessionTimeout,"+
			"numOfErrToLock,"+
			"pwdValidPeriod,"+
			"pwdNotSameNum"+						
			" )"+
			" Values (?, ?, ?,?,?,?,?,?)";
		
		CAP.trDebug("SQL:"+ insertSql);
        try{
			PreparedStatement stmt = conn.prepareStatement(insertSql);
			// The parameter order matches the column list and the constructor order used in
			// getSecurityPolicy; change all three together.
			stmt.setShort(1,newPolicy.pwdLength);
			stmt.setShort(2,newPolicy.numOfspecialChar);
			stmt.setShort(3,newPolicy.numOfNumChar);
			stmt.setShort(4,newPolicy.numOfNormalChar);
			stmt.setInt(5,newPolicy.sessionTimeout);
			stmt.setShort(6,newPolicy.numOfErrorPwdToLock);
            stmt.setInt(7,newPolicy.pwdValidPeriod);
            stmt.setShort(8,newPolicy.pwdNotSameNum);

			if(result >= 0){
				result = stmt.executeUpdate();
			}
		}
        catch(SQLException ex){
            conn.traceSQLException(ex);
            result =  -502;
        }
        catch(Exception ex){
            CAP.trException(ex);
            result =  -502;
        }

		if(result >=0){
			conn.commit();
		}
		else{
			conn.rollback();
		}

		CAP.releaseDBConnection(conn, result < 0);
		CAP.trDebug("SecUserDbManager::resetSecurityPolicy }");

		return result;		
	}


	/**
	 * <p>Read the stored security policy.</p>
	 *
	 * @return the security policy, or null if none is stored or reading failed.
	 */
	public static SecurityPolicy getSecurityPolicy(){
	
		CAP.trDebug("SecUserDbManager::getSecurityPolicy {");
		
		SecurityPolicy policy = null;

		DBConnection conn = CAP.getDBConnection2();		
        
		if(conn == null)
		{
			CAP.trError("Failed to get database connection.");
			return policy;
		}

		boolean connErr = false;
    	
		String sql = "SELECT PasswordLength,numOfSpecChars,numOfNumChars,numOfNormalChars,sessionTimeout,numOfErrToLock,pwdValidPeriod,pwdNotSameNum FROM SecurityPolicy_Tab";
		
		Statement stmt = conn.createStatement();
		ResultSet rset = null;

		if(stmt != null) {
		
			try{
				CAP.trDebug("SQL:"+ sql);
				rset = stmt.executeQuery(sql);						
			
				// Only the first row is read. With no row the method returns null, as it does when
				// the connection or query fails.
				if(rset.next()){													
					policy = new SecurityPolicy(rset.getShort("PasswordLength"),
											rset.getShort("numOfSpecChars"),
											rset.getShort("numOfNumChars"),
											rset.getShort("numOfNormalChars"),
											rset.getInt("sessionTimeout"),
											rset.getShort("numOfErrToLock"),
                                            rset.getInt("pwdValidPeriod"),
                                            rset.getShort("pwdNotSameNum"));
				}
			}			
			catch(SQLException ex){
				conn.traceSQLException(ex);
				connErr = true;
			}
			catch(Exception ex){
				CAP.trException(ex);
				connErr = true;
			}
		} 
		conn.releaseResultSet(rset);
		CAP.releaseDBConnection(conn, connErr);
		
		CAP.trDebug("SecUserDbManager::getSecurityPolicy }");
		
		return policy;
	}

	
}
