/*
 * Stores the activity for the font colour panel along with a mutable sizeChanged flag that is set
 * false explicitly. Code here never reads or changes that flag afterwards.
 */
package app.res;

import sticker.fenrania.com.MainActivity;

import app.editor.panel.FontColorFragment.FontColorListener;

/**
 * Holds the activity and the sizeChanged flag (starts false) of the font colour panel.
 */
public class EditorFontColorListener implements FontColorListener {

    public final MainActivity activity;
    public boolean sizeChanged;

    public EditorFontColorListener(MainActivity activity) {
        this.activity = activity;

        sizeChanged = false;
    }


}
