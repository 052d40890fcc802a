package com.example.fz_video_player_plugin

import android.app.Activity
import android.content.Context
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.common.StandardMessageCodec
import io.flutter.plugin.platform.PlatformView
import io.flutter.plugin.platform.PlatformViewFactory

/**
 * Makes the views of one view type. Each view gets its creation arguments, the host activity and a
 * channel of its own named "<viewType>_<id>".
 */
class FzVideoViewFactory(
    private val messenger: BinaryMessenger,
    private val viewType: String,
    private val activity: () -> Activity?,
    private val createView: (Int, Any?, MethodChannel, Activity) -> PlatformView
) : PlatformViewFactory(StandardMessageCodec.INSTANCE) {

    override fun create(context: Context, viewId: Int, args: Any?): PlatformView =
        createView(viewId, args, MethodChannel(messenger, "${viewType}_$viewId"), activity()!!)
}
