/*
 * Runs after a crop on the gallery screen. It first finishes every non-null activity in
 * BaseActivity.actList, then branches on the crop view's video resize flag. With the flag set,
 * work is posted to the main thread, where the video at imagePath is cropped into the cache
 * directory as <position>.mp4 through GalleryPhotoActivity.startBackgroundTask. Otherwise the
 * source path is handed to an activity looked up by class name, with the "images" extra and
 * request code 1.
 */
package app.gallery.model;

import com.fenrania.artvideo.GalleryPhotoActivity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.os.Handler;
import android.os.Looper;

import com.fenrania.pixabay.activity.BaseActivity;

import java.io.File;

public class CropVideoFallbackRunnable implements Runnable {
    public final GalleryPhotoActivity galleryActivity;
    public final int position;

    @Override
    public void run() {
        if (BaseActivity.actList != null) {
            for (int i = 0; i < BaseActivity.actList.size(); i++) {
                if (BaseActivity.actList.get(i) != null)
                    BaseActivity.actList.get(i).finish();
            }
        }
        if (galleryActivity.cropView.getVideoResizeFlag()) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    File outputDir = galleryActivity.context.getCacheDir();
                    final String outputFile = outputDir + "/" + position + ".mp4";
                    File outFile = new File(outputDir, "/" + position + ".mp4");

                    // Removes any output left by an earlier crop at the same position before the
                    // new one is written.
                    if (outFile.exists()) {
                        outFile.delete();
                    }
                    MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                    int duration;
                    try {
                        retriever.setDataSource(galleryActivity.imagePath);
                        // The duration metadata is in milliseconds and is forwarded to startBackgroundTask as
                        // is.
                        duration = Integer.valueOf(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
                    } finally {
                        try { retriever.release(); } catch (java.io.IOException e) { }
                    }
                    float[] videoData = galleryActivity.cropView.getVideoResize();
                    // The crop filter takes width:height:x:y, so videoData[2] and [3] are the crop
                    // size and [0] and [1] its top-left offset. For example, {20, 40, 480, 360}
                    // yields crop=480.0:360.0:20.0:40.0 after float-to-string conversion.
                    String filter = "crop=" + videoData[2] + ":" + videoData[3] + ":" + videoData[0] + ":" + videoData[1];
                    // Re-encodes with the ultrafast preset at constant quality 23 into the cache
                    // path built above; -y permits overwriting.
                    String[] command = {"-y", "-i", galleryActivity.imagePath, "-filter:v", filter, "-preset", "ultrafast", "-crf", "23", outputFile};

                    GalleryPhotoActivity.startBackgroundTask(galleryActivity, command, galleryActivity.context.getCacheDir().getAbsolutePath() + "/", "" + position + ".mp4", duration, 2, 0);
                }
            });
        } else {
            Intent intent = null;
            try {
                intent = new Intent(galleryActivity.context, Class.forName("sticker.fenrania.com.MainActivity"));
            } catch (ClassNotFoundException e1) {
                e1.printStackTrace();
            }
            intent.putExtra("images", galleryActivity.imagePath);
            try {
                // A missing target activity is swallowed, so this branch can end with nothing
                // launched.
                galleryActivity.startActivityForResult(intent, 1);
            } catch (ActivityNotFoundException ignored) {

            }
        }
    }

    public CropVideoFallbackRunnable(GalleryPhotoActivity galleryActivity, int position) {
        this.galleryActivity = galleryActivity;
        this.position = position;
    }
}
