/*
 * Runs the full-screen call screen for one room connection. getIntent packs a JSON login bean and
 * a call state, and initData parses them to register the room with QKRtcManager, ask the presenter
 * to enter it and publish the saved mic and camera flags. The presenter answers through the view
 * callbacks: onEnterRoomSuccess adds the gallery fragment, onSwitchVideo syncs the audio and video
 * flags and icons, and leave, kick-out and remote-login events toast and close the screen. Two
 * handlers drive the UI, one ticking a call timer each second while resumed and one hiding the
 * action bar five seconds after the last touch or click.
 */
package com.qk.zjgd.rtc.BigScreen

import android.app.AlertDialog
import android.app.ActivityManager
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet

import com.google.gson.Gson
import com.qk.base.PublicUtils
import com.qk.base.util.LogUtil
import com.qk.base.util.QKSPUtils
import com.qk.base.util.qkSpUtils
import com.qk.zjgd.R
import com.qk.zjgd.rtc.QKRtcManager
import com.qk.zjgd.rtc.cloud.HudFragment
import com.qk.zjgd.rtc.cloud.logE
import com.qk.zjgd.rtc.cloud.toast
import com.qk.zjgd.rtc.cloud.SystemFit
import com.qk.zjgd.util.QKUtils
import com.cydarex.qkwebrtcsdk.bean.ChatBean
import com.cydarex.qkwebrtcsdk.bean.ConnectEnterRoomBean
import com.cydarex.qkwebrtcsdk.bean.RTCLoginBean
import com.cydarex.qkwebrtcsdk.util.CpuMonitor
import com.cydarex.qkwebrtcsdk.util.Utils

import org.webrtc.StatsReport

class BigScreenConnectActivity : BaseActivity<BigScreenConnectPresenter>(), BigScreenConnectView, View.OnClickListener {

    private var mSelfId = ""
    private var activity = this
    var isFront = true
    /**
     * Room id registered with QKRtcManager in initData; onDestroy clears this same id, so it stays
     * "" if no request data arrived.
     */
    var currentRoomid = ""
    private val hideHandler = Handler()
    /**
     * Posted by resetHideHandler; collapses the action bar through showHideAction(false).
     */
    private val hideRunnable = Runnable { showHideAction(false) }
    /**
     * Internal so TimeRunnable can re-post itself on it.
     */
    internal val timeHandler = Handler()
    private var callState: Int? = 0
    /**
     * Lazy so a single instance exists: removeCallbacks in onPause matches by identity the
     * runnable posted in onResume.
     */
    private val timeRunnable by lazy { TimeRunnable(this) }

    private lateinit var bgBottom: View
    private lateinit var btnPanel: LinearLayout

    var fgGallery: BigGalleryFragment? = null
    lateinit var fgHud: HudFragment

    private lateinit var flContain: FrameLayout
    private lateinit var fl_tips: FrameLayout
    private lateinit var ivCamera: ImageView
    var inflater: LayoutInflater? = null

    var isAudioOpen = false
    var isVideoOpen = false
    private lateinit var ivChangeCamera: ImageView
    private lateinit var ivMir: ImageView
    private lateinit var ivQuit: ImageView
    private lateinit var ivSetting: ImageView

    /**
     * Seconds counted by changeTime; pausing stops the ticks without resetting the count, so the
     * timer resumes from where it stopped.
     */
    private var mConnectTime = 0L

    /**
     * Longer and shorter side of fl_show, measured after layout, so they do not depend on
     * orientation.
     */
    var mPhoneHeight = 0
    var mPhoneWidth = 0
    private lateinit var tvResolution: TextView
    private lateinit var llTime: LinearLayout
    private lateinit var tvTime: TextView

    private var mScreenService: Intent? = null
    private lateinit var tvDisplayName: TextView
    private lateinit var llAction: ConstraintLayout

    var rotation = 0

    private lateinit var llTop: ConstraintLayout

    override fun TopviewShowByTally(signal: Int) {
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_big_screen
    }

    override fun initPresenter() {
        mPresenter = BigScreenConnectPresenter(mContext)

    }

    override fun fitSystem() {
        SystemFit.fullScreen(this)
    }


