/*
 * Finishes each non-null activity held in BaseActivity.actList, then either crops the source video
 * with FFmpeg or opens the next screen directly. When the crop view reports a resize, a
 * main-thread task deletes any old imageId.mp4 in the cache. It then reads the source duration and
 * passes a crop command to GalleryPhotoActivity.startBackgroundTask. Otherwise the activity named
 * by a class string starts for result with the source path in "images".
 */
package app.core;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.os.Looper;

import com.fenrania.artvideo.GalleryPhotoActivity;
import com.fenrania.pixabay.activity.BaseActivity;

import java.io.File;

public class VideoCropLauncher implements Runnable {
    public final GalleryPhotoActivity activity;
    public final int imageId;

    public VideoCropLauncher(GalleryPhotoActivity galleryPhotoActivity, int imageId) {
        this.activity=galleryPhotoActivity;
        this.imageId=imageId;
    }

    @Override
    public void run() {
        // Null entries are skipped; every remaining activity is asked to finish before the crop or
        // launch begins.
        if (BaseActivity.actList != null) {
            for (int j = 0; j < BaseActivity.actList.size(); j++) {
                if (BaseActivity.actList.get(j) != null) {
                    BaseActivity.actList.get(j).finish();
                }
            }
        }
        if (activity.cropView.getVideoResizeFlag()) {
            // The FFmpeg setup is posted to the main looper, so it runs later on the main thread
            // rather than inside this call.
            new android.os.Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    File outputDir = activity.context.getCacheDir();
                    String outputFilePath = outputDir + "/" + imageId + ".mp4";
                    File outputFile = new File(outputDir, "/" + imageId + ".mp4");
                    // An earlier output is removed first; the command's -y also tells FFmpeg to
                    // overwrite.
                    if (outputFile.exists())
                        outputFile.delete();

                    MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                    int duration;
                    try {
                        retriever.setDataSource(activity.imagePath);
                        // The duration comes back as a string in milliseconds; if it is missing,
                        // Integer.valueOf throws and the encode below is never reached.
                        duration = Integer.valueOf(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
                    } finally {
                        // Release sits in finally so the retriever is freed even when reading
                        // fails; its declared IOException is ignored.
                        try { retriever.release(); } catch (java.io.IOException e) { }
                    }

                    // Crop the video to the area selected in the crop view
                    float[] videoResize = activity.cropView.getVideoResize();
                    // FFmpeg's crop takes w:h:x:y, so slots 2 and 3 are the size and 0 and 1 the
                    // offset: {10, 20, 640, 360} gives crop=640.0:360.0:10.0:20.0.
                    String[] cmd = new String[]{"-y", "-i", activity.imagePath, "-filter:v", "crop=" + videoResize[2] + ":" + videoResize[3] + ":" + videoResize[0] + ":" + videoResize[1], "-preset", "ultrafast", "-crf", "23", outputFilePath};
                    // The cache path with a trailing "/" plus imageId.mp4 names the same file as
                    // outputFilePath, and the duration in milliseconds goes with it.
                    GalleryPhotoActivity.startBackgroundTask(activity, cmd, activity.context.getCacheDir().getAbsolutePath() + "/", imageId + ".mp4", duration, 2, 0);
                }
            });
        } else {
            // In this branch the source file is passed on uncropped; the class is resolved by name
            // at run time, and a failed lookup prints its stack trace.
            Intent intent = null;
            try {
                intent = new Intent(activity.context, Class.forName("sticker.fenrania.com.MainActivity"));
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
            intent.putExtra("images", activity.imagePath);
            try {
                // An ActivityNotFoundException from the launch is caught and ignored, so no screen
                // opens and no error surfaces.
                activity.startActivityForResult(intent, 1);
            } catch (ActivityNotFoundException e) {
            }
        }
    }
}
