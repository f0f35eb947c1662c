package app.thumbs;

import android.os.Handler;
import android.os.Looper;

/**
 * Posts work from the extraction workers to the main (UI) thread after delayMs.
 */
public class MainThreadPoster {
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    public static void post(String id, Runnable task, long delayMs) {
        HANDLER.postDelayed(task, delayMs);
    }
}
