/*
 * Runs on the UI thread to append one extracted frame to the activity's thumbnail adapter and
 * refresh the whole list so the new frame shows.
 */
package app.cutvideo.timeline;

import android.graphics.Bitmap;

import app.thumbs.ThumbAdapter;

public class AddFrameTask implements Runnable {
    public final FrameCallback owner;
    public final Bitmap frame;
    public AddFrameTask(FrameCallback owner, Bitmap frame) {
        this.owner = owner;
        this.frame = frame;
    }
    @Override
    public void run() {
        ThumbAdapter adapter = owner.activity.frameAdapter;
        adapter.thumbs.add(frame);
        adapter.notifyDataSetChanged();
    }
}
