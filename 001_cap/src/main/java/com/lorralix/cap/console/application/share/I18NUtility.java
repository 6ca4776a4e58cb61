/*
 * Loads the error code message file through CAP once in a static block and looks up messages by
 * code, falling back to the entry under key -9000 when a code yields no message.
 */
package com.lorralix.cap.console.application.share;

import com.lorralix.cap.api.CAP;
import com.lorralix.cap.api.I18NResources;

public class I18NUtility
{
	//获取错误信息的国际化文件
	public static I18NResources resources = null; 
	public static final String RESOURCE_PATH 
		= "com/lorralix/cap/console/resources/errorcode.properties";
	

	static
	{
		resources = CAP.getI18NResource(RESOURCE_PATH);	
	}

	/**
	 * 根据错误号获取国际化的错误信息
	 * 接收错误码传进来,返回对应的错误消息
	 */
	public static String getI18Resorce(String properStr)
	{
		String returnStr = null;
		String nullFound = "-9000";
		
	
		// Retries the load when the static block got null.
		if (resources == null)
		{
		
			resources = CAP.getI18NResource(RESOURCE_PATH);
		}
		
		//从properties文件中找到对应的字符串,并返回
		try
		{
			// A failed lookup is logged and leaves returnStr null, which sends it to the fallback
			// below.
			returnStr =resources.getString(properStr); 
		}catch(Exception e)
		{
			CAP.trError("Error to get I18N Resource: " + e.toString());
		}

		if((returnStr ==null || returnStr.equals(null)) && resources != null)
		{
			returnStr = resources.getString(nullFound);
		}

		return returnStr;
	}
	
}
