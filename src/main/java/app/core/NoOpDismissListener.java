/*
 * Dismiss listener that ignores the event; having no fields, one instance serves any dialog.
 */
package app.core;

import android.content.DialogInterface;

public final class NoOpDismissListener implements DialogInterface.OnDismissListener {
    @Override
    public void onDismiss(DialogInterface dialog) {
        //no-op
    }
}
