/*
 * Wraps android.util.Log behind one global switch: every method logs only while isDebug is true,
 * which starts false and is set by isEnableDebug. Each level has three overloads: an explicit tag,
 * the argument object's simple class name as tag, or the default TAG. A null message is logged as
 * an empty string.
 */
package com.qk.base.util;

import android.util.Log;

/**
 * 用于打印系统日志的类
 */
public class LogUtil
{
	private static final String	TAG			= "zjgd";	// 默认TAG
	/**
	 * Static and shared by all callers, so enabling it anywhere enables logging everywhere.
	 */
	private static boolean		isDebug		= false;	                   // 默认不显示log

	/**
	 * 是否显示LOG 
	 */
	public static void isEnableDebug(boolean isdebug)
	{
		isDebug = isdebug;
	}

	public static void i(String logTag, String logCont)
	{
		if (isDebug)
		{
			Log.i(logTag, logCont == null ? "" : logCont);
		}
	}

	/**
	 * The tag is the runtime class of cls, so passing this tags with the caller's class. A null
	 * cls throws NullPointerException, but only while debug is on.
	 */
	public static void i(Object cls, String logCont)
	{
		if (isDebug)
		{
			Log.i(cls.getClass().getSimpleName(), logCont == null ? "" : logCont);
		}
	}

	/**
	 * Uses the fixed default TAG.
	 */
	public static void i(String logCont)
	{
		if (isDebug)
		{
			Log.i(TAG, logCont == null ? "" : logCont);
		}
	}

	public static void d(String logTag, String logCont)
	{
		if (isDebug)
		{
			Log.d(logTag, logCont == null ? "" : logCont);
		}
	}

	public static void d(Object cls, String logCont)
	{
		if (isDebug)
		{
			Log.d(cls.getClass().getSimpleName(), logCont == null ? "" : logCont);
		}
	}

	public static void d(String logCont)
	{
		if (isDebug)
		{
			Log.d(TAG, logCont == null ? "" : logCont);
		}
	}

	public static void w(String logTag, String logCont)
	{
		if (isDebug)
		{
			Log.w(logTag, logCont == null ? "" : logCont);
		}
	}

	public static void w(Object cls, String logCont)
	{
		if (isDebug)
		{
			Log.w(cls.getClass().getSimpleName(), logCont == null ? "" : logCont);
		}
	}

	public static void w(String logCont)
	{
		if (isDebug)
		{
			Log.w(TAG, logCont == null ? "" : logCont);
		}
	}

	public static void e(String logTag, String logCont)
	{
		if (isDebug)
		{
			Log.e(logTag, logCont == null ? "" : logCont);
		}
	}

	public static void e(Object cls, String logCont)
	{
		if (isDebug)
		{
			Log.e(cls.getClass().getSimpleName(), logCont == null ? "" : logCont);
		}
	}

	public static void e(String logCont)
	{
		if (isDebug)
		{
			Log.e(TAG, logCont == null ? "" : logCont);

		}
	}

	/**
	 * Verbose level follows the same switch and null handling.
	 */
	public static void v(String logTag, String logCont)
	{
		if (isDebug)
		{
			Log.v(logTag, logCont == null ? "" : logCont);
		}
	}

	public static void v(Object cls, String logCont)
	{
		if (isDebug)
		{
			Log.v(cls.getClass().getSimpleName(), logCont == null ? "" : logCont);
		}
	}

	public static void v(String logCont)
	{
		if (isDebug)
		{
			Log.v(TAG, logCont == null ? "" : logCont);
		}

	}

}
