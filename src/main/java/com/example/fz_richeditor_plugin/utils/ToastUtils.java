/*
 * Shows centred short or long toasts from text or numbers, keeping the latest Toast in a static
 * field.
 */
package com.example.fz_richeditor_plugin.utils;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

public class ToastUtils {
    /**
     * Replaced on every call; earlier toasts are not cancelled here.
     */
    private static Toast mToast;

    public static void showShort(Context context, String msg) {
        mToast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
        // Sets the text and duration again on the new toast; if that throws, a second toast is
        // built and used instead.
        try {
            mToast.setText(msg);
            mToast.setDuration(Toast.LENGTH_SHORT);
        } catch (Exception e) {
            e.printStackTrace();
            mToast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
            mToast.setText(msg);
        }
        //设置位置居中显示
        mToast.setGravity(Gravity.CENTER, 0, 0);
        mToast.show();
    }

    public static void showShort(Context context, int msg) {
        // setText(int) treats msg as a string resource ID. When no such resource exists it throws,
        // and the catch shows the number as text, so 5 shows "5".
        mToast = Toast.makeText(context, msg+"", Toast.LENGTH_SHORT);
        try {
            mToast.setText(msg);
        } catch (Exception e) {
            mToast.setText(msg+"");
        }
        mToast.setDuration(Toast.LENGTH_SHORT);
        //设置位置居中显示
        mToast.setGravity(Gravity.CENTER, 0, 0);
        mToast.show();
    }

    public static void showLong(Context context, String msg) {
        mToast = Toast.makeText(context, msg, Toast.LENGTH_LONG);
        mToast.setText(msg);
        mToast.setDuration(Toast.LENGTH_LONG);
        //设置位置居中显示
        mToast.setGravity(Gravity.CENTER, 0, 0);
        mToast.show();
    }

    public static void showLong(Context context, int msg) {
        // Same resource-or-number fallback as the short int overload.
        mToast = Toast.makeText(context, msg+"", Toast.LENGTH_LONG);
        try {
            mToast.setText(msg);
        } catch (Exception e) {
            mToast.setText(msg+"");
        }
        mToast.setDuration(Toast.LENGTH_LONG);
        //设置位置居中显示
        mToast.setGravity(Gravity.CENTER, 0, 0);
        mToast.show();
    }
}
