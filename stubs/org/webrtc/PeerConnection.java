// Stand-in for org.webrtc.PeerConnection (WebRTC Android SDK): no media transport. An offer lists
// the tracks added (m=audio / m=video with their msid), the directions asked for by the offer's
// constraints and an m=application section for data channels. Applying the remote answer completes
// the negotiation: each section the remote side sends on becomes a remote track (onAddTrack), data
// channels open, and ICE goes CHECKING -> CONNECTED. As in the SDK, negotiation runs on one
// signalling thread, where the SdpObserver and Observer calls arrive.
package org.webrtc;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicLong;

public class PeerConnection {
    public enum IceConnectionState { NEW, CHECKING, CONNECTED, COMPLETED, FAILED, DISCONNECTED, CLOSED }

    public enum PeerConnectionState { NEW, CONNECTING, CONNECTED, DISCONNECTED, FAILED, CLOSED }

    public enum IceGatheringState { NEW, GATHERING, COMPLETE }

    public enum SignalingState { STABLE, HAVE_LOCAL_OFFER, HAVE_LOCAL_PRANSWER, HAVE_REMOTE_OFFER, HAVE_REMOTE_PRANSWER, CLOSED }

    public static class IceServer {
        public final List<String> urls;

        public IceServer(List<String> urls) {
            this.urls = urls;
        }
    }

    public static class RTCConfiguration {
        public List<IceServer> iceServers;

        public RTCConfiguration(List<IceServer> iceServers) {
            this.iceServers = iceServers;
        }
    }

    public interface Observer {
        void onSignalingChange(SignalingState newState);

        void onIceConnectionChange(IceConnectionState newState);

        void onIceConnectionReceivingChange(boolean receiving);

        void onIceGatheringChange(IceGatheringState newState);

        void onIceCandidate(IceCandidate candidate);

        void onIceCandidatesRemoved(IceCandidate[] candidates);

        void onAddStream(MediaStream stream);

        void onRemoveStream(MediaStream stream);

        void onDataChannel(DataChannel dataChannel);

        void onRenegotiationNeeded();

        default void onAddTrack(RtpReceiver receiver, MediaStream[] mediaStreams) {
        }

        default void onConnectionChange(PeerConnectionState newState) {
        }

        default void onTrack(RtpTransceiver transceiver) {
        }
    }

