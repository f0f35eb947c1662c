/*
 * Crops on a worker thread by calling getCroppedBitmap on the first view passed to execute. The
 * result reaches onPostExecute on the main thread, where the failed flag chooses which listener
 * method to call.
 */
package cropper;

import android.graphics.Bitmap;
import android.os.AsyncTask;

/**
 * Crops the visible part of a PanZoomImageView in the background and hands the bitmap to the
 * listener; running out of memory is reported as onLoadFailed.
 */
public class AsyncCropTask extends AsyncTask<PanZoomImageView, Void, Bitmap> {
    public final AsyncCropListener listener;
    /**
     * Written on the worker thread and read in onPostExecute; AsyncTask makes writes in
     * doInBackground visible there.
     */
    public boolean failed = false;

    public AsyncCropTask(AsyncCropListener listener) {
        this.listener = listener;
    }

    @Override
    protected Bitmap doInBackground(PanZoomImageView... views) {
        try {
            return views[0].getCroppedBitmap();
        } catch (OutOfMemoryError e) {
            // Only OutOfMemoryError is caught. A null returned by getCroppedBitmap itself still
            // goes to onBitmapLoaded as null.
            failed = true;
            return null;
        }
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {
        if (listener == null) {
            return;
        }
        if (failed) {
            listener.onLoadFailed();
        } else {
            listener.onBitmapLoaded(bitmap);
        }
    }
}
