package com.lorralix.cap.api.database;

import com.lorralix.cap.api.CAP;
import com.lorralix.cap.api.DBConnection;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Vector;

/*
Implementation of the DBConnection
*/

/**
A Database Connection Object
*/
class DBConnection_Impl implements DBConnection{

	/**
	 * Null means this slot is disconnected. isUsed marks the slot as handed out, and both are
	 * changed under this object's monitor.
	 */
	protected Connection connection ;
	protected boolean isUsed;

	/**
	 * Seconds, passed to Statement.setQueryTimeout.
	 */
	protected int sqlTimeout = 60; //second

	/**
	 * Every statement created here is kept so unlock() can close it.
	 */
	private Vector statements;	

	/**
	create a DBConnection object
	@param connection Connection
	@param sqlTimeout int
	*/
	public DBConnection_Impl(Connection connection,int sqlTimeout){
		this.connection = connection;
		isUsed = false;
		this.statements = new Vector();

		this.sqlTimeout = sqlTimeout;
	}

	/**
	create a DBConnection object
	@param connection Connection
	*/
	public DBConnection_Impl(Connection connection){
		// Leaves sqlTimeout at its default of 60 seconds.
		this.connection = connection;
		isUsed = false;
		this.statements = new Vector();
	}

	/**
	Create a statement instance
	@return Statement
	*/
	public Statement createStatement(){

		Statement stmt = null;
		// With no connection the result is null.
		if(connection != null){
			try{
				stmt = connection.createStatement();
				stmt.setQueryTimeout(sqlTimeout);
				CAP.trDebug("One statement created.");

			}catch (SQLException ex){
				traceSQLException(ex);
			}catch (Exception e){
				CAP.trException(e);
			}
		}

		if(stmt != null){
			synchronized(statements){
				statements.add(stmt);
			}
		}

		return stmt;
	}

	/**
	Prepare statement instance

	@param sql String
	@return PrepareStatement
	*/
	public PreparedStatement prepareStatement(String sql){

		// Null or empty SQL returns null without touching the connection.
		if (sql == null) return null;
		if (sql.length()==0) return null;

		PreparedStatement stmt = null;
		if(connection != null){
			try{
				stmt = connection.prepareStatement(sql);
				stmt.setQueryTimeout(sqlTimeout);
				CAP.trDebug("One preparedstatement created.");

			}catch (SQLException e){
				traceSQLException(e);
			}catch (Exception ex){
				CAP.trException(ex); 
			}
		}

		if(stmt != null){
			synchronized(statements){
				statements.add(stmt);
			}
		}

		return stmt;
	}

	/**
	Get sequence
	@param sequenceName String
	@return int
	*/
	public int getSequence(String sequenceName){
		// Returns -1 for a null name, a missing row or any error.
		if(sequenceName == null) return -1;

		int sequence = -1;

		ResultSet rset = null;
		Statement stmt = null;
		try{
			// quotes are doubled so the name stays inside the string literal
			String sql= "SELECT nextval('"+sequenceName.replace("'", "''")+"')";
			//SQL_TRACE
			CAP.trDebug("SQL:"+sql);
			stmt = createStatement();

			if(stmt != null){
				rset = stmt.executeQuery(sql);
				if(rset.next()){
					sequence = rset.getInt(1);
				}
			}
		}catch(SQLException e){
			traceSQLException(e);
		}catch(Exception ex){
			CAP.trException(ex);
		}

		try{
			releaseResultSet(rset);
			// The statement stays in the tracked list, and closing an already closed JDBC
			// statement has no effect.
			if(stmt != null) stmt.close();
		}catch(Exception ex){
			CAP.trException(ex);
		}

		return sequence;
	}

	/**
	Release a ResultSet object
	@param rset ResultSet
	*/
	public void releaseResultSet(ResultSet rset){
		if(rset == null) return;

		try {
			rset.close();
		}catch (SQLException ex){
			traceSQLException(ex);
		}catch (Exception e){
			CAP.trException(e);
		}
	}
	
