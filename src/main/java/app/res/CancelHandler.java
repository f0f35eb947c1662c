/*
 * Dialog cancel listener that keeps a reference to a MainActivity, but its onCancel body is empty,
 * so cancelling does nothing here.
 */
package app.res;

import android.content.DialogInterface;

import sticker.fenrania.com.MainActivity;

    public class CancelHandler implements DialogInterface.OnCancelListener {

        public final MainActivity activity;

        public CancelHandler(final MainActivity editorActivity) {
            activity = editorActivity;
        }

        @Override
        public void onCancel(final DialogInterface dialog) {
        }

    }
