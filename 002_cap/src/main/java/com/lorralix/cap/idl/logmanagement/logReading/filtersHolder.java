/*
 * Holds a Filter_Criteria array so a sequence can serve as a CORBA out argument, as in
 * read_filter_settings and get_distinct_filter; all three Streamable methods delegate to
 * filtersHelper.
 */
package com.lorralix.cap.idl.logmanagement.logReading;

// CORBA结构的集合。。。。。
public final class filtersHolder implements org.omg.CORBA.portable.Streamable
{
  public Filter_Criteria value[] = null;

  public filtersHolder ()
  {
  }

  public filtersHolder (Filter_Criteria[] initialValue)
  {
    value = initialValue;
  }

  public void _read (org.omg.CORBA.portable.InputStream i)
  {
    value = filtersHelper.read (i);
  }

  public void _write (org.omg.CORBA.portable.OutputStream o)
  {
    filtersHelper.write (o, value);
  }

  public org.omg.CORBA.TypeCode _type ()
  {
    return filtersHelper.type ();
  }

}  // class filtersHolder
