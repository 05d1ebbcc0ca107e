package com.zj.zjsdkplug.internal.executor;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** the plug-in's background pool (downloads and other work kept off the main thread) */
public class TaskExecutor {

    public static class Pool {
        /**
         * Cached pool: idle threads are reused, and new ones are created without bound when all
         * are busy.
         */
        private static final ExecutorService INSTANCE = Executors.newCachedThreadPool();

        public static ExecutorService getInstance() {
            return INSTANCE;
        }
    }
}
