package com.lornelor.xwzx.m_share.workthread;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * One background worker shared by the app: tasks run one at a time, in the order they were
 * started.
 */
public class SingleThread {
    private static final ExecutorService worker = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable runnable) {
            Thread thread = new Thread(runnable, "SingleThread");
            // The worker never keeps the process alive on its own.
            thread.setDaemon(true);
            return thread;
        }
    });

    public static void start(Runnable runnable) {
        worker.execute(runnable);
    }
}