    override fun initData() {

        Log.e("连线界面", "BigScreenConnectActivity")
        Log.e("开启美颜", "开启美颜1")

        tvTime = findViewById(R.id.tv_connect_time)
        tvResolution = findViewById(R.id.tv_resolution)
        tvResolution.setOnClickListener(this)

        ivMir = findViewById(R.id.iv_open_mir)
        ivMir.setOnClickListener(this)
        ivSetting = findViewById(R.id.iv_setting)
        ivSetting.setOnClickListener(this)
        btnPanel = LinearLayout(this)
        btnPanel.layoutParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.WRAP_CONTENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        )
        btnPanel.orientation = LinearLayout.VERTICAL

        ivCamera = findViewById(R.id.iv_open_camera)
        ivCamera.setOnClickListener(this)
        bgBottom = findViewById(R.id.view_bottom)
        llTop = findViewById(R.id.ll_top)
        ivQuit = findViewById(R.id.iv_connect_close)
        ivQuit.setOnClickListener(this)
        flContain = findViewById(R.id.fl_show)


        // Deferred until fl_show is laid out, otherwise both sizes read 0; it runs after initData
        // returns, so llAction is already assigned. Example: a 1080x2340 container gives
        // mPhoneHeight 2340, mPhoneWidth 1080 and a max width of 1026 px for the bottom and top
        // bars.
        flContain.post {
            mPhoneHeight = flContain.height.coerceAtLeast(flContain.width)
            mPhoneWidth = flContain.height.coerceAtMost(flContain.width)

            val layout = findViewById<ConstraintLayout>(R.id.cl_base)

            ConstraintSet().run {
                clone(layout)
                constrainMaxWidth(llAction.id, (mPhoneWidth * 0.95).toInt())
                constrainMaxWidth(llTop.id, (mPhoneWidth * 0.95).toInt())
                applyTo(layout)
            }
        }


        fl_tips = findViewById(R.id.fl_tips)

        tvDisplayName = findViewById(R.id.tv_connect_name)
        ivChangeCamera = findViewById(R.id.iv_switch_camera)
        ivChangeCamera.setOnClickListener(this)
        llAction = findViewById(R.id.ll_bottom_action)
        llTime = findViewById(R.id.ll_top_user)

        // Saved preferences decide the starting icons and the first state reported to the
        // presenter.
        isVideoOpen =
            qkSpUtils.isOpenCamera
        isAudioOpen =
            qkSpUtils.isOpenMir

  logE("Activity 显示isVideoOpen "+isVideoOpen +"  isAudioOpen"+isAudioOpen)
        // After one second, drops any fixed orientation so the system chooses it again.
        Handler().postDelayed({
            this.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
        }, 1000)
        // getIntent stores both extras as strings; the call state falls back to "0" when its key
        // is absent.
        val requestData = intent.extras?.getString(DATA, "")
        val callstate = intent.extras?.getString(STATE, "0")


        if (requestData != "") {
            val connectEnterRoomBean = Gson().fromJson(requestData, RTCLoginBean::class.java)
            mSelfId = connectEnterRoomBean.id
            QKRtcManager.getInstance()
                .setConnectRoomId(connectEnterRoomBean.roomId)
            currentRoomid = connectEnterRoomBean.roomId
            updateCamera()
            updateMir()
            // The last mid from preferences travels with the call state inside the enter-room
            // bean.
            val latestMId = QKSPUtils.getInstance().lastMid
            val enterRoomBean = ConnectEnterRoomBean()
            val state = callstate?.let { Integer.parseInt(it) }
            enterRoomBean.setCallState(state!!)
            enterRoomBean.setLatestMId(latestMId)

            (mPresenter as BigScreenConnectPresenter).enterRoom(
                connectEnterRoomBean,
                Integer.parseInt(callstate),
                enterRoomBean
            )
            // Reports the saved mic and camera flags right after requesting room entry.
            mPresenter.updateConnectState(isAudioOpen,isVideoOpen)
        }


        // The CPU monitor is attached only where CpuMonitor reports support; the fragment also
        // receives the stats reports below.
        fgHud = HudFragment().apply {
            if (CpuMonitor.isSupported()) {
                setCpuMonitor(CpuMonitor(mContext))
            }
        }
        // commitAllowingStateLoss keeps the commit from throwing if the activity state was already
        // saved.
        supportFragmentManager.beginTransaction().run {
            add(R.id.fl_hud, fgHud)
            commitAllowingStateLoss()
        }


        mScreenService = Intent(mContext, BigScreenService::class.java)

