/*
 * Pulls encoded video and audio frames from the shared VideoSendQueue and AudioSendQueue
 * singletons and pushes them out, interleaved by timestamp. run() picks one of three transports
 * from ClientSdk.livePuhState.getPushType(): RTMP through a native CydarexLiveJni context,
 * protobuf packets through SocketManager or SrtManager, or MPEG-TS chunks built natively and sent
 * through SrtManager. Each transport loop holds at most one pending video frame and one pending
 * audio frame. It drops video until the first key frame (frame type 1), releases each frame it
 * sends, and releases any held frames once running turns false. Send failures are reported as
 * EventHelper notifications, and successful payload sizes are added to ClientSdk's total sent
 * counter.
 */
package com.cydarex.clientsdk.live;

import android.util.Log;

import com.google.protobuf.ByteString;
import com.cydarex.clientsdk.ClientSdk;
import com.cydarex.clientsdk.bean.MediaInfo;
import com.cydarex.clientsdk.eventbus.EventHelper;
import com.cydarex.clientsdk.frame.FrameData;
import com.cydarex.clientsdk.jni.CydarexLiveJni;
import com.cydarex.clientsdk.nvi.Codeinfo;
import com.cydarex.clientsdk.nvi.SocketConnection;
import com.cydarex.clientsdk.nvi.SocketManager;
import com.cydarex.clientsdk.services.InitSave;
import com.cydarex.clientsdk.srt.SrtManager;
import com.cydarex.clientsdk.utils.QLog;
import com.cydarex.clientsdk.utils.Task;

/**
 * 视频发送任务
 */
public class SendThread extends Task {
    /**
     * Connection settings captured by the constructor; they are volatile so the values it sets are
     * seen by whichever thread executes run().
     */
    private volatile String m_strRtmpUrl="";
    private volatile MediaInfo m_mediaInfo;
    private volatile int m_connectTimeout;

    public SendThread(String strRtmpUrl, MediaInfo mediaInfo, int connectTimeout ) {
        super();
        m_strRtmpUrl = strRtmpUrl;
        // A clone is kept so that later changes to the caller's MediaInfo do not reach the values
        // this task uses in metadata and packets.
        m_mediaInfo = mediaInfo.clone();
        m_connectTimeout = connectTimeout;
    }

    /**
     * RTMP loop: it creates one native context for the whole loop, reconnects whenever
     * bConnectSucc is false, and releases the context only after the loop ends. If creation
     * returns 0, nothing is sent and the method returns at once.
     */
    private void startLivePush() {
        long RtmpContext = CydarexLiveJni.createRtmpContext();
        if(0 == RtmpContext) {
            QLog.e("CydarexLiveJni.createRtmpContext failed");
            return;
        }

        boolean bConnectSucc = false;
        boolean bSendKeyFrame = true;
        FrameData videoFrameData = null, audioFrameData = null;
        while(running.get()) {
            // Until InitSave reports initialization, the loop polls every 100 ms without
            // connecting or touching the queues.
            if(!InitSave.getIsInit()){
                try {
                    Thread.sleep(100);
                }catch (Exception e){

                }
                Log.d("startLivePush","Appkey not init ");
                continue;
            }

            if(!bConnectSucc) {

                // A nonzero return closes the half-open connection and notifies 9999005 for -2 or
                // 9999003 for any other code. It then calls myWait with m_connectTimeout before
                // the next attempt.
                int ret = CydarexLiveJni.connectToRtmpServer(RtmpContext, m_strRtmpUrl);
                if(0 != ret) {
                    CydarexLiveJni.closeFromRtmpServer(RtmpContext);
                    if(-2==ret) {
                        EventHelper.sendNotify(9999005);
                    } else {
                        EventHelper.sendNotify(9999003);
                    }

                    myWait(m_connectTimeout);
                    continue;
                }

                // After a successful connect, metadata from the cloned MediaInfo is sent once and
                // bSendKeyFrame is reset so the stream restarts on a key frame. The same happens
                // after a later send failure, because a false result from a send method clears
                // bConnectSucc.
                EventHelper.sendNotify(9999006);
                CydarexLiveJni.sendMetaData(RtmpContext, m_mediaInfo.videoDstWidth, m_mediaInfo.videoDstHeight, m_mediaInfo.videoFrameRate,
                        m_mediaInfo.videoBitRate, m_mediaInfo.videoKeyFrameInterval, m_mediaInfo.videoAvcLevel, m_mediaInfo.videoAvcProfile,
                        m_mediaInfo.audioSampleRate, m_mediaInfo.audioChannels, m_mediaInfo.audioBitRate, true);

                bConnectSucc = true;
                bSendKeyFrame = true;
            }

            //获取视频数据
            if(null==videoFrameData) {
                // The video frame is popped first with argument 20 and held across iterations
                // until it is sent, so a failed audio pop does not lose it.
                videoFrameData = VideoSendQueue.getInstance().popFrameData(20);
                if(null == videoFrameData) {
                    continue;
                }
                //连接后第一个视频帧必须是关键帧
                if(bSendKeyFrame && videoFrameData.getFrameType() != 1) {
                    videoFrameData.release();
                    videoFrameData = null;
                    continue;
                }
                bSendKeyFrame = false;
            }

            //获取音频数据
            if(null == audioFrameData) {
                // Audio is popped with argument 5. With no audio frame the loop starts over while
                // keeping the held video frame, so video goes out only once an audio frame is also
                // in hand.
                audioFrameData = AudioSendQueue.getInstance().popFrameData(5);
                if(null==audioFrameData) {
                    continue;
                }
            }

            //发送音视频数据
            if(null!=audioFrameData) {
                // The frame with the smaller timestamp goes first, and audio wins ties. For
                // example, audio 20 against video 33 sends the audio and loops to pop more audio
                // with the same video held. Audio 40 against video 33 sends the video and keeps
                // the audio for the next comparison.
                if(audioFrameData.getTimestamp()<=videoFrameData.getTimestamp()) {
                    bConnectSucc = sendAudioData(audioFrameData, RtmpContext);
                    audioFrameData.release();
                    audioFrameData = null;
                    continue;
                } else {
                    bConnectSucc = sendVideoData(videoFrameData, RtmpContext);
                    videoFrameData.release();
                    videoFrameData = null;
                }
            } else {
                //只有视频数据
                bConnectSucc = sendVideoData(videoFrameData, RtmpContext);
                videoFrameData.release();
                videoFrameData = null;
            }

        }

        // Frames still held when running turns false are released here so their buffers are
        // returned.
        if(null != videoFrameData) {
            videoFrameData.release();
        }
        if(null != audioFrameData) {
            audioFrameData.release();
        }


        if(0 != RtmpContext) {
            CydarexLiveJni.releaseRtmpContext(RtmpContext);
        }
    }

