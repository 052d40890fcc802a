package com.cydarex.clientsdk.utils;

import android.content.Context;

import com.cydarex.qkrecorduploadsdk.utils.AppContext;

/**
 * The application Context the SDK's helpers use: the one kept in AppContext, or, when none was
 * set, the running application's (then kept there).
 */
public class AppUtils {

    public static Context getApplicationContext() {
        Context context = AppContext.getContext();
        if (context == null) {
            try {
                context = (Context) Class.forName("android.app.ActivityThread")
                        .getMethod("currentApplication").invoke(null);
                AppContext.setContext(context);
            } catch (Exception e) {
                QLog.e(e);
            }
        }
        return context;
    }
}
