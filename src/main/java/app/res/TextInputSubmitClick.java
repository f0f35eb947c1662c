/*
 * Submit handler for the text-input dialog. It hides the keyboard and, for non-empty text, sets up
 * the prepared text sticker and adds it to the main screen as the current, frontmost layer. It
 * then refreshes the layer list and closes the dialog.
 */
package app.res;

import android.app.Dialog;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import sticker.fenrania.com.MainActivity;

public class TextInputSubmitClick implements View.OnClickListener
{
    public final MainActivity activity;
    public final InputMethodManager inputMethodManager;
    public final EditText editText;
    public final TextSticker stickerView;
    public final Dialog dialog;

    @Override
    public void onClick(View v)
    {
        // The keyboard is hidden before the empty check, so it hides even when nothing is
        // added.
        inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
        String text = editText.getText().toString();
        // Empty text returns early and leaves the dialog open.
        if (text.compareTo("") == 0)
        {
            return;
        }
        // The font panel is shown so that the new text can be styled.
        activity.fontPanel.setVisibility(View.VISIBLE);
        stickerView.setAutoSize(true);
        stickerView.setText(text);
        // The activity's selection listener receives this sticker's select and edit events.
        stickerView.setOperationListener(activity.stickerSelectListener);
        activity.centerView.addView(stickerView);
        activity.stickerViews.add(stickerView);
        activity.currentSticker = stickerView;
        stickerView.getFontMetrics();
        activity.layerFragment.setLayerViews(activity.stickerViews);
        activity.setStickerViews(activity.stickerViews);
        activity.bringStickerToFront(activity.currentSticker);
        // The dialog is dismissed last, once the sticker is in place.
        dialog.dismiss();
    }

    public TextInputSubmitClick (MainActivity activity, InputMethodManager inputMethodManager, EditText editText, TextSticker stickerview, Dialog dialog)
    {
        this.activity = activity;
        this.inputMethodManager = inputMethodManager;
        this.editText = editText;
        stickerView = stickerview;
        this.dialog = dialog;
    }
}
