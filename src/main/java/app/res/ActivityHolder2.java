package app.res;

import sticker.fenrania.com.MainActivity;

import app.editor.panel.layer.LayerPanelListener;

/**
 * Lets the activity be passed where a layer-panel listener is expected.
 */
public class ActivityHolder2 implements LayerPanelListener
{
    public final MainActivity activity;
    public ActivityHolder2 (MainActivity activity){this.activity = activity;}
}
