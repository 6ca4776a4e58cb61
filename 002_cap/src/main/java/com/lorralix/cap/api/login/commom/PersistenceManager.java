/*
 * Stores the known login servers and the last login as properties and writes them to a file under
 * the data directory, and also creates and removes per-login session marker files. There is one
 * shared instance, built by getSingleton on its first call. The constructor passes the file path
 * to TResource and then builds an in-memory map from server name to "host:port" out of the SERVERS
 * list and the SERVERS.<name> entries. persistent and removeKey change both that map and the
 * properties, and then save the file through savePreferences. Each marker file name is a hex
 * encoding of the user and server names, so the same pair always gives the same file.
 */
package com.lorralix.cap.api.login.commom;

import com.lorralix.cap.api.CAP;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;

/**
 * Keeps the known login servers and the last login in a properties file,
 * and manages the login session marker files.
 */
public class PersistenceManager extends TResource {
	/**
	 * Set by getSingleton on its first call and returned unchanged after that.
	 */
	private static PersistenceManager instance_ = null;

	/**
	 * A relative path, so it resolves against the working directory; it is both the TResource
	 * source and the target of savePreferences.
	 */
	static String persistencefile_ = "data" + File.separator + "server.properties";

	static String SESSION_PATH = "data" + File.separator;

	public static final String KEY_SERVERS = "SERVERS";

	public static final String KEY_SERVERS_SEPARATOR = ",";

	public static final String KEY_LAST_LOGIN = "LastLogin";

	/**
	 * Maps each server name to "host:port"; getServerHost, getServerPort and getServers read only
	 * this map, so every change to the SERVERS properties must also be made here.
	 */
	private HashMap m_serverMap = null;

	/**
	 * Path of the marker created by saveLoginSession on this instance; it starts empty, and
	 * deleteLoginSession() sets it to null.
	 */
	private String sessionFile = "";

	private PersistenceManager() {
		super(persistencefile_);
		m_serverMap = loadServerMap();
	}

	public static PersistenceManager getSingleton() {
		if (instance_ == null) {
			instance_ = new PersistenceManager();
		}
		return instance_;
	}

	/**
	 * Removes the specified server from the server list and saves the preferences.
	 * @param key the server name
	 */
	public void removeKey(String key) {
		CAP.trDebug("PersistenceManager::removeKey {");
		// Drops the host:port entry of this server from the properties and from the map before the
		// name list is rebuilt.
		super.remove("SERVERS." + key);
		m_serverMap.remove(key);
		StringBuffer allServerName = new StringBuffer();
		// Rebuilds the SERVERS list without the key, putting a separator after every name kept;
		// for example, removing "b" from "a,b,c" stores "a,c,".
		String[] servers = getStringValuesByName("SERVERS", ",");
		int servLength = servers.length;
		for (int i = 0; i < servLength; i++) {
			if (!servers[i].equals(key)) {
				allServerName.append(servers[i] + ",");
			}
		}
		super.setProperty("SERVERS", allServerName.toString());
		savePreferences();
	}

	private HashMap loadServerMap() {
		HashMap map = new HashMap();
		// An absent list gives an empty map; each listed name is looked up again under
		// SERVERS.<name>.
		String[] servers = getStringValuesByName("SERVERS", ",");
		if (servers != null) {
			for (int i = 0; i < servers.length; i++) {
				map.put(servers[i], getStringProperty("SERVERS." + servers[i]));
			}
		}
		return map;
	}

	public String getLastLoginUser() {
		String user = "";
		// LastLogin is written by persistent as "user:server" and is split at the first colon; for
		// example, "admin:main" gives "admin", and a value with no colon gives "".
		String lastLogin = getStringProperty("LastLogin", "");
		if (lastLogin != null) {
			int index = lastLogin.indexOf(":");
			if (index >= 0) {
				user = lastLogin.substring(0, index);
			}
		}
		return user;
	}

