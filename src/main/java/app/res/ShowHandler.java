/*
 * Dialog show listener that stores a MainActivity reference and leaves onShow empty, so showing a
 * dialog runs nothing here.
 */
package app.res;

import android.content.DialogInterface;

import sticker.fenrania.com.MainActivity;

    public class ShowHandler implements DialogInterface.OnShowListener {

        public final MainActivity activity;

        public ShowHandler(final MainActivity editorActivity) {
            activity = editorActivity;
        }

        @Override
        public void onShow(final DialogInterface unused) {

        }

    }
