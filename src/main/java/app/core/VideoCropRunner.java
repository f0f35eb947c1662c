/*
 * Finishes each non-null activity held in BaseActivity.actList, then crops the chosen video or
 * hands it on unchanged. If the crop view reports a resize, a task on the main thread clears any
 * earlier imageId.mp4 in the cache. It then reads the source length and gives
 * GalleryPhotoActivity.startBackgroundTask an FFmpeg crop command. Without a resize, the activity
 * named by a class string starts for result with the source path as "images".
 */
package app.core;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.os.Looper;

import com.fenrania.artvideo.GalleryPhotoActivity;
import com.fenrania.pixabay.activity.BaseActivity;

import java.io.File;

public class VideoCropRunner implements Runnable {
    public final GalleryPhotoActivity activity;
    public final int imageId;

    public VideoCropRunner(GalleryPhotoActivity galleryPhotoActivity, int imageId) {
        this.activity=galleryPhotoActivity;
        this.imageId=imageId;
    }

    @Override
    public void run() {
        // Null entries are skipped, and finish is requested on each remaining activity before
        // anything else happens.
        if (BaseActivity.actList != null) {
            for (int j = 0; j < BaseActivity.actList.size(); j++) {
                if (BaseActivity.actList.get(j) != null) {
                    BaseActivity.actList.get(j).finish();
                }
            }
        }
        if (activity.cropView.getVideoResizeFlag()) {
            // The crop work is queued on the main looper, so it runs after this call returns, on
            // the main thread.
            new android.os.Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    File outputDir = activity.context.getCacheDir();
                    String outputFilePath = outputDir + "/" + imageId + ".mp4";
                    File outputFile = new File(outputDir, "/" + imageId + ".mp4");
                    // A stale output file is deleted first; -y in the command would also let
                    // FFmpeg overwrite it.
                    if (outputFile.exists())
                        outputFile.delete();

                    MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                    int duration;
                    try {
                        retriever.setDataSource(activity.imagePath);
                        // The metadata duration is a string in milliseconds; a null value makes
                        // Integer.valueOf throw, so no encode starts.
                        duration = Integer.valueOf(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
                    } finally {
                        // Release runs in finally, freeing the retriever even if setDataSource
                        // fails; its declared IOException is swallowed.
                        try { retriever.release(); } catch (java.io.IOException e) { }
                    }

                    // Crop the video to the area selected in the crop view
                    float[] videoResize = activity.cropView.getVideoResize();
                    // The crop filter reads w:h:x:y, so videoResize[2] and [3] are width and
                    // height and [0] and [1] the offset; {0, 40, 720, 720} gives
                    // crop=720.0:720.0:0.0:40.0.
                    String[] cmd = new String[]{"-y", "-i", activity.imagePath, "-filter:v", "crop=" + videoResize[2] + ":" + videoResize[3] + ":" + videoResize[0] + ":" + videoResize[1], "-preset", "ultrafast", "-crf", "23", outputFilePath};
                    // The directory with a trailing "/" and imageId.mp4 together give
                    // outputFilePath again; the duration is passed in milliseconds.
                    GalleryPhotoActivity.startBackgroundTask(activity, cmd, activity.context.getCacheDir().getAbsolutePath() + "/", imageId + ".mp4", duration, 2, 0);
                }
            });
        } else {
            // Here the video goes to the next screen uncropped; the target class is looked up by
            // name, and a failed lookup prints its stack trace.
            Intent intent = null;
            try {
                intent = new Intent(activity.context, Class.forName("sticker.fenrania.com.MainActivity"));
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
            intent.putExtra("images", activity.imagePath);
            try {
                // ActivityNotFoundException is caught and dropped, so a missing target leaves the
                // user on the current screen with no message.
                activity.startActivityForResult(intent, 1);
            } catch (ActivityNotFoundException e) {
            }
        }
    }
}