	public String getLastLoginServer() {
		String server = "";
		// Takes everything after the first colon of "user:server", so "admin:main" gives "main"; a
		// value with no colon gives "".
		String lastLogin = getStringProperty("LastLogin", "");
		if (lastLogin != null) {
			int index = lastLogin.indexOf(":");
			if (index >= 0) {
				server = lastLogin.substring(index + 1);
			}
		}
		return server;
	}

	public String getServerHost(String serverName) {
		String host = "";
		String server = (String) m_serverMap.get(serverName);
		if (server != null) {
			int index = server.indexOf(":");
			if (index >= 0) {
				host = server.substring(0, index);
			}
		}
		return host;
	}

	public String getServerPort(String serverName) {
		String port = "";
		String server = (String) m_serverMap.get(serverName);
		if (server != null) {
			int index = server.indexOf(":");
			if (index >= 0) {
				port = server.substring(index + 1);
			}
		}
		return port;
	}

	public String[] getServers() {
		int size = m_serverMap.size();
		String[] servers = new String[size];
		// The order follows HashMap iteration, not the order in which servers were added.
		Iterator iterator = m_serverMap.keySet().iterator();
		int i = 0;
		while (iterator.hasNext()) {
			servers[i] = (String) iterator.next();
			i++;
		}
		return servers;
	}

	public void persistent(String userName, String serverName, String serverHost,
			String serverPort) {
		// The old value has to be read before the put below overwrites it, because null here is
		// the only sign that the name is new and must be appended to SERVERS.
		String serverInfo = (String) m_serverMap.get(serverName);
		m_serverMap.put(serverName, serverHost + ":" + serverPort);
		if (serverInfo == null) {
			String original = getStringProperty(KEY_SERVERS);
			if (original != null && original.length() > 0) {
				original = original + KEY_SERVERS_SEPARATOR + serverName;
			} else {
				original = serverName;
			}
			setPreference(KEY_SERVERS, original);
		}
		// Each setPreference call saves the whole file, so one call to persistent can write the
		// file up to three times.
		setPreference("SERVERS." + serverName, serverHost + ":" + serverPort);
		setPreference(KEY_LAST_LOGIN, userName + ":" + serverName);
	}

	@Override
	public String getStringProperty(String key, String defaultVal) {
		String persistencedValue = null;
		try {
			// Reads this file first and only falls back to the shared TResource instance when the
			// value is null or empty; if the first read throws, the result is null and the default
			// is not used.
			persistencedValue = super.getStringProperty(key, "");
			if (persistencedValue == null || "".equals(persistencedValue)) {
				// val wasn't found, so check in the TResource value
				persistencedValue = TResource.getInstance().getStringProperty(key, defaultVal);
			}
		} catch (Exception e) {
			CAP.trError("getStringProperty has exception" + e.toString());
		}
		return persistencedValue;
	}

	/**
	 * Changes one property and saves the whole file at once.
	 */
	public void setPreference(String name, String value) {
		CAP.trDebug("PersistenceManager::setPreference(" + name + ", " + value + ")");
		super.setProperty(name, value);
		savePreferences();
	}

