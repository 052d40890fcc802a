/*
 * Runs a multi-party RTC session for BigScreenConnectActivity on top of the shared
 * ConnectRtcHelper: user actions are passed to the helper, and room events come back through
 * QkConnectRoomCallback and are moved onto the UI thread before they touch the view or the
 * gallery. enterRoom must run first, since it sets the local identity and focus, registers this
 * presenter for room events and asks the helper to enter. onEnterRoom then loads the capture
 * format, takes pushState and the latest message id, and either fetches participants or answers
 * the call. Participant lists and socket messages then update the BigGalleryCallback, which gets
 * the current focus and pushState replayed when it registers. release detaches and destroys the
 * helper and clears the field, so every later helper call here does nothing.
 */
package com.qk.zjgd.rtc.BigScreen

import android.content.Context
import android.content.Intent
import android.os.Handler
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.google.gson.reflect.TypeToken
import com.qk.base.bean.TenantListBean
import com.qk.base.util.LogUtil
import com.qk.base.util.QKSPUtils
import com.qk.base.util.SPUtils
import com.qk.base.util.qkSpUtils
import com.qk.zjgd.rtc.cloud.logE
import com.qk.zjgd.util.MapGetLocalPath
import com.qk.zjgd.util.QKUtils
import com.cydarex.qkwebrtcsdk.QkWebRTC
import com.cydarex.qkwebrtcsdk.bean.BigResolutionBean
import com.cydarex.qkwebrtcsdk.bean.ConnectAddress
import com.cydarex.qkwebrtcsdk.bean.ConnectCalleeCallBean
import com.cydarex.qkwebrtcsdk.bean.ConnectEnterRoomBean
import com.cydarex.qkwebrtcsdk.bean.ConnectParticipatorBean
import com.cydarex.qkwebrtcsdk.bean.PushBean
import com.cydarex.qkwebrtcsdk.bean.QkMemberBean
import com.cydarex.qkwebrtcsdk.bean.RTCLoginBean
import com.cydarex.qkwebrtcsdk.bean.ResolutionBean
import com.cydarex.qkwebrtcsdk.bean.SocketMsgBean
import com.cydarex.qkwebrtcsdk.callback.QkConnectRoomCallback
import com.cydarex.qkwebrtcsdk.callback.QkResponseCallback
import com.cydarex.qkwebrtcsdk.connect.ConnectRtcHelper
import com.cydarex.qkwebrtcsdk.pickpic.RtcCameraRawDataCallback
import org.json.JSONObject
import org.webrtc.StatsReport

class BigScreenConnectPresenter(val mContext: Context) : BasePresenter<BigScreenConnectView>(), QkConnectRoomCallback {
    private var mBigGalleryCallback: BigGalleryCallback? = null
    /**
     * The context must be a BigScreenConnectActivity or construction throws ClassCastException;
     * its runOnUiThread carries almost every callback below onto the main thread.
     */
    private var mActivity: BigScreenConnectActivity = mContext as BigScreenConnectActivity
    /**
     * focusMemberId and focusType pick the enlarged tile; focusType is compared only with "main"
     * and "screen", and a tile matches when both its member id and its screen flag agree.
     */
    var focusMemberId: String = ""
    var focusType: String = "main"
    var focusName: String = ""
    var myMemberId: String = ""
    var rtcLoginBean: RTCLoginBean? = null
    var roomId: String = ""
    var resolutionList: MutableList<ResolutionBean> = arrayListOf()
    /**
     * Set to the login id in enterRoom like myMemberId; addScreenItem inserts screen tiles ahead
     * of the first entry whose id is neither of these two.
     */
    var cloudFocusId: String = ""
    var isScreenShare = false
    /**
     * Index into resolutionList of the active capture format; when no entry matches, it keeps its
     * previous value.
     */
    var mChooseSize: Int = 0
    /**
     * Call state as this class reads it: 1 means connected, so participants are fetched and push
     * messages are handled; 2 makes onEnterRoom answer as callee; 0 and 3 only log there;
     * leaveRoom resets it to 0.
     */
    var pushState: Int = 0
    /**
     * Highest socket message id already handled, seeded from latestMId in onEnterRoom so handleMsg
     * skips anything not newer.
     */
    private var mMsgId: Long = 0
    var isRenderInit: Boolean = false
    var processDataCallback: RtcCameraRawDataCallback.ProcessedDataCallbak? = null
    var count = 0
    var mConnectRtcHelper: ConnectRtcHelper? = null

