/*
 * Stores, reads, updates and deletes process configuration rows in one table, with table, column
 * and sequence names taken from ProcSqlManager. Each public method takes a connection from
 * CAP.getDBConnection2 and runs one prepared statement. Write methods commit when their result is
 * non-negative, roll back otherwise, and return the connection through CAP.releaseDBConnection
 * with a flag saying whether the work failed. Write methods return a row count or generated id on
 * success, -501 when no connection can be obtained and -502 when the statement throws. The read
 * method turns each row into a ProcessConf and replaces null text columns with empty strings.
 */
package com.lorralix.cap.Process.db;

import com.lorralix.cap.Process.util.ProcessConf;
import com.lorralix.cap.api.CAP;
import com.lorralix.cap.api.DBConnection;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Vector;

/**
* This class handles the DB related activities.
**/

public class ProcConfDbManager 
{
	/***
	* Deletes the process configuration data from the data base
	* corresponding to the passed process names.
	*@param procNameList names of the processes to be deleted
	**/
	
	public static long deleteProcConf(String[] procNameList)
	{
		CAP.trDebug("ProcConfDbManager::deleteProcConf {");
    	long result = 0;
        // The -501 return comes before any statement work, so there is nothing to roll back and no
        // connection to release.
        DBConnection conn = CAP.getDBConnection2();
        if (conn == null) 
		{
            CAP.trError("ProcConfDbManager::deleteProcConf Failed to get DB connection!");
            return -501L;
        }
		// Builds one placeholder per name for the IN list: for three names the loop runs twice,
		// giving "?,?,", and the final append makes "?,?,?", matching the three values bound
		// below.
		StringBuffer procNameSb = new StringBuffer();
        for(int iterProc = 0; iterProc < (procNameList.length - 1); iterProc ++)
		{
         procNameSb.append("?,");
		}
        procNameSb.append("?");

        String sql = "DELETE FROM " + 
				ProcSqlManager.DB_TAB_PROCESS_INFO_ + " WHERE " + ProcSqlManager.DB_COL_PROCESS_NAME_ + " IN (" + procNameSb.toString() +")";
		CAP.trDebug("SQL:" + sql);
		try 
		{
            PreparedStatement stmt = conn.prepareStatement(sql);
            // JDBC parameter positions start at 1, so array element i binds to position i+1.
            for (int iterProc = 0; iterProc < procNameList.length; iterProc++)
            {
                stmt.setString(iterProc + 1, procNameList[iterProc]);
            }
            // The result is the number of rows deleted; zero when no name matches, which still
            // counts as success and is committed.
            result = stmt.executeUpdate();
        } 
		catch (SQLException ex) 
		{
            conn.traceSQLException(ex);
            result = -502L;
        } 
		catch (Exception e)
		{
            CAP.trException(e);
            result = -502L;
        }
        // Any non-negative result, including zero rows, is committed; only the negative error
        // codes cause a rollback.
        if (result >= 0) 
		{
            conn.commit();
        } 
		else 
		{
            conn.rollback();
        }
        // The second argument is true only when the delete failed, so the connection is handed
        // back marked as errored.
        CAP.releaseDBConnection(conn, (result < 0));
		CAP.trDebug("ProcConfDbManager::deleteProcConf }");
        return result;
	}
	
	
	/***
	* Inserts the process configuration data into data base
	*@param proc Process Configuration object 
	**/
	
