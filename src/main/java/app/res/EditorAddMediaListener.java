/*
 * Holds the activity under the AddMediaListener type. The class is concrete and declares no
 * methods, so the interface can have no abstract ones.
 */
package app.res;

import sticker.fenrania.com.MainActivity;

import app.editor.panel.AddMediaFragment;

/**
 * Lets the activity be passed where an add-panel listener is expected.
 */
public class EditorAddMediaListener implements AddMediaFragment.AddMediaListener
{
    public final MainActivity activity;
    public EditorAddMediaListener (MainActivity activity){this.activity = activity;}
}
