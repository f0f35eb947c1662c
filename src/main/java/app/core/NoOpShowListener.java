/*
 * Show listener that ignores the event; having no fields, one instance serves any dialog.
 */
package app.core;

import android.content.DialogInterface;

public final class NoOpShowListener implements DialogInterface.OnShowListener {

    @Override
    public void onShow(DialogInterface dialogInterface) {
        //no-op
    }
}
