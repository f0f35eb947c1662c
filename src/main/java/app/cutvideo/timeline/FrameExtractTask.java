/*
 * Extracts evenly spaced frames between startMs and endMs from the video at path on a background
 * thread, scales each to the activity's thumbnail size and passes it to the frame listener. The
 * number of frames is how many 30 dp thumbnails fit across the screen after 8 dp of padding on
 * each side.
 */
package app.cutvideo.timeline;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;

import app.editor.panel.MediaCutFragment;
import app.media.util.MediaUtils;
import org.androidannotations.api.BackgroundExecutor;
import sticker.fenrania.com.activity.CutVideoActivity;

public class FrameExtractTask extends BackgroundExecutor.Task {
    public final CutVideoActivity activity;

    @Override
    public void execute() {

        MediaMetadataRetriever mmr = new MediaMetadataRetriever();
        try {
            mmr.setDataSource(path);
            int horizontalPadding = MediaUtils.dpToPxRounded(activity.context, 8);
            int usableWidth = activity.screenWidth - (2 * horizontalPadding);
            int singleThumbWidth = MediaUtils.dpToPxRounded(activity.context, 30);
            // Example: a 1080 px screen at density 3 gives padding 24, usable width 1032 and thumb
            // width 90, so 1032 / 90 truncates to 11 frames.
            int totalFrames = usableWidth / singleThumbWidth;
            long videoDurationMs = endMs - startMs;
            // With 11 frames over 22000 ms the interval is 2000 ms, so frames are taken at
            // startMs, startMs + 2000, up to startMs + 20000.
            long frameIntervalMs = videoDurationMs / (long) totalFrames;
            for (long i = 0; i < totalFrames; ++i) {
                long timeMs = startMs + (i * frameIntervalMs);
                long timeUs = timeMs * 1000L;
                // The retriever takes microseconds and returns the nearest sync frame, which may
                // not sit exactly at timeMs.
                Bitmap frame = mmr.getFrameAtTime(timeUs, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);

                if (frame != null) {
                    try {
                        int thumbnailWidth = activity.thumbWidthPx;
                        int targetHeight = activity.thumbHeightPx;
                        // If scaling throws, the unscaled frame is still sent on.
                        frame = Bitmap.createScaledBitmap(frame, thumbnailWidth, targetHeight, false);
                    } catch (Throwable t){ t.printStackTrace(); }

                    frameCallback.onFrame(frame, (int)frameIntervalMs);
                }
            }
        } catch (Throwable t) {
            // Any other failure goes to the default uncaught-exception handler.
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), t);
        } finally {
            try { mmr.release(); } catch (java.io.IOException e) { }
        }
    }

    public FrameExtractTask(
            CutVideoActivity activity, String name, long id, String message,
            String path, long endMs, long startMs,
            MediaCutFragment.FrameListener frameCallback) {
        super(name, id, message);
        this.activity = activity;
        this.path = path;
        this.endMs = endMs;
        this.startMs = startMs;
        this.frameCallback = frameCallback;
    }

    public final String path;
    public final long endMs, startMs;
    public final MediaCutFragment.FrameListener frameCallback;
}
