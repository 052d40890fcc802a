/*
 * Registers three Flutter platform view types. Each has a factory that builds its view from the
 * creation arguments, a per-view method channel and the current host activity. The ActivityAware
 * callbacks keep the activity field up to date: it is set on attach and reattach and cleared on
 * both kinds of detach. The factories read it through a lambda when a view is created, not at
 * registration, so each view gets whichever activity is attached at that moment.
 */
package com.example.fz_video_player_plugin

import android.app.Activity
import com.example.fz_video_player_plugin.view.FzLivingVideoView
import com.example.fz_video_player_plugin.view.FzNormalVideoView
import com.example.fz_video_player_plugin.view.FzVideoView
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.embedding.engine.plugins.activity.ActivityAware
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding

/**
 * Registers the video player platform views: "fz_video_view" (FzVideoView), "fz_living_video_view"
 * (FzLivingVideoView) and "fz_normal_video_view" (FzNormalVideoView), made in the host activity.
 */
class FzVideoPlayerPlugin : FlutterPlugin, ActivityAware {

    private var activity: Activity? = null

    override fun onAttachedToEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        val messenger = binding.binaryMessenger
        val registry = binding.platformViewRegistry
        // The first lambda lets the factory read the field on each create. Passing the field's
        // value here would capture null, since the engine attaches a plugin before its activity.
        registry.registerViewFactory("fz_video_view", FzVideoViewFactory(messenger, "fz_video_view", { activity }) { id, args, channel, activity ->
            FzVideoView(id, args, channel, activity)
        })
        registry.registerViewFactory("fz_living_video_view", FzVideoViewFactory(messenger, "fz_living_video_view", { activity }) { id, args, channel, activity ->
            FzLivingVideoView(id, args, channel, activity)
        })
        registry.registerViewFactory("fz_normal_video_view", FzVideoViewFactory(messenger, "fz_normal_video_view", { activity }) { id, args, channel, activity ->
            FzNormalVideoView(id, args, channel, activity)
        })
    }

    override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
    }

    override fun onAttachedToActivity(binding: ActivityPluginBinding) {
        activity = binding.activity
    }

    override fun onDetachedFromActivityForConfigChanges() {
        activity = null
    }

    override fun onReattachedToActivityForConfigChanges(binding: ActivityPluginBinding) {
        activity = binding.activity
    }

    override fun onDetachedFromActivity() {
        activity = null
    }
}
