/*
 * Wraps the activity as a LayerListener. The class is concrete and declares nothing, so the
 * interface needs no abstract methods.
 */
package app.res;

import sticker.fenrania.com.MainActivity;

import app.editor.panel.LayerFragment;

/**
 * Lets the activity be passed where a layer-panel listener is expected.
 */
public class EditorLayerListener implements LayerFragment.LayerListener
{
    public final MainActivity activity;
    public EditorLayerListener (MainActivity activity){this.activity = activity;}
}
