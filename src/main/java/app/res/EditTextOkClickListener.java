/*
 * Applies the dialog's text to a text layer. onClick hides the keyboard, reads the EditText,
 * writes the text into the sticker, rebuilds the layer panel and the activity's sticker list from
 * activity.stickerViews, and dismisses the dialog last.
 */
package app.res;

import android.app.Dialog;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import sticker.fenrania.com.MainActivity;

/**
 * OK button of the edit-text dialog: puts the typed text on the existing text layer, refreshes the
 * layer list and closes the dialog. Empty text keeps the dialog open.
 */
public class EditTextOkClickListener implements View.OnClickListener {
    public final MainActivity activity;
    public final InputMethodManager inputMethodManager;
    public final EditText editText;
    public final TextSticker stickerView;
    public final Dialog dialog;

    public EditTextOkClickListener(MainActivity activity, InputMethodManager inputMethodManager, EditText editText, TextSticker stickerView, Dialog dialog) {
        this.activity = activity;
        this.inputMethodManager = inputMethodManager;
        this.editText = editText;
        this.stickerView = stickerView;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // The keyboard is hidden even when the text turns out empty and the dialog stays open.
        inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
        String text = editText.getText().toString();
        // Only the exact empty string is refused; text made of a single space still passes.
        if (text.compareTo("") == 0) {
            return;
        }
        stickerView.setEditText(text);
        // Both refreshes run after setEditText, so they work on the updated sticker.
        activity.layerFragment.setLayerViews(activity.stickerViews);
        activity.setStickerViews(activity.stickerViews);
        dialog.dismiss();
    }
}