    /**
     * The key-frame flag passed to sendH264Frame is frameType == 1. A nonzero result notifies
     * 9999003 and returns false, which makes startLivePush reconnect.
     */
    private boolean sendVideoData(FrameData videoFrameData, long RtmpContext) {
        int ret = CydarexLiveJni.sendH264Frame(RtmpContext, videoFrameData.getFrameBuf(), videoFrameData.getFrameBufLen(),
                videoFrameData.getFrameType()==1, videoFrameData.getTimestamp(), 0);

        if(0 != ret) {
            EventHelper.sendNotify(9999003);
            return false;
        }

        ClientSdk.addTotalDataSendSize(videoFrameData.getFrameBufLen());
        return true;
    }

    /**
     * Sends one AAC frame on the RTMP context. On success its byte length is added to ClientSdk's
     * total; on failure 9999003 is notified and false is returned.
     */
    private boolean sendAudioData(FrameData audioFrameData, long RtmpContext) {
        int ret = CydarexLiveJni.sendAacFrame(RtmpContext, audioFrameData.getFrameBuf(),
                audioFrameData.getFrameBufLen(), audioFrameData.getTimestamp());
        if(0 != ret) {
            EventHelper.sendNotify(9999003);
            return false;
        }

        ClientSdk.addTotalDataSendSize(audioFrameData.getFrameBufLen());
        return true;
    }

    /**
     * Uses the same pop, key-frame gate and timestamp interleaving as startLivePush, but has no
     * connect step and no RtmpContext. Send results are ignored, so a frame whose send fails is
     * still released and the loop moves on.
     */
    private void startNviPush(){

        boolean bSendKeyFrame = true;
        FrameData videoFrameData = null, audioFrameData = null;
        while(running.get()) {

            //获取视频数据
            if(null==videoFrameData) {
                videoFrameData = VideoSendQueue.getInstance().popFrameData(20);
                if(null == videoFrameData) {
                    continue;
                }
                //连接后第一个视频帧必须是关键帧
                if(bSendKeyFrame && videoFrameData.getFrameType() != 1) {
                    videoFrameData.release();
                    videoFrameData = null;
                    continue;
                }
                bSendKeyFrame = false;
            }

            //获取音频数据
            if(null == audioFrameData) {
                audioFrameData = AudioSendQueue.getInstance().popFrameData(5);
                if(null==audioFrameData) {
                    continue;
                }
            }

            //发送音视频数据
            if(null!=audioFrameData) {
                if(audioFrameData.getTimestamp()<=videoFrameData.getTimestamp()) {
                    sendNviAudioData(audioFrameData);
                    audioFrameData.release();
                    audioFrameData = null;
                    continue;
                } else {

                    sendNviVideoData(videoFrameData);
                    videoFrameData.release();
                    videoFrameData = null;
                }
            } else {
                //只有视频数据

                sendNviVideoData(videoFrameData);
                videoFrameData.release();
                videoFrameData = null;
            }

        }

        if(null != videoFrameData) {
            videoFrameData.release();
        }
        if(null != audioFrameData) {
            audioFrameData.release();
        }


    }