	/**
	Release a Statement object
	@param stmt Statement
	*/
	public void releaseStatement(Statement stmt){
		if(stmt == null) return;

		try {
			stmt.close();
		}catch (Exception ex){
			CAP.trException(ex);
		}
	}

	/**
	Commit the changes
	@return boolean
	*/
	public boolean commit(){
		try{
			// Reports success when there is no connection to commit.
			if(connection != null) connection.commit();
			return true;
		}catch(SQLException ex){
			traceSQLException(ex);
		}catch(Exception ex){
			CAP.trException(ex);
		}
		return false;
	}

	/**
	Roll back the changes
	@return boolean
	*/
	public boolean rollback(){
		try{
			if(connection != null) connection.rollback();
			return true;
		}catch(SQLException ex){
			traceSQLException(ex);
		}catch(Exception ex){
			CAP.trException(ex);
		}
		return false;
	}

	/**
	output SQL error message
	@param ex SQLException
	*/
	public void traceSQLException(SQLException ex){
		if(ex == null) return;

		CAP.trError("SQL error message:"+ex.getMessage());
		CAP.trError("SQL error code:"+ex.getErrorCode());
		CAP.trError("SQL error state:"+ex.getSQLState());

		CAP.trException(ex);
	}

	/**
	Occupy this object if it is free and already connected
	@return boolean
	*/
	protected boolean lockWhenConnected(){
		synchronized(this){
			if(isUsed == true || connection == null) return false;
			try{
				// Pool connections run with autocommit off, and work is committed in unlock(). A
				// failure here is logged, but the slot is still taken.
				connection.setAutoCommit(false);
			}catch(SQLException ex){
				traceSQLException(ex);
			}catch(Exception ex){
				CAP.trException(ex);
			}
				
			isUsed = true;
			return true;
		}
	}

	/**
	Occupy this object with the given connection if it is free and not connected
	@param conn Connection
	@return boolean
	*/
	protected boolean lockWhenDisconnected(Connection conn){
		synchronized(this){
			if(isUsed == true || connection != null) return false;

			connection = conn;

			try{
				connection.setAutoCommit(false);
			}catch(SQLException ex){
				traceSQLException(ex);
			}catch(Exception ex){
				CAP.trException(ex);
			}

			isUsed = true;

			return true;
		}
	}

	/**
	Roll back if toRelease, else commit, close the statements and free this object; closes the connection if toRelease
	@param toRelease boolean
	*/
	protected void unlock(boolean toRelease){
		unlock(toRelease, toRelease);
	}

	/**
	Commit (or roll back if discard), close the statements and free this object; closes the connection if toRelease
	@param toRelease boolean
	@param discard boolean: roll back, as after an error, instead of commit
	*/
	protected void unlock(boolean toRelease, boolean discard){
		// Rolls back when releasing after an error, otherwise commits, then closes statements, and
		// only then marks the slot free.
		if(discard) rollback(); else commit();

		releaseAllStatements();
	
		synchronized(this){
			isUsed = false;

			if(toRelease == true && connection != null){
				Connection tmp = connection;
				// Cleared before close so the slot reads as disconnected even if close fails.
				connection = null;

				try{
					tmp.close();
					CAP.trError("One connection released.");
				}catch(SQLException ex){
					traceSQLException(ex);
				}catch(Exception ex){
					CAP.trException(ex);
				}
			}
		}
	}

	/**
	Release all the statements
	*/
	private void releaseAllStatements(){

		Statement stmt = null;

		synchronized(statements){
			while(statements.size() > 0){
				try{
					// Removed before closing, so a close that throws cannot keep the loop from
					// ending.
					stmt = (Statement)statements.remove(0);
					stmt.close();
					CAP.trDebug("One statement closed.");
				}catch(SQLException ex){
					traceSQLException(ex);
				}catch(Exception ex){
					CAP.trException(ex);
				}
			}
		}
	}

	/**
	 * May return null when the slot is disconnected.
	 */
	public Connection getJDBCConnection(){
		return connection;
	}
	
}
