/*
 * Keeps app settings and session values as typed properties backed by one private
 * SharedPreferences file. The companion's getInstance creates a single shared instance on first
 * use. Its constructor opens the preferences through QkApplication.getContext(), so that context
 * must be ready before the first call. Each getter reads its key on every access and falls back to
 * a fixed default. Each setter writes through an editor with apply(), so later reads in the same
 * process see the new value at once while the disk write happens in the background.
 */
package com.qk.base.util

import android.content.Context
import android.content.SharedPreferences
import com.qk.base.QkApplication

/**
 * The constructor is public, so more instances can be created, but they all open the same named
 * preferences file and so see the same stored values.
 */
class QKSPUtils {

    /**
     * Opened once when the instance is built; every property below reads and writes this same
     * object.
     */
    private val prefs: SharedPreferences =
        QkApplication.getContext().getSharedPreferences(
            PREFS_KEY,
            Context.MODE_PRIVATE
        )

    /**
     * A key that was never written yields the "" default, so the !! passes on a fresh install.
     */
    var rtmpurl: String
        get() = prefs.getString(
            KEY_RTMPURL, ""
        )!!
        set(token) {
            // apply() updates the in-memory copy at once and writes to disk asynchronously, so it
            // returns without waiting and reports no write failure.
            prefs.edit().putString(
                KEY_RTMPURL, token
            ).apply()
        }

    var screeniohost: String
        get() = prefs.getString(
            KEY_SCREENHOST, ""
        )!!
        set(token) {
            prefs.edit().putString(
                KEY_SCREENHOST, token
            ).apply()
        }

    /**
     * Like the other String properties, an unset key and a key holding an empty string both read
     * as "".
     */
    var token: String
        get() = prefs.getString(
            KEY_TOKEN, ""
        )!!
        set(token) {
            prefs.edit().putString(
                KEY_TOKEN, token
            ).apply()
        }

    var fee: String
        get() = prefs.getString(
            KEY_FEE, ""
        )!!
        set(token) {
            prefs.edit().putString(
                KEY_FEE, token
            ).apply()
        }

    var sig: String
        get() = prefs.getString(
            KEY_SIG, ""
        )!!
        set(token) {
            prefs.edit().putString(
                KEY_SIG, token
            ).apply()
        }


    var roomid: String
        get() = prefs.getString(
            KEY_ROOMID, ""
        )!!
        set(token) {
            prefs.edit().putString(
                KEY_ROOMID, token
            ).apply()
        }
    var default_roomid: String
        get() = prefs.getString(
            KEY_DEFAULT_ROOMID, ""
        )!!
        set(token) {
            prefs.edit().putString(
                KEY_DEFAULT_ROOMID, token
            ).apply()
        }

    /**
     * Defaults to 0, so a state that was never stored cannot be told apart from an explicit 0.
     */
    var callState: Int
        get() = prefs.getInt(
            KEY_CALLSTATE, 0
        )
        set(token) {
            prefs.edit().putInt(
                KEY_CALLSTATE, token
            ).apply()
        }
    /**
     * Defaults to 30 until a value is stored; a fresh install reads 30, and after keepday = 7 it
     * reads 7.
     */
    var keepday: Int
        get() = prefs.getInt(
            KEY_KEEPDAY, 30
        )
        set(token) {
            prefs.edit().putInt(
                KEY_KEEPDAY, token
            ).apply()
        }
    /**
     * Stored as a Long with default 0, so an unset key reads as 0L.
     */
    var lastMid: Long
        get() = prefs.getLong(
            KEY_LASTMID, 0
        )
        set(token) {
            prefs.edit().putLong(
                KEY_LASTMID, token
            ).apply()
        }

    var wifipassword: String
        get() = prefs.getString(
            KEY_WIFIPASSWORD, ""
        )!!
        set(token) {
            prefs.edit().putString(
                KEY_WIFIPASSWORD, token
            ).apply()
        }

    var deviceId: String
        get() = prefs.getString(
            KEY_DEVICE, ""
        )!!
        set(token) {
            prefs.edit().putString(
                KEY_DEVICE, token
            ).apply()
        }

    var displayName: String
        get() = prefs.getString(
            KEY_DISPLAY_NAME, ""
        )!!
        set(token) {
            prefs.edit().putString(
                KEY_DISPLAY_NAME, token
            ).apply()
        }

    var defaultName: String
        get() = prefs.getString(
            KEY_DEFAULT, ""
        )!!
        set(token) {
            prefs.edit().putString(
                KEY_DEFAULT, token
            ).apply()
        }


    /**
     * All four Boolean properties in this class default to true, so each reads true until it is
     * explicitly set to false.
     */
    var isOpenCamera: Boolean
        get() = prefs.getBoolean(
            KEY_OPEN_CAMERA, true
        )
        set(token) {
            prefs.edit().putBoolean(
                KEY_OPEN_CAMERA, token
            ).apply()
        }

