package com.lorralix.cap.api.tracemanager;

 /**
  * A text buffer that writes the current indentation after every newline; append calls add their
  * text without any indentation.
  */
 public class IndentedBuffer
 {
  /**
   * Counts characters, not levels. It always equals the length of indentstring_ and grows by 2 on
   * each indent() call.
   */
  private int indentlevel_ = 0;
  private StringBuffer indentstring_ = new StringBuffer();
  private StringBuffer internal_;

  private static final String indentunit_ = "  ";
  private static final char eol_ = '\n';
  private static int indentlen_ = 0;

  static
  {
    indentlen_ = indentunit_.length();
  }

  /**
   * Construct a new instance.
   */
  public IndentedBuffer()
  {
    internal_ = new StringBuffer();
  }

  /**
   * Construct a new instance.
   *
   * @param length the desired capacity of the new buffer.
   */
  public IndentedBuffer(int length)
  {
    internal_ = new StringBuffer(length);
  }

  /**
   * Construct a new instance. The specified string is written to the new buffer.
   *
   * @param v the initial value of the new buffer.
   */
  public IndentedBuffer(String v)
  {
    internal_ = new StringBuffer(v);
  }

  /**
   * Add indentation.
   */
  public void indent()
  {
     indentlevel_ += indentlen_;
     indentstring_.append(indentunit_);
  }

  /**
   * Remove indentation.
   */
  public void deindent()
  {
     // At zero this does nothing, so extra deindent calls cannot push the level below zero.
     if (indentlevel_ > 0)
     {
          indentlevel_ -= indentlen_;
          indentstring_.setLength(indentlevel_);
     }
  }

  /**
   * Append end of line and then indentation.
   */
  public void newline()
  {
      // Indentation is written after the line break, so indent() and deindent() only affect lines
      // started after the call.
      internal_.append(eol_);
      internal_.append(indentstring_.toString());
  }

  /**
   * Append a string to actual buffer.
   *
   * @param value the string to append.
   */
  public void append(String value)
  {
     internal_.append(value);
  }

  /**
   * Append an integer to actual buffer.
   *
   * @param value the integer to append.
   */
  public void append(int value)
  {
     internal_.append(value);
  }

  /**
   * Append a long integer to actual buffer.
   *
   * @param value the long integer to append.
   */
  public void append(long value)
  {
     internal_.append(value);
  }

  /**
   * Append a float to actual buffer.
   *
   * @param value the float to append.
   */
  public void append(float value)
  {
     internal_.append(value);
  }

  /**
   * Append a byte to actual buffer.
   *
   * @param value the byte to append.
   */
  public void append(byte value)
  {
     internal_.append(value);
  }

  /**
   * Append a double to actual buffer.
   *
   * @param value the double to append.
   */
  public void append(double value)
  {
     internal_.append(value);
  }

  /**
   * Append a char to actual buffer.
   *
   * @param value the char to append.
   */
  public void append(char value)
  {
     internal_.append(value);
  }

  /**
   * Append a short to actual buffer.
   *
   * @param value the short to append.
   */
  public void append(short value)
  {
     internal_.append(value);
  }

  /**
   * Append a boolean to actual buffer.
   *
   * @param value the boolean to append.
   */
  public void append(boolean value)
  {
     internal_.append(value);
  }

  /**
   * Transform to string and return corresponding string.
   *
   * @return the string corresponding to buffer.
   */
  @Override
  public String toString()
  {
     return internal_.toString();
  }
}
