// Stand-in for org.webrtc.VideoSource (WebRTC Android SDK): captured frames go through the
// processor, if one is set, to the tracks made from this source.
package org.webrtc;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class VideoSource extends MediaSource {
    final boolean isScreencast;
    final List<VideoTrack> tracks = new CopyOnWriteArrayList<>();
    private VideoProcessor processor;
    private boolean started;

    private final VideoSink toTracks = frame -> {
        for (VideoTrack track : tracks) track.deliver(frame);
    };

    private final CapturerObserver capturerObserver = new CapturerObserver() {
        @Override
        public void onCapturerStarted(boolean success) {
            started = success;
            if (processor != null) processor.onCapturerStarted(success);
        }

        @Override
        public void onCapturerStopped() {
            started = false;
            if (processor != null) processor.onCapturerStopped();
        }

        @Override
        public void onFrameCaptured(VideoFrame frame) {
            if (disposed) return;
            // Frames pass unadapted; WebRTC first adapts them and may drop some.
            if (processor != null) processor.onFrameCaptured(frame);
            else toTracks.onFrame(frame);
        }
    };

    VideoSource(boolean isScreencast) {
        this.isScreencast = isScreencast;
    }

    public CapturerObserver getCapturerObserver() {
        return capturerObserver;
    }

    public void setVideoProcessor(VideoProcessor newProcessor) {
        // The old processor gets no onCapturerStopped; WebRTC sends it while capture runs.
        if (processor != null) processor.setSink(null);
        processor = newProcessor;
        if (processor != null) {
            processor.setSink(toTracks);
            if (started) processor.onCapturerStarted(true);
        }
    }
}
