/*
 * Holds the activity under the ShapeListener type. The class is concrete with no methods, so the
 * interface cannot require any.
 */
package app.res;

import sticker.fenrania.com.MainActivity;

import app.editor.panel.ShapeFragment.ShapeListener;

/**
 * Holds the activity for ShapeListener use and adds no behaviour.
 */
public class EditorShapeListener implements ShapeListener {

    public final MainActivity activity;

    public EditorShapeListener(MainActivity activity) {
        this.activity = activity;
    }
}
