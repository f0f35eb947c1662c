/*
 * Cancel listener that ignores the event; having no fields, one instance serves any dialog.
 */
package app.core;

import android.content.DialogInterface;

public final class NoOpCancelListener implements DialogInterface.OnCancelListener {
    @Override
    public void onCancel(DialogInterface dialog) {
        //no-op
    }
}
