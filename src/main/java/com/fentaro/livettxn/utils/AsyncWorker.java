/*
 * Every job passed to execute goes into the queue of one static single-thread executor, so jobs
 * run in the order they were submitted and never overlap.
 */
package com.fentaro.livettxn.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Runs small jobs one after another on a background thread.
 */
public class AsyncWorker {

    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "AsyncWorker");
            // Daemon, so this thread alone does not keep the JVM alive.
            thread.setDaemon(true);
            return thread;
        }
    });

    public static void execute(Runnable runnable) {
        EXECUTOR.execute(runnable);
    }
}
