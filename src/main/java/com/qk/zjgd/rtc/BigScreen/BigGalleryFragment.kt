/*
 * Drives a conference screen with one large focus video view above a horizontal strip of
 * participant tiles for a WebRTC session. BigScreenConnectActivity registers the fragment as its
 * BigGalleryCallback and forwards session events: synchronizeData sets the local identity, focus
 * and push state and starts the camera, getAllPartner rebuilds the roster, and the member and push
 * callbacks edit that roster in place. mList is one shared instance read by the adapter and handed
 * to ConnectRtcHelper.startPull, and most edits are announced to the adapter only while pushState
 * is 1. Streams are addressed by member id plus "main", "preview" or "screen". focusMemberId
 * together with focusType picks the row shown in rtcFocusView, and showFocusDefaultHead swaps that
 * view for an avatar when the focused row has no video.
 */
package com.qk.zjgd.rtc.BigScreen

import android.content.res.Configuration
import android.opengl.EGLContext
import android.os.Handler
import android.util.Log
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.qk.base.base.SimpleFragment
import com.qk.base.util.LogUtil
import com.qk.base.util.getQkSpUtils
import com.qk.zjgd.R
import com.qk.zjgd.rtc.cloud.logE
import com.qk.zjgd.rtc.cloud.toast
import com.qk.zjgd.util.QKUtils
import com.cydarex.clientsdk.dual.EGLListener
import com.cydarex.qkwebrtcsdk.bean.ConnectParticipatorBean
import com.cydarex.qkwebrtcsdk.bean.PushBean
import com.cydarex.qkwebrtcsdk.bean.RTCLoginBean
import com.cydarex.qkwebrtcsdk.bean.UnifyAuthBean
import com.cydarex.qkwebrtcsdk.connect.ConnectRtcHelper
import com.cydarex.qkwebrtcsdk.widget.RtcVideoView

import java.util.Collections

import org.webrtc.RendererCommon

/**
 * Receives three kinds of input: taps from the preview strip, session events from the activity,
 * and the EGL context from the SDK.
 */
