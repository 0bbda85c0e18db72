/*
 * Runs tasks on one shared cached thread pool, which reuses idle threads and adds threads without
 * limit.
 */
package core.chat.thread;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 后台线程池
 */
public class ThreadPool {
    private static final ExecutorService pool = Executors.newCachedThreadPool();

    public static void go(Runnable runnable) {
        pool.execute(runnable);
    }
}
