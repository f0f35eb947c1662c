/*
 * Runnable whose run() calls finish() on the LoadingActivity given to its constructor.
 */
package app.res;

import sticker.fenrania.com.LoadingActivity;

public class FinishRunnable implements Runnable {
    public final LoadingActivity activity;

    public FinishRunnable(LoadingActivity loadingActivity) {
        activity = loadingActivity;
    }

    public void run() {
        activity.finish();
    }
}
