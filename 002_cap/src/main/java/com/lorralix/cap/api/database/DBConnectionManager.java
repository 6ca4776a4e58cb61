package com.lorralix.cap.api.database;

import com.lorralix.cap.api.CAP;
import com.lorralix.cap.api.DBConnection;
import com.lorralix.cap.api.cap.CapManager;
import com.lorralix.cap.api.cap.DatabaseData;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
The Manager Class of DBConnection
*/
public class DBConnectionManager {

	/**
	 * Connection settings are read from the configuration in init(). The defaults below apply only
	 * until init() replaces them.
	 */
	private String driveName=null;
	private String url=null;
	private String userName=null;
	private String password=null;

	/**
	 * numberOfUsed counts slots handed out. numberOfConnected counts slots holding an open JDBC
	 * Connection.
	 */
	private int numberOfUsed = 0;
	private int numberOfConnected = 0;
	private int numberOfMinConnection = 4;
	private int numberOfMaxConnection = 36;
	/**
	 * Milliseconds; getDBConnection waits this long at most once before giving up.
	 */
	private long WaitTimeForConnection = 5000; //millisec
	private int WaitTimeForSQL = 60000;
	/**
	 * Minutes; DBPoolChecker converts this to milliseconds for sleep().
	 */
	private long dbPoolCheckInterval = 30; //minute

	private DBConnection_Impl [] connections = null;

	private DBChecker dbchecker = null;
	private DBPoolChecker dbPoolChecker = null;

	/**
	Get a DBConnection
	@return DBConnection
	*/
	public synchronized DBConnection getDBConnection(){
		// Tries once, waits on this manager's monitor, then tries once more. wait() releases the
		// monitor, so releaseDBConnection can run and wake this thread. It returns null if both
		// attempts fail.
		DBConnection conn = getConnection();
		if(conn == null){
			try{
				wait(WaitTimeForConnection);
			}catch(Exception ex){
				CAP.trException(ex);
			}

			conn = getConnection();
		}

		return conn;
	}

	/**
	 * Prefers a free slot that is already connected, and only opens a new connection when none is
	 * free. Requires init() to have built the connections array.
	 */
	private DBConnection getConnection(){
		// Get a free connection which is connected
		for(int i=0;i<numberOfMaxConnection;i++){
			if(connections[i].lockWhenConnected()==true){
				numberOfUsed++;
				CAP.trDebug("One connection occupied:"+i);
				CAP.trDebug("Total connections occupied:"+numberOfUsed);
				CAP.trDebug("Total connections established:"+numberOfConnected);
				return connections[i];
			}
		}

		// Get a free connection which is disconnected
		Connection conn = connect();
		if(conn == null){
			CAP.trError("Failed to connect with database.");
			return null;
		}

		for(int i=0;i<numberOfMaxConnection;i++){
			if(connections[i].lockWhenDisconnected(conn)==true){
				numberOfUsed++;
				numberOfConnected++;
				CAP.trDebug("One connection occupied:"+i);
				CAP.trDebug("Total connections occupied:"+numberOfUsed);
				CAP.trDebug("Total connections established:"+numberOfConnected);
				return connections[i];
			}
		}

		// No free connection for max
		CAP.trError("Max connections reached:"+numberOfMaxConnection);
		try{
			conn.close();
		}catch(Exception ex){
			CAP.trException(ex);
		}

		return null;
	}

	/**
	Release a DBConnection
	@param connection DBConnection
	@param isError Boolean:flag if the connection is OK(false)
	*/
	public synchronized void releaseDBConnection(DBConnection connection,boolean isError){
		DBConnection_Impl impl = null;
		int i=0;

		//check the connection
		for(i=0;connections!=null && i<connections.length;i++){
			// Identity comparison, so only objects handed out by this pool are accepted.
			if(connections[i]==connection){
				impl = connections[i];
				break;
			}
		}
		if(impl==null){
			CAP.trError("Invalid connection Found!");
			return;
		}

		// Decremented before the shrink test so the test sees the count without this connection.
		numberOfUsed--;

		// release the DBConnection
		boolean toRelease = false;
		if(isError==true){//Error
			CAP.trError("SQLException: withError=true");
			toRelease = true;
			numberOfConnected--;
		}
		else{
			// Shrinks the pool when open connections exceed both twice the used ones and the
			// minimum. For example, with min 4, used 2 after the decrement and connected 6, the
			// test is 6>4 and 6>4, so the connection is closed and connected becomes 5.
			if(numberOfConnected > 2*numberOfUsed && numberOfConnected > numberOfMinConnection){
				toRelease = true;
				numberOfConnected--;
			}
		}

		impl.unlock(toRelease, isError);

		CAP.trDebug("One connection released:"+i);
		CAP.trDebug("Total connections occupied:"+numberOfUsed);
		CAP.trDebug("Total connections established:"+numberOfConnected);

		// Release all the connections when it's corrupted.
		if(dbchecker != null && isError){
			try{
				synchronized(dbchecker){
					dbchecker.notifyAll();
				}
			}catch(Exception ex){
				CAP.trException(ex);
			}
		}

		// Notify those waiting for DBConnections
		try{
			// Wakes callers blocked in getDBConnection so they can retry.
			notifyAll();
		}catch(Exception ex){
			CAP.trException(ex);
		}
	}