    init {
        mConnectRtcHelper = ConnectRtcHelper.getInstance(mContext)
        mConnectRtcHelper?.initRes()
    }

    /**
     * The helper is released before super.onStop, so nothing reaches it once the presenter has
     * stopped.
     */
    override fun onStop() {
        release()
        super.onStop()
    }

    /**
     * All focus ids start as the local member, so the user's own main video is enlarged until a
     * participant list or stored focus says otherwise.
     */
    fun enterRoom(rtcLoginBean: RTCLoginBean, pushState: Int, data: ConnectEnterRoomBean) {
        this.rtcLoginBean = rtcLoginBean
        this.focusMemberId = this.rtcLoginBean!!.id
        this.focusName = this.rtcLoginBean!!.name
        this.myMemberId = this.rtcLoginBean!!.id
        this.roomId = this.rtcLoginBean!!.roomId
        this.cloudFocusId = this.rtcLoginBean!!.id
        // The callback is registered before onCallerEnter so that onEnterRoom and later room
        // events are delivered to this presenter.
        mConnectRtcHelper?.registerRoomCallback(this)
        mConnectRtcHelper?.onCallerEnter(data)
        this.pushState = pushState
    }

    fun leaveRoom() {
        showLoading(mContext, "正在退出")
        pushState = 0
        mConnectRtcHelper?.leaveRoom()
        mConnectRtcHelper?.isFront = true
        relaseImageSegmentation()
        // The view is told of success 5000 ms later whatever the helper reports, so
        // leaveRoomSuccess can also arrive a second time through onLeaveRoom; Handler() binds to
        // the calling thread's looper, so this must run on a looper thread.
        Handler().postDelayed({ mView?.leaveRoomSuccess("离开房间成功") }, 5000)
    }

    fun onStart() {
        mConnectRtcHelper?.resumePreview()
    }

    fun onPause() {
        mConnectRtcHelper?.pausePreview()
    }

    fun registerBigGalleryCallback(callback: BigGalleryCallback) {
        mBigGalleryCallback = callback
        // A gallery that registers late gets the current login, focus and pushState replayed, and
        // when already connected (pushState 1) a fresh participant list is requested so its tiles
        // fill in.
        mBigGalleryCallback?.synchronizeData(rtcLoginBean, focusMemberId, focusType, cloudFocusId, pushState)
        if (pushState == 1) {
            mConnectRtcHelper?.getParticipatorList()
        }
    }

    fun sendDataChannel(id: String, type: String, data: String) {
        mConnectRtcHelper?.sendChannelData(id, type, data)
    }

    fun getUnReadMsg() {
        mConnectRtcHelper?.getNewMsg()
    }

    fun stopScreenCapture() {
        mConnectRtcHelper?.stopScreenCapture()
    }

    fun enableAudio(isOpen: Boolean) {
        mConnectRtcHelper?.enableAudio(isOpen)
    }

    fun enableVideo(isOpen: Boolean) {
        mConnectRtcHelper?.enableVideo(isOpen)
    }

    fun setMyResolution(type: String) {
        mConnectRtcHelper?.setMyResolution(type)
    }

    fun switchCamera(isFront: Boolean) {
        mConnectRtcHelper?.switchCamera(isFront)
        mBigGalleryCallback?.onSwitchCamera(isFront)
    }

    fun open(isFront: Boolean) {
        // Identical to switchCamera: the helper switches the camera and the gallery is told which
        // camera is now in use.
        mConnectRtcHelper?.switchCamera(isFront)
        mBigGalleryCallback?.onSwitchCamera(isFront)
    }

    fun setRotation(rotation: Int) {
        mConnectRtcHelper?.setRotation(rotation)
    }

    fun relaseImageSegmentation() {
        mConnectRtcHelper?.setDisplayBitmap(false)
        mConnectRtcHelper?.setRawDataCallback(null)
    }

