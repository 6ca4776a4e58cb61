/*
 * InputStream that opens the first URL formed by joining a prefix to the given string, trying the
 * prefixes in order, and then forwards read and stream calls to that stream. The constructor
 * throws MalformedURLException when no prefix yields a stream that opens. Most forwarding methods
 * check the same flag before they delegate.
 */
package com.lorralix.cap.log.utilities;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Array;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

public class URLInput extends InputStream {
  private String[] prefix={"","file://","http://","ftp://","http://www."};
  private java.net.URL url_=null;
  private InputStream inputStream_=null;
  private boolean URLfound_=false;
  private String URLString_="";
  
  public int available() throws IOException, MalformedURLException {
    isNoGood();
    return inputStream_.available();
  }
  public void close() throws IOException, MalformedURLException
  {
    isNoGood();
    inputStream_.close();
  }
  public void mark(int readlimit)
  {
    inputStream_.mark(readlimit);
  }
  public boolean markSupported()
  {
    return inputStream_.markSupported();
  }
  public int read()  throws IOException, MalformedURLException
  {
    isNoGood();
    return inputStream_.read();
  }
  public int read(byte[] b) throws IOException, MalformedURLException
  {
    isNoGood();
    return inputStream_.read(b);
  }
  public int read(byte[] b, int off, int len) throws IOException, MalformedURLException
  {
    isNoGood();
    return inputStream_.read(b,off,len);
  }
  public void reset() throws IOException, MalformedURLException
  {
    isNoGood();
    inputStream_.reset();
  }
  public long skip(long n) throws IOException, MalformedURLException
  {
    isNoGood();
    return inputStream_.skip(n);
  }
  
  private void isNoGood() throws MalformedURLException
  {
    if (!URLfound_)
    {
      throw new MalformedURLException("Could not parse "+URLString_+" as an URL");
    }
  }
  public URLInput(String URLNameStr) throws MalformedURLException
  {
    URLString_=URLNameStr;
    init();
  }
  /**
   * The list is kept as given and tried in order, and a null list makes Array.getLength throw.
   */
  public URLInput(String URLNameStr,String[] prefixList) throws MalformedURLException
  {
    URLString_=URLNameStr;
    prefix=prefixList;
    init();
  }
  
  private void init() throws MalformedURLException
  {
    int prefixListSize=Array.getLength(prefix);
    // An empty list falls back to a single empty prefix, so the string is tried as it is.
    if (prefixListSize==0)
    {
      prefixListSize=1;
      prefix=new String[1];
      prefix[0]="";
    }
    
    URLfound_=false;
    
    // try each prefix until a stream can be opened
    if (URLString_ != null) for (int i=0; i < prefixListSize && !URLfound_; i++)
    {
      try
      {
        url_=new URL(prefix[i]+URLString_);
        URLConnection connection = url_.openConnection();
        inputStream_=connection.getInputStream();
        URLfound_=true;
      }
      catch(MalformedURLException e)
      {
        URLfound_=false;
      }
      catch(IOException ee)
      {
        URLfound_=false;
      }
    }
    // Throws when the string was null or when no prefix worked.
    isNoGood();
  }
}
