// Stand-in for org.webrtc.DataChannel (WebRTC Android SDK): opens when its peer connection's
// answer carries the data section, and sends only while open.
package org.webrtc;

import java.nio.ByteBuffer;

public class DataChannel {
    public static class Init {
        public boolean ordered = true;
    }

    public static class Buffer {
        public final ByteBuffer data;
        public final boolean binary;

        public Buffer(ByteBuffer data, boolean binary) {
            this.data = data;
            this.binary = binary;
        }
    }

    public interface Observer {
        void onBufferedAmountChange(long previousAmount);

        void onStateChange();

        void onMessage(Buffer buffer);
    }

    public enum State { CONNECTING, OPEN, CLOSING, CLOSED }

    private final String label;
    private volatile State state = State.CONNECTING;
    private Observer observer;
    private long bytesSent;

    DataChannel(String label) {
        this.label = label;
    }

    public String label() {
        return label;
    }

    public State state() {
        return state;
    }

    public void registerObserver(Observer observer) {
        this.observer = observer;
    }

    public void unregisterObserver() {
        observer = null;
    }

    /**
     * This only counts bytes: nothing reaches a peer, and onMessage and onBufferedAmountChange
     * never fire, unlike in the SDK.
     */
    public boolean send(Buffer buffer) {
        if (state != State.OPEN) return false;
        bytesSent += buffer.data.remaining();
        return true;
    }

    void setState(State newState) {
        if (state == newState) return;
        state = newState;
        Observer o = observer;
        if (o != null) o.onStateChange();
    }
}
