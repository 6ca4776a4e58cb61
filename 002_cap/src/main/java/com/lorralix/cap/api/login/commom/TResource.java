package com.lorralix.cap.api.login.commom;

import com.lorralix.cap.api.CAP;

import java.io.FileInputStream;
import java.util.Arrays;
import java.util.Properties;
import java.util.StringTokenizer;

/**
 * Properties read from a file, with trimmed string getters. getInstance() holds the shared
 * defaults, which start empty.
 */
public class TResource extends Properties {
	private static TResource instance_ = null;

	private TResource() {
	}

	/**
	 * A file that cannot be read (e.g. not yet created) leaves the set empty.
	 */
	public TResource(String fileName) {
		try (FileInputStream in = new FileInputStream(fileName)) {
			load(in);
		} catch (Exception e) {
			CAP.trDebug("TResource: cannot read " + fileName + ": " + e);
		}
	}

	public static TResource getInstance() {
		if (instance_ == null) {
			instance_ = new TResource();
		}
		return instance_;
	}

	public String getStringProperty(String key) {
		return getStringProperty(key, null);
	}

	public String getStringProperty(String key, String defaultVal) {
		String value = getProperty(key);
		return value == null ? defaultVal : value.trim();
	}

	/**
	 * @return the trimmed items of the value split on separator, empty items skipped; an empty
	 *         array when the key is missing
	 */
	public String[] getStringValuesByName(String key, String separator) {
		String value = getStringProperty(key);
		StringTokenizer st = new StringTokenizer(value == null ? "" : value, separator);
		String[] values = new String[st.countTokens()];
		int n = 0;
		for (int i = 0; i < values.length; i++) {
			String item = st.nextToken().trim();
			if (item.length() > 0) {
				values[n++] = item;
			}
		}
		return n == values.length ? values : Arrays.copyOf(values, n);
	}
}