	/**
	initialize DBConnection Manager
	@return boolean
	*/
	public synchronized boolean init(){
		//Check if already initialized
		if(connections != null) return true;

		CAP.trDebug("To initialize DB connection manager.");

		//get Database settings
		DatabaseData databaseData=null;
		// A repeated call returns early above because connections is already non-null.
		databaseData = CapManager.fileReader.getDatabaseData();
		driveName = databaseData.getDriverName();
		url=databaseData.getUrl();
		userName=databaseData.getUserName();
		password=databaseData.getPassword();
		numberOfMinConnection=databaseData.getMinConnection();
		numberOfMaxConnection=databaseData.getMaxConnection();
		WaitTimeForConnection = databaseData.getWaitTimeForConnection();
		WaitTimeForSQL = databaseData.getWaitTimeForSQL();
		dbPoolCheckInterval = databaseData.getDbPoolCheckInterval();

		//check the settings
		if(numberOfMinConnection>numberOfMaxConnection){
			// The array is sized by the maximum, so it must hold at least the minimum; for
			// example, min 8 and max 4 gives max 8.
			numberOfMaxConnection = numberOfMinConnection;
		}
		CAP.trDebug("Min Database Connection:"+numberOfMinConnection);
		CAP.trDebug("Max Database Connection:"+numberOfMaxConnection);

		//load jdbc driver
		CAP.trDebug("To load JDBC driver:"+driveName);
		try{
			// Loading the driver class lets DriverManager find it. On failure connections stays
			// null, so a later init() call tries again.
			Class.forName(driveName);
		}catch(ClassNotFoundException ex){
			CAP.trError("Failed to find JDBC driver:"+driveName);
			CAP.trException(ex);
			return false;
		}

		//Create DB Conncection objects
		connections = new DBConnection_Impl[numberOfMaxConnection];
		int i=0;

		//Connect with the database for min connections
		Connection conn = null;
		numberOfConnected = 0;
		for(i=0;i<numberOfMinConnection;i++){
			conn = connect();
			// A failed connect still fills the slot with a null connection, which getConnection
			// can fill later. Only successes are counted.
			connections[i] = new DBConnection_Impl(conn,WaitTimeForSQL);
			if(conn != null) numberOfConnected++;
		}

		//Create disconnected objects for the other connections
		for(;i<numberOfMaxConnection;i++){
			connections[i] = new DBConnection_Impl(null,WaitTimeForSQL);
		}

		numberOfUsed = 0;

		CAP.trDebug("Total connections occupied:"+numberOfUsed);
		CAP.trDebug("Total connections established:"+numberOfConnected);

		// Started once per pool, since repeated init() calls return before this point; releaseAll
		// stops them.
		dbPoolChecker = new DBPoolChecker();
		dbPoolChecker.start();
		dbchecker = new DBChecker();
		dbchecker.start();

		return true;
	}

	/**
	Release all the connections
	*/
	public synchronized void releaseAll(){
		// Closes the connection of every slot, including ones handed out, and drops the array so
		// init() builds a new pool.
		for(int i=0;i<connections.length;i++){
			if(connections[i] != null){
				connections[i].unlock(true);
			}
			connections[i] = null;
		}
		connections = null;
		// This pool's checkers end with it.
		if(dbPoolChecker != null) dbPoolChecker.interrupt();
		if(dbchecker != null) dbchecker.interrupt();

		numberOfUsed = 0;
		numberOfConnected = 0;

		CAP.trDebug("All the connectios released.");
	}

	/**
	create a new conncection
	*/
	protected Connection connect(){
		Connection conn = null;
		try{
			// Returns null on any failure; callers treat null as "could not connect".
			conn = DriverManager.getConnection(url,userName,password);
			CAP.trError("One connection established.");
		}catch(SQLException ex){
			CAP.trError("SQL error message:"+ex.getMessage());
			CAP.trError("SQL error code:"+ex.getErrorCode());
			CAP.trError("SQL error state:"+ex.getSQLState());

			CAP.trException(ex);

			return null;
		}catch(Exception ex){
			CAP.trException(ex);
			return null;
		}

		return conn;
	}

	/**
	If the database is corrupted, release all the connections
	*/
	private synchronized void dbCorrupted(){
		// Closes only slots that are free and connected. Slots in use are left to their holders,
		// whose error release closes them.
		for(int i=0;i<numberOfMaxConnection;i++){
			if(connections[i].lockWhenConnected()==true){
				connections[i].unlock(true);
				numberOfConnected--;
			}
		}
	}

	/**
	inner class for DBChecker thread
	*/
	public class DBChecker extends Thread {

	    public DBChecker() {
			super("DBChecker");
			this.setDaemon(true);
	    }

