package app.res;

import sticker.fenrania.com.MainActivity;

import app.editor.panel.FrameListenerHolder;

/**
 * Lets the activity be passed where a layer-panel listener is expected.
 */
public class ActivityHolder2 implements FrameListenerHolder.CutVideoHost
{
    public final MainActivity activity;
    public ActivityHolder2 (MainActivity activity){this.activity = activity;}
}
