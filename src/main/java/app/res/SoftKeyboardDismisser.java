/*
 * Click listener that hides the soft keyboard for the clicked view's window and then dismisses the
 * dialog it was given. The activity and input method manager come in through the constructor and
 * never change.
 */
package app.res;

import android.app.Dialog;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import sticker.fenrania.com.MainActivity;

public class SoftKeyboardDismisser implements View.OnClickListener {

    public final MainActivity activity;
    public final InputMethodManager inputMethodManager;
    public final Dialog dialog;

    public SoftKeyboardDismisser(MainActivity activity, InputMethodManager inputMethodManager, Dialog dialog) {
        this.activity = activity;
        this.inputMethodManager = inputMethodManager;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {

        // Hides the keyboard whether or not it is shown.
        inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
        dialog.dismiss();
    }
}
