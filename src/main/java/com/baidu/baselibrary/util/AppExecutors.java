/*
 * Holds two pools created when the class loads; nothing here shuts them down. Lane, Pools and
 * getExecutor are views of the same two executors. Work given to any of them for io shares the
 * cached pool, and work given for background shares the single thread.
 */
package com.baidu.baselibrary.util;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The app's two pools: io (cached threads, for network and file work) and background (one
 * thread, so stores and uploads run in order).
 */
public class AppExecutors {
    private static final AppExecutors INSTANCE = new AppExecutors();
    private final ExecutorService io = Executors.newCachedThreadPool();
    /**
     * One thread, so background tasks run one at a time in the order they were submitted.
     */
    private final ExecutorService background = Executors.newSingleThreadExecutor();
    private final Pools pools = new Pools();

    /** One pool. */
    public static final class Lane {
        private final Executor executor;

        Lane(Executor executor) {
            this.executor = executor;
        }

        public Executor getExecutor() {
            return executor;
        }
    }

    public final class Pools {
        public Executor io() {
            return io;
        }

        public Executor background() {
            return background;
        }
    }

    public static AppExecutors getInstance() {
        return INSTANCE;
    }

    public Lane io() {
        // Each call returns a new Lane around the same io pool, so two lanes are different objects
        // but run on one executor.
        return new Lane(io);
    }

    public Lane getBackground() {
        return new Lane(background);
    }

    public Pools getPools() {
        return pools;
    }

    /**
     * The io pool as an ExecutorService, for callers that need submit or Futures.
     */
    public ExecutorService getExecutor() {
        return io;
    }
}
