/*
 * Lazily created singleton around one cached thread pool. Every execute call runs on this shared
 * pool, which starts threads as tasks need them and reuses idle ones.
 */
package com.qk.base;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * One shared pool for background work (keep-alive loops and the like).
 */
public class ThreadPool {

    private static volatile ThreadPool instance;
    private final ExecutorService executor = Executors.newCachedThreadPool();

    private ThreadPool() {
    }

    public static ThreadPool getInstance() {
        if (instance == null) {
            synchronized (ThreadPool.class) {
                // The second check under the lock, with the volatile field, keeps two threads from
                // each building a pool.
                if (instance == null) {
                    instance = new ThreadPool();
                }
            }
        }
        return instance;
    }

    public void execute(Runnable runnable) {
        executor.execute(runnable);
    }
}
