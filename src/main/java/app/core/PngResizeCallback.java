/*
 * Receives the cropped bitmap, finishes the activities held in BaseActivity.actList and writes the
 * bitmap to imageId.jpg in the cache. It then fits the image size to the screen width and starts
 * FrameEncodeTask on a new thread with the path and size. That task posts FfmpegEncodeTask to the
 * main thread, which turns the file into a 5-second video. A null bitmap or a failed load does
 * nothing.
 */
package app.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import cropper.AsyncCropListener;

import com.fenrania.artvideo.GalleryPhotoActivity;
import com.fenrania.pixabay.activity.BaseActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class PngResizeCallback extends AsyncCropListener {
    /**
     * Names the image file here and, through FfmpegEncodeTask, the video file imageId_.mp4.
     */
    public final int imageId;
    public final GalleryPhotoActivity galleryActivity;

    public PngResizeCallback(GalleryPhotoActivity galleryActivity, int imageId) {
        this.galleryActivity=galleryActivity;
        this.imageId=imageId;
    }

    @Override
    public void onLoadFailed() {
        //noOp
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap) {
        if (bitmap != null) {
            // Null entries are skipped, and the activities are finished before the file is
            // written, so they close even if the write later fails.
            if (BaseActivity.actList != null) {
                for (int j = 0; j < BaseActivity.actList.size(); j++) {
                    if (BaseActivity.actList.get(j) != null) {
                        BaseActivity.actList.get(j).finish();
                    }
                }
            }
            try {
                File cacheDirectory;
                cacheDirectory = galleryActivity.context.getCacheDir();
                new File(cacheDirectory, "/" + imageId + ".jpg").exists();
                final String imagePath = cacheDirectory.getAbsolutePath() + "/" + imageId + ".jpg";
                final String cacheDirPath = cacheDirectory.getAbsolutePath() + "/";
                cacheDirectory.getAbsolutePath();
                File imageFile = new File(cacheDirectory, "/" + imageId + ".jpg");
                // Opening the stream creates the file or overwrites one left by an earlier run
                // with the same id.
                FileOutputStream out = new FileOutputStream(imageFile);
                // PNG is lossless, so quality 100 has no effect. The file keeps the .jpg name that
                // imagePath, passed to the encoder, points at.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                out.flush();
                out.close();

                WindowManager wm = (WindowManager) galleryActivity.context
                        .getSystemService(Context.WINDOW_SERVICE);
                Display display = wm.getDefaultDisplay();
                DisplayMetrics outMetrics = new DisplayMetrics();
                display.getMetrics(outMetrics);
                // Only the screen width is used; it becomes the length of the image's longer side.
                int width = outMetrics.widthPixels;
                // Fit the bitmap to the screen width, keeping its aspect ratio
                double image_width, image_height;
                double w = bitmap.getWidth();
                double h = bitmap.getHeight();
                // The longer side takes the screen width and the other side scales by the same
                // ratio. On a 1080-wide screen, 4000x3000 gives 1080x810 and 3000x4000 gives
                // 810x1080. A square bitmap takes this first branch.
                if (w >= h) {
                    image_width = width;
                    image_height = (image_width / w) * h;
                    // Math.round returns a long that widens back to double, so whole values such
                    // as 810.0 are passed on.
                    image_width = Math.round(image_width);
                    image_height = Math.round(image_height);
                } else {
                    image_height = width;
                    image_width = (image_height / h) * w;
                    image_width = Math.round(image_width);
                    image_height = Math.round(image_height);
                }


                // Encoding starts off the calling thread. The output goes to the cache dir as
                // imageId_.mp4, since cacheDirPath already ends in "/".
                new Thread(new FrameEncodeTask(this, imagePath, image_width, image_height, cacheDirPath)).start();

            } catch (IOException e) {
                // A failed write skips the sizing and the encode, but the activities finished
                // above stay closed.
                e.printStackTrace();
            }
        }

    }
}