    /**
     * Wraps the frame in a Codeinfo.packet_response with frame type 0, the destination width and
     * height, zeroed audio fields, a copy of the first getFrameBufLen() bytes, and the timestamp.
     * The serialized bytes go through SocketManager when the push type is 1 and through SrtManager
     * otherwise, with frameType == 1 as the key-frame flag.
     */
    private boolean sendNviVideoData(FrameData videoFrameData){
        QLog.i("send Nvi VideoData");
        Codeinfo.packet_response.Builder builder= Codeinfo.packet_response.newBuilder();
        builder.setDecodeType("x264");
        builder.setFrameType(0);
        builder.setFrameWidth(m_mediaInfo.videoDstWidth);
        builder.setFrameHeight(m_mediaInfo.videoDstHeight);
        builder.setFrameSamplerate(0);
        builder.setFrameChannels(0);
        builder.setFrameClass(0);
        builder.setFrameBody(ByteString.copyFrom(videoFrameData.getFrameBuf(),0,videoFrameData.getFrameBufLen()));
        builder.setFrameTime(videoFrameData.getTimestamp());
        builder.setFrameLength(videoFrameData.getFrameBufLen());

        byte[] data=builder.build().toByteArray();
        boolean ret;
        if(ClientSdk.livePuhState.getPushType()==1) {
            ret = SocketManager.socketManager.sendAudioOrVideoMessage(data, SocketConnection.CmdId.CmdId_PushFlow.getValue(), videoFrameData.getFrameType() == 1);
        }else{
            ret = SrtManager.socketManager.sendAudioOrVideoMessage(data, SocketConnection.CmdId.CmdId_PushFlow.getValue(), videoFrameData.getFrameType() == 1);
        }
        if(!ret){

            QLog.w("CydarexLiveJni.sendAacFrame failed");
            EventHelper.sendNotify(9999003);
            return false;
        }

        ClientSdk.addTotalDataSendSize(videoFrameData.getFrameBufLen());
        return true;
    }
    /**
     * Audio counterpart of sendNviVideoData: frame type 1, zero width and height, sample rate and
     * channels taken from MediaInfo, routed the same way by push type.
     */
    private boolean sendNviAudioData(FrameData audioFrameData){
        QLog.i("send Nvi AudioData");
        Codeinfo.packet_response.Builder builder= Codeinfo.packet_response.newBuilder();
        builder.setDecodeType("x264");
        builder.setFrameType(1);
        builder.setFrameWidth(0);
        builder.setFrameHeight(0);
        builder.setFrameSamplerate(m_mediaInfo.audioSampleRate);
        builder.setFrameChannels(m_mediaInfo.audioChannels);
        builder.setFrameClass(0);
        builder.setFrameBody(ByteString.copyFrom(audioFrameData.getFrameBuf(),0 ,audioFrameData.getFrameBufLen()));
        builder.setFrameTime(audioFrameData.getTimestamp());
        builder.setFrameLength(audioFrameData.getFrameBufLen());
        byte[] data=builder.build().toByteArray();

        if(ClientSdk.livePuhState.getPushType()==1) {
            if(!SocketManager.socketManager.sendAudioOrVideoMessage(data, SocketConnection.CmdId.CmdId_PushFlow.getValue(), audioFrameData.getFrameType() == 1)){
                QLog.w("CydarexLiveJni.sendH264Frame failed");
                EventHelper.sendNotify(9999003);
                return false;
            }
        }else if(!SrtManager.socketManager.sendAudioOrVideoMessage(data, SocketConnection.CmdId.CmdId_PushFlow.getValue(), audioFrameData.getFrameType() == 1)){
            QLog.w("srt CydarexLiveJni.sendH264Frame failed");
            EventHelper.sendNotify(9999003);
            return false;
        }

        ClientSdk.addTotalDataSendSize(audioFrameData.getFrameBufLen());
        return true;
    }

