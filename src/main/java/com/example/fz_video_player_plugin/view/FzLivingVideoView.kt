/*
 * Wraps a LivingVideoPlayer as a Flutter platform view and connects it to Dart through one
 * MethodChannel. The constructor reads the creation arguments map into a URL, a colour, flags, a
 * resolution list and request headers. It then builds the player and hands it to initVideo, which
 * configures GSYVideoOptionBuilder. The player callbacks send events such as playing, pause, error
 * and fullscreen changes to Dart. The channel handler set up there takes Dart commands for
 * playback, danmaku, resolution, seeking and snapshots. The isPause flag is written by both the
 * callbacks and the handler, and it decides whether "play" resumes or restarts; getView starts
 * playback lazily on its first call.
 */
package com.example.fz_video_player_plugin.view

import android.app.Activity
import android.graphics.Bitmap
import android.util.Log
import android.view.View
import androidx.lifecycle.DefaultLifecycleObserver
import com.example.fz_video_player_plugin.FzPlayerType
import com.example.fz_video_player_plugin.bean.ResolutionUrl
import com.example.fz_video_player_plugin.custom.CustomManager
import com.example.fz_video_player_plugin.custom.OnVideoStartBufferListener
import com.example.fz_video_player_plugin.player.LivingVideoPlayer
import com.example.fz_video_player_plugin.player.OnBottomBarVisibleListener
import com.shuyu.gsyvideoplayer.GSYVideoManager
import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder
import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.platform.PlatformView
import java.io.ByteArrayOutputStream

/**
 * Bridges one native player to Flutter, where id becomes the player view's id and channel carries
 * traffic both ways for this view only.
 */
