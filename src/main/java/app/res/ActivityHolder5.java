package app.res;

import sticker.fenrania.com.MainActivity;

import app.editor.panel.LayerFragment;

/**
 * Lets the activity be passed where a tool-panel listener is expected.
 */
public class ActivityHolder5 implements LayerFragment.LayerListener
{
    public final MainActivity activity;
    public ActivityHolder5 (MainActivity activity){this.activity = activity;}
}
