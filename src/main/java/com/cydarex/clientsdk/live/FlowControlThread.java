package com.cydarex.clientsdk.live;

import com.cydarex.clientsdk.ClientSdk;
import com.cydarex.clientsdk.utils.Task;

/**
 * Measures the push once a second while it runs: the send speed from the bytes sent, and the
 * network quality from how many encoded video frames wait in the send queue.
 */
public class FlowControlThread extends Task {

    @Override
    public void run() {
        long lastTotal = ClientSdk.getTotalDataSendSize();
        long lastTime = System.nanoTime();
        while (running.get()) {
            myWait(1000);
            long now = System.nanoTime();
            long total = ClientSdk.getTotalDataSendSize();
            long elapsedMs = Math.max(1, (now - lastTime) / 1000000);
            long speed = (total - lastTotal) * 8 * 1000 / elapsedMs;
            int quality = 100 - 100 * VideoSendQueue.getInstance().size() / VideoSendQueue.getInstance().maxSize();
            ClientSdk.setNetworkSendState(speed, Math.max(0, quality));
            lastTotal = total;
            lastTime = now;
        }
    }
}
