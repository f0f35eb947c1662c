package app.res;

import sticker.fenrania.com.MainActivity;

import app.editor.panel.FontEffectFragment;

/**
 * Lets the activity be passed where an edit-panel listener is expected.
 */
public class ActivityHolder implements FontEffectFragment.FontEffectListener
{
    public final MainActivity activity;
    public ActivityHolder (MainActivity activity){this.activity = activity;}
}