class BigGalleryFragment() : SimpleFragment(),
	OnItemClickListener, BigGalleryCallback,
	EGLListener {

	/**
	 * SDK连麦核心帮助类
	 */
	private var mConnectRtcHelper: ConnectRtcHelper? = null

	private var rtcLoginBean: RTCLoginBean? = null
	private var unifyAuthBean: UnifyAuthBean? = null
	/**
	 * Local bean is placed at index 0 by getAllPartner, and onSwitchVideo and onAddScreenItem read
	 * that index. Adapter notifications use indices into this list, so its order must match what
	 * the adapter shows.
	 */
	private val mList: MutableList<ConnectParticipatorBean> = Collections.synchronizedList(ArrayList())
	private lateinit var flContain: FrameLayout //用于开始渲染主屏画面
	private lateinit var rvList: RecyclerView //预览小窗控件
	private lateinit var ivHeadDefault: ImageView // 若是焦点画面且没有打开视频，则显示默认头像

	private var adapter: BigScreenConnectListAdapter? = null
	private lateinit var rtcFocusView: RtcVideoView

	private var isFront: Boolean = true //是否前置摄像头
	private var isVideoOpen = true //视频开关
	private var isAudioOpen = true //音频开关
	/**
	 * Keeps startCamera to a single run until checkNowPush clears this flag on push state 0.
	 */
	private var isStartPush = false

	private var mSelfId = ""//本人id
	/**
	 * The focused row is the one whose id equals focusMemberId and whose isScreen equals
	 * (focusType == "screen"); one member can own both a camera row and a screen row.
	 */
	private var focusMemberId = ""//主窗口用户ID
	/**
	 * Rows with this id are skipped like the local user's rows when addScreenItem picks an insert
	 * position.
	 */
	private var cloudFocusId = ""
	private var focusType = "main"//主窗口视频流类型
	/**
	 * While this is not 1, list edits are not announced to the adapter; checkNowPush gives the
	 * adapter an empty list in that state.
	 */
	private var pushState = 0 //推流状态 0:未推流 1:推流中
	private var eglContext: EGLContext? = null

	private var isPreviewScroll = false//预览窗口是否正在滑动，滑动时暂停预览

	override fun getLayoutId(): Int {
		return R.layout.fragment_gallery
	}

	override fun initData() {
		flContain = mView.findViewById<FrameLayout>(R.id.fl_contain)
		ivHeadDefault = mView.findViewById(R.id.iv_head)
		rvList = mView.findViewById<RecyclerView>(R.id.rv_review)
		rtcFocusView = RtcVideoView(mContext)
		val layoutParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT)
		layoutParams.gravity = Gravity.CENTER
		rtcFocusView.layoutParams = layoutParams
		// Same fill/fit pair that changeMainView restores when a camera stream takes focus.
		rtcFocusView.setScalingType(RendererCommon.ScalingType.SCALE_ASPECT_FILL, RendererCommon.ScalingType.SCALE_ASPECT_FIT)
		flContain.addView(rtcFocusView)
		mConnectRtcHelper = ConnectRtcHelper.getInstance(mContext)
		val layoutManager = LinearLayoutManager(mContext)
		layoutManager.orientation = LinearLayoutManager.HORIZONTAL
		rvList.layoutManager = layoutManager
		// The pausePreview/resumePreview calls are guarded by isPreviewScroll so each runs once
		// per gesture, even though DRAGGING and then SETTLING both arrive before IDLE.
		rvList.addOnScrollListener(object : RecyclerView.OnScrollListener() {
			override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
				super.onScrollStateChanged(recyclerView, newState)
				when (newState) {
					RecyclerView.SCROLL_STATE_IDLE -> {
						if (isPreviewScroll) {
							mConnectRtcHelper?.resumePreview()
						}
						isPreviewScroll = false
					}
					RecyclerView.SCROLL_STATE_DRAGGING, RecyclerView.SCROLL_STATE_SETTLING -> {

						if (!isPreviewScroll) {
							mConnectRtcHelper?.pausePreview()
						}
						isPreviewScroll = true
					}
				}
			}
		})
		// Adapter holds the same mList instance, so later edits show up after a notify call
		// without a new data set.
		adapter = BigScreenConnectListAdapter(mConnectRtcHelper, mList)
		adapter?.setOnItemClickListener(this@BigGalleryFragment)
		// A long press toggles the activity's fgHud and returns true to consume the event.
		adapter?.setOnItemLongClickListener { _, _, _ ->
			(mActivity as BigScreenConnectActivity).fgHud.showHide()
			true
		}
		rvList.adapter = adapter
		// The cast requires BigScreenConnectActivity as host; any other activity throws
		// ClassCastException here.
		val activity = mActivity as BigScreenConnectActivity
		activity.registerBigGalleryCallback(this)
		// Audio and video flags come from the activity before startCamera first reads them.
		isVideoOpen = activity.isVideoOpen
		isAudioOpen = activity.isAudioOpen
		"fragment isVideoOpen${isVideoOpen}  isAudioOpen$isAudioOpen".logE()
		// onConfigurationChanged fires only on later rotations, so the starting landscape layout
		// is applied here.
		if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			changeOrientation(true)
		}
	}

	override fun onConfigurationChanged(newConfig: Configuration) {
		super.onConfigurationChanged(newConfig)
		changeOrientation(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE)
	}

	/**
	 * Must run after initData because rtcFocusView is lateinit. Nulling the helper turns every
	 * later mConnectRtcHelper?. call in the callbacks into a no-op.
	 */
	fun release() {
		mList.clear()
		adapter?.setNewData(mList)
		mConnectRtcHelper?.stopPullConnection()
		rtcFocusView.release()
		mConnectRtcHelper = null
	}

	/**
	 * Focus moves at once, then for 1000 ms taps only show a "too frequent" toast until the real
	 * listener is put back. Inside this method, adapter is the parameter, not the field.
	 */
	override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
		LogUtil.e("onItemClick")
		changeMainView(position)
		adapter?.setOnItemClickListener { adapter, view, position ->
			"切换太过频繁".toast()
		}
		// Handler() binds to the calling thread's Looper, so the restore runs on the thread that
		// got the click.
		Handler().postDelayed({
			adapter?.setOnItemClickListener(this@BigGalleryFragment)
		}, 1000)

	}

	/**
	 * rtcLoginBean must be non-null or !! throws. The later startCamera(null) renders the local
	 * stream in the focus view if the camera is not started yet.
	 */
	override fun synchronizeData(rtcLoginBean: RTCLoginBean?, focusMemberId: String, focusType: String, cloudFocusId: String, pushState: Int) {
		this.focusMemberId = focusMemberId
		this.focusType = focusType
		this.rtcLoginBean = rtcLoginBean
		this.cloudFocusId = cloudFocusId
		this.pushState = pushState
		this.mSelfId = rtcLoginBean!!.id
		startCamera(null)
	}

	/**
	 * Same as the RTCLoginBean overload, but the local id comes from unifyAuthBean.id converted to
	 * a string.
	 */
	override fun synchronizeData(
		unifyAuthBean: UnifyAuthBean?,
		focusMemberId: String,
		focusType: String,
		cloudFocusId: String,
		pushState: Int
	) {
		this.focusMemberId = focusMemberId
		this.focusType = focusType
		this.unifyAuthBean = unifyAuthBean
		this.cloudFocusId = cloudFocusId
		this.pushState = pushState
		this.mSelfId = unifyAuthBean!!.id.toString()
		startCamera(null)
	}

	/**
	 * Rebuilds the roster with the local bean first, stamped with the current audio/video toggles,
	 * then everyone else. checkNowPush then either starts pulling or blanks the strip. The
	 * startCamera call does nothing if the camera was already started.
	 */
	override fun getAllPartner(list: List<ConnectParticipatorBean>, mySelfBean: ConnectParticipatorBean?) {
		mList.clear()
		mySelfBean?.apply {
			"getAllPartner isVideoOpen${isVideoOpen}  isAudioOpen$isAudioOpen".logE()
			setHasVideo(isVideoOpen)
			setHasAudio(isAudioOpen)
			startCamera(this)
			mList.add(this)
		}
		mList.addAll(list)
		checkNowPush()
	}

	/**
	 * Sets the helper's audio/video flags, then opens the camera with the stored beauty setting.
	 * The local stream goes to the focus view only when no bean is given or the local bean is
	 * marked main.
	 */
	fun startCamera(mySelfBean: ConnectParticipatorBean?) {
		if (!isStartPush) {
			mConnectRtcHelper?.isAudioOpen = isAudioOpen
			mConnectRtcHelper?.isVideoOpen = isVideoOpen
			mConnectRtcHelper?.initCameraView(isFront, getQkSpUtils(mContext).isOpenBeauty)!!
			isStartPush = true
			if (mySelfBean == null || mySelfBean.isMain) {
				mConnectRtcHelper?.startRemoteView(mSelfId, rtcFocusView)
			}
			mConnectRtcHelper?.startCapture()
		}
	}

	/**
	 * Stream key is id + type, the same form changeMainView uses. Screen shares fill the view and
	 * camera streams fit. Every row with that id is refreshed, both camera and screen, but only
	 * while pushing.
	 */
	override fun onUserVideoAvailable(id: String, type: String) {
		"显示${id}的$type".logE()
		if (id == focusMemberId && type == focusType) {

			Log.d("onUserVideoAvailable", "显示焦点画面")
			mConnectRtcHelper?.startRemoteView(id + type, rtcFocusView)
			if (type == "screen") {
				rtcFocusView.setScalingType(RendererCommon.ScalingType.SCALE_ASPECT_FILL)
			} else {
				rtcFocusView.setScalingType(RendererCommon.ScalingType.SCALE_ASPECT_FIT)
			}
		}
		for (i in 0..mList.size - 1) {
			if (mList[i].id == id&&pushState==1) {
				Log.d("onUserVideoAvailable", "更新画面")
				adapter?.notifyItemChanged(i)
			}
		}


	}

	override fun onStartScreenShare() {
		"开始屏幕分享".toast()
	}

	/**
	 * Only the member's camera row is matched, and members not in mList are ignored. A screen push
	 * adds a separate screen tile and returns. For other types the old entry of the same type is
	 * replaced, e.g. pushList [preview, main] with a new main becomes [preview, main']. While
	 * pulling, preview streams are always connected, but main only if this member holds main-type
	 * focus.
	 */
	override fun onUserStartPush(memberId: String, bean: PushBean) {
		("用户$memberId" + "开始推流" + bean.type).logE()
		var j = 0
		var item: ConnectParticipatorBean
		while (j < mList.size) {
			item = mList[j]
			if (item.id == memberId && !item.isScreen) {
				if (bean.type == "screen") {
					addScreenItem(item)
					if (pushState == 1) {
						mConnectRtcHelper?.addPeerConnection(memberId, "screen")
					}
					return
				}
				// Removing inside the index loop is safe because the loop breaks right after.
				for (i in 0..item.pushList.size - 1) {
					if (item.pushList[i].type == bean.type) {
						item.pushList.removeAt(i)
						break
					}
				}
				item.pushList.add(bean)
				if (pushState == 1) {
					if (bean.type == "preview") {
						mConnectRtcHelper?.addPeerConnection(memberId, bean.type)
					} else {
						if (item.id == focusMemberId && focusType == "main") {
							mConnectRtcHelper?.addPeerConnection(memberId, bean.type)
						}
					}
				}


				// Recomputes the bean's derived fields from its updated pushList.
				QKUtils.fitPartnerBean(item)
				return
			}
			j++
			continue

		}

	}

	/**
	 * After changeMainView starts on the low preview stream, this switches the focused member to
	 * the main stream once it is ready.
	 */
	override fun onShowMainView(id: String) {
		if (focusMemberId == id && focusType == "main") {
			mConnectRtcHelper?.stopRemoteView(id + "preview", rtcFocusView)
			mConnectRtcHelper?.startRemoteView(id + "main", rtcFocusView)
		}
	}

	/**
	 * hasNew is set only when the incoming bean is not a screen tile and a row with its id exists.
	 * Incoming screen beans are always appended, while duplicates trigger a full refresh instead
	 * of an insert.
	 */
	override fun onMemberAdd(participatorBean: ConnectParticipatorBean) {
		var hasNew = false
		for (i in mList.size - 1 downTo 0) {
			if (mList[i].id == participatorBean.id && !participatorBean.isScreen) {
				hasNew = true
				break
			}
		}
		if (!hasNew) {
			mList.add(participatorBean)
			if (pushState == 1) {
				adapter?.notifyItemInserted(mList.size - 1)
				adapter?.notifyItemRangeChanged(mList.size - 1, mList.size)
			}

		} else {
			adapter?.notifyDataSetChanged()

		}
	}

	/**
	 * Walks from the end so removeAt never shifts rows not yet visited, and every row of the
	 * member goes, camera and screen alike. If the member is focused, focus moves to the local
	 * camera row before removal, while index j is still valid.
	 */
	override fun onMemberLeave(memberId: String) {
		var i = mList.size - 1
		while (i >= 0) {
			if (mList[i].id == memberId) {
				if (mList[i].id == focusMemberId) {
					for (j in 0..mList.size - 1) {
						if (mList[j].id == mSelfId && !mList[j].isScreen) {
							changeMainView(j)
							break
						}
					}
				}
				mList.removeAt(i)
				if (pushState == 1) {
					adapter?.notifyItemRemoved(i)
					adapter?.notifyItemRangeChanged(i, mList.size)
				}
			}
			i--
		}
	}

	/**
	 * Removes the first row of that member whose kind matches: screen rows for "screen", camera
	 * rows for any other type. The return after removal keeps the loop indices valid.
	 */
	override fun onMemberTypeClose(memberId: String, type: String) {
		for (i in 0..mList.size - 1) {
			if (mList[i].id == memberId && (mList[i].isScreen && type == "screen"
					|| !mList[i].isScreen && type != "screen")
			) {
				mList.removeAt(i)
				if (pushState == 1) {
					adapter?.notifyItemRemoved(i)
				}
				return
			}
		}
	}

	override fun updateDefaultHead() {
		showFocusDefaultHead()
	}

	/**
	 * Relies on mList being non-empty with the local bean at index 0; an empty list throws
	 * IndexOutOfBoundsException.
	 */
	override fun onAddScreenItem() {
		addScreenItem(mList[0])
	}

	/**
	 * Acts only on a change; only a change to 1 starts pushing here, and a change to 0 is just
	 * stored.
	 */
	override fun onPushStateChange(pushState: Int) {
		if (this.pushState != pushState) {
			this.pushState = pushState
			if (pushState == 1) {
				mConnectRtcHelper?.startPush()
			}
		}
	}

	override fun onUndateChatMsg(memberId: String, text: String) {
		showMsg(text)
	}

	/**
	 * State 0 stops the local and pull connections, moves focus back to the local camera row, ends
	 * screen sharing, drops local screen rows, and gives the adapter a fresh empty list, while
	 * mList keeps the roster. Any other state pulls every stream in mList, shows the list, and
	 * shows the avatar if the focused camera row has no video.
	 */
	fun checkNowPush() {
		when (pushState) {
			0 -> {
				isStartPush = false
				mConnectRtcHelper?.stopPcConnection(mSelfId)
				mConnectRtcHelper?.stopPullConnection()
				val activity = (mActivity as BigScreenConnectActivity)
				if (focusMemberId != mSelfId) {
					// No break here, so changeMainView runs for every local camera row found.
					for (i in 0..mList.size - 1) {
						if (mList[i].id == mSelfId && !mList[i].isScreen) {
							changeMainView(i)
						}
					}
				}
				activity.stopScreenShare()
				for (i in mList.size - 1 downTo 0) {
					if (mList[i].id == mSelfId && mList[i].isScreen) {
						mList.removeAt(i)
					}
				}
				val listNew = Collections.synchronizedList(ArrayList<ConnectParticipatorBean>())
				adapter?.setNewData(listNew)
			}
			else -> {
				mConnectRtcHelper?.startPull(mList)
				adapter?.setNewData(mList)
				for (i in 0..mList.size - 1) {

					if (focusMemberId == mList[i].id && focusType != "screen" && !mList[i].isScreen && !mList[i].isHasVideo) {

						showFocusDefaultHead()
						break
					}
				}
			}
		}
	}

	/**
	 * Only row 0 is updated, and only when it is the local user; other rows are left alone.
	 */
	override fun onSwitchVideo(audioOpen: Boolean, videoOpen: Boolean) {

		this.isAudioOpen = audioOpen
		this.isVideoOpen = videoOpen
		LogUtil.e("onSwitchVideo")
		if (mList.isNotEmpty() && mList[0].id == mSelfId) {
			mList[0].setHasAudio(audioOpen)
			mList[0].setHasVideo(videoOpen)
			if (pushState == 1) {
				adapter?.notifyItemChanged(0)
			}
		}
	}

	override fun onSwitchUsb() {
	}

	/**
	 * Local toggles follow only events for the local id. The first matching row is updated and the
	 * adapter is notified whatever pushState is.
	 */
	override fun onMemberSwitchVideo(audioOpen: Boolean, videoOpen: Boolean, memberId: String) {
		if (memberId == mSelfId) {
			this.isAudioOpen = audioOpen
			this.isVideoOpen = videoOpen
		}
		for (i in 0..mList.size - 1) {
			if (mList[i].id == memberId) {
				mList[i].setHasAudio(audioOpen)
				mList[i].setHasVideo(videoOpen)
				adapter?.notifyItemChanged(i)
				return
			}
		}
	}

	/**
	 * isFront and mirroring change only while the local camera holds focus.
	 */
	override fun onSwitchCamera(front: Boolean) {
		if (focusMemberId == mSelfId && focusType == "main") {
			this.isFront = front
			rtcFocusView.setMirror(this.isFront)
		}
	}

	/**
	 * Updates for the local id are ignored. If the member's camera row has a new role, the row is
	 * removed and both its preview and main connections stop. Otherwise its details and pushList
	 * are refreshed. An unknown member is appended.
	 */
	override fun onUserMsgUpdate(id: String?, bean: ConnectParticipatorBean) {
		if (id == mSelfId) {
			return
		}
		for (i in mList.size - 1 downTo 0) {
			if (mList[i].id == id && !mList[i].isScreen) {
				if (mList[i].role != bean.role) {
					mList[i].role = bean.role
					mList.removeAt(i)
					if (pushState == 1) {
						adapter?.notifyItemRemoved(i)
					}
					mConnectRtcHelper?.stopPcConnection(bean.id + "preview")
					mConnectRtcHelper?.stopPcConnection(bean.id + "main")
				} else {
					mList[i].avatar = bean.avatar
					mList[i].name = bean.name
					mList[i].pushList.clear()
					mList[i].pushList.addAll(bean.pushList)
					QKUtils.fitPartnerBean(mList[i])
					if (pushState == 1) {
						adapter?.notifyItemChanged(i)
					}
					showFocusDefaultHead()
				}
				return
			}
		}
		mList.add(bean)
		if (pushState == 1) {
			adapter?.notifyItemInserted(mList.size - 1)
		}
	}


	/**
	 * Builds a screen tile that copies identity fields, reports video on, and has an empty avatar.
	 * It is placed before the first row that belongs to neither the local user nor cloudFocusId;
	 * if every row is skipped, it goes at the end. Examples: [self, A] becomes [self, S, A],
	 * [self] becomes [self, S], and an empty list gets nothing.
	 */
	private fun addScreenItem(bean: ConnectParticipatorBean) {
		val item = ConnectParticipatorBean()
		item.id = bean.id
		item.name = bean.name
		item.clientType = bean.clientType
		item.setHasVideo(true)
		item.isScreen = true
		item.avatar = ""
		for (i in 0..mList.size - 1) {
			if (mList[i].id == mSelfId || mList[i].id == cloudFocusId) {
				if (i == mList.size - 1) {
					mList.add(i + 1, item)
					if (pushState == 1) {
						adapter?.notifyItemInserted(i + 1)
					}
				}
				continue
			}
			mList.add(i, item)
			if (pushState == 1) {
				adapter?.notifyItemInserted(i)
			}

			break
		}
	}


	/**
	 * 变换主界面视频流
	 */
	@Synchronized
	private fun changeMainView(pos: Int) {
		// Old focus row is cleared first: its renders stop, and for a camera row its main
		// connection stops too. The new row then takes focus. A screen row renders its screen
		// stream. A camera row renders preview at once and asks for a main connection for remote
		// members, which onShowMainView later swaps in.
		for (i in 0..mList.size - 1) {
			val affectedBean = mList[i]
			if (affectedBean.id == focusMemberId && affectedBean.isScreen == (focusType == "screen")) {
				affectedBean.isFocus = false
				affectedBean.isMain = false
				if (affectedBean.isScreen) {
					mConnectRtcHelper?.stopRemoteView(affectedBean.id + "screen", rtcFocusView)
				} else {
					mConnectRtcHelper?.stopRemoteView(affectedBean.id + "main", rtcFocusView)
					mConnectRtcHelper?.stopRemoteView(affectedBean.id + "preview", rtcFocusView)
					mConnectRtcHelper?.stopPcConnection(affectedBean.id + "main")
				}
				adapter?.notifyItemChanged(i)
				break

			}
		}
		// pos must be a valid index into mList; otherwise this throws.
		val item = mList[pos]
		item.isFocus = true
		focusMemberId = item.id
		if (item.isScreen) {
			focusType = "screen"
			mConnectRtcHelper?.startRemoteView(item.id + "screen", rtcFocusView)
			rtcFocusView.setScalingType(RendererCommon.ScalingType.SCALE_ASPECT_FIT)

		} else {
			item.isMain = true
			focusType = "main"
			mConnectRtcHelper?.startRemoteView(item.id + "preview", rtcFocusView)
			if (item.id != mSelfId) {
				mConnectRtcHelper?.addPeerConnection(item.id,"main")
			}
			rtcFocusView.setScalingType(RendererCommon.ScalingType.SCALE_ASPECT_FILL, RendererCommon.ScalingType.SCALE_ASPECT_FIT)
		}
		(mActivity as BigScreenConnectActivity).changeName(item.name)
		adapter?.notifyItemChanged(pos)
		if (focusMemberId == mSelfId && focusType == "main") {
			rtcFocusView.setMirror(isFront)
			Log.e(TAG, focusMemberId)
		}
		showFocusDefaultHead()


	}


	/**
	 * Written by onViewMove and read by changeOrientation, so a rotation keeps the strip's hidden
	 * or shown offset.
	 */
	private var ishide: Boolean = false

	/**
	 * Each call builds new layout params and a new manager, and the manager is horizontal in every
	 * branch, so only the margins differ. If dip2px gives 20 for 10 and 200 for 100, the hidden
	 * landscape top margin is 100 + 400 = 500 px.
	 */
	private fun changeOrientation(islandscape: Boolean) {
		val layoutManager = LinearLayoutManager(mContext)
		val params = RelativeLayout.LayoutParams(
			RelativeLayout.LayoutParams.WRAP_CONTENT,
			RelativeLayout.LayoutParams.WRAP_CONTENT
		)
		// In landscape the left margin is 50dp and the top margin
		// 200dp, or 250dp when ishide is set. In portrait the bottom margin is 70dp, or 20dp when
		// ishide is set.
		val dp100 = dip2px(mContext, 100.0f)
		val dp10 = dip2px(mContext, 10.0f)
		if (ishide) {
			if (islandscape) {
				layoutManager.orientation = LinearLayoutManager.HORIZONTAL
				params.addRule(RelativeLayout.ALIGN_PARENT_LEFT)
				params.leftMargin = 5 * dp10
				var top: Int = params.leftMargin
				params.addRule(RelativeLayout.ALIGN_PARENT_TOP)
				params.topMargin = top + 2 * dp100
			} else {
				layoutManager.orientation = LinearLayoutManager.HORIZONTAL
				params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
				params.bottomMargin = 2 * dp10
			}
		} else {
			if (islandscape) {
				layoutManager.orientation = LinearLayoutManager.HORIZONTAL
				params.addRule(RelativeLayout.ALIGN_PARENT_LEFT)
				params.leftMargin = 5 * dp10
				params.addRule(RelativeLayout.ALIGN_PARENT_TOP)
				params.topMargin = 2 * dp100
			} else {

				layoutManager.orientation = LinearLayoutManager.HORIZONTAL
				params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
				params.bottomMargin = 7 * dp10
			}
		}


		rvList.layoutParams = params
		rvList.layoutManager = layoutManager
		// Data is set again after the manager swap, but only while pushing, so the strip stays
		// empty in state 0.
		if (pushState == 1) {
			adapter?.setNewData(mList)
		}

	}


	/**
	 * Builds the same layout as changeOrientation with the orientation supplied by the caller, and
	 * stores ismove in ishide for later rotations. Adapter data is not reset here.
	 */
	override fun onViewMove(ismove: Boolean, isLand: Boolean) {
		val layoutManager = LinearLayoutManager(mContext)
		val params = RelativeLayout.LayoutParams(
			RelativeLayout.LayoutParams.WRAP_CONTENT,
			RelativeLayout.LayoutParams.WRAP_CONTENT
		)
		val dp100 = dip2px(mContext, 100.0f)
		val dp10 = dip2px(mContext, 10.0f)
		ishide = ismove
		if (ismove) {
			if (isLand) {
				layoutManager.orientation = LinearLayoutManager.HORIZONTAL
				params.addRule(RelativeLayout.ALIGN_PARENT_LEFT)
				params.leftMargin = 5 * dp10
				var top: Int = params.leftMargin
				params.addRule(RelativeLayout.ALIGN_PARENT_TOP)
				params.topMargin = top + 2 * dp100
			} else {
				layoutManager.orientation = LinearLayoutManager.HORIZONTAL
				params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
				params.bottomMargin = 2 * dp10
			}
		} else {
			if (isLand) {
				layoutManager.orientation = LinearLayoutManager.HORIZONTAL
				params.addRule(RelativeLayout.ALIGN_PARENT_LEFT)
				params.leftMargin = 5 * dp10
				params.addRule(RelativeLayout.ALIGN_PARENT_TOP)
				params.topMargin = 2 * dp100
			} else {

				layoutManager.orientation = LinearLayoutManager.HORIZONTAL
				params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
				params.bottomMargin = 7 * dp10
			}
		}
		rvList.layoutParams = params
		rvList.layoutManager = layoutManager

	}

	/**
	 * For local focus the choice uses the local video toggle and the rtcLoginBean avatar. For
	 * others it uses the focused row's isHasVideo. If no row matches, visibility stays as it was.
	 */
	private fun showFocusDefaultHead() {
		if (focusMemberId == mSelfId) {
			if (focusType == "main" && !isVideoOpen) {
				flContain.visibility = View.GONE
				ivHeadDefault.visibility = View.VISIBLE
				Glide.with(mContext).load(rtcLoginBean?.avatar).placeholder(R.drawable.main_ic_connect_head_default).into(ivHeadDefault)

			} else {
				flContain.visibility = View.VISIBLE
				ivHeadDefault.visibility = View.GONE
			}
			return
		}
		for (i in 0..mList.size - 1) {
			if (mList[i].id == focusMemberId && mList[i].isScreen == (focusType == "screen")) {
				if (mList[i].isHasVideo) {
					flContain.visibility = View.VISIBLE
					ivHeadDefault.visibility = View.GONE
				} else {
					flContain.visibility = View.GONE
					ivHeadDefault.visibility = View.VISIBLE
					Glide.with(mContext).load(mList[i].avatar)
						.placeholder(R.drawable.main_ic_connect_head_default).into(ivHeadDefault)

				}
			}
		}

	}

	override fun onInitEgl(eglContext: EGLContext?) {
		this.eglContext = eglContext
	}

	fun showMsg(text: String) {
	}

	override fun onDestroy() {
		super.onDestroy()

	}

	private var TAG: String = "BigGalleryFragment"
}