    /**
     * MPEG-TS loop: mpegtsInit is called once before the loop, and one 10 MiB (10*1024*1024 byte)
     * buffer is reused for every converted frame. Each conversion overwrites the previous one,
     * which has already been sent because sends run on this same loop.
     */
    private void startServerSrtPush(){
        CydarexLiveJni.mpegtsInit();
        int out_len=10*1024*1024;
        byte[] out_raw=new byte[out_len];//mpegts frame data buffer
        boolean bSendKeyFrame = true;
        FrameData videoFrameData = null, audioFrameData = null;
        while(running.get()) {

            //获取视频数据
            if(null==videoFrameData) {
                videoFrameData = VideoSendQueue.getInstance().popFrameData(20);
                if(null == videoFrameData) {
                    continue;
                }
                //连接后第一个视频帧必须是关键帧
                if(bSendKeyFrame && videoFrameData.getFrameType() != 1) {
                    videoFrameData.release();
                    videoFrameData = null;
                    continue;
                }
                bSendKeyFrame = false;
            }

            //获取音频数据
            if(null == audioFrameData) {
                audioFrameData = AudioSendQueue.getInstance().popFrameData(5);
                if(null==audioFrameData) {
                    continue;
                }
            }

            //发送音视频数据
            if(null!=audioFrameData) {
                if(audioFrameData.getTimestamp()<=videoFrameData.getTimestamp()) {
                    sendServerAudioData(audioFrameData,out_raw,out_len);
                    audioFrameData.release();
                    audioFrameData = null;
                    continue;
                } else {

                    sendServerVideoData(videoFrameData,out_raw,out_len);
                    videoFrameData.release();
                    videoFrameData = null;
                }
            } else {
                //只有视频数据

                sendServerVideoData(videoFrameData,out_raw,out_len);
                videoFrameData.release();
                videoFrameData = null;
            }

        }

        if(null != videoFrameData) {
            videoFrameData.release();
        }
        if(null != audioFrameData) {
            audioFrameData.release();
        }


    }

    /**
     * videoToTs is called with type 1 for key frames and 2 for others, and returns the number of
     * TS bytes written into out_raw. A result of 0 or less returns false without sending. A failed
     * send notifies 9999003 only if SrtManager reports it is no longer connected. The counter adds
     * the raw frame length, not the TS length.
     */
    private boolean sendServerVideoData(FrameData videoFrameData,byte[] out_raw,int out_len){
        QLog.i("send Nvi VideoData");

        int frameLen;
        int videoType=2;
        if(videoFrameData.getFrameType() == 1){
            videoType=1;
        }
        frameLen=CydarexLiveJni.videoToTs(videoFrameData.getFrameBuf(), videoFrameData.getFrameBufLen(), out_raw, out_len, videoFrameData.getTimestamp(),videoType);



        if(frameLen>0){
            boolean ret=SrtManager.socketManager.sendServerAudioOrVideoMessage(out_raw,frameLen,SocketConnection.CmdId.CmdId_PushFlow.getValue(),videoFrameData.getFrameType() == 1);
            if(!ret){
                if(!SrtManager.socketManager.isConnected()){
                    EventHelper.sendNotify(9999003);
                }

                return false;
            }

        }else{
            return false;
        }

        ClientSdk.addTotalDataSendSize(videoFrameData.getFrameBufLen());
        return true;
    }
    /**
     * Works like sendServerVideoData, but passes type 4 to videoToTs for every audio frame.
     */
    private boolean sendServerAudioData(FrameData audioFrameData,byte[] out_raw,int out_len){
        int frameLen;
        frameLen=CydarexLiveJni.videoToTs(audioFrameData.getFrameBuf(), audioFrameData.getFrameBufLen(), out_raw, out_len, audioFrameData.getTimestamp(),4);

        if(frameLen>0){
            boolean ret=SrtManager.socketManager.sendServerAudioOrVideoMessage(out_raw,frameLen,SocketConnection.CmdId.CmdId_PushFlow.getValue(),audioFrameData.getFrameType() == 1);
            if(!ret){
                if(!SrtManager.socketManager.isConnected()){
                    EventHelper.sendNotify(9999003);
                }

                return false;
            }
        }else{
            return false;
        }


        ClientSdk.addTotalDataSendSize(audioFrameData.getFrameBufLen());
        return true;

    }

    @Override
    public void run() {
        // Push type 0 selects RTMP, 1 the protobuf socket path, and 2 or 3 the MPEG-TS path. Any
        // other value returns without sending and leaves the queues untouched.
        if(ClientSdk.livePuhState.getPushType()== 0){
            startLivePush();

        } else if(ClientSdk.livePuhState.getPushType()==1){
            startNviPush();
            Log.d("srt","startNviPush");
        }else if(ClientSdk.livePuhState.getPushType()==3||ClientSdk.livePuhState.getPushType()==2){
            Log.d("srt","startServerSrtPush");
            startServerSrtPush();
        }

    }
}