	public static long insertProcConf(ProcessConf proc)
	{
	  CAP.trDebug("ProcConfDbManager::insertProcConf {");
      DBConnection conn = CAP.getDBConnection2();
      if (conn == null) 
	  { CAP.trError("ProcConfDbManager::insertProcConf Failed to get DB connection!");
      	return -501L;
      }
      // Starts at -1 so that, if the sequence gives no usable id or the statement cannot be
      // prepared, the check below treats the insert as failed and rolls back.
      long reportID = -1;
      // The new row's processId comes from the database sequence; only a positive value lets the
      // insert go ahead.
      long tmp = conn.getSequence(ProcSqlManager.DB_SEQ_PROCESS_INFO_);
      if (tmp > 0)
      {
        String sql = "INSERT INTO " + 
				ProcSqlManager.DB_TAB_PROCESS_INFO_+ "(" + ProcSqlManager.DB_COL_PROCESS_ID_ + "," +
 				ProcSqlManager.DB_COL_PROCESS_NAME_ + "," + ProcSqlManager.DB_COL_PROCESS_HOST_IP_ + "," + 
				ProcSqlManager.DB_COL_PROCESS_HOST_NAME_+ "," + 
				ProcSqlManager.DB_COL_PROCESS_POLICY_ + "," + 
				ProcSqlManager.DB_COL_PROCESS_STARTUP_ORDER_ + "," + 
				ProcSqlManager.DB_COL_PROCESS_START_OR_NOT_ + "," + 
				ProcSqlManager.DB_COL_PROCESS_COMMAND_LINE_ + "," + 
				ProcSqlManager.DB_COL_PROCESS_PROCESS_DESC_ + "," + 
				ProcSqlManager.DB_COL_PROCESS_CONF_FILE_ + ") " + 
				"values(?,?,?,?,?,?,?,?,?,?)";
		 CAP.trDebug("SQL:" + sql);
		 CAP.trDebug("Tmp: " + tmp + " ProcName: " + proc.processName + " HostIp: " + proc.hostIp + " HostName: " + 
						proc.hostName + " Policy: " + proc.processPolicy + " Order: " + proc.startupOrder + 
						" StartOrNot: " + proc.startOrNot + " CmdLine: " + proc.commandLine + " ConfFile: " + proc.confFileContents); 
         PreparedStatement pstmt = conn.prepareStatement(sql);
         if (pstmt != null) 
		 {
          try 
		  {
            // Bind positions must follow the column order in the INSERT list: id, name, host IP,
            // host name, policy, startup order, start flag, command line, description, conf file.
            pstmt.setLong(1, tmp);
            pstmt.setString(2, proc.processName);
            pstmt.setString(3, proc.hostIp);
            pstmt.setString(4, proc.hostName);
            pstmt.setLong(5, (long)proc.processPolicy);
            pstmt.setLong(6, (long)proc.startupOrder);
            pstmt.setLong(7, (long)proc.startOrNot);
            pstmt.setString(8, proc.commandLine);
            pstmt.setString(9, proc.processDesc);
            pstmt.setString(10, proc.confFileContents);
            // The id is kept only when exactly one row was inserted and commit reports success;
            // because of short-circuit evaluation, commit is not called when the update count is
            // not 1.
            if ((pstmt.executeUpdate() == 1) && conn.commit()) 
			{
              reportID = tmp;
            }
          } 
		  catch (SQLException ex) 
		  {
            conn.traceSQLException(ex);
            reportID = -502L;
          } 
		  catch (Exception e) 
		  {
            CAP.trException(e);
            reportID = -502L;
          }
         }
       }
    boolean withError = true;
    // Success means a positive id; the caller receives the sequence id, or -1 or -502 after a
    // rollback and release marked as errored.
    if (reportID > 0)
	{
      withError = false;
    } 
	else 
	{
      CAP.trError("ERROR: ProcConfDbManager::insertProcConf reportID < 0 SQL execute failed. ");
      conn.rollback();
    }
    CAP.releaseDBConnection(conn, withError);
 	CAP.trDebug("ProcConfDbManager::insertProcConf }");
    return reportID;
	}
	
	/***
	* Returns a array of process configuration data, that matches
	* the name field if passed to it  otherwise returns a array of all the process whose 
	* configuration details are present in the data base.
	*@param procName name of the process to be searched for	
	**/
	
