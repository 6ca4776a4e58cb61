package com.lorralix.cap.api.common;

/**
 * Reads the environment variables of the process.
 */
public final class ReadEnv {

	/**
	 * @param name the variable name, e.g. "CAP_HOME"
	 * @return its value, or null when it is not set
	 */
	public static String getEnvVar(String name) {
		return System.getenv(name);
	}
}
