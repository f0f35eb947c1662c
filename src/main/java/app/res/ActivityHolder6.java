package app.res;

import sticker.fenrania.com.MainActivity;

import app.editor.panel.ShapeFragment.ShapeListener;

/**
 * Holds the activity for ShapeListener use and adds no behaviour.
 */
public class ActivityHolder6 implements ShapeListener {

    public final MainActivity activity;

    public ActivityHolder6(MainActivity activity) {
        this.activity = activity;
    }
}
