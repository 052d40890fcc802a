/*
 * Pushes audio only over RTMP: run() creates a native context, connects to m_strRtmpUrl and sends
 * metadata with a false final flag. It then pops frames from AudioSendQueueInteract and sends each
 * as AAC until runningInteract turns false. Connection outcomes are notified as 9999007 on success
 * and 9999008 or 9999009 on failure. A failed send clears bConnectSucc so the next iteration
 * reconnects.
 */
package com.cydarex.clientsdk.live;

import com.cydarex.clientsdk.ClientSdk;
import com.cydarex.clientsdk.bean.MediaInfo;
import com.cydarex.clientsdk.eventbus.EventHelper;
import com.cydarex.clientsdk.frame.FrameData;
import com.cydarex.clientsdk.jni.CydarexLiveJni;
import com.cydarex.clientsdk.utils.QLog;
import com.cydarex.clientsdk.utils.Task;

public class SendThreadInteract extends Task {
    private volatile String m_strRtmpUrl="";
    private volatile MediaInfo m_mediaInfo;
    private volatile int m_connectTimeout;

    public SendThreadInteract(String strRtmpUrl, MediaInfo mediaInfo, int connectTimeout ) {
        super();
        m_strRtmpUrl = strRtmpUrl;
        // A clone is kept so that later changes to the caller's MediaInfo do not alter the
        // metadata sent on each connect.
        m_mediaInfo = mediaInfo.clone();
        m_connectTimeout = connectTimeout;
    }

    @Override
    public void run() {
        // If createRtmpContext returns 0, the task ends at once without connecting.
        long RtmpContext = CydarexLiveJni.createRtmpContext();
        if(0 == RtmpContext) {
            QLog.e("CydarexLiveJni.createRtmpContext failed");
            return;
        }

        boolean bConnectSucc = false;
        FrameData audioFrameData = null;
        while(runningInteract.get()) {

            if(!bConnectSucc) {
                // On failure the connection is closed, 9999009 is notified for -2 and 9999008
                // otherwise, and myWait(m_connectTimeout) runs before retrying.
                int ret = CydarexLiveJni.connectToRtmpServer(RtmpContext, m_strRtmpUrl);
                if(0 != ret) {
                    QLog.i("connect failed, %s", m_strRtmpUrl);
                    CydarexLiveJni.closeFromRtmpServer(RtmpContext);
                    if(-2==ret) {
                        EventHelper.sendNotify(9999009);
                    } else {
                        EventHelper.sendNotify(9999008);
                    }

                    myWait(m_connectTimeout);
                    continue;
                }

                EventHelper.sendNotify(9999007);
                QLog.i("connect succ, %s", m_strRtmpUrl);
                CydarexLiveJni.sendMetaData(RtmpContext, m_mediaInfo.videoDstWidth, m_mediaInfo.videoDstHeight, m_mediaInfo.videoFrameRate,
                        m_mediaInfo.videoBitRate, m_mediaInfo.videoKeyFrameInterval, m_mediaInfo.videoAvcLevel, m_mediaInfo.videoAvcProfile,
                        m_mediaInfo.audioSampleRate, m_mediaInfo.audioChannels, m_mediaInfo.audioBitRate, false);

                bConnectSucc = true;
            }


            //获取音频数据
            if(null == audioFrameData) {
                // Each frame is popped with argument 10 and sent on the same iteration; an empty
                // pop just repeats the loop.
                audioFrameData = AudioSendQueueInteract.getInstance().popFrameData(10);
                QLog.i("localAudioRecord AudioSendQueueInteract.getInstance() end10 ");
                if(null==audioFrameData) {
                    continue;
                }
            }

            //发送音视频数据
            if(null != audioFrameData){
                bConnectSucc = sendAudioData(audioFrameData, RtmpContext);
                audioFrameData.release();
                audioFrameData = null;
            }


        }

        // Releases a frame still held when the loop exits, then frees the native context.
        if(null != audioFrameData) {
            audioFrameData.release();
        }


        if(0 != RtmpContext) {
            CydarexLiveJni.releaseRtmpContext(RtmpContext);
            QLog.i("CydarexLiveJni.releaseRtmpContext()");

        }
    }


    /**
     * A nonzero result from sendAacFrame notifies 9999008, the same code as a failed connect, and
     * returns false so run() reconnects.
     */
    private boolean sendAudioData(FrameData audioFrameData, long RtmpContext) {
        int ret = CydarexLiveJni.sendAacFrame(RtmpContext, audioFrameData.getFrameBuf(),
                audioFrameData.getFrameBufLen(), audioFrameData.getTimestamp());
        if(0 != ret) {
            QLog.w("CydarexLiveJni.sendAacFrame failed");
            EventHelper.sendNotify(9999008);
            return false;
        }

        ClientSdk.addTotalDataSendSize(audioFrameData.getFrameBufLen());
        return true;
    }
}
