/*
 * Wraps the rate-dialog call in a Runnable holding the context and preferences editor it passes
 * along, so it can be posted to a handler or executor.
 */
package app.core;

import android.content.Context;
import android.content.SharedPreferences;

import app.media.util.MediaUtils;

/**
 * Runnable form of MediaUtils.showRateDialog, so the call can be scheduled. Every run passes the
 * same editor.
 */
public final class RateDialogRunnable implements Runnable {
    public final Context context;
    public final SharedPreferences.Editor editor;

    @Override
    public void run() {
        MediaUtils.showRateDialog(context, editor);
    }

    public RateDialogRunnable(Context context, SharedPreferences.Editor editor) {
        this.context = context;
        this.editor = editor;
    }
}
