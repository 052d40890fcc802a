/*
 * Converts Dates to and from text using a pattern the caller passes in, and gives back null or an
 * empty string instead of throwing when there is no input.
 */
package com.cydarex.demo.ui.custom.timeselector.Utils;

import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtil {
    public static Date parse(String text, String formatStr) {
        if(TextUtils.isEmpty(text))
            return null;
        Date ret = null;
        try {
            SimpleDateFormat format = new SimpleDateFormat(formatStr);
            // A parse failure is only printed, so callers also get null for text that does not
            // match the pattern.
            ret = format.parse(text);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return ret;
    }

    public static String format(Date date, String formatStr) {
        if(date != null){
            SimpleDateFormat sdf = new SimpleDateFormat(formatStr);
            return sdf.format(date);
        }else{
            return "";
        }
    }
}
