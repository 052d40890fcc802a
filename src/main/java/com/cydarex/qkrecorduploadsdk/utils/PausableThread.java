/*
 * Base thread with a shared running flag; setRunning updates it and wakes every thread waiting on
 * this object's monitor.
 */
package com.cydarex.qkrecorduploadsdk.utils;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class PausableThread extends Thread {
    protected AtomicBoolean running = new AtomicBoolean(true);

    public final synchronized void setRunning(boolean r) {
        running.set(r);
        // Allowed only because the method is synchronized and so holds this object's monitor.
        notifyAll();
    }
}
