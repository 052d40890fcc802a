/*
 * Hosts a video player inside a Flutter platform view and links it to Dart over a MethodChannel.
 * The constructor reads the creation arguments: scale mode, looping, mute, source path or URL, and
 * request headers. It then builds the player options and installs the channel handler, and getView
 * starts playback on its first call. Dart commands such as play, pause, seek and setRate go to the
 * player, and player callbacks and bottom-bar visibility changes go back to Dart as channel calls.
 * The command handler and the callbacks both write isPause, which decides whether "play" resumes
 * or restarts.
 */
package com.example.fz_video_player_plugin.view

import android.app.Activity
import android.graphics.Bitmap
import android.view.View

import androidx.lifecycle.DefaultLifecycleObserver

import com.example.fz_video_player_plugin.custom.CustomManager
import com.example.fz_video_player_plugin.player.NormalVideoPlayer
import com.example.fz_video_player_plugin.player.OnBottomBarVisibleListener
import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder
import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack

import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.platform.PlatformView

import java.io.ByteArrayOutputStream
import java.io.FileNotFoundException

/**
 * 普通播放器视图（使用NormalVideoPlayer）
 */
class FzNormalVideoView(
    private val id: Int,
    private val viewArgs: Any?,
    private val channel: MethodChannel,
    private val activity: Activity
) : PlatformView, DefaultLifecycleObserver, OnBottomBarVisibleListener {

    /**
     * Created eagerly from the activity; its key selects the CustomManager entry used for mute,
     * full-screen exit and cleanup.
     */
    private val mVideo = NormalVideoPlayer(activity)
    private var mVideoOptions: GSYVideoOptionBuilder? = null
    private var isPlay: Boolean = false
    /**
     * True after a pause, stop or stop click, so the next "play" resumes from the current position
     * instead of calling startPlayLogic again.
     */
    private var isPause: Boolean = false
    /**
     * Set on the first getView call, so later calls return the same player without restarting
     * playback.
     */
    private var hasCreate = false

    init {
        var looping = false
        // Options are read only when the creation arguments are a map; otherwise the player keeps
        // its defaults.
        if (viewArgs is Map<*, *>) {
            val scaleMode = viewArgs["scaleMode"]
            if (scaleMode is Int) {
                mVideo.setScaleMode(scaleMode)
            }
            // Only a Boolean true turns on looping or mute; a missing key or any other value
            // counts as false.
            looping = viewArgs["looping"] == true
            CustomManager.getCustomManager(mVideo.key).setNeedMute(viewArgs["mute"] == true)
        }
        initVideo("", looping)
    }

    override fun getView(): View {
        if (!hasCreate) {
            // Playback begins when Flutter first asks for the view, not in the constructor.
            mVideo.startPlayLogic()
            hasCreate = true
        }
        return mVideo
    }

    private fun initVideo(cover: String, looping: Boolean) {
        var videoUrl = ""
        var map: HashMap<String, String>? = null
        if (viewArgs is Map<*, *>) {
            // A non-empty filePath takes precedence; url is read only when filePath is absent or
            // its text is empty.
            if (viewArgs["filePath"] != null) {
                videoUrl = viewArgs["filePath"].toString()
            }
            if (videoUrl.isEmpty()) {
                videoUrl = viewArgs["url"].toString()
            }
            @Suppress("UNCHECKED_CAST")
            map = viewArgs["requestHeader"] as HashMap<String, String>?
        }

        // The player's view id is set to the platform view id.
        mVideo.id = id
        mVideoOptions = GSYVideoOptionBuilder()
        // The options in this chain, including the looping flag, source, headers and callbacks,
        // are applied to mVideo by the build call at its end.
        mVideoOptions?.setIsTouchWiget(true)
            ?.setRotateViewAuto(false)
            ?.setLockLand(true)
            ?.setAutoFullWithSize(false)
            ?.setNeedLockFull(true)
            ?.setLooping(looping)
            ?.setShowFullAnimation(false)
            ?.setReleaseWhenLossAudio(false)
            ?.setUrl(videoUrl)
            ?.setMapHeadData(map)
            ?.setCacheWithPlay(true)
            ?.setVideoAllCallBack(object : GSYSampleCallBack() {

                // Tells Dart that playback ended on its own by sending playDidEnd.
                override fun onAutoComplete(url: String?, vararg objects: Any?) {
                    super.onAutoComplete(url, *objects)
                    channel.invokeMethod("playDidEnd", null)
                }

                // Clears isPause once the source is ready, so a following "play" command calls
                // startPlayLogic.
                override fun onPrepared(url: String?, vararg objects: Any?) {
                    super.onPrepared(url, *objects)
                    isPlay = true
                    isPause = false
                }

                override fun onClickStartIcon(url: String?, vararg objects: Any?) {
                    super.onClickStartIcon(url, *objects)
                    channel.invokeMethod("playing", null)
                }

                override fun onClickResume(url: String?, vararg objects: Any?) {
                    super.onClickResume(url, *objects)
                    isPlay = true
                    isPause = false
                    channel.invokeMethod("playing", null)
                }

                override fun onClickResumeFullscreen(url: String?, vararg objects: Any?) {
                    super.onClickResumeFullscreen(url, *objects)
                    channel.invokeMethod("playing", null)
                }

                override fun onClickStartThumb(url: String?, vararg objects: Any?) {
                    super.onClickStartThumb(url, *objects)
                    channel.invokeMethod("playing", null)
                }

                override fun onPlayError(url: String?, vararg objects: Any?) {
                    super.onPlayError(url, *objects)
                    channel.invokeMethod("error", null)
                }

                // A stop click marks the player as paused, so the next "play" command resumes
                // instead of restarting.
                override fun onClickStop(url: String?, vararg objects: Any?) {
                    super.onClickStop(url, *objects)
                    isPlay = false
                    isPause = true
                }
            })?.build(mVideo)

        // Each listed method gets a fixed success reply; initVideo runs only from init, so this
        // handler is installed once per view.
        channel.setMethodCallHandler { call, result ->
            when (call.method) {
                "play" -> {
                    if (isPause) {
                        mVideo.currentPlayer.onVideoResume(false)
                        isPause = false
                    } else {
                        mVideo.startPlayLogic()
                    }
                    result.success("video start")
                }
                "pause", "stop" -> {
                    // pause and stop behave the same: the current player is paused, and a later
                    // play resumes it.
                    mVideo.currentPlayer.onVideoPause()
                    isPause = true
                    result.success("video stop")
                }
                "resume" -> {
                    mVideo.currentPlayer.onVideoResume(false)
                    isPause = false
                    result.success("video resume")
                }
                "reloadPlayer" -> {
                    // reloadPlayer and replay both restart through startPlayLogic and leave
                    // isPause unchanged.
                    mVideo.startPlayLogic()
                    result.success("video reloadPlayer")
                }
                "replay" -> {
                    mVideo.startPlayLogic()
                    result.success(true)
                }
                "getThumbnailImageCurrentTime" -> {
                    // A reply with full-quality JPEG bytes is sent when a non-null bitmap is
                    // captured. Otherwise the reply is null.
                    mVideo.taskShotPic({ bitmap ->
                        if (bitmap != null) {
                            try {
                                // 8192 bytes is only the starting buffer size; the stream grows to
                                // fit the JPEG.
                                val baos = ByteArrayOutputStream(8192)
                                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos)
                                result.success(baos.toByteArray())
                            } catch (e: Exception) {
                                e.printStackTrace()
                                result.success(null)
                            }
                        } else {
                            result.success(null)
                        }
                    }, true)
                }
                "setRate" -> {
                    // Only a String argument is parsed, e.g. "1.5" becomes 1.5f; other types leave
                    // the speed unchanged but still get a true reply.
                    if (call.arguments is String) {
                        val arg = call.arguments as String
                        mVideo.setSpeedPlaying(arg.toFloat(), false)
                    }
                    result.success(true)
                }
                "seek" -> {
                    val seconds = call.arguments
                    // The argument is whole seconds and is converted to milliseconds: 12 seeks to
                    // 12000. Non-Int values are skipped, but the reply is still true.
                    if (seconds is Int) {
                        mVideo.seekTo(seconds.toLong() * 1000)
                    }
                    result.success(true)
                }
                "fullScreen" -> {
                    mVideo.startWindowFullscreen(activity, true, true)
                    result.success(true)
                }
                "exitFullScreen" -> {
                    // Replies with whatever backFromWindowFull returns for this player's key.
                    result.success(CustomManager.backFromWindowFull(activity, mVideo.key))
                }
                "mute" -> {
                    // Sets the same mute flag that the constructor sets from the mute argument.
                    CustomManager.getCustomManager(mVideo.key).setNeedMute(true)
                    result.success(true)
                }
            }
        }
        // Registers this view so that onVisible receives changes in bottom-bar visibility.
        mVideo.setMOnBottomBarVisibleListener(this)
    }

    override fun dispose() {
        try {
            // Stops every managed player, not only this one, then releases this player and removes
            // its manager entry.
            CustomManager.stopAll()
            mVideo.release()
            CustomManager.removeManager(mVideo.key)
        } catch (e: Exception) {
        }
    }

    override fun onVisible(visible: Boolean) {
        // Passes the bottom-bar visibility to Dart as a Boolean argument.
        channel.invokeMethod("controlViewAppeared", visible)
    }
}
