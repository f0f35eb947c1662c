/*
 * Holds the activity under the FontListListener type. Being concrete with no methods, it requires
 * an interface without abstract methods.
 */
package app.res;

import sticker.fenrania.com.MainActivity;

import app.editor.panel.FontListFragment.FontListListener;

/**
 * Holds the activity for FontListListener use and adds no behaviour.
 */
public class EditorFontListListener implements FontListListener {

    public final MainActivity activity;

    public EditorFontListListener(MainActivity activity) {
        this.activity = activity;
    }
}
