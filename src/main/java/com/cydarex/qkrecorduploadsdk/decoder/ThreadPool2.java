/*
 * One process-wide pool: getInstance returns the single eagerly created instance, and execute
 * passes each runnable to a cached thread pool.
 */
package com.cydarex.qkrecorduploadsdk.decoder;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Shared worker threads of the players (audio pumps, redraws).
 */
public class ThreadPool2 {
    private static final ThreadPool2 instance = new ThreadPool2();
    /**
     * A cached pool reuses idle threads and otherwise creates new ones without limit. Nothing in
     * this class shuts it down.
     */
    private final ExecutorService executor = Executors.newCachedThreadPool();

    public static ThreadPool2 getInstance() {
        return instance;
    }

    public void execute(Runnable runnable) {
        executor.execute(runnable);
    }
}
