package com.cydarex.clientsdk;

import android.os.Handler;

import com.cydarex.clientsdk.nvi.SocketManager;
import com.cydarex.clientsdk.srt.SrtManager;
import com.cydarex.clientsdk.utils.PublicUtils;
import com.cydarex.qkrecorduploadsdk.message.MessageDispatcher;

import java.io.IOException;
import java.util.concurrent.atomic.AtomicLong;

/**
 * The live SDK's process-wide state: the message listeners, the time base of every encoder, the
 * push mode and the send counters.
 */
public class ClientSdk {

    /**
     * Push mode of the send thread (0 RTMP, 1 protobuf packets over the Nvi TCP socket, 2 and 3
     * MPEG-TS over SRT) and the Nvi live state (1 while a camera session runs).
     */
    public static class LivePushState {
        private volatile int pushType = 0;
        private volatile int nviLiveState = 0;

        public int getPushType() {
            return pushType;
        }

        public void setPushType(int pushType) {
            this.pushType = pushType;
        }

        public void setNviLiveState(int nviLiveState) {
            this.nviLiveState = nviLiveState;
        }
    }

    public static final LivePushState livePuhState = new LivePushState();

    private static final long timebase = PublicUtils.currentTimeMillis();
    private static final AtomicLong totalDataSendSize = new AtomicLong();
    private static volatile long currDataSendSpeed = 0;
    private static volatile int networkSendQuality = 100;
    private static volatile boolean findDevice = false;

    public static long getTimebase() {
        return timebase;
    }

    public static void addMsgListener(Handler handler) {
        MessageDispatcher.getInstance().addHandler(handler);
    }

    public static void removeMsgListener(Handler handler) {
        MessageDispatcher.getInstance().removeHandler(handler);
    }

    public static void addTotalDataSendSize(int size) {
        totalDataSendSize.addAndGet(size);
    }

    /** Bytes sent since the last reset. */
    public static long getTotalDataSendSize() {
        return totalDataSendSize.get();
    }

    public static void resetDataSendCounter() {
        totalDataSendSize.set(0);
        currDataSendSpeed = 0;
        networkSendQuality = 100;
    }

    /** Bits per second over the last measuring second (see FlowControlThread). */
    public static long getCurrDataSendSpeed() {
        return currDataSendSpeed;
    }

    /** 0..100: how much of what is encoded gets sent (100 = nothing waiting). */
    public static int getNetworkSendQuality() {
        return networkSendQuality;
    }

    public static void setNetworkSendState(long speed, int quality) {
        currDataSendSpeed = speed;
        networkSendQuality = quality;
    }

    /** Push type 1: connects the Nvi socket to host:port. */
    public static void startSocketPush(String host, int port) throws IOException {
        stopSocketPush();
        SocketManager.socketManager = new SocketManager(host, port);
        livePuhState.setPushType(1);
    }

    /** Push type 2: MPEG-TS to the SRT receiver at host:port. */
    public static void startSrtPush(String host, int port) throws IOException {
        stopSocketPush();
        SrtManager.socketManager = new SrtManager(host, port);
        livePuhState.setPushType(2);
    }

    /** Closes the Nvi and SRT connections and goes back to RTMP. */
    public static void stopSocketPush() {
        livePuhState.setPushType(0);
        if (SocketManager.socketManager != null) {
            SocketManager.socketManager.close();
            SocketManager.socketManager = null;
        }
        if (SrtManager.socketManager != null) {
            SrtManager.socketManager.close();
            SrtManager.socketManager = null;
        }
    }

    /**
     * The device search of the Nvi mode: nothing in this build searches for devices, so there is
     * only the flag to clear.
     */
    public static void stopFindDevice() {
        findDevice = false;
    }

    /** Listening for a device's push request while the app is in the background: see stopFindDevice. */
    public static void startWhileAppHomeBack() {
        findDevice = true;
    }
}
