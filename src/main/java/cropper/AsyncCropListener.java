/*
 * Two-outcome callback; AsyncCropTask calls at most one of them, once per run.
 */
package cropper;

import android.graphics.Bitmap;

/**
 * Receives the result of an AsyncCropTask on the main thread: the cropped bitmap, or a failure
 * when the crop ran out of memory.
 */
public abstract class AsyncCropListener {
    public abstract void onBitmapLoaded(Bitmap bitmap);

    public abstract void onLoadFailed();
}