class FzLivingVideoView(
    private val id: Int,
    private val viewArgs: Any?,
    private val channel: MethodChannel,
    private val activity: Activity,
    private val videoPlayerType: FzPlayerType = FzPlayerType.LIVE
) : PlatformView, DefaultLifecycleObserver, OnBottomBarVisibleListener, OnVideoStartBufferListener {

    /**
     * The single embedded player; every command, callback and fullscreen action goes through it or
     * its currentPlayer.
     */
    private val mVideo: LivingVideoPlayer
    private var mVideoOptions: GSYVideoOptionBuilder? = null
    /**
     * Set by the first getView call so that later calls return the same view without restarting
     * playback.
     */
    private var hasCreate = false
    private var isPlay = false
    /**
     * True after a pause from the UI or from Dart, and cleared when playback is prepared or
     * resumed; the "play" command reads it.
     */
    private var isPause = false
    private var videoTitle = ""

    /**
     * Parses the creation arguments before the player exists, because the player constructor needs
     * the colour, danmaku flags, resolutions, mute and live status mode.
     */
    init {
        val videoUrl: String
        val primaryColor: String
        var danmakuEnable = false
        var isDanmakuCycle = false
        var resList: List<ResolutionUrl>? = null
        var isMute = false
        var looping = false
        var lockLane = false
        var liveStatusMode = 0
        var requestHeader: HashMap<String, String>? = null
        if (viewArgs is Map<*, *>) {
            // A non-null filePath takes precedence over url, so a local file wins when both are
            // given.
            val filePath = if (viewArgs["filePath"] != null) viewArgs["filePath"].toString() else ""
            val url = if (filePath.isEmpty()) viewArgs["url"].toString() else filePath
            primaryColor =
                if (viewArgs["primaryColor"] != null) viewArgs["primaryColor"].toString() else ""
            val title = viewArgs["title"]
            if (title is String) {
                videoTitle = title
            }
            // Comparing with true treats a missing or non-Boolean value as false.
            danmakuEnable = viewArgs["danmakuEnable"] == true
            isDanmakuCycle = viewArgs["isDanmakuCycle"] == true
            lockLane = viewArgs["lockLand"] == true
            isMute = viewArgs["mute"] == true
            looping = viewArgs["looping"] == true
            // The value goes through toString so that either a number or a numeric string is
            // accepted: 3 or "3" gives 3, while a missing key becomes "null" and falls back to 0.
            liveStatusMode = viewArgs["liveStatusMode"].toString().toIntOrNull() ?: 0
            requestHeader = viewArgs["requestHeader"] as HashMap<String, String>?
            val resList1 = viewArgs["resolutionUrls"] as? List<*>
            // With resolution urls, play the default one (or the first one if none is marked default)
            videoUrl = if (resList1 != null && resList1.isNotEmpty()) {
                // The first entry's url is the fallback and is replaced by the first entry marked
                // isDefault. For example, [{url:a}, {url:b, isDefault:true}] plays b, while a list
                // with no default plays a.
                var defaultUrl = (resList1[0] as Map<*, *>)["url"].toString()
                defaultUrl = resList1.find { true == (it as Map<*, *>)["isDefault"] }
                    ?.let {
                        (it as Map<*, *>)["url"].toString()
                    } ?: defaultUrl
                // Every entry, not only the chosen one, becomes a ResolutionUrl so that the player
                // can offer switching among them.
                resList = resList1.map {
                    val map = it as Map<*, *>
                    ResolutionUrl(
                        map["url"].toString(),
                        map["resolution"].toString(),
                        true == map["isDefault"]
                    )
                }
                defaultUrl
            } else url
        } else {
            // Without an arguments map, the URL is empty and landscape stays locked.
            videoUrl = ""
            primaryColor = ""
            lockLane = true
        }
        mVideo = LivingVideoPlayer(
            activity,
            videoPlayerType,
            primaryColor,
            danmakuEnable,
            isDanmakuCycle,
            resList,
            isMute,
            liveStatusMode
        ) {
            // Whatever value the player passes to this callback reaches Dart as onMuteChanged.
            channel.invokeMethod("onMuteChanged", it)
        }
        initVideo(videoUrl, "", lockLane, looping, requestHeader)
    }


    override fun getView(): View {
        if (!hasCreate) {
            // Playback begins only once the view is first requested, not at construction.
            mVideo.startPlayLogic()
            hasCreate = true
        }
        return mVideo
    }

    private fun initVideo(videoUrl: String, cover: String?, lockLand: Boolean, looping: Boolean, requestHeader: HashMap<String, String>?) {
        mVideo.id = id
        mVideo.backButton.visibility = View.GONE //不需要返回按键
        // The builder is kept in a field and applied to mVideo by build(mVideo) at the end of the
        // chain.
        mVideoOptions = GSYVideoOptionBuilder()
        mVideoOptions!!.setIsTouchWiget(true)
            .setRotateViewAuto(true)
            .setLockLand(lockLand)
            .setAutoFullWithSize(!lockLand)
            .setNeedLockFull(true)
            .setLooping(looping)
            .setShowFullAnimation(false)
            .setReleaseWhenLossAudio(false)
            .setUrl(videoUrl)
            .setMapHeadData(requestHeader)
            .setCacheWithPlay(true)
            .setVideoAllCallBack(object : GSYSampleCallBack() {
                override fun onAutoComplete(url: String?, vararg objects: Any) {
                    super.onAutoComplete(url, *objects)
                    // Natural end of playback is reported to Dart as playDidEnd.
                    channel.invokeMethod("playDidEnd", null)
                }

                override fun onQuitFullscreen(url: String?, vararg objects: Any) {
                    super.onQuitFullscreen(url, *objects)
                    Log.e("exitFullScreen", " --- >>> onQuitFullscreen")
                    channel.invokeMethod("exitFullScreen", null)
                    // Hides the title bar that the fullscreen button made visible, toggles the
                    // controls, and calls onTap 400 ms later, once the window has left fullscreen.
                    mVideo.topContainer.visibility = View.INVISIBLE
                    mVideo.titleTextView.visibility = View.INVISIBLE
                    mVideo.onClickUiToggle(null)
                    mVideo.postDelayed({ mVideo.onTap() },400)
                }

                override fun onEnterFullscreen(url: String?, vararg objects: Any) {
                    super.onEnterFullscreen(url, *objects)
                    channel.invokeMethod("enterFullScreen", null)
                }

                override fun onPrepared(url: String?, vararg objects: Any) {
                    super.onPrepared(url, *objects)
                    // Preparation counts as playing, so a later "play" command restarts instead of
                    // resuming.
                    isPlay = true
                    isPause = false
                    channel.invokeMethod("playing", null)
                }

                override fun onPlayError(url: String?, vararg objects: Any) {
                    super.onPlayError(url, *objects)
                    channel.invokeMethod("error", null)
                }

                override fun onClickStartIcon(url: String?, vararg objects: Any) {
                    super.onClickStartIcon(url, *objects)
                    channel.invokeMethod("playing", null)
                }

                override fun onClickResume(url: String?, vararg objects: Any) {
                    super.onClickResume(url, *objects)
                    this@FzLivingVideoView.isPlay = true
                    isPause = false
                    mVideo.danmakuOnResume()
                    channel.invokeMethod("playing", null)
                }

                override fun onClickResumeFullscreen(url: String?, vararg objects: Any) {
                    super.onClickResumeFullscreen(url, *objects)
                    (mVideo.currentPlayer as LivingVideoPlayer).danmakuOnResume()
                    channel.invokeMethod("playing", null)
                }

                override fun onClickStartThumb(url: String?, vararg objects: Any) {
                    super.onClickStartThumb(url, *objects)
                    channel.invokeMethod("playing", null)
                }

                override fun onClickStop(url: String?, vararg objects: Any) {
                    super.onClickStop(url, *objects)
                    this@FzLivingVideoView.isPlay = false
                    // A stop tapped in the UI sets isPause, so a following Dart "play" resumes
                    // rather than restarts.
                    isPause = true
                    channel.invokeMethod("pause", null)
                }

                override fun onClickStopFullscreen(url: String?, vararg objects: Any?) {
                    super.onClickStopFullscreen(url, *objects)
                    this@FzLivingVideoView.isPlay = false
                    isPause = true
                    channel.invokeMethod("pause", null)
                }
            })
            .build(mVideo)
        // The fullscreen button goes straight to landscape window fullscreen and shows the top bar
        // and title, which onQuitFullscreen hides again.
        mVideo.fullscreenButton.setOnClickListener {
            //直接横屏
            mVideo.startWindowFullscreen(activity, true, true)
            mVideo.topContainer.visibility = View.VISIBLE
            mVideo.titleTextView.visibility = View.VISIBLE
        }
        mVideo.setTitle(videoTitle)
        // Dart commands are handled by method name, and each listed branch answers through result.
        channel.setMethodCallHandler { call, result ->
            when (call.method) {
                "setDanmakus" -> {
                    // The arguments are cast to a list of danmaku strings.
                    mVideo.setUpDanMakus(call.arguments as List<String>)
                    result.success(true)
                }
                "addDanmaku" -> {
                    mVideo.insertDanmaku(call.arguments.toString())
                    result.success(true)
                }
                "updateLiveStateText" -> {
                    mVideo.updateLiveStateText(call.arguments?.toString())
                    result.success(true)
                }
                "replay" -> {
                    // Replay restarts playback from the beginning and then resets the danmaku.
                    mVideo.startPlayLogic()
                    mVideo.reSetDanMakus()
                    result.success(true)
                }
                "doubleTap" -> {
                    mVideo.onDoubleTap()
                    result.success(true)
                }
                "switchResolutionUrls" -> {
                    val resolutionUrls = call.arguments
                    // Each map becomes a ResolutionUrl the same way as at construction; arguments
                    // that are not a list produce an empty list.
                    val resList = if (resolutionUrls is List<*>) resolutionUrls.map {
                        val map = it as Map<*, *>
                        ResolutionUrl(
                            map["url"].toString(),
                            map["resolution"].toString(),
                            true == map["isDefault"]
                        )
                    } else
                        listOf()
                    mVideo.switchResolutionUrls(resList)
                    result.success(true)
                }
                "switchUrl" -> {
                    mVideo.switchUrl(call.arguments?.toString().toString())
                    result.success(true)
                }
                "play" -> {
                    // When paused, the current player resumes and Dart is told it is playing;
                    // otherwise startPlayLogic starts playback again.
                    if (isPause) {
                        mVideo.currentPlayer.onVideoResume(false)
                        channel.invokeMethod("playing", null)
                        isPause = false
                    } else
                        mVideo.startPlayLogic()
                    result.success("video start")
                }
                "stop", "pause" -> {
                    // Both "stop" and "pause" only pause the current player and set isPause,
                    // without sending a pause event to Dart.
                    mVideo.currentPlayer.onVideoPause()
                    isPause = true
                    result.success("video stop")
                }
                "exitFullScreen" -> {
                    val isSuccess =
                        CustomManager.backFromWindowFull(activity, mVideo.key)
                    result.success(isSuccess)
                }
                "fullScreen" -> {
                    mVideo.startWindowFullscreen(activity, true, true)
                    result.success(true)
                }
                "reloadPlayer" -> {
                    mVideo.startPlayLogic()
                    result.success("video reloadPlayer")
                }
                "resume" -> {
                    mVideo.currentPlayer.onVideoResume(false)
                    isPause = false
                    channel.invokeMethod("playing", null)
                    result.success("video resume")
                }
                "getProgress" -> {
                    // The position is divided by 1000 to give seconds for Dart; for an integer
                    // position such as 12345 ms the reply is 12.
                    val progress = mVideo.currentPosition.div(1000)
                    result.success(progress)
                }
                "seek" -> {
                    when (call.arguments) {
                        is Int -> {
                            // Seconds from Dart become milliseconds, so 30 seeks to 30000;
                            // arguments that are not an Int are ignored, yet the reply is still
                            // true.
                            mVideo.seekTo((call.arguments as Int).toLong().times(1000))
                        }
                    }
                    result.success(true)
                }
                "mute" -> {
                    // Sets the flag on this player's own manager (by its key).
                    CustomManager.getCustomManager(mVideo.key).isNeedMute = true
                    result.success(true)
                }
                "tap" -> {
                    mVideo.onTap()
                    result.success(true)
                }
                "setRate" -> {
                    when (call.arguments) {
                        is String -> {
                            // Only a String rate is applied, parsed to a float, so "1.5" plays at
                            // 1.5×.
                            mVideo.setSpeedPlaying((call.arguments as String).toFloat(), false)
                        }
                    }
                    result.success(true)
                }
                "getThumbnailImageCurrentTime" -> {
                    // The frame is encoded as JPEG at quality 100 and returned to Dart as a byte
                    // array; without a frame, or when encoding fails, the reply is null.
                    mVideo.taskShotPic({
                        it?.let {
                            run {
                                try {
                                    //再将Bitmap转化为Byte数组
                                    val imageByteArrayOutputStream = ByteArrayOutputStream(8 * 1024)
                                    //压缩字节流
                                    it.compress(Bitmap.CompressFormat.JPEG, 100, imageByteArrayOutputStream)
                                    //返回字节流
                                    result.success(imageByteArrayOutputStream.toByteArray())
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                    result.success(null)
                                }
                            }
                        } ?: result.success(null)
                    },true)
                }
            }
        }
        // Registers this view for bottom bar visibility and buffering start, which reach Dart
        // through onVisible and onVideoStartBuffer.
        mVideo.mOnBottomBarVisibleListener = this
        mVideo.setOnVideoStartBufferListener(this)
        mVideo.currentPlayer
    }

    override fun dispose() {
        // Stops playback, releases this player and then removes its manager by key; exceptions
        // from these steps are caught so dispose returns normally.
        try {
            CustomManager.stopAll()
            mVideo.release()
            CustomManager.removeManager(mVideo.key)
        } catch (e: Exception) {
        }
    }

    override fun onVisible(visible: Boolean) {
        // Forwards the visibility flag from the player to Dart as controlViewAppeared.
        channel.invokeMethod("controlViewAppeared", visible)
    }

    override fun onVideoStartBuffer() {
        // Reports the start of buffering to Dart as "buffered", with no arguments.
        channel.invokeMethod("buffered", null)
    }

}
