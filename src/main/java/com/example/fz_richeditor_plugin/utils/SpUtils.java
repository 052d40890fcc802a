/*
 * Reads and writes String, int, boolean and long values in the private preferences file named by
 * MyConstants.CONFIGFILE. All keys share that one file, so each key holds one type at a time.
 */
package com.example.fz_richeditor_plugin.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences 存取工具类
 */
public class SpUtils {

    /**
     * 保存String数据到sp
     */
    public static void setString(Context context, String key, String value) {
        // Every setter writes with commit, which saves to disk synchronously on the calling
        // thread; its success flag is discarded.
        SharedPreferences sp = context.getSharedPreferences(MyConstants.CONFIGFILE,
                Context.MODE_PRIVATE);
        sp.edit().putString(key, value).commit();
    }

    /**
     * 从sp中获取String数据
     *
     * @param defValue 如果没有对应key的值，则返回这个默认值
     */
    public static String getString(Context context, String key, String defValue) {
        SharedPreferences sp = context.getSharedPreferences(MyConstants.CONFIGFILE,
                Context.MODE_PRIVATE);
        // Returns defValue only when the key is absent. A key stored under another type makes
        // SharedPreferences throw ClassCastException.
        return sp.getString(key, defValue);
    }

    /**
     * 保存int数据到sp
     */
    public static void setInt(Context context, String key, int value) {
        SharedPreferences sp = context.getSharedPreferences(MyConstants.CONFIGFILE,
                Context.MODE_PRIVATE);
        sp.edit().putInt(key, value).commit();
    }

    /**
     * 从sp中获取int数据
     *
     * @param defValue 如果没有对应key的值，则返回这个默认值
     */
    public static int getInt(Context context, String key, int defValue) {
        SharedPreferences sp = context.getSharedPreferences(MyConstants.CONFIGFILE,
                Context.MODE_PRIVATE);
        return sp.getInt(key, defValue);
    }

    /**
     * 保存boolean数据到sp
     */
    public static void setBoolean(Context context, String key, Boolean value) {
        // value is unboxed for putBoolean, so it must not be null.
        SharedPreferences sp = context.getSharedPreferences(MyConstants.CONFIGFILE,
                Context.MODE_PRIVATE);
        sp.edit().putBoolean(key, value).commit();
    }

    /**
     * 从sp中获取boolean数据
     *
     * @param defValue 如果没有对应key的值，则返回这个默认值
     */
    public static Boolean getBoolean(Context context, String key, Boolean defValue) {
        // defValue is unboxed too, and the stored boolean is boxed on return.
        SharedPreferences sp = context.getSharedPreferences(MyConstants.CONFIGFILE,
                Context.MODE_PRIVATE);
        return sp.getBoolean(key, defValue);
    }

    /**
     * 保存long数据到sp
     */
    public static void setLong(Context context, String key, long value) {
        SharedPreferences sp = context.getSharedPreferences(MyConstants.CONFIGFILE,
                Context.MODE_PRIVATE);
        sp.edit().putLong(key, value).commit();
    }

    /**
     * 从sp中获取long数据
     *
     * @param defValue 如果没有对应key的值，则返回这个默认值
     */
    public static long getLong(Context context, String key, long defValue) {
        SharedPreferences sp = context.getSharedPreferences(MyConstants.CONFIGFILE,
                Context.MODE_PRIVATE);
        return sp.getLong(key, defValue);
    }


}