    /**
     * Backed by the open_mic key; the key, not the property name, decides which stored value is
     * read.
     */
    var isOpenMir: Boolean
        get() = prefs.getBoolean(
            KEY_OPEN_MIC, true
        )
        set(token) {
            prefs.edit().putBoolean(
                KEY_OPEN_MIC, token
            ).apply()
        }

    var isOpenBeauty: Boolean
        get() = prefs.getBoolean(
            KEY_OPEN_BEAUTY, true
        )
        set(token) {
            prefs.edit().putBoolean(
                KEY_OPEN_BEAUTY, token
            ).apply()
        }


    var useDisplayName: Boolean
        get() = prefs.getBoolean(
            KEY_USE_DISPLAY_NAME, true
        )
        set(token) {
            prefs.edit().putBoolean(
                KEY_USE_DISPLAY_NAME, token
            ).apply()
        }


    /**
     * This key string is uppercase, unlike the others; the stored data is found only under this
     * exact spelling.
     */
    var memberId: String
        get() = prefs.getString(
            KEY_USER_ID, ""
        )!!
        set(token) {
            prefs.edit().putString(
                KEY_USER_ID, token
            ).apply()
        }


    var socketService: String
        get() = prefs.getString(
            KEY_SOCKET_IO, ""
        )!!
        set(token) {
            prefs.edit().putString(
                KEY_SOCKET_IO, token
            ).apply()
        }


    /**
     * Stored as one opaque string; any structure inside it is up to the callers that write and
     * parse it.
     */
    var resolutionList: String
        get() = prefs.getString(
            KEY_RESOLUTIONLIST, ""
        )!!
        set(token) {
            prefs.edit().putString(
                KEY_RESOLUTIONLIST, token
            ).apply()
        }

    var defaultResolution: String
        get() = prefs.getString(
            KEY_DEFAULTRESOLUTION, ""
        )!!
        set(token) {
            prefs.edit().putString(
                KEY_DEFAULTRESOLUTION, token
            ).apply()
        }

    var previewResolution: String
        get() = prefs.getString(
            KEY_PREVIEWRESOLUTION, ""
        )!!
        set(token) {
            prefs.edit().putString(
                KEY_PREVIEWRESOLUTION, token
            ).apply()
        }

    var resolution: String
        get() = prefs.getString(
            KEY_RESOLUTION, ""
        )!!
        set(token) {
            prefs.edit().putString(
                KEY_RESOLUTION, token
            ).apply()
        }

    var aboutUrl: String
        get() = prefs.getString(
            KEY_ABOUT, ""
        )!!
        set(token) {
            prefs.edit().putString(
                KEY_ABOUT, token
            ).apply()
        }

    var feedbackUrl: String
        get() = prefs.getString(
            KEY_FEEDBACK, ""
        )!!
        set(token) {
            prefs.edit().putString(
                KEY_FEEDBACK, token
            ).apply()
        }


    companion object {

        /**
         * Name of the preferences file; changing it opens a new, empty file, and previously stored
         * values are no longer read.
         */
        private const val PREFS_KEY = "QK_RTC"

        /**
         * Key strings must stay distinct across properties, because two properties sharing a key
         * would overwrite each other's values.
         */
        private const val KEY_RTMPURL = "rtmpurl"
        private const val KEY_SCREENHOST = "screenSocketIOHost"
        private const val KEY_TOKEN = "token"
        private const val KEY_FEE = "fee"
        private const val KEY_SIG = "sig"
        private const val KEY_ROOMID = "roomid"
        private const val KEY_DEFAULT_ROOMID = "default_roomid"
        private const val KEY_CALLSTATE = "call_state"
        private const val KEY_KEEPDAY = "keepday"
        private const val KEY_LASTMID = "lastMId"
        private const val KEY_WIFIPASSWORD = "wifipassword"
        private const val KEY_DEVICE = "device"
        private const val KEY_DISPLAY_NAME = "display_name"
        private const val KEY_DEFAULT = "default_name"
        private const val KEY_OPEN_CAMERA = "open_camera"
        private const val KEY_OPEN_MIC = "open_mic"
        private const val KEY_OPEN_BEAUTY = "open_beauty"
        private const val KEY_USE_DISPLAY_NAME = "use_display_name"
        private const val KEY_USER_ID = "USER_ID"
        private const val KEY_SOCKET_IO = "socket_io"
        private const val KEY_RESOLUTIONLIST = "resolutionlist"
        private const val KEY_DEFAULTRESOLUTION = "defaultresolution"
        private const val KEY_PREVIEWRESOLUTION = "previewresolution"
        private const val KEY_RESOLUTION = "resolution"
        private const val KEY_ABOUT = "about"
        private const val KEY_FEEDBACK = "feedback"


        /**
         * Stays null until the first getInstance call, then holds the shared instance.
         */
        private var instance: QKSPUtils? = null

        @JvmStatic
        fun getInstance(): QKSPUtils {
            // Builds the instance only while none exists; later calls return the same object.
            if (null == instance) {
                instance = QKSPUtils()
            }
            // The !! holds because the branch above assigned instance whenever it was null.
            return instance!!
        }
    }
}