	public static ProcessConf[] getProcessConfList(String procName)
	 {
 	   CAP.trDebug("ProcConfDbManager::getProcessConfList {");
       // Stays null when no connection is available; a caller must handle null as well as an empty
       // array.
       ProcessConf[] procConfList = null;
       DBConnection conn = CAP.getDBConnection2();
       if (conn == null) 
	    {
              CAP.trError("ProcConfDbManager::getProcessConfList Failed to get database connection.");
              return procConfList;
        }
	   boolean withError = false;
	   String sql=null;
	   // A null name selects every row; any other value selects rows whose name equals it exactly,
	   // bound through the single placeholder.
	   if(procName == null)
	   {
	        sql = "SELECT " + 
						ProcSqlManager.DB_TAB_PROCESS_INFO_ + "." + ProcSqlManager.DB_COL_PROCESS_ID_+ ","  
					+ 	ProcSqlManager.DB_TAB_PROCESS_INFO_ + "." + ProcSqlManager.DB_COL_PROCESS_NAME_ + ","
					+   ProcSqlManager.DB_TAB_PROCESS_INFO_ + "." + ProcSqlManager.DB_COL_PROCESS_HOST_IP_ + ","
					+   ProcSqlManager.DB_TAB_PROCESS_INFO_ + "." + ProcSqlManager.DB_COL_PROCESS_HOST_NAME_ + ","
					+   ProcSqlManager.DB_TAB_PROCESS_INFO_ + "." + ProcSqlManager.DB_COL_PROCESS_POLICY_ + ","
					+   ProcSqlManager.DB_TAB_PROCESS_INFO_ + "." + ProcSqlManager.DB_COL_PROCESS_STARTUP_ORDER_ + ","
					+   ProcSqlManager.DB_TAB_PROCESS_INFO_ + "." + ProcSqlManager.DB_COL_PROCESS_START_OR_NOT_ + ","
					+   ProcSqlManager.DB_TAB_PROCESS_INFO_ + "." + ProcSqlManager.DB_COL_PROCESS_COMMAND_LINE_ + ","
					+   ProcSqlManager.DB_TAB_PROCESS_INFO_ + "." + ProcSqlManager.DB_COL_PROCESS_PROCESS_DESC_ + ","
					+   ProcSqlManager.DB_TAB_PROCESS_INFO_ + "." + ProcSqlManager.DB_COL_PROCESS_CONF_FILE_ + 
					" FROM " + ProcSqlManager.DB_TAB_PROCESS_INFO_ ;
       }
	   else 
	   {
	   sql = "SELECT " + 
						ProcSqlManager.DB_TAB_PROCESS_INFO_ + "." + ProcSqlManager.DB_COL_PROCESS_ID_+ ","  
					+ 	ProcSqlManager.DB_TAB_PROCESS_INFO_ + "." + ProcSqlManager.DB_COL_PROCESS_NAME_ + ","
					+   ProcSqlManager.DB_TAB_PROCESS_INFO_ + "." + ProcSqlManager.DB_COL_PROCESS_HOST_IP_ + ","
					+   ProcSqlManager.DB_TAB_PROCESS_INFO_ + "." + ProcSqlManager.DB_COL_PROCESS_HOST_NAME_ + ","
					+   ProcSqlManager.DB_TAB_PROCESS_INFO_ + "." + ProcSqlManager.DB_COL_PROCESS_POLICY_ + ","
					+   ProcSqlManager.DB_TAB_PROCESS_INFO_ + "." + ProcSqlManager.DB_COL_PROCESS_STARTUP_ORDER_ + ","
					+   ProcSqlManager.DB_TAB_PROCESS_INFO_ + "." + ProcSqlManager.DB_COL_PROCESS_START_OR_NOT_ + ","
					+   ProcSqlManager.DB_TAB_PROCESS_INFO_ + "." + ProcSqlManager.DB_COL_PROCESS_COMMAND_LINE_ + ","
					+   ProcSqlManager.DB_TAB_PROCESS_INFO_ + "." + ProcSqlManager.DB_COL_PROCESS_PROCESS_DESC_ + ","
					+   ProcSqlManager.DB_TAB_PROCESS_INFO_ + "." + ProcSqlManager.DB_COL_PROCESS_CONF_FILE_ + 
					" FROM " + ProcSqlManager.DB_TAB_PROCESS_INFO_ + 
					" WHERE " +ProcSqlManager.DB_TAB_PROCESS_INFO_ + "." + ProcSqlManager.DB_COL_PROCESS_NAME_ + " = ?";
	   }
       PreparedStatement stmt = conn.prepareStatement(sql);
       ResultSet rset = null;
       Vector procConfVect = null;
       // When the statement cannot be prepared, procConfVect stays null and the method returns
       // null after releasing the connection.
       if (stmt != null) 
	   {
            try 
			{
	       		CAP.trDebug("SQL:" + sql);
                if (procName != null)
                {
                    // Only the filtered query has a placeholder, so binding is skipped for the
                    // unfiltered form.
                    stmt.setString(1, procName);
                }
                rset = stmt.executeQuery();
                // The vector is created only after the query runs, so a failure in executeQuery
                // leaves the result null, while a failure during row reading returns the rows read
                // so far.
                procConfVect = new Vector();
                ProcessConf procConfObj = null;
                while (rset.next()) 
				{
					 // Column positions follow the SELECT list; the three numeric columns are read
					 // as long and narrowed to short, so a stored value outside the short range
					 // wraps, for example 40000 becomes -25536.
					 procConfObj = new ProcessConf(rset.getLong(1),checkDbString(rset.getString(2)),
					 checkDbString(rset.getString(3)),checkDbString(rset.getString(4)),
					 (short)rset.getLong(5),(short)rset.getLong(6),
					 (short)rset.getLong(7),checkDbString(rset.getString(8)),
					 checkDbString(rset.getString(9)),checkDbString(rset.getString(10)));
					 procConfVect.add(procConfObj);
                }// end while
            } 
			catch (SQLException ex) 
			{
                conn.traceSQLException(ex);
                withError = true;
            } 
			catch (Exception e) 
			{
                CAP.trException(e);
                withError = true;
            }
        }
        // The result set and connection are released on every path, including when rset is still
        // null after a failure.
        conn.releaseResultSet(rset);
        CAP.releaseDBConnection(conn, withError);
        if (procConfVect != null) 
		{
            // Passing a sized array gives a typed ProcessConf array; a query with no matching rows
            // yields a zero-length array rather than null.
            procConfList = new ProcessConf[procConfVect.size()];
            procConfList = (ProcessConf[]) procConfVect.toArray(procConfList);
        }
		CAP.trDebug("ProcConfDbManager::getProcessConfList }");
        return procConfList;
	}// end function
	

