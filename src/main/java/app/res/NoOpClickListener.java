/*
 * Dialog button listener that does nothing, whichever button was pressed.
 */
package app.res;

import android.content.DialogInterface;

public class NoOpClickListener implements DialogInterface.OnClickListener {

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // No OP
    }
}
