/*
 * PeerConnection.Observer that only logs WebRTC connection events under a shared tag and takes no
 * other action. The id given at construction is prepended to some messages with no separator, to
 * tell connections apart. The ICE gathering, candidate, stream-removal, data-channel and
 * renegotiation messages are logged without it. onConnectionChange and onTrack have empty bodies.
 */
package com.cydarex.qkwebrtcsdk.service;

import com.qk.base.util.LogUtil;

import java.util.Arrays;

import org.webrtc.DataChannel;
import org.webrtc.IceCandidate;
import org.webrtc.MediaStream;
import org.webrtc.PeerConnection;
import org.webrtc.RtpReceiver;
import org.webrtc.RtpTransceiver;

public class PeerConnectionObserver implements PeerConnection.Observer {
    private static final String TAG = "QkWebRtcSdk";
    private String id = "";

    public PeerConnectionObserver(String id) {
        this.id = id;
    }

    @Override
    public void onSignalingChange(PeerConnection.SignalingState signalingState) {
        LogUtil.i(TAG, id + "onSignalingChange: " + signalingState);
    }

    @Override
    public void onIceConnectionChange(PeerConnection.IceConnectionState iceConnectionState) {
        LogUtil.i(TAG, id + "onIceConnectionChange: " + iceConnectionState);
    }

    @Override
    public void onIceConnectionReceivingChange(boolean b) {
        // Logged with the same "onIceConnectionChange" label as the state change above, so the two
        // entries differ only in whether a boolean or a state name follows.
        LogUtil.i(TAG, id + "onIceConnectionChange: " + b);
    }

    @Override
    public void onIceGatheringChange(PeerConnection.IceGatheringState iceGatheringState) {
        LogUtil.i(TAG, "onIceGatheringChange: " + iceGatheringState);
    }

    @Override
    public void onIceCandidate(IceCandidate iceCandidate) {
        // Candidates are only logged here and are not passed anywhere else.
        LogUtil.i(TAG, "onIceCandidate: " + iceCandidate);
    }

    @Override
    public void onIceCandidatesRemoved(IceCandidate[] iceCandidates) {
        LogUtil.i(TAG, "onIceCandidatesRemoved: " + Arrays.toString(iceCandidates));
    }

    @Override
    public void onAddStream(MediaStream mediaStream) {
        // Logs track counts run together; for example, with id "a", one video track and one audio
        // track, the message is "aonAddStream: video1audio1".
        LogUtil.i(TAG, id + "onAddStream: " + "video" + mediaStream.videoTracks.size() + "audio" + mediaStream.audioTracks.size());
    }

    @Override
    public void onRemoveStream(MediaStream mediaStream) {
        LogUtil.i(TAG, "onRemoveStream");
    }

    @Override
    public void onDataChannel(DataChannel dataChannel) {
        LogUtil.i(TAG, "onDataChannel");
    }

    @Override
    public void onRenegotiationNeeded() {
        LogUtil.i(TAG, "onRenegotiationNeeded");
    }

    @Override
    public void onAddTrack(RtpReceiver receiver, MediaStream[] streams) {
        LogUtil.i(TAG, id + "onAddTrack");
    }

    /**
     * Empty, so connection-state changes are neither logged nor acted on.
     */
    @Override
    public void onConnectionChange(PeerConnection.PeerConnectionState newState) {

    }

    @Override
    public void onTrack(RtpTransceiver transceiver) {

    }

}
