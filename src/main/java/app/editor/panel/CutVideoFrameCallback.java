/*
 * Receives frames reported from the background extraction task, drops null bitmaps, and hands each
 * remaining bitmap to the UI thread through AddFrameRunnable, so the adapter is only touched
 * there.
 */
package app.editor.panel;

import android.graphics.Bitmap;

import org.androidannotations.api.UiThreadExecutor;

    public class CutVideoFrameCallback implements MediaCutFragment.FrameListener {
        public final MediaCutFragment fragment;

        public CutVideoFrameCallback(MediaCutFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onFrame(Object frameObject, Object millisObject) {
            Bitmap bitmap = (Bitmap) frameObject;
            Integer millis = (Integer) millisObject;
            if (bitmap == null) return;
            // Empty id and zero delay run the add as soon as the UI thread gets to it.
            UiThreadExecutor.runTask("", new AddFrameRunnable(this, bitmap), 0L);
        }

    }
