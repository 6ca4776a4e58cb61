/*
 * Holds database connection settings together with pool sizing and timing values, filled through
 * setters or the six-argument constructor and read back through getters. No value is validated, so
 * a minimum above the maximum or negative counts are stored exactly as given.
 */
package com.lorralix.cap.api.cap;

public class DatabaseData {
    private String mDriverName = "";
    private String mUrl = "";
    private String mUserName = "";
    private String mPassword = "";
    private int mMaxConnection = 10;
    private int mMinConnection = 4;

    /**
     * The six-argument constructor never sets these three timing fields, so an object built that
     * way keeps the initializer values 5000, 60 and 30.
     */
    private long waitTimeForConnection = 5000;
    private int WaitTimeForSQL = 60;
    private int dbPoolCheckInterval = 30;

    public DatabaseData() {
        mDriverName = "";
        mUrl = "";
        mUserName = "";
        mPassword = "";
        mMaxConnection = 10;
        mMinConnection = 4;
        waitTimeForConnection = 5000;
        WaitTimeForSQL = 60;
        // The no-argument constructor sets the check interval to 300 instead of the initializer's
        // 30, so objects from the two constructors start with different intervals.
        dbPoolCheckInterval = 5 * 60;
    }

    public DatabaseData(String driverName, String url, String userName,
                        String password, int maxConnection, int minConnection) {
        mDriverName = driverName;
        mUrl = url;
        mUserName = userName;
        mPassword = password;
        mMaxConnection = maxConnection;
        mMinConnection = minConnection;
    }

    public void setDriverName(String driverName) {
        mDriverName = driverName;
    }

    public void setUrl(String url) {
        mUrl = url;
    }

    public void setUserName(String userName) {
        mUserName = userName;
    }

    public void setPassword(String password) {
        mPassword = password;
    }

    public void setMaxConnection(int maxConnection) {
        mMaxConnection = maxConnection;
    }

    public void setMinConnection(int minConnection) {
        mMinConnection = minConnection;
    }

    public String getDriverName() {
        return mDriverName;
    }

    public String getUrl() {
        return mUrl;
    }

    public String getUserName() {
        return mUserName;
    }

    /**
     * The password is returned through decode rather than straight from the field, so every caller
     * sees whatever decode produces.
     */
    public String getPassword() {
        return decode(mPassword);
    }

    public int getMaxConnection() {
        return mMaxConnection;
    }

    public int getMinConnection() {
        return mMinConnection;
    }

    private String decode(String encripted) {
        return encripted;
    }

    public long getWaitTimeForConnection() {
        return waitTimeForConnection;
    }

    public void setWaitTimeForConnection(long time) {
        waitTimeForConnection = time;
    }

    public int getWaitTimeForSQL() {
        return WaitTimeForSQL;
    }

    public void setWaitTimeForSQL(int sec) {
        WaitTimeForSQL = sec;
    }

	/**
	 * The int field is widened to long on return, while the setter accepts only an int.
	 */
	public long getDbPoolCheckInterval() {
		return dbPoolCheckInterval;
	}
	
	public void setDbPoolCheckInterval(int dbPoolCheckInterval) {
		this.dbPoolCheckInterval = dbPoolCheckInterval;
	}
}
