package com.lorralix.cap.api.tracemanager.util;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Array;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

/**
 * This class represents the URL input stream, the URL object is created first
 * according to the given URL name and prefix list, then the URL InputStream is
 * created.
 * 
 */

public class URLInputStream extends InputStream {

	/**
	 * Prefixes are tried in order. The empty prefix comes first so a complete URL is used as
	 * given.
	 */
	private String prefix[] = { "", "file://", "http://", "ftp://", "http://www." };
	private URL url_ = null;
	private InputStream inputStream_ = null;
	private boolean URLfound_ = false;
	private String URLString_ = "";

	public int available() throws IOException, MalformedURLException {
		isNoGood();
		return inputStream_.available();
	}

	public void close() throws IOException, MalformedURLException {
		isNoGood();
		inputStream_.close();
	}

	/**
	 * Construction throws unless a stream was opened, so inputStream_ is set in every instance.
	 * mark and markSupported delegate without isNoGood().
	 */
	public void mark(int readlimit) {
		inputStream_.mark(readlimit);
	}

	public boolean markSupported() {
		return inputStream_.markSupported();
	}

	public int read() throws IOException, MalformedURLException {
		isNoGood();
		return inputStream_.read();
	}

	public int read(byte[] b) throws IOException, MalformedURLException {
		isNoGood();
		return inputStream_.read(b);
	}

	public int read(byte[] b, int off, int len) throws IOException,
			MalformedURLException {
		isNoGood();
		return inputStream_.read(b, off, len);
	}

	public void reset() throws IOException, MalformedURLException {
		isNoGood();
		inputStream_.reset();
	}

	public long skip(long n) throws IOException, MalformedURLException {
		isNoGood();
		return inputStream_.skip(n);
	}

	private void isNoGood() throws MalformedURLException {
		if (!URLfound_) {
			throw new MalformedURLException("Could not parse " + URLString_
					+ " as an URL");
		}
	}

	/**
	 * Creates an input stream handler for the given URL
	 * 
	 * @param URLNameStr
	 *            the URL name
	 * @exception MalformedURLException
	 *                if the URL parser for the URL with any prefix failed
	 */
	public URLInputStream(String URLNameStr) throws MalformedURLException {
		URLString_ = URLNameStr;
		init();
	}

	/**
	 * Creates an input stream handler for the given URL
	 * 
	 * @param URLNameStr
	 *            the URL name
	 * @param prefixList
	 *            the prefix list
	 * @exception MalformedURLException
	 *                if the URL parser for the URL with any prefix failed
	 */
	public URLInputStream(String URLNameStr, String[] prefixList)
			throws MalformedURLException {
		URLString_ = URLNameStr;
		// The caller's array is used directly. init() swaps an empty one for a single empty
		// prefix.
		prefix = prefixList;
		init();
	}

	/**
	 * The first prefix whose connection yields an input stream wins. A URL that parses but cannot
	 * be opened moves on to the next prefix. A null URL string skips the loop and ends in
	 * MalformedURLException.
	 */
	private void init() throws MalformedURLException {
		int prefixListSize = Array.getLength(prefix);
		System.out
				.println("URLInputStream.init() \nprefixListSize="
						+ prefixListSize);

		if (prefixListSize == 0) {
			prefixListSize = 1;
			prefix = new String[1];
			prefix[0] = "";
		}

		URLfound_ = false;

		if (URLString_ != null) {
			for (int i = 0; (i < prefixListSize) && !URLfound_; i++) {

				try {
					System.out.print("trying " + prefix[i] + URLString_
							+ " ... ");
					url_ = new URL(prefix[i] + URLString_);
					URLConnection connection = url_.openConnection();
					inputStream_ = connection.getInputStream();
					URLfound_ = true;
					System.out.println("yes");
				} catch (MalformedURLException e) {
					URLfound_ = false;
					System.out.println("no");
				} catch (IOException ee) {
					URLfound_ = false;
					System.out.println("no");
				}
			}
		}
		// Throws when no prefix worked, so a constructor never returns an instance without a
		// stream.
		isNoGood();
	}

}
