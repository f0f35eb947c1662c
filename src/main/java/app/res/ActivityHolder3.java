package app.res;

import sticker.fenrania.com.MainActivity;

import app.editor.panel.AddMediaFragment;

/**
 * Lets the activity be passed where a panel adapter listener is expected.
 */
public class ActivityHolder3 implements AddMediaFragment.AddMediaListener
{
    public final MainActivity activity;
    public ActivityHolder3 (MainActivity activity){this.activity = activity;}
}
