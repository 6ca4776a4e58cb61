package com.lorralix.cap.api;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

/**
 * Database connection abstraction.
 */

public interface DBConnection{
    /**
     * Create a statement.
     *
     * @return Statement The created statement.
     * @:IMethod createStatement --- 建立JDBC Statement.
     */
    public Statement createStatement();

    /**
     * Crate a database prepared statement.
     *
     * @param sql The SQL statement.
     * @return PreparedStatement
     */
    public PreparedStatement prepareStatement(String sql);

    /**
     * Get the sequence from its name.
     *
     * @param seqName The sequence name.
     * @return int The sequence value.
     * @:IMethod getSequence --- 取得数据库中的序列值.
     */
    public int getSequence(String seqName);

    /**
     * Release the source of the result set.
     * @param rst ResultSet
     */
    public void releaseResultSet(ResultSet rst);

    /**
     * Release the source of the statement.
     * @param st Statement
     */
    public void releaseStatement(Statement st);

    /**
     * Commit the operation to the database.
     *
     * @:IMethod commit --- 提交对数据库的操作.
     *
     * @return boolean
     */
    public boolean commit();

    /**
     * Do the rollback operation for the transaction.
     *
     * @:IMethod rollback --- 进行数据库回滚操作.
     *
     * @return boolean
     */
    public boolean rollback();

    /**
     * Whenever you catch a SQLException, you should call this method.
     * @param ex SQLException
     */
    public void traceSQLException(SQLException ex);

    /**
     * <p>Use this method only when there are no other methods to do your work.
     * <p><b>Do not</b> do any close() for the returned Connection !
     * @return Connection the JDBC Connection to access your database.
     */
    public Connection getJDBCConnection();
}
