package com.lorralix.cap.api.login.commom;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Array;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

/**
 * Provides convenience support to find and open an URL information source.
 * Will try to find a URL by its name string. The class tries first to parse the URL as it is
 * (so canonical form URL's will be found like file://localhost/etc/passwd) and will
 * try to partially build the URL name by adding prefixes given in prefix 
 * (typical prefixes are file://, ftp://, http:// etc.). 
 */

public class URLInputStream extends InputStream {

	/**
	 * Used to add the prefix in URL openning.
	 */
	private String prefix[] = { "", "file://", "http://", "ftp://", "http://www." };

	private URL url_ = null;

	private InputStream inputStream_ = null;

	private boolean URLfound_ = false;

	private String URLString_ = "";

	// Overwrites the forwarding methods

	@Override
	public int available() throws IOException, MalformedURLException {
		isNoGood();
		return inputStream_.available();
	}

	@Override
	public void close() throws IOException, MalformedURLException {
		isNoGood();
		inputStream_.close();
	}

	@Override
	public void mark(int readlimit) {
		inputStream_.mark(readlimit);
	}

	@Override
	public boolean markSupported() {
		return inputStream_.markSupported();
	}

	@Override
	public int read() throws IOException, MalformedURLException {
		isNoGood();
		return inputStream_.read();
	}

	@Override
	public int read(byte[] b) throws IOException, MalformedURLException {
		isNoGood();
		return inputStream_.read(b);
	}

	@Override
	public int read(byte[] b, int off, int len) throws IOException, MalformedURLException {
		isNoGood();
		return inputStream_.read(b, off, len);
	}

	@Override
	public void reset() throws IOException, MalformedURLException {
		isNoGood();
		inputStream_.reset();
	}

	@Override
	public long skip(long n) throws IOException, MalformedURLException {
		isNoGood();
		return inputStream_.skip(n);
	}

	// Private methods

	/**
	 * if URL failed, then it will throw MalformedURLException.
	 * @throws MalformedURLException if the url failed.
	 */
	private void isNoGood() throws MalformedURLException {
		// Guards the forwarding methods. Because construction already fails when no URL opened,
		// this only throws on an object whose init did not complete normally.
		if (!URLfound_) {
			throw new MalformedURLException("Could not parse " + URLString_ + " as an URL");
		}
	}

	/**
	 * Create a URLInputStream using the default prefix list and URLNameStr path.
	 * @param URLNameStr String like "etc/passwd" that will be partially used to find
	 * the complete and correct URL
	 * @exception MalformedURLException could not find the URL.
	 */
	public URLInputStream(String URLNameStr) throws MalformedURLException {
		URLString_ = URLNameStr;
		init();
	}

	/**
	 * Build up a URLInputStream by using the given list of prefixes and URLNameStr path.
	 * @param URLNameStr String like "etc/passwd" that will be partially used to find
	 * the complete and correct URL.
	 * @param prefixList prefixes tried in order, like "file://". 
	 * @exception MalformedURLException could not build a correct URL.
	 */
	public URLInputStream(String URLNameStr, String[] prefixList) throws MalformedURLException {
		URLString_ = URLNameStr;
		// The caller's array is used in place; an empty one is swapped for the single "" prefix in
		// init.
		prefix = prefixList;
		init();
	}

	/**
	 * Initialises the class.
	 */
	private void init() throws MalformedURLException {
		int prefixListSize = Array.getLength(prefix);
		System.out.println("URLInputStream.init() \nprefixListSize=" + prefixListSize);
		// An empty prefix list is replaced by the single prefix "", so the bare string is still
		// tried once.
		if (prefixListSize == 0) {
			prefixListSize = 1;
			prefix = new String[1];
			prefix[0] = "";
		}
		URLfound_ = false;

		if (URLString_ != null) {
			// Prefixes are tried in order, and the first one that both parses and opens a
			// connection wins. The stream is opened in the constructor. The default list starts
			// with "", so a complete URL is used as given before any prefix is added.
			for (int i = 0; i < prefixListSize && !URLfound_; i++) {
				try {
					System.out.print("trying " + prefix[i] + URLString_ + " ... ");
					url_ = new URL(prefix[i] + URLString_);
					URLConnection connection = url_.openConnection();
					inputStream_ = connection.getInputStream();
					URLfound_ = true;
					System.out.println("yes");
				} catch (MalformedURLException e) {
					// Not an URL, nothing to do
					URLfound_ = false;
					System.out.println("no");
				} catch (IOException ee) {
					URLfound_ = false;
					System.out.println("no");
				}
			}
		}

		// The constructor throws MalformedURLException whenever no prefix worked, including I/O
		// failures, a null string and unreachable hosts.
		isNoGood();
	}

}
