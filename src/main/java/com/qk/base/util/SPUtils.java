/*
 * Lazily created singleton around one private SharedPreferences file opened from QkApplication's
 * context. It offers typed accessors for fixed keys (account, token, mirror, encode type, RTC
 * session) and generic by-key helpers. Writes use apply, so reads see new values at once while
 * disk writes happen later. getInstance must run once the application context exists, otherwise it
 * throws IllegalStateException. userInfo lives only in memory.
 */
package com.qk.base.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.qk.base.QkApplication;
import com.qk.base.bean.TenantListBean;

import java.util.Map;
import java.util.UUID;

/**
 * - SharedPreferences的封装类
 */

public class SPUtils
{
	private static SPUtils	spUtils;                          // sp的实体类
	private SharedPreferences	prefs	       = null;                  // sp
	private Context	        current_context	= null;                  // 当前的环境
	/**
	 * The file name is read only when prefs is opened in getInstance.
	 */
	private static String	        FileName	   = "zjgd";// sp文件名
	private static final String	KEY_TOKEN	   = "token";                           // 定义token的关键字
	private static final String	KEY_MIRROR	   = "MIRROR"; // 前置 MIRROR
	private static final String	ACCOUNT	       = "account";                           // 定义account的关键字
	private static final String KEY_ENCODE     = "code_type";//底层码流格式
	/**
	 * Kept only in this object, not in the preferences, so it is lost when the process restarts.
	 */
	private TenantListBean userInfo = null;//用户信息
	private static final String KEY_RTCSession = "rtcSession"; //rtcSession


	private SPUtils()
	{
	}

	/**
	 * This initializes the shared instance and uses its prefs; the context argument is not read.
	 */
	public SPUtils(Context context)
	{
		// 初始化Preference
		prefs = getInstance().prefs;
	}

	/**
	 * Creates the instance on first use and opens prefs whenever it is null, so it also reopens
	 * the file after setPrefs(null).
	 */
	public static SPUtils getInstance()
	{
		if (spUtils == null)
		{
			spUtils = new SPUtils();
		}
		if (spUtils.prefs == null)
        {
            Context context = QkApplication.getContext();
            if (context == null) {
                throw new IllegalStateException("QkApplication's context is null, cannot initialize SharedPreferences.");
            }
            spUtils.prefs = context.getSharedPreferences(FileName, Context.MODE_PRIVATE);
        }
		return spUtils;
	}

	/**
	 * @description 获取account的数据
	 */
	public String getAccountData()
	{
		return prefs.getString(ACCOUNT, "");
	}

	/**
	 * @param name
	 * @description 存储account的数据
	 */
	public void setAccountData(String name)
	{
		prefs.edit().putString(ACCOUNT, name).apply();
	}

	public String getToken()
	{
		return prefs.getString(KEY_TOKEN, "");
	}

	/**
	 * On first use it creates a 32-character hex id (a UUID without dashes) and stores it, so
	 * later calls return the same id until the key is removed.
	 */
	public String getRtcSession()
	{
		String sessionId = prefs.getString(KEY_RTCSession, "");
		if (sessionId == null || sessionId.isEmpty())
		{
			sessionId = UUID.randomUUID().toString().replaceAll("-", "");
			prefs.edit().putString(KEY_RTCSession, sessionId).apply();

		}
		Log.d("rtcsession","rtcsession内容："+sessionId);
		// Reads the key again; apply has already updated the in-memory value, so this equals
		// sessionId.
		return prefs.getString(KEY_RTCSession, "");
	}

	public void setToken(String token)
	{
		prefs.edit().putString(KEY_TOKEN, token).apply();
	}

	public boolean isMirror()
	{
		// Defaults to true when never set.
		return prefs.getBoolean(KEY_MIRROR, true);
	}

	public void setMirror(boolean mMirror)
	{
		prefs.edit().putBoolean(KEY_MIRROR, mMirror).apply();
	}

	public int getEncodeType()
	{
		// Defaults to 2 when never set.
		int encodeType = prefs.getInt(KEY_ENCODE, 2);
		return encodeType;
	}

	public void setEncodeType(int enType)
	{
		prefs.edit().putInt(KEY_ENCODE, enType).apply();
	}

