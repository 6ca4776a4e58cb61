package com.lorralix.cap.api.tracemanager.util;

import java.io.FileInputStream;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * A properties file read once at construction. Errors go to stderr because this class serves the
 * trace system itself. A file that cannot be read leaves the set empty.
 */
public class Resources extends Properties {

	public Resources(String fileName) {
		try (FileInputStream in = new FileInputStream(fileName)) {
			load(in);
		} catch (Exception e) {
			System.err.println("Unable to read " + fileName + ": " + e);
		}
	}

	/**
	 * @throws IllegalArgumentException when the key is missing
	 */
	public String getStringProperty(String key) {
		String value = getProperty(key);
		if (value == null) {
			throw new IllegalArgumentException(key + " not found");
		}
		return value.trim();
	}

	public String getStringProperty(String key, String defaultVal) {
		String value = getProperty(key);
		return value == null ? defaultVal : value.trim();
	}

	public int getIntProperty(String key, int defaultVal) {
		return Integer.parseInt(getStringProperty(key, Integer.toString(defaultVal)));
	}

	/**
	 * @return the trimmed, non-empty items of the value split on separator; empty when the key is missing
	 */
	public Vector getVectorProperty(String key, char separator) {
		Vector res = new Vector();
		StringTokenizer st = new StringTokenizer(getStringProperty(key, ""), String.valueOf(separator));
		while (st.hasMoreTokens()) {
			String item = st.nextToken().trim();
			if (item.length() > 0) {
				res.add(item);
			}
		}
		return res;
	}
}
