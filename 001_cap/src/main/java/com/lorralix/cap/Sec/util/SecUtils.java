/*
 * Static helpers used by the security classes: tab indentation for the toString dumps, conversion
 * between lists and comma-joined text, taking the tail of a list, and turning a SQL date into
 * milliseconds.
 */
package com.lorralix.cap.Sec.util;

import java.sql.Date;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

public final class SecUtils
{
  public final static String NEW_LINE = System.getProperty("line.separator");

  /**
   * Returns n tabs, and "" when n is zero or negative.
   */
  public static String appendShift(int n)
  {
    StringBuffer stringBuffer = new StringBuffer();

    for (int cpt = 0; cpt < n; cpt++)
    {
      stringBuffer.append("\t");
    }

    return stringBuffer.toString();
  }
  /**
	 * Convert list into ',' delimited string
	 * @param list
	 * @return String
	 */
	public static String listToStr(List list)
	{
		if (list == null)
			return "";

		StringBuffer buffer = new StringBuffer();
		for (int i = 0; i < list.size(); i++)
		{
			buffer.append(list.get(i).toString());
			// The comma goes only between elements; for example, [a, b, c] becomes "a,b,c". A null
			// element throws on toString.
			if (i != list.size() -1)
			{
				buffer.append(",");
			}
		}
		return buffer.toString();
	}
	/**
	 * Split string with the specified delimiters (',' if none given)
	 * @param value
	 * @param split
	 * @return
	 */
	public static List splitString(String value, String split)
	{
		List list = new ArrayList();
		if (value == null)
			return list;

		// Every character of split is a separate delimiter, and empty tokens are skipped; for
		// example, "a,,b " becomes [a, b].
		split = (split == null) ? "," : split;
		StringTokenizer tokener = new StringTokenizer(value, split);
		while (tokener.hasMoreTokens())
		{
			list.add((tokener.nextToken().trim()));
		}
		return list;
	}
	
	/**
	 * Returns the last n elements: with size 5 and n 2, that is indexes 3 and 4. If n exceeds the
	 * size, the whole list is returned. The result is a view backed by the original list.
	 */
	public static List subList(List list, int n)
	{
		if (list == null || n < 0)
			return new ArrayList();
		
		int count = list.size();
		if (n > count)
			n = count;
		
		return list.subList(count - n, count);
	}

	public static long translateDate(java.sql.Date date)
	{
		// A null date yields the current time instead of failing.
		if (date != null)
		{
			return date.getTime();
		}
		return System.currentTimeMillis();
	}
}
