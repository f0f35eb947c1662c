/*
 * Holds the activity under the FontEffectListener type. The class is concrete with no methods, so
 * the interface cannot demand any.
 */
package app.res;

import sticker.fenrania.com.MainActivity;

import app.editor.panel.FontEffectFragment;

/**
 * Lets the activity be passed where an effect-panel listener is expected.
 */
public class EditorFontEffectListener implements FontEffectFragment.FontEffectListener
{
    public final MainActivity activity;
    public EditorFontEffectListener (MainActivity activity){this.activity = activity;}
}
