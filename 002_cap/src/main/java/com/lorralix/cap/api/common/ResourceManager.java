package com.lorralix.cap.api.common;

import com.lorralix.cap.api.BasicClass;
import com.lorralix.cap.api.CAP;

import java.io.InputStream;
import java.net.URL;

/**
 * Resource loader based on this class's class loader.
 */
public final class ResourceManager extends BasicClass {
	
	/**
	 * Get URL of one file on classpath
	 * @param resource_key file name and relative path
	 * @return URL of the specified file
	 */
	public static URL getResourceURL(String resource_key) {
		// The loader is looked up again on every call and stored in the shared static field, so
		// every caller writes the same value.
		myClassLoader = ResourceManager.class.getClassLoader();
		if(myClassLoader==null){
			System.out.println("myClassLoader == null");
			CAP.trError("ResourceManager.getResourceURL"
					+ errorManager.getErrorMsg(83886130L));
		}
		// Returns null when no resource on the classpath matches the key.
		return myClassLoader.getResource(resource_key);
	}

	/**
	 * Get InputStream of one file on classpath
	 * @param resource_key file name and relative path
	 * @return InputStream of the specified file
	 */
	public static InputStream getInputStream(String resource_key){
		myClassLoader = ResourceManager.class.getClassLoader();
		if(myClassLoader==null){
			System.out.println("myClassLoader == null");
			CAP.trError("ResourceManager.getResourceURL"
					+ errorManager.getErrorMsg(83886130L));
		}
		// Returns null when nothing matches; the caller owns the returned stream and must close
		// it.
		return myClassLoader.getResourceAsStream(resource_key);
	}
	
	/** Point to itself's classloader */
	private static ClassLoader myClassLoader = null;
}
