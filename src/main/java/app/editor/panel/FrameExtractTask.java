/*
 * Background task that samples a video at evenly spaced times between startMs and endMs. It scales
 * each frame to the fragment's thumbnail cell size and passes it to the listener as soon as it is
 * decoded.
 */
package app.editor.panel;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;

import app.media.util.MediaUtils;
import org.androidannotations.api.BackgroundExecutor;

public class FrameExtractTask extends BackgroundExecutor.Task {
    public final MediaCutFragment holder;
    public final MediaCutFragment.FrameListener callback;
    public final String videoPath;
    public final long startMs;
    public final long endMs;

    /**
     * Note the argument order: endMs comes before startMs.
     */
    public FrameExtractTask(MediaCutFragment holder, String id, long delay, String serial, String videoPath, long endMs, long startMs, MediaCutFragment.FrameListener callback) {
        super(id, delay, serial);
        this.holder = holder;
        this.videoPath = videoPath;
        this.endMs = endMs;
        this.startMs = startMs;
        this.callback = callback;
    }

    @Override
    public void execute() {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(videoPath);
            int one_complete_array_widthPx = holder.frameWidth - MediaUtils.dpToPxRounded(holder.context, 8) * 2;
            int singleThumbWidth = MediaUtils.dpToPxRounded(holder.context, 30);
            // The frame count is how many 30dp thumbnails fit in frameWidth after 8dp padding on
            // each side. For example, at 3x density with frameWidth 1080px: 1080 - 48 = 1032, and
            // 1032 / 90 = 11 frames.
            int count = one_complete_array_widthPx/singleThumbWidth;
            long startMs = this.startMs;
            long endMs = this.endMs;
            // A span of 22000 ms over 11 frames gives an interval of 2000, so frames are taken at
            // 0, 2000, and so on up to 20000. A count of 0 throws ArithmeticException, which the
            // outer catch handles.
            long interval = (endMs - startMs) / count;

            for (long i = 0; i < count; i++) {
                long frameTime = startMs + interval * i;
                // getFrameAtTime takes microseconds, hence the factor of 1000. CLOSEST_SYNC
                // returns the nearest sync frame, not the exact time.
                Bitmap srcBitmap = retriever.getFrameAtTime(frameTime * 1000, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
                if (srcBitmap != null) {
                    try {
                        srcBitmap = Bitmap.createScaledBitmap(srcBitmap, holder.frameCellWidth, holder.frameHeight, false);
                    } catch (Throwable t) {
                        t.printStackTrace();
                    }
                    // If scaling throws, the unscaled frame is passed on instead. The second
                    // argument is the interval, not the frame's timestamp.
                    callback.onFrame(srcBitmap, (int)interval);

                }
            }
        } catch (Throwable t) {
            // Any failure, including a bad path, ends the loop and is passed to the thread's
            // default uncaught-exception handler.
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), t);
        } finally {
            try { retriever.release(); } catch (java.io.IOException e) { }
        }
    }
}
