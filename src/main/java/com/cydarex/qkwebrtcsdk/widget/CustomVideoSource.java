/*
 * Feeds frames rendered into the helper's SurfaceTexture, rather than from a camera, to a
 * CapturerObserver. Construction starts the helper listening with this object as its sink and
 * reports the capturer started. onFrame forwards each frame unchanged, and release stops listening
 * and reports the capturer stopped. Producers draw into getSurfaceTexture() after sizing it with
 * setVideoSize.
 */
package com.cydarex.qkwebrtcsdk.widget;

import android.content.Context;
import android.graphics.SurfaceTexture;

import org.webrtc.CapturerObserver;
import org.webrtc.SurfaceTextureHelper;
import org.webrtc.VideoFrame;
import org.webrtc.VideoSink;

/**
 * 不用相机采集，自定义视频流
 */
public class CustomVideoSource implements VideoSink {
    private CapturerObserver capturerObserver;
    private SurfaceTextureHelper surfaceTextureHelper;
    private Context mContext;
    /**
     * Delivery starts inside the constructor, so the helper and observer must already be usable.
     */
    public CustomVideoSource(SurfaceTextureHelper surfaceTextureHelper, Context context, CapturerObserver capturerObserver) {
        this.surfaceTextureHelper = surfaceTextureHelper;
        this.mContext = context;
        this.capturerObserver = capturerObserver;

        init();
    }
    private void init() {
        surfaceTextureHelper.startListening(this);
        capturerObserver.onCapturerStarted(true);
    }
    public void release() {
        surfaceTextureHelper.stopListening();
        capturerObserver.onCapturerStopped();
    }


    public void setVideoSize( int width,int height ){
        surfaceTextureHelper.setTextureSize(width,height);
    }

    public SurfaceTexture getSurfaceTexture(){
        return surfaceTextureHelper.getSurfaceTexture();
    }

    @Override
    public void onFrame(VideoFrame videoFrame) {
        //your capturer got the webrtc frame and sending it straight to webrtc
        capturerObserver.onFrameCaptured(videoFrame);
    }
}
