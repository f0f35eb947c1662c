/*
 * Click handler that stores a "dontshowagain" flag in preferences and then closes its dialog.
 */
package app.core;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.view.View;

public final class DontShowAgainClickListener implements View.OnClickListener {
    public final SharedPreferences.Editor editor;
    public final Dialog dialog;

    public DontShowAgainClickListener(SharedPreferences.Editor editor, Dialog dialog) {
        this.editor = editor;
        this.dialog = dialog;
    }

    @Override public void onClick(View v) {
        // A null editor skips saving but still dismisses; commit writes at once, so the flag is
        // stored before the dialog closes.
        if (editor != null) {
            editor.putBoolean("dontshowagain", true);
            editor.commit();
        }
        dialog.dismiss();
    }
}
