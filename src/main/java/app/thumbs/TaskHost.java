package app.thumbs;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs BackgroundWorker jobs (frame extraction for the trim strips) off the UI thread.
 */
public class TaskHost {
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    /** A background job; extractFrames() runs on a pool thread. */
    public static abstract class BackgroundWorker implements Runnable {
        public final String name;
        public final long id;
        public final String message;

        public BackgroundWorker(String name, long id, String message) {
            this.name = name;
            this.id = id;
            this.message = message;
        }

        public abstract void extractFrames();

        @Override
        public void run() {
            extractFrames();
        }
    }

    public static void execute(BackgroundWorker worker) {
        EXECUTOR.execute(worker);
    }
}