	/***
	* Updates the process configuration according to the 
	* configuration details passed to it  

	*@param procConf Process configuration details
	**/
	
	public static long updateProcessConf(ProcessConf procConf)
	{
	  CAP.trDebug("ProcConfDbManager::updateProcessConf {");
      long result = 0;
      DBConnection conn = CAP.getDBConnection2();
      if (conn == null)
	  {
        CAP.trError("ProcConfDbManager::updateProcessConf Failed to get database connection.");
        return -501L; 
	  }
		
	// Condition setting
	String sql = "UPDATE " + ProcSqlManager.DB_TAB_PROCESS_INFO_ + " SET " + 
					ProcSqlManager.DB_COL_PROCESS_HOST_IP_ + "=? , " + 
					ProcSqlManager.DB_COL_PROCESS_HOST_NAME_+ "=? , " +
			 		ProcSqlManager.DB_COL_PROCESS_POLICY_ + "=? , " +                            
					ProcSqlManager.DB_COL_PROCESS_STARTUP_ORDER_ + "=? , " +
			 		ProcSqlManager.DB_COL_PROCESS_COMMAND_LINE_ + "=? , " +
			 		ProcSqlManager.DB_COL_PROCESS_PROCESS_DESC_+ "=? , " + 
					ProcSqlManager.DB_COL_PROCESS_CONF_FILE_ + "=?" +
			 		" WHERE " +
			 		ProcSqlManager.DB_COL_PROCESS_NAME_ + "=?";
	 CAP.trDebug("SQL:" + sql);
		try 
		{
            // Parameters one to seven set the new values and the eighth, the process name, is the
            // WHERE key, so the name itself cannot be changed here and the start flag is left to
            // updateProcessStartState.
            PreparedStatement stmt = conn.prepareStatement(sql);
            stmt.setString(1, procConf.hostIp);
            stmt.setString(2, procConf.hostName);
            stmt.setLong(3, (long)procConf.processPolicy);
            stmt.setLong(4, (long)procConf.startupOrder);
            stmt.setString(5, procConf.commandLine);
            stmt.setString(6, procConf.processDesc);
            stmt.setString(7, procConf.confFileContents);
            stmt.setString(8, procConf.processName);
            // Returns the number of matched rows; an unknown name gives 0, which is still
            // committed and reported as success.
            result = stmt.executeUpdate();
        } 
		catch (SQLException ex) 
		{
            conn.traceSQLException(ex);
            result = -502L;
        } 
		catch (Exception e) 
		{
            CAP.trException(e);
            result = -502L;
        }
        // As in the other write methods, zero or more rows commits and a negative error code rolls
        // back.
        if (result >= 0) 
		{
            conn.commit();
        } 
		else 
		{
            conn.rollback();
        }
        CAP.releaseDBConnection(conn, result < 0);
		CAP.trDebug("ProcConfDbManager::updateProcessConf }");
        return result;
	}//end -update statement
	
	
	/**
		* Updates the process start flag (startOrNot)
		* in the database. Process is identified by its name
	* @param processName name of the process, which is searched in database.
	* @param startOrNot new value of the start flag
		**/
		