	/**
	 * @param lable
	 * @param value
	 * @description 将对应的SharePreferences对应的labe和value存入xml中
	 */
	public void saveIntValue(String lable, int value)
	{
		// 获得SharedPreferences的编辑对象
		SharedPreferences.Editor editor = prefs.edit();
		// 向key和value中输入数据
		editor.putInt(lable, value);
		// 提交数据
		editor.apply();
	}

	public void saveLongValue(String lable, long value)
	{
		// 获得SharedPreferences的编辑对象
		SharedPreferences.Editor editor = prefs.edit();
		// 向key和value中输入数据
		editor.putLong(lable, value);
		// 提交数据
		editor.apply();
	}

	/**
	 * * 记录软件初始化时间
	 */
	public void writeDownStartApplicationTime()
	{
		long timeKey = System.currentTimeMillis();
		SharedPreferences.Editor editor = prefs.edit();
		editor.putLong("nowtimekey", timeKey);
		editor.apply();
	}

	/**
	 * @param lable
	 * @param value
	 * @description 将对应的SharePreferences对应的labe和value存入xml中
	 */
	public void saveBooleanValue(String lable, boolean value)
	{
		// 获得SharedPreferences的编辑对象
		SharedPreferences.Editor editor = prefs.edit();
		// 向key和value中输入数据
		editor.putBoolean(lable, value);
		// 提交数据
		editor.apply();
	}

	/**
	 * @param keyString
	 * @description 删除对应的keystring 的sharePreferences的数据
	 */
	public void removeSharePreferences(String keyString)
	{
		SharedPreferences.Editor editor = prefs.edit();
		// 删除指定的字符串
		editor.remove(keyString);
		// 提交数据
		editor.apply();
	}

	/**
	 * @param keyString
	 * @return boolean
	 * @description 判断是否含有这个关键字的数据
	 */
	public boolean contains(String keyString)
	{
		return prefs.contains(keyString);
	}

	/**
	 * @return Map<String, Object>
	 * @description 获取全部数据
	 */
	@SuppressWarnings("unchecked")
	public Map<String, Object> getAllMap()
	{
		// Returns every stored key of this file with its typed value.
		return (Map<String, Object>) prefs.getAll();
	}

	/**
	 * @param key
	 * @return Integer
	 * @description 通过key获取具体的整型
	 */
	public Integer getIntValueByKey(String key)
	{
		// A missing key yields -1, so a stored -1 cannot be told apart from absence; a key holding
		// another type makes getInt throw ClassCastException.
		return prefs.getInt(key, -1);
	}

	/**
	 * @param key
	 * @return Long
	 * @description 通过key获取具体的长整型
	 */
	public Long getLongValueByKey(String key)
	{
		// Same -1 default for missing keys as the int getter.
		return prefs.getLong(key, -1);
	}

	/**
	 * @param key
	 * @param value
	 * @description 通过key存储一般的string字符
	 */
	public void saveStringValue(String key, String value)
	{
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString(key, value);
		editor.apply();
	}

	/**
	 * @param keyString
	 * @return String
	 * @description 通过关键字获取一般的string类型
	 */
	public String getStringValueByKey(String keyString)
	{
		// A missing key returns "" rather than null.
		return prefs.getString(keyString, "");
	}

	public Boolean getBooleanValueByKey(String keyString)
	{
		// A missing key reads as false.
		boolean isChecked = prefs.getBoolean(keyString, false);
		return isChecked;
	}

	/**
	 * Reads, then deletes the key, so a second call returns -1; a missing key gives -1 and the
	 * removal does nothing.
	 */
	public Integer getIntValueAndRemoveByKey(String key)
	{
		Integer value = getIntValueByKey(key);
		removeSharePreferences(key);
		return value;
	}

	public TenantListBean getUserInfo() {
		return userInfo;
	}

	public void setUserInfo(TenantListBean userInfo) {
		this.userInfo = userInfo;
	}

	public SharedPreferences getPrefs()
	{
		return prefs;
	}

	/**
	 * Replaces the prefs of the instance it is called on; on the shared instance this affects
	 * every later caller.
	 */
	public void setPrefs(SharedPreferences prefs)
	{
		this.prefs = prefs;
	}

}
