package app.res;

import sticker.fenrania.com.MainActivity;

import app.editor.panel.FrameListenerHolder;

/**
 * Lets the activity be passed where a trim-panel listener is expected.
 */
public class EditorCutVideoHost implements FrameListenerHolder.CutVideoHost
{
    public final MainActivity activity;
    public EditorCutVideoHost (MainActivity activity){this.activity = activity;}
}