    fun viewMove(ismove: Boolean, isLand: Boolean) {
        mBigGalleryCallback?.onViewMove(ismove, isLand)
    }

    fun updateDefaultHead() {
        mBigGalleryCallback?.updateDefaultHead()
    }

    fun updateConnectState(isAudioOpen: Boolean, isVideoOpen: Boolean) {
        // The helper takes the video flag first and the audio flag second, the reverse of this
        // method's parameters.
        mConnectRtcHelper?.updateConnectState(isVideoOpen, isAudioOpen)
    }

    fun startScreenCapture(screenData: Intent, width: Int, height: Int) {
        // The gallery adds the screen tile before the helper starts capturing from the projection
        // intent.
        mBigGalleryCallback?.onAddScreenItem()
        mConnectRtcHelper?.initScreenShare(screenData, width, height)
    }

    /**
     * Builds a screen-share tile for bean that shares its pushList object, always claims video and
     * has an empty avatar, and is focused when focus is on this member with type "screen".
     */
    private fun addScreenItem(bean: ConnectParticipatorBean, mList: MutableList<ConnectParticipatorBean>) {
        val screenBean = ConnectParticipatorBean()
        screenBean.id = bean.id
        screenBean.name = bean.name
        screenBean.clientType = bean.clientType
        screenBean.setHasVideo(true)
        screenBean.isScreen = true
        screenBean.avatar = ""
        screenBean.pushList = bean.pushList
        if (focusMemberId == bean.id && focusType == "screen") screenBean.isFocus = true
        // Inserts before the first entry that is neither local nor cloud focus, else appends; with
        // cloudFocusId = myMemberId = "me", [me, A, B] becomes [me, screenA, A, B], [me] becomes
        // [me, screenA], and an empty list gets nothing.
        for (i in 0..mList.size - 1) {
            if (mList[i].id != myMemberId && mList[i].id != cloudFocusId) {
                mList.add(i, screenBean)
                break
            } else {
                if (i == mList.size - 1) mList.add(i + 1, screenBean)
            }
        }
    }


    override fun onRoomMemberPush(id: String, type: String) {
        mActivity.runOnUiThread {
            mBigGalleryCallback?.onUserVideoAvailable(id, type)
        }
    }

    /**
     * This is the one view call here made without runOnUiThread, so it runs on whichever thread
     * the helper calls back on.
     */
    override fun onDeviceOtherLogin() {
        mView?.isLoginRemote()
    }

    override fun onStartPush(type: String?) {
        if (type == "screen") {
            mActivity.runOnUiThread {
                isScreenShare = true
                mBigGalleryCallback?.onStartScreenShare()
            }
        }
    }

    override fun onLeaveRoom() {
        mActivity.runOnUiThread {
            mView?.leaveRoomSuccess("离开房间成功")
        }
    }

    override fun onDataChannelOpen(id: String, type: String) {
        // Replies "open" on the same channel id, and any type other than "screen" is answered as
        // "main".
        if (type == "screen") {
            sendDataChannel(id, "screen", "open")
        } else {
            sendDataChannel(id, "main", "open")
        }
    }

    override fun onGetKeyFrame(id: String) {
        mActivity.runOnUiThread {
            mBigGalleryCallback?.onShowMainView(id)
        }
    }