		public static long updateProcessStartState(String processName,short startOrNot)
		{
          CAP.trDebug("ProcConfDbManager::updateProcessStartState {");
          long result = 0;
          DBConnection conn = CAP.getDBConnection2();
          if (conn == null)
		  {
           CAP.trError("ProcConfDbManager::updateProcessStartState Failed to get database connection.");
           return -501L; 
		  }
			
		// Condition setting
			String sql = "UPDATE " + ProcSqlManager.DB_TAB_PROCESS_INFO_ + " SET " + 
			 		ProcSqlManager.DB_COL_PROCESS_START_OR_NOT_ + "=" + startOrNot
				 + " WHERE " +
			 		ProcSqlManager.DB_COL_PROCESS_NAME_ + "=?";
		CAP.trDebug("SQL:" + sql);
			try 
			{
            		// Only the process name is bound; the start flag is a short that was
            		// concatenated into the SQL text as a number, so the statement has a single
            		// placeholder.
            		PreparedStatement stmt = conn.prepareStatement(sql);
            		stmt.setString(1, processName);
            		// Returns the count of updated rows, 0 when no row has the given name, and 0
            		// still leads to a commit.
            		result = stmt.executeUpdate();
        	} 
			catch (SQLException ex) 
			{
            	conn.traceSQLException(ex);
            	result = -502L;
        	} 
			catch (Exception e) 
			{
            		CAP.trException(e);
            		result = -502L;
        	}
        	if (result >= 0) 
			{
            conn.commit();
        	} 
			else 
			{
            conn.rollback();
        	}
        CAP.releaseDBConnection(conn, result < 0);
		CAP.trDebug("ProcConfDbManager::updateProcessStartState }");
        return result;
		}//end -update statement
	
	
	/***
	* Handles the  
	* null strings passed to it(i.e if (this == null)) and converts the string
	* into a blank string and returns the same.
	*@param originalStr String to be checked
	**/
	
	private static String checkDbString(String originalStr)
	{
      // Maps a database null to an empty string so ProcessConf objects built by getProcessConfList
      // never receive null text fields.
      if(originalStr== null)
	  {
       return new String("");
      }
     else
       return originalStr;
	
	}
    
}//end class
