/*
 * Receives each extracted frame from a background thread and hands non-null frames to the UI
 * thread, where AddFrameTask appends them to the activity's thumbnail list.
 */
package app.cutvideo.timeline;

import android.graphics.Bitmap;

import app.editor.panel.MediaCutFragment;
import org.androidannotations.api.UiThreadExecutor;
import sticker.fenrania.com.activity.CutVideoActivity;

public class FrameCallback implements MediaCutFragment.FrameListener {

    public final CutVideoActivity activity;

    @Override
    public void onFrame(Object frameObj, Object intervalObj) {
        Bitmap frame = (Bitmap) frameObj;
        Integer ms = (Integer) intervalObj;
        if (frame != null) {
            // A zero delay queues the add at once; null frames are dropped here.
            UiThreadExecutor.runTask("", new AddFrameTask(this, frame), 0L);
        }
    }

    public FrameCallback(CutVideoActivity parentActivity) {
        this.activity = parentActivity;
    }
}
