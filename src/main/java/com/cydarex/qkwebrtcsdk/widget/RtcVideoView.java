/*
 * Extends the WebRTC surface renderer with a stored user id, which reads back as an empty string
 * when unset. An isInit flag makes init and release idempotent, so repeated calls don't
 * reinitialise the renderer or release it twice.
 */
package com.cydarex.qkwebrtcsdk.widget;

import android.content.Context;
import android.util.AttributeSet;

import org.webrtc.EglBase;
import org.webrtc.RendererCommon;
import org.webrtc.SurfaceViewRenderer;
import org.webrtc.VideoFrame;

/**
 * 自定义RtcVideoView，增加用户Id数据存储
 */
public class RtcVideoView extends SurfaceViewRenderer {

    private String userId;
    private boolean isInit = false;

    public RtcVideoView(Context context) {
        super(context);
    }

    public RtcVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public String getUserId() {
        return userId == null ? "" : userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    @Override
    public void init(EglBase.Context sharedContext, RendererCommon.RendererEvents rendererEvents) {
        // Only the first init call since the last release is forwarded; later calls are ignored,
        // even with a different context.
        if ( !isInit ){
            isInit = true;
            super.init(sharedContext, rendererEvents);
        }
    }

    @Override
    public void release(){
        // Skipped when not initialised; clearing the flag afterwards lets the next init call reach
        // the renderer again.
        if ( isInit ){
            super.release();
            isInit = false;
        }
    }

    @Override
    public void onFrame(VideoFrame frame) {
        super.onFrame(frame);
    }
}
