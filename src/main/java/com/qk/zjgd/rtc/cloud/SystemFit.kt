package com.qk.zjgd.rtc.cloud

import android.app.Activity
import android.view.View
import android.view.WindowManager

/**
 * Window fitting of the call screens.
 */
object SystemFit {
    /**
     * Full screen: no status bar, the navigation bar hidden until the user swipes it in.
     */
    @JvmStatic
    fun fullScreen(activity: Activity) {
        activity.window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        activity.window.decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_FULLSCREEN
                or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                or View.SYSTEM_UI_FLAG_LAYOUT_STABLE)
    }
}