    override fun onEnterRoom(bean: ConnectEnterRoomBean) {
        val type = object : TypeToken<BigResolutionBean>() {}.type
        val json = mContext.qkSpUtils.defaultResolution
        // Both the default resolution and the resolution list are read as JSON from qkSpUtils and
        // parsed with Gson each time the room is entered.
        val bigResolutionBean = Gson().fromJson<BigResolutionBean>(json, type)
        val typeToken = object : TypeToken<MutableList<ResolutionBean>>() {}.type
        resolutionList = Gson().fromJson(mContext.qkSpUtils.resolutionList, typeToken)
        LogUtil.e("2resolutionList  " + Gson().toJson(resolutionList))
        // The loop does not break, so when several entries share the default type, mChooseSize
        // ends on the last of them.
        for (i in resolutionList.indices) {
            if (resolutionList[i].type == bigResolutionBean.type) {
                mChooseSize = i
            }
        }
        mConnectRtcHelper?.setCaptureFormat(bigResolutionBean.width,
                bigResolutionBean.height, bigResolutionBean.framerate, bigResolutionBean.bitrate)
        pushState = bean.callState
        mMsgId = bean.latestMId
        // An empty or "0" focus falls back to the local member's main stream.
        if (focusMemberId == "" || focusMemberId == "0") {
            focusMemberId = myMemberId
            focusType = "main"
        }
        mActivity.runOnUiThread {
            mView?.onEnterRoomSuccess()
        }
        when (pushState) {
            1 -> {
                LogUtil.e("pushState= STATE_CONNECTING")
                mConnectRtcHelper?.getParticipatorList()
            }
            0 -> {
                LogUtil.e("pushState= STATE_UNCONNECT")
            }
            3 -> {
                LogUtil.e("pushState= STATE_CALL")
            }
            2 -> {
                // pushState 2 answers the call as callee, using the stored user, room id, sig,
                // session and the province and city from MapGetLocalPath; country and district are
                // sent empty.
                val tenantListBean: TenantListBean? = SPUtils.getInstance().userInfo
                val connectAddress = ConnectAddress()
                connectAddress.country = ""
                connectAddress.province = MapGetLocalPath.instance().province
                connectAddress.city = MapGetLocalPath.instance().city
                connectAddress.district = ""
                val calleeCallBean = ConnectCalleeCallBean()
                calleeCallBean.roomId = QKSPUtils.getInstance().roomid
                calleeCallBean.sig = QKSPUtils.getInstance().sig
                calleeCallBean.name = tenantListBean?.realName
                calleeCallBean.avatar = tenantListBean?.headImage
                calleeCallBean.clientType = "android"
                calleeCallBean.session = SPUtils.getInstance().rtcSession
                // With no stored user info, the safe call yields null and toString turns it into
                // the text "null".
                calleeCallBean.id = tenantListBean?.memberId.toString()
                calleeCallBean.type = 2
                calleeCallBean.address = connectAddress
                mConnectRtcHelper?.calleeAnswer(calleeCallBean, object : QkResponseCallback {
                    override fun onCallback(code: Int, jsonObject: JSONObject?) {
                        // The result is handled on the UI thread because leaveRoom builds a
                        // Handler on the current looper; code 0 moves to connected and loads
                        // participants, and any other code leaves the room.
                        mActivity.runOnUiThread {
                            if (code == 0) {
                                LogUtil.e("calleeAnswer()")
                                pushState = 1
                                mBigGalleryCallback?.onPushStateChange(pushState)
                                mConnectRtcHelper?.getParticipatorList()
                            } else {
                                leaveRoom()
                            }
                        }
                    }

                })
            }
        }
        // The texture hook returns the texture id unchanged, so frames are drawn as captured; a
        // camera release clears isRenderInit.
        mConnectRtcHelper?.settextrure2dCallback(object : ConnectRtcHelper.Textrure2dCallback {
            override fun onTextureAfterDraw(texture2dId: Int, textureWidth: Int, textureHeight: Int): Int {
                return texture2dId
            }

            override fun cameraRelease() {
                isRenderInit = false
            }

        })
    }

