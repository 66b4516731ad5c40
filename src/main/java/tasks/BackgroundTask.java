package tasks;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs work off the main thread: one queue for each screen's own tasks, and a shared pool for
 * fire-and-forget work.
 */
public final class BackgroundTask {

    private static final ExecutorService shared = Executors.newCachedThreadPool();
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    public void run(Runnable task) {
        if (!executor.isShutdown())
            executor.execute(task);
    }

    /**
     * Drops the queued tasks; a task already running finishes.
     */
    public void cancel() {
        executor.shutdownNow();
    }

    public static void execute(Runnable task) {
        shared.execute(task);
    }
}