    private static final ExecutorService signalingThread = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "signaling_thread");
        t.setDaemon(true);
        return t;
    });
    private static final AtomicLong sessionIds = new AtomicLong(4611731400430051336L);

    private final RTCConfiguration config;
    private final Observer observer;
    private final long sessionId = sessionIds.getAndIncrement();
    private final List<RtpSender> senders = new ArrayList<>();
    private final List<DataChannel> dataChannels = new ArrayList<>();
    private final Map<String, MediaStreamTrack> remoteTracks = new LinkedHashMap<>();
    private SessionDescription localDescription, remoteDescription;
    private volatile SignalingState signalingState = SignalingState.STABLE;
    private volatile IceConnectionState iceState = IceConnectionState.NEW;
    private volatile PeerConnectionState connectionState = PeerConnectionState.NEW;
    private boolean audioPlayout = true;
    private Integer minBitrate, currentBitrate, maxBitrate;
    private int offers;

    PeerConnection(RTCConfiguration config, Observer observer) {
        this.config = config;
        this.observer = observer;
    }

    /**
     * Neither this nor createDataChannel fires onRenegotiationNeeded, which the SDK calls when
     * negotiation is needed, so starting a new createOffer is left to the caller.
     */
    public synchronized RtpSender addTrack(MediaStreamTrack track) {
        if (track == null) throw new NullPointerException("No MediaStreamTrack specified in addTrack.");
        RtpSender sender = new RtpSender(track);
        senders.add(sender);
        return sender;
    }

    public synchronized List<RtpSender> getSenders() {
        return new ArrayList<>(senders);
    }

    public synchronized DataChannel createDataChannel(String label, DataChannel.Init init) {
        DataChannel channel = new DataChannel(label);
        dataChannels.add(channel);
        return channel;
    }

    public void createOffer(SdpObserver sdpObserver, MediaConstraints constraints) {
        signalingThread.execute(() -> makeOffer(sdpObserver, constraints));
    }

    private synchronized void makeOffer(SdpObserver sdpObserver, MediaConstraints constraints) {
        if (signalingState == SignalingState.CLOSED) {
            sdpObserver.onCreateFailure("CreateOffer called when PeerConnection is closed.");
            return;
        }
        StringBuilder sdp = new StringBuilder("v=0\r\no=- ").append(sessionId).append(' ').append(++offers)
                .append(" IN IP4 127.0.0.1\r\ns=-\r\nt=0 0\r\n");
        int mid = 0;
        for (String kind : new String[]{MediaStreamTrack.AUDIO_TRACK_KIND, MediaStreamTrack.VIDEO_TRACK_KIND}) {
            boolean receive = constraints != null
                    && constraints.isTrue(kind.equals("audio") ? "OfferToReceiveAudio" : "OfferToReceiveVideo");
            boolean sent = false;
            for (RtpSender sender : senders) {
                if (!sender.track().kind().equals(kind)) continue;
                sent = true;
                appendMedia(sdp, kind, mid++, "sendrecv", sender.track().id());
            }
            if (!sent && receive) appendMedia(sdp, kind, mid++, "recvonly", null);
        }
        if (!dataChannels.isEmpty()) {
            sdp.append("m=application 9 UDP/DTLS/SCTP webrtc-datachannel\r\na=mid:").append(mid).append("\r\n");
        }
        sdpObserver.onCreateSuccess(new SessionDescription(SessionDescription.Type.OFFER, sdp.toString()));
    }

    private static void appendMedia(StringBuilder sdp, String kind, int mid, String direction, String trackId) {
        sdp.append("m=").append(kind).append(" 9 UDP/TLS/RTP/SAVPF ").append(kind.equals("audio") ? "111" : "96")
                .append("\r\na=mid:").append(mid).append("\r\na=").append(direction).append("\r\n");
        if (trackId != null) sdp.append("a=msid:stream ").append(trackId).append("\r\n");
    }

    public void setLocalDescription(SdpObserver sdpObserver, SessionDescription sdp) {
        signalingThread.execute(() -> applyLocal(sdpObserver, sdp));
    }

    private synchronized void applyLocal(SdpObserver sdpObserver, SessionDescription sdp) {
        if (signalingState == SignalingState.CLOSED) {
            sdpObserver.onSetFailure("SetLocalDescription called when PeerConnection is closed.");
            return;
        }
        // Only an offer can be set locally here, and setRemoteDescription takes only an answer, so
        // this side can never answer a remote offer as the SDK allows.
        if (sdp.type != SessionDescription.Type.OFFER) {
            sdpObserver.onSetFailure("Called in wrong state: " + signalingState);
            return;
        }
        localDescription = sdp;
        changeSignaling(SignalingState.HAVE_LOCAL_OFFER);
        // Gathering reports GATHERING and then COMPLETE at once, and onIceCandidate is never
        // called, while the SDK gathers candidates after this and reports each one.
        observer.onIceGatheringChange(IceGatheringState.GATHERING);
        sdpObserver.onSetSuccess();
        observer.onIceGatheringChange(IceGatheringState.COMPLETE);
    }

    public void setRemoteDescription(SdpObserver sdpObserver, SessionDescription sdp) {
        signalingThread.execute(() -> applyRemote(sdpObserver, sdp));
    }

    private synchronized void applyRemote(SdpObserver sdpObserver, SessionDescription sdp) {
        if (signalingState != SignalingState.HAVE_LOCAL_OFFER || sdp.type != SessionDescription.Type.ANSWER
                || sdp.description == null || !sdp.description.startsWith("v=0")) {
            sdpObserver.onSetFailure("Failed to set remote " + sdp.type.canonicalForm() + " sdp: Called in wrong state: " + signalingState);
            return;
        }
        remoteDescription = sdp;
        changeSignaling(SignalingState.STABLE);
        sdpObserver.onSetSuccess();
        boolean dataSection = false;
        String kind = null, direction = null, trackId = null;
        for (String line : (sdp.description + "m=end\r\n").split("\r\n")) {
            if (line.startsWith("m=")) {
                if (kind != null && (direction.equals("sendonly") || direction.equals("sendrecv"))) addRemoteTrack(kind, trackId);
                kind = line.substring(2, line.indexOf(' ') < 0 ? line.length() : line.indexOf(' '));
                direction = "sendrecv";
                trackId = null;
                if (kind.equals("application")) {
                    dataSection = true;
                    kind = null;
                }
            } else if (kind != null && line.matches("a=(sendrecv|sendonly|recvonly|inactive)")) {
                direction = line.substring(2);
            } else if (kind != null && line.startsWith("a=msid:")) {
                trackId = line.substring(line.indexOf(' ') + 1);
            }
        }
        // ICE reaches CONNECTED right after the answer is applied, with no candidates exchanged
        // and never COMPLETED, while the SDK waits on connectivity checks.
        changeIce(IceConnectionState.CHECKING, PeerConnectionState.CONNECTING);
        changeIce(IceConnectionState.CONNECTED, PeerConnectionState.CONNECTED);
        if (dataSection) for (DataChannel channel : dataChannels) channel.setState(DataChannel.State.OPEN);
    }

    private void addRemoteTrack(String kind, String trackId) {
        String id = trackId != null ? trackId : kind + remoteTracks.size();
        if (remoteTracks.containsKey(id)) return;
        MediaStreamTrack track = kind.equals("audio") ? new AudioTrack(id) : new VideoTrack(id);
        remoteTracks.put(id, track);
        MediaStream stream = new MediaStream();
        if (track instanceof AudioTrack) stream.audioTracks.add((AudioTrack) track);
        else stream.videoTracks.add((VideoTrack) track);
        // Only onAddTrack fires for a remote track here; the SDK also calls onTrack under Unified
        // Plan, which this stub never does.
        observer.onAddTrack(new RtpReceiver(track), new MediaStream[]{stream});
    }

    private void changeSignaling(SignalingState state) {
        signalingState = state;
        observer.onSignalingChange(state);
    }

    private void changeIce(IceConnectionState ice, PeerConnectionState connection) {
        if (iceState == ice) return;
        iceState = ice;
        observer.onIceConnectionChange(ice);
        connectionState = connection;
        observer.onConnectionChange(connection);
    }

    /**
     * The values are only checked and stored, and maxBitrate shows only in getStats; nothing is
     * limited, whereas the SDK applies them to sending.
     */
    public boolean setBitrate(Integer min, Integer current, Integer max) {
        if (min != null && current != null && min > current) return false;
        if (current != null && max != null && current > max) return false;
        minBitrate = min;
        currentBitrate = current;
        maxBitrate = max;
        return true;
    }

    /**
     * The value is stored and never read here, so received audio keeps playing, unlike in the SDK.
     */
    public void setAudioPlayout(boolean playout) {
        audioPlayout = playout;
    }

    /** Legacy stats: one "ssrc" report for each track sent and received. */
    public synchronized boolean getStats(StatsObserver statsObserver, MediaStreamTrack track) {
        List<StatsReport> reports = new ArrayList<>();
        double now = System.currentTimeMillis();
        for (RtpSender sender : senders) {
            if (track != null && sender.track() != track) continue;
            reports.add(new StatsReport("ssrc_" + sender.track().id() + "_send", "ssrc", now, new StatsReport.Value[]{
                    new StatsReport.Value("mediaType", sender.track().kind()),
                    new StatsReport.Value("googTrackId", sender.track().id()),
                    new StatsReport.Value("googBandwidthLimitedResolution", String.valueOf(maxBitrate != null))}));
        }
        for (MediaStreamTrack remote : remoteTracks.values()) {
            if (track != null && remote != track) continue;
            reports.add(new StatsReport("ssrc_" + remote.id() + "_recv", "ssrc", now, new StatsReport.Value[]{
                    new StatsReport.Value("mediaType", remote.kind()),
                    new StatsReport.Value("googTrackId", remote.id())}));
        }
        // Reports arrive synchronously on the caller's thread and are limited to these ssrc
        // entries, whereas the SDK delivers its stats later from its own thread.
        statsObserver.onComplete(reports.toArray(new StatsReport[0]));
        return true;
    }

    public IceConnectionState iceConnectionState() {
        return iceState;
    }

    public PeerConnectionState connectionState() {
        return connectionState;
    }

    public synchronized void close() {
        if (signalingState == SignalingState.CLOSED) return;
        signalingState = SignalingState.CLOSED;
        iceState = IceConnectionState.CLOSED;
        connectionState = PeerConnectionState.CLOSED;
        for (DataChannel channel : dataChannels) channel.setState(DataChannel.State.CLOSED);
    }

    public synchronized void dispose() {
        close();
        senders.clear();
        remoteTracks.clear();
    }
}