    /**
     * Splits the helper's list into the local member, kept apart as dataBean, and the remote
     * members, then adds at most one screen tile and marks the focused tile before handing both to
     * the view and the gallery.
     */
    override fun onGetAllPartner(list: MutableList<ConnectParticipatorBean>) {
        LogUtil.e("onGetAllPartner()")
        var dataBean: ConnectParticipatorBean? = null
        // Walking backwards keeps the remaining indices valid when the local entry is removed.
        for (i in list.size - 1 downTo 0) {
            val data = list[i]
            if (data.id == myMemberId) {

                //移除多余的屏幕分享音视频
                if (data.id == myMemberId) {
                    // Only the first "screen" push is removed, and the loop breaks straight after
                    // removeAt, so the shifted indices are never read.
                    for (j in 0..data.pushList.size - 1) {
                        if (data.pushList[j].type == "screen") {
                            data.pushList.removeAt(j)
                            break
                        }
                    }
                }
                //设置自己为聚焦放大
                if (data.id == focusMemberId && focusType == "main") {
                    data.isMain = true
                    data.isFocus = true
                }

                dataBean = data
                list.removeAt(i)
            } else {
                QKUtils.fitPartnerBean(data)
            }
        }

        //添加多余的屏幕分享音视频
        for (i in 0..list.size - 1) {
            var isChange = false
            val bean = list[i]
            // Members with a null or empty push list are skipped.
            if (bean.pushList == null || bean.pushList.size == 0) continue
            for (push in bean.pushList) {
                if (push.type == "screen") {
                    isChange = true
                    break
                }
            }

            // Only the first remote member with a screen push gets a screen tile; that member's
            // own tile loses focus here and can regain it in the focus loop below.
            if (isChange) {
                addScreenItem(bean, list)
                bean.isFocus = false
                break
            }
        }




        //设置放大的聚焦
        for (i in 0..list.size - 1) {
            val bean = list[i]
            var isScreen: Boolean
            isScreen = if (focusType == "screen") true else false
            // A tile gets focus only when its screen flag equals focusType == "screen"; with focus
            // (A, "screen"), the list [screenA, A, B] marks screenA and not A, and focusName takes
            // A's name.
            if (bean.id == focusMemberId && isScreen == bean.isScreen) {
                focusName = bean.name
                bean.isFocus = true
                if (focusType == "main") bean.isMain = true
            }

        }
        // dataBean stays null when the local member is not in the list.
        mActivity.runOnUiThread {
            mView?.getAllPartner()
            mBigGalleryCallback?.getAllPartner(list, dataBean)
        }
    }

    override fun onDeviceConflict() {
        mActivity.runOnUiThread {
            // The helper is destroyed before the view is told the account is signed in elsewhere.
            release()
            mView?.onLoginRemote("账号在其他地方登录")
        }
    }

    override fun onSetMyResolution(type: String) {
        mActivity.runOnUiThread {
            mView?.onSetMyResolution(type)
            // Each entry whose type matches updates mChooseSize and changes the capture format, so
            // with duplicate types the last one wins; an unknown type changes nothing here.
            for (i in resolutionList.indices) {
                if (resolutionList[i].type == type) {
                    mChooseSize = i
                    mConnectRtcHelper?.changeCaptureFormat(resolutionList[i].width, resolutionList[i].height, resolutionList[i].framerate, resolutionList[i].bitrate)
                }
            }
        }
    }

    override fun onSwitchVideo(isAudioOpen: Boolean, isVideoOpen: Boolean) {
        mActivity.runOnUiThread {
            mBigGalleryCallback?.onSwitchVideo(isAudioOpen, isVideoOpen)
            mView?.onSwitchVideo(isAudioOpen, isVideoOpen)
        }
    }

    override fun onNewMessages(data: String?) {
        // A JsonSyntaxException goes to onError as ERROR_JSON, but only when it carries a message.
        try {
            val listType = object : TypeToken<MutableList<SocketMsgBean>>() {}.type
            val socketMsgBean = Gson().fromJson<MutableList<SocketMsgBean>>(data, listType)
            handleMsg(socketMsgBean)
        } catch (e: JsonSyntaxException) {
            e.message?.let { onError(QkWebRTC.ERROR_JSON, it) }
        }
    }

    override fun onStatsReport(statsReports: Array<StatsReport>) {
        mActivity.runOnUiThread {
            mView?.onStatsReport(statsReports)
        }
    }

    override fun onStatsReportLow(statsReports: Array<StatsReport>) {
        mActivity.runOnUiThread {
            mView?.onStatsReportLow(statsReports)
        }
    }

    override fun onError(code: Int, msg: String) {
        mActivity.runOnUiThread {
            // ERROR_LEAVE also tears down the helper before the view is told; any other code only
            // shows the message.
            if (code == QkWebRTC.ERROR_LEAVE) {
                release()
                mView?.onLeaveError(msg)
            } else {
                mView?.showErrorMsg(msg)
            }
        }
    }

