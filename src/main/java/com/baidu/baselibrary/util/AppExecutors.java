package com.baidu.baselibrary.util;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The app's two pools: io (cached threads, for network and file work) and background (one
 * thread, so stores and uploads run in order). ThreadPoolManager and ExecutorManager are other
 * names of it.
 */
public class AppExecutors {
    private static final AppExecutors INSTANCE = new AppExecutors();
    private final ExecutorService io = Executors.newCachedThreadPool();
    private final ExecutorService background = Executors.newSingleThreadExecutor();
    private final Pools pools = new Pools();

    public static final class Companion {
        public static AppExecutors getInstance() {
            return INSTANCE;
        }
    }

    /** One pool as the callers reach it: getExecutor() or executor(). */
    public static final class Lane {
        private final Executor executor;

        Lane(Executor executor) {
            this.executor = executor;
        }

        public Executor getExecutor() {
            return executor;
        }

        public Executor executor() {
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

        public Executor getWorkExecutor() {
            return background;
        }
    }

    public static AppExecutors getInstance() {
        return INSTANCE;
    }

    public Lane io() {
        return new Lane(io);
    }

    public Lane getWorker() {
        return new Lane(background);
    }

    public Lane getBackground() {
        return new Lane(background);
    }

    public Pools getPools() {
        return pools;
    }

    public Pools getExecutors() {
        return pools;
    }

    public ExecutorService getExecutor() {
        return io;
    }
}
