/*
 * Null-tolerant readers for a single field of an org.json JSONObject. Each returns a default ("",
 * 0, 0.0 or null) when the key is missing, holds JSON null, or cannot be converted. Conversion
 * errors are logged instead of thrown.
 */
package com.nornenix.riliframwork.utils;

import com.nornenix.lifecalendar.util.TUtil;

import org.json.JSONObject;

public class JSONUtil {
	
	private static JSONUtil jsonUtil = new JSONUtil();
	
	private JSONUtil() {
	}
	
	public static String GetJsonItemDataToString(JSONObject obj,String itemStr)
	{
		String data = "";
		try
		{
			// getString turns a JSON null into the text null. Checking for that text maps both
			// null and the literal string "null" to the empty string.
			if(!obj.has(itemStr))
				data = "";
			else if ("null".equals(obj.getString(itemStr)))
				data = "";
			else
				data = obj.getString(itemStr);
		}
		catch (Exception e)
		{
			e.printStackTrace();
			LogUtil.writeLogToFile(TUtil.ExceptionToString(e),false);
		}
		return data;
	}

	public static int GetJsonItemDataToInt(JSONObject obj,String itemStr)
	{
		int data = 0;
		try
		{
			// isNull guards getInt, so an explicit JSON null yields 0 without logging an
			// exception.
			if(obj.has(itemStr) && !obj.isNull(itemStr))
				data = obj.getInt(itemStr);
		}
		catch (Exception e)
		{
			e.printStackTrace();
			LogUtil.writeLogToFile(TUtil.ExceptionToString(e),false);
		}
		return data;
	}

	public static double GetJsonItemDataToDouble(JSONObject obj,String itemStr)
	{
		double data = 0;
		try
		{
			if(obj.has(itemStr) && !obj.isNull(itemStr))
				data = obj.getDouble(itemStr);
		}
		catch (Exception e)
		{
			e.printStackTrace();
			LogUtil.writeLogToFile(TUtil.ExceptionToString(e),false);
		}
		return data;
	}

	public static JSONObject GetJsonItemDataToJson(JSONObject obj,String itemStr)
	{
		JSONObject data = null;
		try
		{
			if(obj.has(itemStr) && !obj.isNull(itemStr))
				data = obj.getJSONObject(itemStr);
		}
		catch (Exception e)
		{
			e.printStackTrace();
			LogUtil.writeLogToFile(TUtil.ExceptionToString(e),false);
		}
		return data;
	}
}