    private fun release() {
        LogUtil.e("release()")
        mConnectRtcHelper?.let {
            isRenderInit = false
            // The field is cleared before unregister and destroy, so the let block runs once and
            // later calls through mConnectRtcHelper are skipped.
            mConnectRtcHelper = null
            it.unregisterRoomCallback()
            it.destroy()
        }

    }

    /**
     * Synchronized on the presenter, so batches from different threads cannot both pass the mId
     * check for the same message.
     */
    @Synchronized
    private fun handleMsg(list: MutableList<SocketMsgBean>) {
        var isCancel = false
        for (i in 0 until list.size) {
            val bean = list[i]
            // mMsgId advances here, before the UI work runs, so repeated or older ids are dropped;
            // with mMsgId 5 and ids [4, 6, 6, 7], only the first 6 and 7 are handled, and mMsgId
            // ends at 7.
            if (bean.mId > mMsgId) {
                mMsgId = bean.mId
                val data = bean.data
                mActivity.runOnUiThread {
                    if (isCancel) return@runOnUiThread
                    when (bean.eventType) {
                        "/caller/screen/answer" -> { // 对方收到了屏幕分享消息
                            LogUtil.e("CONNECT_EVENT_RTC_SCREEN_ANSWER")
                            // A screen answer moves the call to connected only once; later answers
                            // leave pushState at 1 and load no list.
                            if (pushState != 1) {
                                pushState = 1
                                mBigGalleryCallback?.onPushStateChange(pushState)
                                mConnectRtcHelper?.getParticipatorList() ?: return@runOnUiThread
                            }
                        }
                        "/caller/screen/hangup" -> {
                            val memberBean = Gson().fromJson(data, QkMemberBean::class.java)
                            if (memberBean.memberId != myMemberId) {
                                // For another member, its three peer connections are stopped by
                                // the keys memberId plus "main", "preview" and "screen" before the
                                // gallery drops the member.
                                mConnectRtcHelper?.stopPcConnection(memberBean.memberId + "main")
                                mConnectRtcHelper?.stopPcConnection(memberBean.memberId + "preview")
                                mConnectRtcHelper?.stopPcConnection(memberBean.memberId + "screen")
                                mBigGalleryCallback?.onMemberLeave(memberBean.memberId) ?: return@runOnUiThread
                            } else {
                                // A hangup aimed at the local member leaves the room only when
                                // pushState is 1 or 3; in states 0 and 2 it is ignored.
                                if (pushState == 1) {
                                    mActivity.runOnUiThread {
                                        leaveRoom()
                                    }
                                } else if (pushState == 3) {
                                    mActivity.runOnUiThread {
                                        leaveRoom()
                                    }
                                }
                            }
                        }

                        "/caller/push/sdp" -> { // 有用户加入连线，或屏幕分享，进行连接
                            if (pushState == 1) {
                                // The same payload is parsed twice, as the push details and as a
                                // participant whose id comes from the push's memberId; the gallery
                                // adds every member, but only remote members start a push.
                                val pushBean = Gson().fromJson(data, PushBean::class.java)
                                var connectBean = Gson().fromJson(data, ConnectParticipatorBean::class.java)
                                connectBean.id = pushBean.memberId
                                connectBean?.let {
                                    mBigGalleryCallback?.onMemberAdd(connectBean)
                                }
                                if (pushBean.memberId != myMemberId) { // 过滤自身
                                    mBigGalleryCallback?.onUserStartPush(pushBean.memberId, pushBean) ?: return@runOnUiThread
                                }
                            }
                        }
                        "/caller/push/switch" -> { // 音视频切换
                            if (pushState == 1) {
                                val pushBean = Gson().fromJson(data, PushBean::class.java)
                                LogUtil.e(pushBean.memberId + "   a" + pushBean.audio + " v" + pushBean.video)
                                // audio and video arrive as ints, and only the value 1 counts as
                                // on.
                                mBigGalleryCallback?.onMemberSwitchVideo(pushBean.audio == 1, pushBean.video == 1, pushBean.memberId) ?: return@runOnUiThread
                            }
                        }
                        else -> {
                            logE("未知的消息类型")
                        }
                    }
                }
                if (isCancel) break
            }
        }
    }

}