		/**
		Check if database connection is OK
		*/
		private boolean checkDBConnection(Connection conn){
			boolean isOK = false;

			ResultSet rs = null;
			PreparedStatement stmt = null;
			try {
				stmt = conn.prepareStatement("SELECT current_timestamp");
				rs = stmt.executeQuery();
				while(rs.next()) {
					rs.getTimestamp(1).getTime();
				}
				isOK = true;
			} catch (SQLException e) {
				CAP.trException(e);
			}catch (Exception ex){
				CAP.trException(ex);
			}

			//release resource
			if(rs != null){
				try{
					rs.close();
				}catch(Exception ex){}
			}
			if(stmt != null){
				try{
					stmt.close();
				}catch(Exception ex){}
			}

			return isOK;
		}


	    public void run() {
			CAP.trDebug("DBChecker started.");

			Connection conn = null;
			while(!isInterrupted()){
				try{
					// This probe connection is kept apart from the pool. Until a connect succeeds,
					// it retries every 5 seconds.
					if(conn == null) conn = connect();

					if(conn == null){
						sleep(1000*5);
						continue;	//retry
					}

					//wait for the chance to check
					synchronized(this){
						// Blocks until releaseDBConnection reports an error.
						this.wait();
					}

					//Check if database connection is OK
					CAP.trDebug("To check DB connection...");
					if(checkDBConnection(conn)){
						CAP.trDebug("DB connection is OK.");
					}
					else{
						//Release all the database connections
						CAP.trDebug("DB connection is NOT OK.");

						//Release current connection
						try{
							conn.close();
						}catch(Exception ex){
							CAP.trException(ex);
						}
						// Cleared so the next loop opens a fresh probe connection.
						conn = null;

						//Release other connections
						dbCorrupted();
					}
				}catch(InterruptedException ex){
					break;	// stopped by releaseAll
				}catch(Exception ex){
					CAP.trException(ex);
				}
			}
			if(conn != null){
				try{
					conn.close();
				}catch(Exception ex){}
			}
		}
	}

	public class DBPoolChecker extends Thread{

		public DBPoolChecker(){
			super("DBPoolChecker");
		}

		private void checkDBPool(){
			CAP.trDebug("Start check DBPool connections...");
			// Skips empty, disconnected and in-use slots. The slot's monitor is the one
			// lockWhenConnected takes, and isUsed is set so getConnection cannot hand the slot out
			// during the probe.
			for(int i=0 ; connections!=null && i<connections.length ; i++){
				if(connections[i]==null || connections[i].connection==null || connections[i].isUsed)
					continue;
				boolean isError=false;
				//lock connection
				synchronized(connections[i]){
					if(connections[i].connection==null || connections[i].isUsed)
						continue;
					connections[i].isUsed = true;

					PreparedStatement ps=null;
					ResultSet rs=null;

					try{
						ps = connections[i].prepareStatement("SELECT current_timestamp");
						if(ps != null){
							rs = ps.executeQuery();
							if(rs.next()){
								CAP.trDebug("connection["+i+"] is OK."+
										" DBTime:"+rs.getTimestamp(1).getTime());
							}
						}
					}catch(SQLException e){
						isError=true;

						CAP.trDebug("One connection is Error.");
						CAP.trError("SQL error message:"+e.getMessage());
						CAP.trError("SQL error code:"+e.getErrorCode());
						CAP.trError("SQL error state:"+e.getSQLState());

						CAP.trException(e);
					}catch(Exception ex){
						CAP.trException(ex);
					}

					//release resource
					if(rs != null){
						try{
							rs.close();
						}catch(Exception ex){}
					}
					if(ps != null){
						try{
							ps.close();
						}catch(Exception ex){}
					}

					//unlock connection
					if(connections[i]==null || connections[i].connection==null)
						continue;
					if(!isError) connections[i].isUsed = false;
				}

				// Only an SQLException marks the slot bad; other exceptions are only logged.
				// A bad slot stays marked used until it is replaced under the manager lock.
				// If the reconnect fails, the slot is left disconnected for getConnection to
				// fill later.
				if(isError){
					synchronized(DBConnectionManager.this){
						connections[i].unlock(true);
						connections[i] = null;
						numberOfConnected--;
						Connection conn = connect();
						connections[i] = new DBConnection_Impl(conn,WaitTimeForSQL);
						if(conn != null){
							numberOfConnected++;
							CAP.trDebug("One error connection be replaced");
						}
						else{
							CAP.trError("One error connection Not be replaced");
						}
					}
				}
			}
		}

		public void run(){
			CAP.trDebug("DBPoolChecker started."+" Interval:"+
					dbPoolCheckInterval+" Minutes");
			CAP.trDebug("Check condition: unused && connected");

			while(!isInterrupted()){
				checkDBPool();

				try{
					// Minutes to milliseconds in long arithmetic; for example, 30 gives 1,800,000.
					sleep(dbPoolCheckInterval*60*1000);
				}
				catch(InterruptedException ex){
					break;	// stopped by releaseAll
				}
				catch(Exception ex){}
			}
		}
	}	
}
