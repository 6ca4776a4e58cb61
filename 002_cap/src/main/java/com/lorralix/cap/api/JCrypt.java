package com.lorralix.cap.api;

import org.apache.commons.codec.digest.UnixCrypt;

/**
 * Unix crypt(3) of a password; the result starts with the two salt characters.
 */
public class JCrypt {

	public static String crypt(String salt, String original) {
		return UnixCrypt.crypt(original, salt);
	}
}
