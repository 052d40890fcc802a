/*
 * Reports network and location state and builds signed request data, hashed with StringUtils.md5.
 * getPicAppendPath reads the product URL, picture paths, login ID and token stored through
 * SpUtils. It signs them with the current time and returns a prefix ending in params=, which
 * HtmlUtils places before stored resource paths.
 */
package com.example.fz_richeditor_plugin.utils;

import android.content.Context;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;

import java.util.HashMap;
import java.util.Map;

public class NetworkUtils {

    private static final String CLOUDRR = "mediacloudrr";

    /**
     * Check if there is any connectivity
     */
    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = getNetworkInfo(context);
        return (info != null && info.isAvailable());
    }

    /**
     * Check if the active network is connected
     */
    public static boolean isConnected(Context context) {
        NetworkInfo info = getNetworkInfo(context);
        return (info != null && info.isConnected());
    }

    /**
     * Check if there is any connectivity to a Wifi network
     */
    public static boolean isWifi(Context context) {
        NetworkInfo info = getNetworkInfo(context);
        return (info != null && info.getType() == ConnectivityManager.TYPE_WIFI);
    }

    /**
     * Check if there is any connectivity to a mobile network
     */
    public static boolean isMobile(Context context) {
        NetworkInfo info = getNetworkInfo(context);
        return (info != null && info.getType() == ConnectivityManager.TYPE_MOBILE);
    }

    /**
     * Get the network info
     */
    private static NetworkInfo getNetworkInfo(Context context) {
        // getActiveNetworkInfo returns null when no network is active, and each caller checks for
        // that.
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm.getActiveNetworkInfo();
    }

    /**
     * Returns -1 for no active network or for a type other than Wi-Fi or mobile. It returns 1 for
     * Wi-Fi, 2 for mobile and 3 for mobile whose extra info equals cmnet, ignoring case.
     */
    public static int GetNetype(Context context) {
        int netType = -1;
        ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        if (networkInfo == null) {
            return netType;
        }
        int nType = networkInfo.getType();
        if (nType == ConnectivityManager.TYPE_MOBILE) {
            if ("cmnet".equalsIgnoreCase(networkInfo.getExtraInfo())) {
                netType = 3;
            } else {
                netType = 2;
            }
        } else if (nType == ConnectivityManager.TYPE_WIFI) {
            netType = 1;
        }
        return netType;
    }

    public static boolean checkSdCard() {
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    /**
     * Both providers are queried, and either one being enabled makes this true.
     */
    public static boolean gPSIsOPen(Context context) {
        boolean isOpen;
        LocationManager alm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        isOpen = alm.isProviderEnabled(LocationManager.GPS_PROVIDER);
        isOpen = alm.isProviderEnabled(LocationManager.NETWORK_PROVIDER) || isOpen;
        return isOpen;
    }

    /**
     * Hashes loginID_key_time, for example '42_k_1000' for 42, k and 1000.
     */
    public static String getToken(String loginID, String key, long time) {
        StringBuilder sb = new StringBuilder();
        sb.append(loginID).append("_").append(key).append("_").append(time);
        return StringUtils.md5(sb.toString());
    }

    /**
     * Hashes url?loginID=…&time=…&token=key. The login ID goes through Long.parseLong, so '007'
     * becomes 7, and a non-numeric or empty ID throws NumberFormatException.
     */
    public static String getSign(String url, String loginID, long time, String key) {
        StringBuilder content = new StringBuilder();
        content.append(url).append("?loginID=").append(Long.parseLong(loginID)).append("&time=").append(time).
                append("&token=").append(key);
        return StringUtils.md5(content.toString());
    }


    /**
     * The sign and the time in the map come from one timestamp, so they agree. loginID is stored
     * as a Long and time as a String.
     */
    public static Map getParams(String loginID, String key, String url, Map params, String method) {
        Map paramsMap = new HashMap();
        long time = System.currentTimeMillis();
        String sign = getSign(url, loginID, time, key);

        paramsMap.put("loginID", Long.parseLong(loginID));
        paramsMap.put("time", time + "");
        paramsMap.put("sign", sign);
        paramsMap.put("url", url);
        paramsMap.put("params", params);
        paramsMap.put("method", method);
        return paramsMap;
    }

    /**
     * Appends path to a fresh prefix, making it the params value.
     */
    public static String getPicPath(Context context, String path) {
        return getPicAppendPath(context).append(path).toString();
    }

    /**
     * With product URL P, base B, picture URL U, login 42 and time 1000, the result is
     * PB?sign=S&time=1000&loginID=42&url=U&params=, where S signs U with that time. Each call
     * reads the clock, so prefixes differ between calls, and unset preferences become empty
     * strings.
     */
    public static StringBuilder getPicAppendPath(Context context) {
        long time = System.currentTimeMillis();
        StringBuilder content = new StringBuilder();
        content.append(SpUtils.getString(context, MyConstants.PRODUCTURL, ""))
                .append(SpUtils.getString(context,MyConstants.PICTURE_BASE_URL,""))
                .append("?").append("sign=")
                .append(getSign(context, time, SpUtils.getString(context, MyConstants.PICTURE_URL, ""))).append("&time=").append(time)
                .append("&loginID=").append(getLoginId(context))
                .append("&url=").append(SpUtils.getString(context,MyConstants.PICTURE_URL,""))
                .append("&params=");
        return content;
    }

    /**
     * Unlike the string overload, this appends the stored login ID as is, without parsing, and
     * uses the raw stored CLOUD_TOKEN as the token.
     */
    public static String getSign(Context context, long time,String url) {
        String loginById = getLoginId(context);
        StringBuilder content = new StringBuilder();
        String tokenParams = getToken(context);
        content.append(url).append("?loginID=").
                append(loginById).append("&time=").append(time).append("&token=").
                append(tokenParams);
        return StringUtils.md5(content.toString());
    }

    public static String getLoginId(Context context) {
        return SpUtils.getString(context, MyConstants.CloudLoginId, "");
    }

    /**
     * Returns the stored token itself, not a hash like the three-argument getToken.
     */
    public static String getToken(Context context) {
        return SpUtils.getString(context, MyConstants.CLOUD_TOKEN, "");
    }
}
