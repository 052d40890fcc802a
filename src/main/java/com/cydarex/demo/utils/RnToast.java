package com.cydarex.demo.utils;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

public class RnToast {

    public static void showToast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    /** For callers off the UI thread: the toast is shown on the activity's UI thread. */
    public static void toastUiThread(final Activity activity, final String msg) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showToast(activity, msg);
            }
        });
    }
}
