/*
 * Hosts a VideoPlayer as a Flutter platform view and connects it to Dart over one MethodChannel,
 * in both directions. The init block reads the creation arguments, settles the url, seek time and
 * speed, builds the player, and then calls initVideo. initVideo applies the playback options,
 * registers player callbacks that send events such as "playing", "pause" and "error" to Dart, and
 * installs the handler for Dart's commands. Playback starts only on the first getView call. The
 * player callbacks and the command handler share the isPause flag, and "play" reads it to decide
 * between resuming and restarting.
 */
package com.example.fz_video_player_plugin.view

import android.app.Activity
import android.graphics.Bitmap
import android.view.View
import androidx.lifecycle.DefaultLifecycleObserver
import com.example.fz_video_player_plugin.FzPlayerType
import com.example.fz_video_player_plugin.bean.ResolutionUrl
import com.example.fz_video_player_plugin.custom.OnVideoStartBufferListener
import com.example.fz_video_player_plugin.player.OnBottomBarVisibleListener
import com.example.fz_video_player_plugin.player.VideoPlayer
import com.shuyu.gsyvideoplayer.GSYVideoManager
import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder
import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack
import com.shuyu.gsyvideoplayer.model.VideoOptionModel
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.platform.PlatformView
import java.io.ByteArrayOutputStream

/**
 * Implements PlatformView so Flutter can embed the player, and implements the two player listener
 * interfaces so bottom-bar visibility and buffer start reach Dart. The primary constructor
 * parameters are the platform view id, the creation arguments from Dart, the channel and the
 * hosting activity.
 */
