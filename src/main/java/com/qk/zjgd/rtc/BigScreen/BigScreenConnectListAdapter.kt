/*
 * Binds each call participant into a list cell that shows the name, microphone state, a client
 * type icon and a tile holding either a background image or the live video view. Tile backgrounds
 * come from Glide: screen shares get a fixed image and everyone else gets their avatar. Video
 * views are owned by the helper and looked up by member id plus a suffix. They are then moved into
 * the cell, so each view sits in one cell at a time.
 */
package com.qk.zjgd.rtc.BigScreen

import android.graphics.drawable.Drawable
import android.util.Log
import android.widget.FrameLayout
import android.widget.ImageView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.CustomViewTarget
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.request.transition.Transition
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.qk.base.util.LogUtil
import com.qk.zjgd.R
import com.cydarex.qkwebrtcsdk.bean.ConnectParticipatorBean
import com.cydarex.qkwebrtcsdk.connect.ConnectRtcHelper
import com.cydarex.qkwebrtcsdk.widget.RtcVideoView

class BigScreenConnectListAdapter(var mConnectRtcHelper: ConnectRtcHelper?, data: MutableList<ConnectParticipatorBean>) :
    BaseQuickAdapter<ConnectParticipatorBean, BaseViewHolder>(R.layout.item_connect_review, data) {
    protected override fun convert(viewHolder: BaseViewHolder, item: ConnectParticipatorBean) {

        viewHolder.setText(R.id.tv_name, item.getName())
        val iv_mir_state = viewHolder.getView<ImageView>(R.id.iv_mir_state)
        val iv_client_type = viewHolder.getView<ImageView>(R.id.iv_client_type)

        if (item.isHasAudio()) {
            iv_mir_state.setImageResource(R.drawable.main_ic_user_mir_open)
        } else {
            iv_mir_state.setImageResource(R.drawable.main_ic_user_mir_close)
        }
        // Screen and web clients share the same web icon; any other type, null included, is logged
        // and falls back to the phone icon.
        when (item.getClientType()) {
            "screen" -> iv_client_type.setImageResource(R.drawable.main_ic_client_web)
            "pc" -> iv_client_type.setImageResource(R.drawable.main_ic_client_pc)
            "web" -> iv_client_type.setImageResource(R.drawable.main_ic_client_web)
            else -> {
                LogUtil.e("item.clientType  " + item.getClientType())
                iv_client_type.setImageResource(R.drawable.main_ic_client_phone)
            }
        }

        val fl_view = viewHolder.getView<FrameLayout>(R.id.fl_view)
        if (item.isScreen()) {
            // Clearing cancels any avatar load still pending for a recycled cell, so that load
            // cannot overwrite the share background.
            Glide.with(context).clear(fl_view)
            fl_view.setBackgroundResource(R.drawable.main_ic_connect_default_share)
        } else {
            // Avatars are cached on disk and scaled to 300 by 300, and the default head shows
            // while loading and on failure.
            Glide.with(context)
                .load(item.getAvatar())
                .apply(
                    RequestOptions()
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .override(300, 300)
                        .placeholder(R.drawable.main_ic_connect_head_default)
                        .error(R.drawable.main_ic_connect_head_default)
                )
                .listener(object : RequestListener<Drawable> {
                    override fun onResourceReady(
                        resource: Drawable,
                        model: Any,
                        target: Target<Drawable>?,
                        dataSource: DataSource,
                        isFirstResource: Boolean
                    ): Boolean {
                        // Returning false lets Glide still deliver the image to the target below,
                        // which sets the same background.
                        fl_view.background = resource
                        return false
                    }

                    override fun onLoadFailed(
                        e: GlideException?,
                        model: Any,
                        target: Target<Drawable>,
                        isFirstResource: Boolean
                    ) = false
                })
                .into(object : CustomViewTarget<FrameLayout, Drawable>(fl_view) {
                    override fun onLoadFailed(errorDrawable: Drawable?) {
                        fl_view.setBackgroundResource(R.drawable.main_ic_connect_head_default)
                    }

                    override fun onResourceCleared(placeholder: Drawable?) {
                        fl_view.background = placeholder
                    }

                    override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                        fl_view.background = resource

                    }
                })
        }
        // Cells are recycled, so old children are removed first; without this, a previous member's
        // video could stay in this tile.
        fl_view.removeAllViews()

        // Focused members get no video view here. For a member with id A and video on, the view
        // keyed "Apreview" is used, or "Ascreen" for a share.
        if (item.isHasVideo() && !item.isFocus()) {
            var rtcVideoView: RtcVideoView? = null
            if (item.isScreen()) {
                rtcVideoView = mConnectRtcHelper?.getRtcVideoView(item.getId() + "screen")
            } else {
                rtcVideoView = mConnectRtcHelper?.getRtcVideoView(item.getId() + "preview")
            }
            if (rtcVideoView != null) {
                // A view can have only one parent, so it is detached from its previous tile before
                // being added here; the cast assumes that parent is a FrameLayout.
                if (rtcVideoView.parent != null) {
                    val viewGroup = rtcVideoView.parent as FrameLayout
                    viewGroup.removeView(rtcVideoView)
                }
                fl_view.addView(rtcVideoView)
                Log.d("onUserVideoAvailable", "更新小画面：" + item.getId() + "screen")
            }
        } else {
            // Unfocused members with audio but no video get their preview audio switched on
            // through the helper.
            if (item.isHasAudio() && !item.isFocus()) {
                mConnectRtcHelper?.setUserAudioEnabled(item.getId() + "preview", true)
            }
        }
    }

}