        // The service is started only on API 26+; on older versions mScreenService is still
        // created and later passed to stopService in onDestroy.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                LogUtil.e("Build.VERSION.SDK_INT >= Build.VERSION_CODES.O")
                startForegroundService(mScreenService)
        }

        inflater = this.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // The quit confirmation popup is built once and reused by onClick; with a background
        // drawable set and outside touch enabled, a tap outside dismisses it.
        popupView = inflater!!.inflate(R.layout.fragment_quit, null)
        popupWindow = PopupWindow(popupView, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT)
        popupWindow!!.setBackgroundDrawable(ColorDrawable(0))
        popupWindow!!.isOutsideTouchable = true
        popupWindow!!.contentView = popupView

    }


    private var screenTipDialog: AlertDialog? = null
    /**
     * Builds a 44dp square button whose 4dp gap goes on top in portrait or on the left otherwise;
     * clicks go to onClick.
     */
    private fun getLiveSettingBtn(resID: Int, isPort: Boolean): ImageView {
        val btn = ImageView(this)
        val param = LinearLayout.LayoutParams(
            QKUtils.dip2px(this, 44f),
            QKUtils.dip2px(
                this,
                44f
            )
        )

        if (isPort) {
            param.setMargins(0, QKUtils.dip2px(this, 4f), 0, 0)
        } else {
            param.setMargins(QKUtils.dip2px(this, 4f), 0, 0, 0)
        }

        btn.setImageResource(resID)
        btn.layoutParams = param
        btn.setOnClickListener(this)
        return btn
    }


    /**
     * Passes the new display rotation (a Surface.ROTATION_* value, 0 to 3) to the presenter and
     * marks rendering as not initialised.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        rotation = windowManager.defaultDisplay.rotation
        Log.e("onConfigurationChanged", "onConfigurationChanged     $rotation")
        mPresenter.setRotation(rotation)
        mPresenter.isRenderInit = false
    }

    var popupView: View? = null
    var showtag = 0
    private var popupWindow: PopupWindow? = null
    /**
     * Restarts the five-second hide countdown and the timer chain, whose first tick comes one
     * second later.
     */
    override fun onResume() {
        super.onResume()

        resetHideHandler()
        timeHandler.postDelayed(timeRunnable, 1000)

        mPresenter.onStart()
    }

    /**
     * Checks only the first entry returned by getRunningTasks and compares its top activity's
     * package.
     */
    private fun isAppForeground(packageName: String): Boolean {
        val activityManager = getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        val runningTaskInfo = activityManager.getRunningTasks(1)[0]
        val topActivity = runningTaskInfo.topActivity?.packageName
        return !TextUtils.isEmpty(topActivity) && topActivity == packageName
    }


    /**
     * Registers a notification channel with badges enabled; NotificationChannel needs API 26.
     */
    private fun createNotificationChannel(channelId: String, channelName: String, importance: Int) {
        val channel = NotificationChannel(channelId, channelName, importance)
        val manager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        channel.setShowBadge(true)
        manager.createNotificationChannel(channel)
    }


    /**
     * Stops both handlers so the timer and auto-hide do not run while the screen is not in front.
     */
    override fun onPause() {
        super.onPause()
        timeHandler.removeCallbacks(timeRunnable)
        hideHandler.removeCallbacks(hideRunnable)
        mPresenter.onPause()
    }


    /**
     * Back does not finish directly; the screen closes when the presenter calls leaveRoomSuccess
     * or onLeaveError.
     */
    override fun onBackPressed() {
        mPresenter.leaveRoom()
    }


    override fun onUndateChatMsg(bean: ChatBean) {

    }

    /**
     * Releases the room id and stops the service before the base class tears down.
     */
    override fun onDestroy() {
        QKRtcManager.getInstance()
            .clearConnectRoomId(currentRoomid)

        screenTipDialog?.let {
            if (it.isShowing) {
                screenTipDialog!!.dismiss()
            }
        }

        mScreenService?.let { stopService(it);mScreenService = null }

        super.onDestroy()

    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        if (hasFocus) {
            SystemFit.fullScreen(this)
        }
    }

    /**
     * A press cancels the pending hide and shows the bar, and a release restarts the five-second
     * countdown, so the bar stays while a finger is down; the event is still dispatched normally.
     */
    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        when (ev!!.action) {
            MotionEvent.ACTION_UP -> resetHideHandler()
            MotionEvent.ACTION_DOWN -> {
                hideHandler.removeCallbacks(hideRunnable)
                showHideAction(true)
            }
        }

        return super.dispatchTouchEvent(ev)
    }

    /**
     * Every clicked view is disabled for 500 ms to drop double taps. The camera and mic buttons do
     * not flip the flags here; they ask the presenter for the inverted state, and in this class
     * the flags change only in onSwitchVideo, muteMyself and onCameraClose.
     */
    override fun onClick(v: View?) {
        resetHideHandler()
        v?.isEnabled = false
        Handler().postDelayed({ v?.isEnabled = true }, 500L)
        if (v == ivQuit) {
            popupWindow!!.showAtLocation(findViewById<View>(android.R.id.content), Gravity.CENTER, 0, 0)
            // The confirm and cancel listeners are set again each time the popup opens, replacing
            // the earlier ones.
            popupView!!.findViewById<TextView>(R.id.btn_dialog_logout_cancel).run { setOnClickListener { popupWindow!!.dismiss() } }
            popupView!!.findViewById<TextView>(R.id.btn_dialog_logout_confirm).run {
                setOnClickListener {
                        mPresenter.leaveRoom()
                    popupWindow!!.dismiss()
                }
            }
        } else if (v == ivChangeCamera) {
            switchCamera()
        } else if (v == ivCamera) {
            mPresenter.updateConnectState(isAudioOpen, !isVideoOpen)
        } else if (v == ivMir) {
            mPresenter.updateConnectState(!isAudioOpen, isVideoOpen)
        } else if (v == tvResolution) {
            changeResolution()
        }
    }

    fun registerBigGalleryCallback(callback: BigGalleryCallback) {
        mPresenter.registerBigGalleryCallback(callback)
    }


    fun changeName(name: String) {
        tvDisplayName.text = name
    }

    /**
     * Acts only while the presenter reports a screen share; the service is stopped here only on
     * API 26+, matching where it was started.
     */
    fun stopScreenShare() {
        if (mPresenter.isScreenShare) {
            mPresenter.isScreenShare = false
            if (Build.VERSION.SDK_INT >= 26){
            stopService(mScreenService)
            mScreenService = null
            }
            mPresenter.stopScreenCapture()
        }
    }

    override fun onEnterRoomSuccess() {


        // The label shows the entry at the presenter's chosen index, and only when the list has
        // entries.
        if (!(mPresenter as BigScreenConnectPresenter).resolutionList.isEmpty()) {
            tvResolution.text =
                ((mPresenter as BigScreenConnectPresenter).resolutionList[mPresenter.mChooseSize]).type
        }
        supportFragmentManager.beginTransaction().run {
            Log.e("tag", "onEnterRoomSuccess()")
            // The gallery fragment is created only after the room is entered; switchCamera refuses
            // to act until it exists.
            fgGallery = BigGalleryFragment()

            add(R.id.fl_show, fgGallery!!)
            tvDisplayName.visibility = View.VISIBLE
            commitAllowingStateLoss()
        }
    }

    override fun getAllPartner() {
        tvDisplayName.text = mPresenter.focusName
    }

    override fun isLoginRemote() {

    }

    /**
     * Clears the audio flag locally before asking the presenter to apply it with the current video
     * flag.
     */
    override fun muteMyself() {
        isAudioOpen = false
        mPresenter.updateConnectState(false, isVideoOpen)
    }

    /**
     * Takes both flags from the presenter, enables audio and video to match and refreshes both
     * icons.
     */
    override fun onSwitchVideo(audioOpen: Boolean, videoOpen: Boolean) {
        isVideoOpen = videoOpen
        isAudioOpen = audioOpen

        mPresenter.enableAudio(isAudioOpen)
        mPresenter.enableVideo(isVideoOpen)

        updateCamera()
        updateMir()

    }

    override fun onCameraClose() {
        isVideoOpen = false
        mPresenter.updateConnectState(isAudioOpen, false)
    }

    override fun onStatsReport(statsReports: Array<StatsReport>?) {
        fgHud.updateEncoderStatistics(statsReports)
    }

    override fun onStatsReportLow(statsReports: Array<StatsReport>?) {
        fgHud.updateLowEncoderStatistics(statsReports)
    }

    override fun onLoginRemote(s: String) {
        toast(s)
        finish()
    }

    override fun onLeaveError(msg: String) {
        toast(msg)
        finish()
    }

    /**
     * A kick-out leaves the room through the presenter instead of finishing at once.
     */
    override fun onKickOut(s: String?) {
        toast(s)
        mPresenter.leaveRoom()
    }

    override fun onSetMyResolution(type: String) {
        tvResolution.text = type
    }

    override fun leaveRoomSuccess(text: String) {
        toast(text)
        finish()
    }

    /**
     * Works only once the gallery exists and the camera is on. It flips the front or back flag,
     * asks the presenter to switch and disables the button for one second.
     */
    private fun switchCamera() {

        if (fgGallery != null)
            if (isVideoOpen) {
                ivChangeCamera.isEnabled = false
                isFront = !isFront
                mPresenter.switchCamera(isFront)

                Handler().postDelayed({ ivChangeCamera.isEnabled = true }, 1000L)
            } else {
                toast("请打开摄像头")
            }
    }


    /**
     * Returns early when Utils.isHuaWei() is true or the list is empty. The dialog lists each
     * entry's type with mChooseSize preselected and sends the picked type string to the presenter;
     * the label changes only when onSetMyResolution comes back.
     */
    private fun changeResolution() {

        if (Utils.isHuaWei()){
            toast("华为手机暂不支持更改分辨率")
            return
        }

        val list = (mPresenter as BigScreenConnectPresenter).resolutionList
        if (list.isEmpty()) return
        val strings = Array(list.size) { list[it].type }

        val dialog = AlertDialog.Builder(mContext)
            .setSingleChoiceItems(strings, mPresenter.mChooseSize) { dialog, which ->
                val type = strings[which]
                mPresenter.setMyResolution(type)
                dialog.dismiss()
            }.create()
        dialog.show()
    }

    private fun resetHideHandler() {
        hideHandler.removeCallbacks(hideRunnable)
        // Any earlier pending hide is removed first, so only the latest touch or click starts the
        // 5000 ms countdown.
        hideHandler.postDelayed(hideRunnable, 5000)
    }

    private fun updateCamera() {
        if (isVideoOpen)
            ivCamera.setImageResource(R.drawable.main_ic_connect_camera_open)
        else
            ivCamera.setImageResource(R.drawable.main_ic_connect_camera_close)
        // Refreshes the presenter's default head after the camera icon changes.
        mPresenter.updateDefaultHead()
    }

    private fun updateMir() {
        if (isAudioOpen)
            ivMir.setImageResource(R.drawable.main_ic_connect_mir_open)
        else
            ivMir.setImageResource(R.drawable.main_ic_connect_mic_close)
    }

    /**
     * showtag is 1 while the bar is shown. Showing moves the views only when showtag is 0, so
     * repeated presses do not move them twice, while hiding always moves them. viewMove receives
     * !run, true when hiding, and orientation 2 is Configuration.ORIENTATION_LANDSCAPE.
     */
    private fun showHideAction(run: Boolean) {
        if (run) {
            if (showtag == 0) {
                mPresenter.viewMove(!run, resources.configuration.orientation == 2)
                showtag = 1
            }
        } else {
            mPresenter.viewMove(!run, resources.configuration.orientation == 2)
            showtag = 0
        }
        llAction.visibility = if (run) View.VISIBLE else View.GONE
    }


    /**
     * Adds one second per tick and formats the total through getTimerStr. Every fifteenth tick, at
     * 15, 30 and 45 seconds, it also asks the presenter for unread messages.
     */
    internal fun changeTime() {
        mConnectTime++
        tvTime.text = PublicUtils.getTimerStr(mConnectTime.toInt(), ":")
        if (mConnectTime % 15 == 0L) mPresenter.getUnReadMsg()
    }

    /**
     * Each run re-posts itself one second later, so the chain continues until onPause removes it.
     */
    private class TimeRunnable(private val activity: BigScreenConnectActivity) : Runnable {
        override fun run() {
            activity.changeTime()
            activity.timeHandler.postDelayed(this, 1000L)
        }
    }


    companion object {
        private const val DATA = "requestData"
        private const val STATE = "callstate"

        /**
         * The state is stored as a string and parsed back with Integer.parseInt in initData; for
         * example 1 becomes "1" and then 1 again.
         */
        fun getIntent(
            context: Context,
            jsonData: String,
            state: Int
        ): Intent {
            val intent = Intent(context, BigScreenConnectActivity::class.java)
            val bundle = Bundle()
            bundle.putString(DATA, jsonData)
            bundle.putString(STATE, state.toString())
            intent.putExtras(bundle)
            return intent
        }
    }

}