class FzVideoView(
    private val id: Int,
    private val viewArgs: Any?,
    private val channel: MethodChannel,
    private val activity: Activity,
    private var videoPlayerType: FzPlayerType = FzPlayerType.VIDEO,
) : PlatformView, DefaultLifecycleObserver, OnBottomBarVisibleListener, OnVideoStartBufferListener {

    /**
     * Assigned and consumed only inside initVideo, where it is built and then applied to mVideo
     * through build(mVideo).
     */
    private lateinit var mVideoOptions: GSYVideoOptionBuilder

    /**
     * Makes sure startPlayLogic runs on the first getView call only, however many times Flutter
     * asks for the view.
     */
    private var hasCreate = false
    private val mVideo: VideoPlayer

    /**
     * Set to true by the "pause" and "stop" commands and by the stop-click callbacks. Resume paths
     * set it back to false.
     */
    private var isPause = false

    /**
     * Set to true on prepare and on resume clicks, and to false on stop clicks.
     */
    private var isPlay = false
    private var videoTitle: String = ""

    /**
     * The first call starts playback, so the player begins loading when Flutter first attaches the
     * view rather than during construction. Later calls only return the same view.
     */
    override fun getView(): View {
        if (!hasCreate){
            mVideo.startPlayLogic()
            hasCreate = true
        }
        return mVideo
    }

    init{
        // These defaults apply when viewArgs is not a Map. With a Map, most flags are recomputed,
        // so a missing key does not always keep the default shown here.
        var url = ""
        videoTitle = ""
        var primaryColor = ""
        var lockLand = true
        var looping = false
        var requestHeader: HashMap<String, String>? = null
        var seekTime: Int? = 0
        var speed: Double = 1.0
        var danmakuEnable = false
        var speedEnable = false
        var isDanmakuCycle = false
        var mute = false
        var resolutionUrls: List<ResolutionUrl>? = null
        var keyFrames: List<*>? = null 
        if ((viewArgs is Map<*, *>)) {
            primaryColor = viewArgs["primaryColor"]?.toString() ?: ""
            // The title is taken only when it is a String. Any other type leaves the empty title
            // in place.
            viewArgs["title"].apply {
             if(this is String) videoTitle = this
            }
            // filePath takes precedence. The url key is read only when filePath is absent.
            url = if(viewArgs["filePath"] != null) viewArgs["filePath"].toString() else ""

            if(url.isEmpty()) url = viewArgs["url"].toString()
            // A flag is enabled only by the Boolean true. A missing key, a string "true" or any
            // other value gives false.
            danmakuEnable = viewArgs["danmakuEnable"] == true
            speedEnable = viewArgs["speedEnable"] == true
            // A non-empty resolution list overrides filePath and url. The first entry's url is used
            // unless an entry has isDefault true, and then the first such entry wins. For example,
            // [{url:a}, {url:b, isDefault:true}] plays b.
            resolutionUrls = viewArgs["resolutionUrls"].run {
                    if(this is List<*>){
                        // 分辨率视频链接
                        if (this.isNotEmpty()) url = (this[0] as Map<*, *>)["url"].toString()
                        // 如果设置了默认的URL，则取默认的
                        (this.find { (it as Map<*, *>)["isDefault"] == true })?.also { res ->
                            url =  (res as Map<*, *>)["url"].toString()
                        }
                        // 转成List<ResolutionUrl>
                        this.map {
                            // Every entry must be a Map, because the cast throws
                            // ClassCastException for any other element type.
                            val map = it as Map<*, *>
                            ResolutionUrl(
                                map["url"].toString(),
                                map["resolution"].toString(),
                                map["isDefault"] == true
                            )
                        }
                    }else{
                            // When resolutionUrls is not a list, the url picked from filePath or
                            // url above stays in use.
                            null
                    }
                }
            isDanmakuCycle = viewArgs["isDanmakuCycle"] == true
            // lockLand becomes false when the key is missing, even though its default before the
            // map check is true.
            lockLand = viewArgs["lockLand"] == true
            looping = viewArgs["looping"] == true
            mute = viewArgs["mute"] == true
            requestHeader = viewArgs["requestHeader"] as HashMap<String, String>?
            keyFrames = viewArgs["keyFrames"] as? List<*>
            // Only an Int is accepted as a seek time in seconds, and zero or a negative value
            // becomes 0. For example, -5 gives 0 and 30 gives 30, which initVideo turns into 30000
            // ms.
            seekTime = (viewArgs["seekTime"] as? Int)?.let {
                if (it <= 0) return@let 0
                return@let it
            } ?: 0
            speed = if (viewArgs["speed"] is Number) {
                (viewArgs["speed"] as Number).toDouble().let {
                    if (it <= 0) return@let 1.0
                    val legalSpeedList = listOf(0.5, 0.75, 1.0, 1.25, 1.5, 2.0)
                    if (legalSpeedList.contains(it)) {
                        return@let it
                    } else {
                        println("倍速格式错误-> speed")
                        return@let 1.0
                    }
                }
            }else{
                1.0
            }

        }

        // The last two lambdas forward mute and speed changes made inside the player to Dart as
        // "onMuteChanged" and "onSpeedChanged".
        mVideo = VideoPlayer(
            activity, 
            videoPlayerType, 
            primaryColor, 
            danmakuEnable, 
            speedEnable, 
            speed, 
            isDanmakuCycle, 
            resolutionUrls, 
            keyFrames, 
            mute,
            { isMuted -> channel.invokeMethod("onMuteChanged", isMuted) },
            { newSpeed -> channel.invokeMethod("onSpeedChanged", newSpeed) }
            )

        // This call has to come after mVideo is assigned, because initVideo configures mVideo and
        // registers listeners on it.
        initVideo(url, "", lockLand, looping, requestHeader, seekTime, speed)
    }

    /**
     * Applies the options and callbacks to mVideo and installs the channel handler. seekDuration
     * is in seconds and speed is a multiplier such as 1.5.
     */
    private fun initVideo(
        videoUrl: String,
        cover: String, // 封面图
        lockLand: Boolean,
        looping: Boolean,
        requestHeader: HashMap<String, String>?,
        seekDuration: Int?,
        speed: Double
    ) {

        // 播放器类选项 seek-at-start
        GSYVideoManager.instance().setOptionModelList(
            listOf(
                VideoOptionModel(
                    4,
                    "seek-at-start",
                    1
                )
            )
        )

        // The Android view id of the player is set to the platform view id.
        mVideo.id = id

        mVideo.backButton.visibility = View.GONE

        mVideoOptions = GSYVideoOptionBuilder()
        // Converts seconds to milliseconds, so 30 gives 30000. A null value leaves the builder's
        // default seek position.
        seekDuration?.apply {
            mVideoOptions.setSeekOnStart(this * 1000L)
        }

        // lockLand and autoFullWithSize are always opposite. When lockLand is true, full screen
        // stays landscape and size-based orientation is turned off.
        mVideoOptions.setIsTouchWiget(true)
            // 自动旋转
            .setRotateViewAuto(true)
            .setLockLand(lockLand)
            // 是否根据视频尺寸，自动选择竖屏全屏或者横屏全屏，注意：1、需要用户旋转屏幕配合，2、与 setRotateViewAuto 配置冲突
            .setAutoFullWithSize(!lockLand)
            // 是否需要全屏锁定屏幕功能
            .setNeedLockFull(true)
            // 全屏动画
            .setShowFullAnimation(false)
            .setReleaseWhenLossAudio(false)
            .setUrl(videoUrl)
            // 设置请求头
            .setMapHeadData(requestHeader)
            .setCacheWithPlay(true)
            // 设置倍速
            .setSpeed(speed.toFloat())
            // 设置循环
            .setLooping(looping)
            .setVideoAllCallBack(object : GSYSampleCallBack() {
                override fun onAutoComplete(url: String?, vararg objects: Any?) {
                    super.onAutoComplete(url, *objects)
                    // Sent when playback reaches the end on its own.
                    channel.invokeMethod("playDidEnd", null)
                }

                override fun onPrepared(url: String?, vararg objects: Any?) {
                    super.onPrepared(url, *objects)
                    // Preparation counts as playing, so Dart receives "playing" as soon as the
                    // source is ready.
                    isPlay = true
                    isPause = false
                    channel.invokeMethod("playing", null)
                }

                override fun onPlayError(url: String?, vararg objects: Any?) {
                    super.onPlayError(url, *objects)
                    channel.invokeMethod("error", null)
                }

                override fun onClickStartIcon(url: String?, vararg objects: Any?) {
                    super.onClickStartIcon(url, *objects)
                    // Unlike the resume callbacks, this reports "playing" without changing isPlay
                    // or isPause.
                    channel.invokeMethod("playing", null)

                }

                override fun onClickResume(url: String?, vararg objects: Any?) {
                    super.onClickResume(url, *objects)
                    isPlay = true
                    isPause = false
                    // Danmaku is resumed together with the video, so comments stay in sync after a
                    // pause.
                    mVideo.danmakuOnResume()
                    channel.invokeMethod("playing", null)
                }

                override fun onClickResumeFullscreen(url: String?, vararg objects: Any?) {
                    super.onClickResumeFullscreen(url, *objects)
                    isPlay = true
                    isPause = false
                    (mVideo.currentPlayer as VideoPlayer).danmakuOnResume()
                    channel.invokeMethod("playing", null)
                }

                override fun onClickStartThumb(url: String?, vararg objects: Any?) {
                    super.onClickStartThumb(url, *objects)
                }

                override fun onClickStop(url: String?, vararg objects: Any?) {
                    super.onClickStop(url, *objects)
                    isPlay = false
                    isPause = true
                    // Dart receives "pause" for a user stop click. The isPause flag then makes a
                    // later "play" command resume instead of restart.
                    channel.invokeMethod("pause", null)
                }

                override fun onClickStopFullscreen(url: String?, vararg objects: Any?) {
                    super.onClickStopFullscreen(url, *objects)
                    isPlay = false
                    isPause = true
                    channel.invokeMethod("pause", null)
                }

                override fun onQuitFullscreen(url: String?, vararg objects: Any?) {
                    super.onQuitFullscreen(url, *objects)
                    channel.invokeMethod("exitFullScreen", null)
                    // Hides the top bar and title that the fullscreen button made visible. It then
                    // toggles the UI and, after 400 ms, runs onTap.
                    mVideo.topContainer.visibility = View.INVISIBLE
                    mVideo.titleTextView.visibility = View.INVISIBLE
                    mVideo.onClickUiToggle(null)
                    mVideo.postDelayed({
                        mVideo.onTap()
                    }, 400)
                }

                override fun onEnterFullscreen(url: String?, vararg objects: Any?) {
                    super.onEnterFullscreen(url, *objects)
                    // Only notifies Dart. Any layout changes for full screen are left to the
                    // player.
                    channel.invokeMethod("enterFullScreen", null)
                }
            })
            .build(mVideo)

        // 配置全屏Video
        mVideo.fullscreenButton.setOnClickListener {
            // Shows the top container and title in full screen. onQuitFullscreen hides them again.
            mVideo.startWindowFullscreen(activity, true, true)
            mVideo.topContainer.visibility = View.VISIBLE
            mVideo.titleTextView.visibility = View.VISIBLE
        }

        // videoTitle was filled by the init block, which ran before this method.
        mVideo.setTitle(videoTitle)
        channel.setMethodCallHandler { call, result ->
            when (call.method) {
                "resume" -> { // 继续播放
                    // Calls the current player, which is the fullscreen instance while in full
                    // screen.
                    mVideo.currentPlayer.onVideoResume(false)
                    isPause = false
                    channel.invokeMethod("playing", null)
                    result.success("video stop")
                }
                "replay" -> { // 重播
                    // Restarts from the beginning and resets the danmaku list to match.
                    mVideo.startPlayLogic()
                    mVideo.reSetDanMakus()
                    result.success(true)
                }

                "play" -> {

                    // isPause is set by "pause", "stop", onClickStop and onClickStopFullscreen. In that
                    // state playback continues from the current position instead of starting over.
                    if (isPause) {
                        mVideo.currentPlayer.onVideoResume(false)
                        channel.invokeMethod("playing", null)
                        isPause = false
                    } else {
                        mVideo.startPlayLogic()
                    }
                    result.success("video start")
                }
                "tap" -> {
                    mVideo.onTap()
                    result.success(true)
                }
                "mute" -> {
                    // Sets mute on the shared manager instance, not on this view's player object.
                    GSYVideoManager.instance().setNeedMute(true)
                    result.success(true)
                }
                "doubleTap" -> {
                    mVideo.onDoubleTap()
                    result.success(true)
                }
                "pause" -> {
                    // "pause" and "stop" both pause and set isPause, but only "pause" sends the
                    // "pause" event to Dart.
                    mVideo.currentPlayer.onVideoPause()
                    isPause = true
                    channel.invokeMethod("pause", null)
                    result.success("video stop")
                }
                "stop" -> {
                    mVideo.currentPlayer.onVideoPause()
                    isPause = true
                    result.success("video stop")
                }
                "getProgress" -> {
                    // Converts milliseconds to whole seconds with integer division, so 12750 ms
                    // gives 12.
                    result.success(mVideo.currentPosition / 1000)
                }
                "getSize" -> {
                    // Returns one string in the form "width,height", for example "1920,1080".
                    result.success(mVideo.currentVideoWidth.toString() + "," + mVideo.currentVideoHeight.toString())
                }
                "seek" -> {
                    if(call.arguments is Int){
                        // The argument is in seconds. A value that is not an Int is ignored, but
                        // the call still replies true.
                        mVideo.seekTo((call.arguments as Int).toLong() * 1000)
                    }
                    result.success(true)
                }
                "getSpeed" -> {
                    // Reports the fullscreen player's speed when one exists, because the two
                    // player instances keep their own speed.
                    val speed = if (mVideo.fullWindowPlayer == null) {
                        mVideo.speed
                    } else {
                        mVideo.fullWindowPlayer.speed
                    }
                    result.success(speed)
                }
                "setRate" -> {
                    if(call.arguments is String){
                        val speed = call.arguments as String
                        // Expects a numeric String such as "1.5". A non-numeric string makes
                        // toFloat throw NumberFormatException.
                        mVideo.setSpeedPlaying(speed.toFloat(), false)
                    }
                    result.success(true)
                }
                "fullScreen" -> {
                    mVideo.startWindowFullscreen(activity, true, true)
                    result.success(true)
                }
                "exitFullScreen" -> {
                    // Replies with the Boolean result of backFromWindowFull.
                    result.success(GSYVideoManager.backFromWindowFull(activity))
                }
                "reloadPlayer" -> {
                    mVideo.startPlayLogic()
                    result.success("video reloadPlayer")
                }
                "switchUrl" -> {
                    val url = call.arguments?.toString()
                    mVideo.switchUrl(url.toString())
                    result.success(true)
                }
                "switchResolutionUrls" -> {
                    // An argument that is not a list gives an empty list, which is still passed to
                    // the player.
                    val resolutionUrls = if(call.arguments is List<*>){
                        (call.arguments as List<*>).map {
                            val map = it as Map<*, *>
                            ResolutionUrl(
                                map["url"].toString(),
                                map["resolution"].toString(),
                                map["isDefault"] == true
                            )
                        }
                    }else listOf()
                    mVideo.switchResolutionUrls(resolutionUrls)
                    result.success(true)
                }
                "setTitle" -> {
                    // Only a non-empty String is accepted. Anything else replies false and leaves
                    // the title unchanged.
                    if (call.arguments is String && (call.arguments as String).isNotEmpty()) {
                        mVideo.switchTitle((call.arguments as String))
                        result.success(true)
                    } else {
                        result.success(false)
                    }
                }
                "getTitle" -> {
                    result.success(mVideo.title)
                }
                "switchSpeed" -> {
                    // Must be a Double that exactly matches an allowed value. It is passed on as a
                    // label, for example 1.25 becomes "1.25X" and 1.0 becomes "1.0X". An Int
                    // argument fails the check and replies false.
                    if (call.arguments is Double ) {
                        val arg = call.arguments as Double
                        val legalSpeedList = listOf(0.5, 0.75, 1.0, 1.25, 1.5, 2.0)

                        if(legalSpeedList.contains(arg)){
                            mVideo.switchSpeed("${arg}X")
                            result.success(true)
                        }else{
                            result.success(false)
                        }

                    } else {
                        result.success(false)
                    }
                }

                "switchPlayerType" -> {
                    when(call.arguments){
                        is Int -> {
                            // The Int code is mapped through FzPlayerType.getFzPlayerType before
                            // the view type is switched.
                            mVideo.switchViewType(FzPlayerType.getFzPlayerType((call.arguments as Int)))
                            result.success(true)
                        }
                        else -> result.success(false)
                    }
                }
                "addDanmaku" -> {
                    // Whatever the argument is, it is inserted as text through toString.
                    mVideo.insertDanmaku(call.arguments.toString())
                    result.success(true)
                }
                "setDanmakus" -> {
                    mVideo.setUpDanMakus(call.arguments as List<String>)
                    result.success(true)
                }
                "release" -> {
                    // Releases the player through the same path Flutter uses when it disposes the
                    // view.
                    dispose()
                    result.success(true)
                }
                "getThumbnailImageCurrentTime" -> {
                    // The result is answered from inside the callback, so Dart waits until the
                    // capture finishes. It receives JPEG bytes at quality 100, or null when there
                    // is no bitmap or compression throws. The 8192 is only the stream's starting
                    // capacity, and the stream grows as needed.
                    mVideo.taskShotPic(
                        { bitmap  ->
                            if(bitmap != null){
                                try {
                                    val byteArrayOutputStream = ByteArrayOutputStream(8192)
                                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayOutputStream)
                                    result.success(byteArrayOutputStream.toByteArray())

                                } catch (e: Exception) {
                                    e.printStackTrace()
                                    result.success(null)
                                }
                            } else {
                                result.success(null)
                            }
                        },
                        true
                    )
                }
            }
        }

        // These registrations make mVideo call onVisible and onVideoStartBuffer on this view.
        mVideo.setMOnBottomBarVisibleListener(this)
        mVideo.setOnVideoStartBufferListener(this)
    }

    /**
     * Can run from the "release" command and again from Flutter. Stop is sent only if the shared
     * manager reports playing. Any exception from stop or release is discarded, so a repeated call
     * does not throw.
     */
    override fun dispose() {
        try {
            if (GSYVideoManager.instance().isPlaying) {
                GSYVideoManager.instance().stop()
            }
            mVideo.currentPlayer.release()
        } catch (e: Exception) {
            // 释放时的异常直接忽略
        }

    }

    /**
     * Forwards the player's visibility callback to Dart without changing it.
     */
    override fun onVisible(visible: Boolean) {
        // 底边进度条可见或消失
        channel.invokeMethod("controlViewAppeared", visible)
    }

    /**
     * Forwards the start of buffering to Dart as "buffered", with no arguments.
     */
    override fun onVideoStartBuffer() {
        channel.invokeMethod("buffered", null)
    }

}
