/*
 * Keeps user settings in a properties-style file read through the TResource base class, with one
 * shared instance created on the first getSingleton call. Lookups check this file first and fall
 * back to the general TResource instance, and each setPreference writes the whole set back to the
 * same file.
 */
package com.lorralix.cap.console.application.function;

import com.lorralix.cap.api.CAP;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * It provides a set of interfaces to manage user related settings which will
 * be persisted beyond the life cycle of the gui console.
 * 
 */
public class PersistenceManager extends TResource {

	private static PersistenceManager instance_ = null;

	static String persistencefile_ = "D:\\demo_user\\server.properties";

	private PersistenceManager() {
		super(persistencefile_);
	}

	public static PersistenceManager getSingleton() {
		if (instance_ == null) {
			instance_ = new PersistenceManager();
		}
		return instance_;
	}

	public String getStringProperty(String key, String defaultVal) {
		String persistencedValue = null;
		try {
			// A stored empty string counts as missing, so the fallback's value or defaultVal is
			// returned instead; if an exception occurs before assignment, null is returned rather
			// than defaultVal.
			persistencedValue = super.getStringProperty(key, "");
			if(persistencedValue==null || "".equals(persistencedValue)){
				persistencedValue = TResource.getInstance().getStringProperty(key, defaultVal);
			}
		} catch (Exception e) {
			CAP.trError("getStringProperty has exception" + e.toString());
		}
		
		return persistencedValue;
	}

	public void setPreference(String name, String val) {
		CAP.trDebug("PersistenceManager::setPreference(" + name + ", " + val + ")");
		super.setProperty(name,val);
		this.savePreferences();
	}

	public void savePreferences() {
		CAP.trDebug("PersistenceManager::savePreferences {");
		if (persistencefile_ != null && !"".equals(persistencefile_)) {
			File file = new File(persistencefile_);
			// The file is never created here: a missing or read-only file is traced, and the
			// change stays only in memory.
			if (!file.isFile() || !file.canWrite()) {
				CAP.trError("Error: " + persistencefile_ + " is not a file or cannot be written");
				return;
			}
			FileOutputStream output = null;
			try {
				output = new FileOutputStream(file);
				super.store(output, "LorraLix Security Login Persistences");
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
		CAP.trError("Error: There is no persistencefile defined");
	}
}
