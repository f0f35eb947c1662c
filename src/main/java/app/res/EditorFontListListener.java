package app.res;

import sticker.fenrania.com.MainActivity;

import app.editor.panel.FontListFragment.ClickListener;

/**
 * Holds the activity for ClickListener use and adds no behaviour.
 */
public class EditorFontListListener implements ClickListener {

    public final MainActivity activity;

    public EditorFontListListener(MainActivity activity) {
        this.activity = activity;
    }
}
