/*
 * Key names for the single SharedPreferences file (CONFIGFILE) that SpUtils opens; NetworkUtils
 * reads these keys to build signed resource URLs.
 */
package com.example.fz_richeditor_plugin.utils;

public interface MyConstants {

    String CONFIGFILE = "founder_richeditor_config";
    String PICTURE_URL = "PICTURE_URL";
    String PICTURE_BASE_URL = "PICTURE_BASE_URL";
    String PRODUCTURL = "PRODUCTURL";
    String MAX_SELECT_NUMBER = "maxNumber";
    String CLOUD_TOKEN = "CLOUD_TOKEN";
    String CloudLoginId = "CloudLoginId";
}