	/**
	 * Makes sure the internal cache is saved to disk
	 * Relies on the persistencefile_ being set else will not be able to work.
	 */
	public void savePreferences() {
		CAP.trDebug("PersistenceManager::savePreferences {");

		if (persistencefile_ == null || "".equals(persistencefile_)) {
			CAP.trError("Error: There is no persistencefile defined");
			return;
		}

		// createNewFile throws when the data directory does not exist, so that directory must
		// already be there.
		File file = new File(persistencefile_);

		if (!file.exists()) {
			try {
				file.createNewFile();
			} catch (IOException ex) {
				CAP.trError("Error: Can't Create File server.properties");
				return;
			}
		}
		if (!file.isFile() || !file.canWrite()) {
			CAP.trError("Error: " + persistencefile_ + " is not a file or cannot be written");
			return;
		}

		FileOutputStream output = null;
		try {
			output = new FileOutputStream(file);
			// Writes out the entire property set and replaces the earlier contents of the file.
			store(output, "LorraLix Security Login Persistences");
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (output != null) {
				try {
					output.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return;
	}

	/**
	 * To check the login session file is exist.
	 * @param userName String
	 * @param serverSpec String, the server name
	 * @return boolean, true: exist, false: not exist.
	 */
	public boolean checkLoginSession(String userName, String serverSpec) {
		try {
			// Any exception, such as a null name reaching assembleSessionFile, makes the check
			// return false.
			String sessionFile = PersistenceManager.SESSION_PATH
					+ assembleSessionFile(userName, serverSpec);
			File file = new File(sessionFile);
			return file.exists();
		} catch (Exception ex) {
			CAP.trException(ex);
			return false;
		}
	}

	/**
	 * To create the login session file.
	 * @param userName String
	 * @param serverSpec String, the server name
	 * @return boolean, true: create success, false: create fail.
	 */
	public boolean saveLoginSession(String userName, String serverSpec) {
		try {
			String sessionFile = PersistenceManager.SESSION_PATH
					+ assembleSessionFile(userName, serverSpec);
			File file = new File(sessionFile);
			// createNewFile returns false when the marker already exists, so a second save for the
			// same user and server fails until that marker is deleted.
			if (!file.createNewFile()) {
				return false;
			}
			// Only a marker that was actually created here is remembered, so deleteLoginSession()
			// later removes this marker only.
			this.sessionFile = sessionFile;
			return true;
		} catch (Exception ex) {
			CAP.trException(ex);
			return false;
		}
	}

	/**
	 * To delete the login session file.If the file 
	 * is not exist, do nothing.
	 * @param userName
	 * @param serverSpec
	 */
	public void deleteLoginSession(String userName, String serverSpec) {
		try {
			String sessionFile = PersistenceManager.SESSION_PATH
					+ assembleSessionFile(userName, serverSpec);
			File file = new File(sessionFile);
			// File.delete returns false and does nothing when the file is missing.
			file.delete();
		} catch (Exception ex) {
			CAP.trException(ex);
		}
	}

	/**
	 * To delete the login session file created by this instance.
	 * If there is none, do nothing.
	 */
	public void deleteLoginSession() {
		try {
			// After one deletion the field becomes null, so calling this again does nothing.
			if (sessionFile != null) {
				File file = new File(sessionFile);
				file.delete();
				sessionFile = null;
			}
		} catch (Exception ex) {
			CAP.trException(ex);
		}
	}

	/**
	 * Hex-encodes each byte of the two names using the platform default charset and puts a dot
	 * between them; for example, user "ab" and server "x" give "6162.78".
	 */
	private String assembleSessionFile(String userName, String serverSpec) {
		String value = "";
		byte[] byteArray = userName.getBytes();
		if (byteArray != null) {
			int t = 0;
			for (int i = 0; i < byteArray.length; i++) {
				// The & 0x0F keeps only the high nibble, even for negative bytes whose shift
				// copies in the sign bit.
				t = (byteArray[i] >> 4) & 0x0F;
				if (t < 10) {
					value += t;
				} else {
					// 65 is 'A', so the nibble values 10 to 15 become the letters A to F.
					value += new Character((char) (65 + t - 10));
				}
				t = byteArray[i] & 0x0F;
				if (t < 10) {
					value += t;
				} else {
					value += new Character((char) (65 + t - 10));
				}
			}
		}
		value += ".";
		byteArray = serverSpec.getBytes();
		if (byteArray != null) {
			int t = 0;
			for (int i = 0; i < byteArray.length; i++) {
				t = (byteArray[i] >> 4) & 0x0F;
				if (t < 10) {
					value += t;
				} else {
					value += new Character((char) (65 + t - 10));
				}
				t = byteArray[i] & 0x0F;
				if (t < 10) {
					value += t;
				} else {
					value += new Character((char) (65 + t - 10));
				}
			}
		}
		return value;
	}
}
