/*
 * Static holder for the application context; appContext stays null until init runs.
 */
package lib.support.common;

import android.content.Context;

/**
 * Keeps the application context for helpers that have no context of their own.
 */
public class ContextHelper {
    public static Context appContext;

    public static void init(Context context) {
        appContext = context.getApplicationContext();
    }
}
