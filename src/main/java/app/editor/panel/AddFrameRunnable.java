/*
 * A UI-thread step that appends one extracted thumbnail to the frame strip's adapter and redraws
 * the list, so frames show up one by one as they are produced.
 */
package app.editor.panel;

import android.graphics.Bitmap;

import app.thumbs.ThumbAdapter;

public class AddFrameRunnable implements Runnable {
        public final Bitmap bitmap;
        public final CutVideoFrameCallback callback;

        public AddFrameRunnable(CutVideoFrameCallback callback, Bitmap bitmap) {
            this.callback = callback;
            this.bitmap = bitmap;
        }

        @Override
        public void run() {
            ThumbAdapter adapter = this.callback.fragment.framesAdapter;
            adapter.thumbs.add(this.bitmap);
            // Tells the adapter to redraw all items after each single bitmap is added.
            adapter.notifyDataSetChanged();
        }
    }
