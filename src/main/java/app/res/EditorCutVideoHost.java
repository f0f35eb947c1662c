/*
 * Wraps the activity as a CutVideoHost. The class is concrete and adds nothing, so the interface
 * needs no abstract methods.
 */
package app.res;

import sticker.fenrania.com.MainActivity;

import app.editor.panel.MediaCutFragment;

/**
 * Lets the activity be passed where a trim-panel listener is expected.
 */
public class EditorCutVideoHost implements MediaCutFragment.CutVideoHost
{
    public final MainActivity activity;
    public EditorCutVideoHost (MainActivity activity){this.activity = activity;}
}
