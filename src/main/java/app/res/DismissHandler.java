/*
 * Dialog dismiss listener holding a MainActivity reference; onDismiss has an empty body, so a
 * dismissed dialog triggers no action from it.
 */
package app.res;

import android.content.DialogInterface;

import sticker.fenrania.com.MainActivity;

    public class DismissHandler implements DialogInterface.OnDismissListener {

        public final MainActivity activity;

        public DismissHandler(final MainActivity editorActivity) {

            activity = editorActivity;
        }

        @Override
        public void onDismiss(final DialogInterface unused) {


        }
    }
