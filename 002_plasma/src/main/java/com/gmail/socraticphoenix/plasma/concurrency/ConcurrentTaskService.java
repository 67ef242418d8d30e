package com.gmail.socraticphoenix.plasma.concurrency;

import com.gmail.socraticphoenix.plasma.base.PlasmaObject;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs tasks on a pool of daemon threads, so an unclosed service does not keep the JVM alive.
 */
public class ConcurrentTaskService extends PlasmaObject {
    private ExecutorService executor;

    public ConcurrentTaskService() {
        // A cached pool starts a new thread whenever none is idle, with no upper bound.
        this.executor = Executors.newCachedThreadPool(runnable -> {
            Thread thread = new Thread(runnable);
            // Daemon threads end with the JVM, so a running task may be cut off at exit.
            thread.setDaemon(true);
            return thread;
        });
    }

    public void execute(Runnable task) {
        this.executor.execute(task);
    }

}
