package app.res;

import sticker.fenrania.com.MainActivity;

import app.editor.panel.tool.ToolPanelListener;

/**
 * Lets the activity be passed where a tool-panel listener is expected.
 */
public class ActivityHolder5 implements ToolPanelListener
{
    public final MainActivity activity;
    public ActivityHolder5 (MainActivity activity){this.activity = activity;}
}
