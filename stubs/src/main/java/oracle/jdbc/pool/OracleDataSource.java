package oracle.jdbc.pool;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

/**
 * Stand-in for Oracle's data source (oracle.jdbc.pool.OracleDataSource), whose driver cannot
 * reach the database used here (H2 in MODE=Oracle). Keeps the user, password and URL it is given
 * and hands getConnection() on to java.sql.DriverManager, so any loaded JDBC driver serves it.
 */
public class OracleDataSource
{
	private String user;
	private String password;
	private String url;

	public void setUser(String user)
	{
		this.user = user;
	}

	public void setPassword(String password)
	{
		this.password = password;
	}

	public void setURL(String url)
	{
		this.url = url;
	}

	public Connection getConnection() throws SQLException
	{
		return DriverManager.getConnection(url, user, password);
	}
}
