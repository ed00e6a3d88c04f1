package com.tencent.qcloud.tim.uikit.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Stand-in for the Tencent IM UI kit's ThreadHelper: INST.execute runs a task on a worker thread.
 */
public enum ThreadHelper {
    INST;

    private final ExecutorService executor = Executors.newCachedThreadPool(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "ThreadHelper");
            thread.setDaemon(true);
            return thread;
        }
    });

    public void execute(Runnable runnable) {
        executor.execute(runnable);
    }
}
