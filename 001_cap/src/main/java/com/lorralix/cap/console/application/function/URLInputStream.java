package com.lorralix.cap.console.application.function;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Array;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

/**
 * A URL connecter with several URL prefix combined.
 */
public class URLInputStream
    extends InputStream
{

    /**
     * Tried in order. The empty prefix comes first so a complete URL string is used unchanged.
     */
    private String[] prefix = {
        "",
        "file://",
        "http://",
        "ftp://",
        "http://www."};
    private URL url_ = null;
    private InputStream inputStream_ = null;
    private boolean URLfound_ = false;
    private String URLString_ = "";

    /**
     * Returns an estimate of the number of bytes that can be read (or skipped over)
     * from this input stream without blocking by the next caller of a method for
     * this input stream.
     *
     * @return The number of bytes that can be read from this input stream
     *         without blocking.
     *
     * @throws IOException If an I/O error occurs.
     */
    public int available() throws IOException, MalformedURLException {
        // Constructors throw when no prefix works, so on any constructed instance this check
        // passes. mark and markSupported skip it.
        isNoGood();
        return inputStream_.available();
    }

    /**
     * Closes this input stream and releases any system resources associated with
     * the stream.
     *
     * @throws IOException If an I/O error occurs.
     */
    public void close() throws IOException, MalformedURLException {
        isNoGood();
        inputStream_.close();
    }

    /**
     * Marks the current position in this input stream.
     *
     * @param readlimit the maximum limit of bytes that can be read before the mark position becomes invalid.
     */
    public void mark(int readlimit) {
        inputStream_.mark(readlimit);
    }

    /**
     * Tests if this input stream supports the <tt>mark</tt> and <tt>reset</tt> methods.
     *
     * @return <code>true</code> if this stream type supports the mark and reset method; <code>false</code> otherwise.
     */
    public boolean markSupported() {
        return inputStream_.markSupported();
    }

    /**
     * Reads the next byte of data from the input stream.
     *
     * @return the next byte of data, or <code>-1</code> if the end of the stream is reached.
     *
     * @throws IOException If an I/O error occurs.
     */
    public int read() throws IOException, MalformedURLException {
        isNoGood();
        return inputStream_.read();
    }

    /**
     * Reads some number of bytes from the input stream and stores them into the buffer array <code>b</code>.
     *
     * @param b the buffer into which the data is read.
     * @return the total number of bytes read into the buffer, or <code>-1</code> is there is no more
     *   data because the end of the stream has been reached.
     * @throws IOException If the first byte cannot be read for any reason other than the end of
     *   the file, if the input stream has been closed, or if some other I/O error occurs.
     */
    public int read(byte[] b) throws IOException, MalformedURLException {
        isNoGood();
        return inputStream_.read(b);
    }

    /**
     * Reads up to <code>len</code> bytes of data from the input stream into an array of bytes.
     *
     * @param b the buffer into which the data is read.
     * @param off the start offset of the data.
     * @param len the maximum number of bytes read.
     * @return the total number of bytes read into the buffer, or <code>-1 </code> if there is no
     *   more data because the end of the stream has been reached.
     * @throws IOException If the first byte cannot be read for any reason other than the end of
     *   the file, if the input stream has been closed, or if some other I/O error occurs.
     */
    public int read(byte[] b, int off, int len) throws IOException,
        MalformedURLException {
        isNoGood();
        return inputStream_.read(b, off, len);
    }

    /**
     * Repositions this stream to the position at the time the <code>mark</code> method
     * was last called on this input stream.
     *
     * @throws IOException If the stream has not been marked or if the mark has been invalidated.
     */
    public void reset() throws IOException, MalformedURLException {
        isNoGood();
        inputStream_.reset();
    }

    /**
     * Skips over and discards <code>n</code> bytes of data from this input stream.
     *
     * @param n the number of bytes to be skipped.
     * @return the actual number of bytes skipped.
     * @throws IOException If an I/O error occurs.
     */
    public long skip(long n) throws IOException, MalformedURLException {
        isNoGood();
        return inputStream_.skip(n);
    }

    /**
     * Throws MalformedURLException even when the last attempt failed with an IOException on
     * connect. Callers cannot tell a bad string from an unreachable source.
     */
    private void isNoGood() throws MalformedURLException {
        if (!URLfound_) {
            throw new MalformedURLException("Could not parse " + URLString_ +
                " as an URL");
        }
    }

    /**
     * Creates a URL connecter with the URL string.
     *
     * @param URLNameStr the URL string.
     * @throws MalformedURLException if no protocol is specified, or an unknown
     *    protocol is specified.
     */
    public URLInputStream(String URLNameStr) throws MalformedURLException {
        URLString_ = URLNameStr;
        init();
    }

    /**
     * Creates a URL connecter with the URL string and it's URL prefix array.
     *
     * @param URLNameStr the URL string.
     * @param prefixList the URL prefix.
     * @throws MalformedURLException if no protocol is specified, or an unknown
     *    protocol is specified.
     */
    public URLInputStream(String URLNameStr,
                          String[] prefixList) throws MalformedURLException {
        URLString_ = URLNameStr;
        // The given array is used as is, and its order decides which prefix wins.
        prefix = prefixList;
        init();
    }

    private void init() throws MalformedURLException {
        int prefixListSize = Array.getLength(prefix);
        System.out.println("URLInputStream.init() \nprefixListSize=" +
                           prefixListSize);

        // An empty list becomes a single empty prefix, so the bare string is still tried once.
        if (prefixListSize == 0) {
            prefixListSize = 1;
            prefix = new String[1];
            prefix[0] = "";
        }

        URLfound_ = false;
        // A null string skips every attempt and the final check throws. Each attempt prints
        // progress to System.out.
        if (URLString_ != null) {
            for (int i = 0; i < prefixListSize && !URLfound_; i++) {
                try {
                    System.out.print("trying " + prefix[i] + URLString_ +
                                     " ... ");
                    url_ = new URL(prefix[i] + URLString_);
                    URLConnection connection = url_.openConnection();
                    // getInputStream really connects, so construction opens the stream. An
                    // unreachable source is an IOException and moves on to the next prefix.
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
        // Makes the constructor throw when no prefix worked, so no instance exists with URLfound_
        // false.
        isNoGood();
    }

}
