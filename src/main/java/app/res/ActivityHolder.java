package app.res;

import sticker.fenrania.com.MainActivity;

import app.editor.panel.EditPanel;

/**
 * Lets the activity be passed where an edit-panel listener is expected.
 */
public class ActivityHolder implements EditPanel.Listener
{
    public final MainActivity activity;
    public ActivityHolder (MainActivity activity){this.activity = activity;}
}
