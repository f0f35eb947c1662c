package app.res;

import sticker.fenrania.com.MainActivity;

import app.editor.panel.PanelAdapter;

/**
 * Lets the activity be passed where a panel adapter listener is expected.
 */
public class ActivityHolder3 implements PanelAdapter.Listener
{
    public final MainActivity activity;
    public ActivityHolder3 (MainActivity activity){this.activity = activity;}
}
