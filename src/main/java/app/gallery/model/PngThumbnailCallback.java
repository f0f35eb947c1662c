/*
 * Turns the cropped still image into a five-second video. It finishes the activities in
 * BaseActivity.actList, writes the bitmap to the cache directory, and computes a target size from
 * the display width. It then posts an encode command to the main thread, where
 * GalleryPhotoActivity.startBackgroundTask runs it with <index>_.mp4 as the output name. A null
 * bitmap or failed load does nothing, and a write error stops before any encoding.
 */
package app.gallery.model;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.fenrania.pixabay.activity.BaseActivity;

import com.fenrania.artvideo.GalleryPhotoActivity;

import cropper.AsyncCropListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

public class PngThumbnailCallback extends AsyncCropListener {
    public final GalleryPhotoActivity galleryActivity;
    public final int index;

    @Override
    public void onBitmapLoaded(Bitmap bitmap) {
        if (bitmap != null) {
            if(BaseActivity.actList!= null) {
                for (int i = 0; i < BaseActivity.actList.size(); i++) {
                    if (BaseActivity.actList.get(i) != null)
                        BaseActivity.actList.get(i).finish();
                }
            }
            try {
                File outputDir = galleryActivity.context.getCacheDir();
                File outputFile = new File(outputDir, "/" + index + ".jpg");

                final String path = outputDir.getAbsolutePath() + "/" + index + ".jpg";
                final String outputPath = outputDir.getAbsolutePath()+ "/";
                final String dirPath = outputDir.getAbsolutePath();


                outputFile.exists();
                File imageFile = new File(dirPath, "/" + index + ".jpg");
                FileOutputStream outputStream = new FileOutputStream(imageFile);
                int quality = 100;
                // The bytes are PNG although the name ends in .jpg; the encoder input below reads
                // this same path.
                bitmap.compress(Bitmap.CompressFormat.PNG, quality, outputStream);
                outputStream.flush();
                outputStream.close();

                WindowManager wm = (WindowManager) galleryActivity.context.getSystemService(Context.WINDOW_SERVICE);
                DisplayMetrics metrics = new DisplayMetrics();
                wm.getDefaultDisplay().getMetrics(metrics);


                // Clip length in seconds; startBackgroundTask receives it in milliseconds as 5 *
                // 1000 = 5000.
                final int duration = 5;
                final int screenWidth = metrics.widthPixels;
                double  bitmapWidth = bitmap.getWidth();
                double  bitmapHeight = bitmap.getHeight();
                // fit the longer side to the screen width, keeping the aspect ratio
                final double width;
                final double height;
                // On a 1080-pixel display, a 2000x1500 bitmap gives width 1080 and height
                // round(1500 * 0.54) = 810, and a 1500x2000 bitmap gives width 810 and height
                // 1080. Square bitmaps take this first branch.
                if(bitmapWidth >= bitmapHeight) {
                    height = Math.round(bitmapHeight * ((double)screenWidth/bitmapWidth));
                    width = screenWidth;

                } else {
                    width = Math.round(bitmapWidth * ((double)screenWidth/bitmapHeight));
                    height = screenWidth;
                }

                new Thread(new Runnable() {
                    public void run() {
                        final ArrayList<String> listFiles = new ArrayList<>();
                        listFiles.add(galleryActivity.selectedIndex.toString());

                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                // -loop 1 repeats the single image, and -r 10 with -t 5 yields
                                // about 50 frames. The scale filter rounds each side down to an
                                // even number, as yuv420p requires: 1080.0 and 810.0 stay as they
                                // are, while 811.0 becomes 810.
                                String[] command = {"-loop","1", "-y", "-i", path, "-r", "10", "-t", String.valueOf(duration), "-vf", "scale=trunc(" + width + "/2)*2:trunc(" + height + "/2)*2", "-pix_fmt", "yuv420p", "-c:v", "libx264", "-strict", "experimental", "-preset", "ultrafast", outputPath + "" + index + "_.mp4"};

                                GalleryPhotoActivity.startBackgroundTask(galleryActivity,command,outputPath,"" + index + "_.mp4", duration * 1000, 2, 0);
                            }
                        });
                    }
                }).start();

            } catch (IOException e) {
                e.printStackTrace();
            }

        }
    }

    @Override
    public void onLoadFailed() {

    }

    public PngThumbnailCallback(GalleryPhotoActivity galleryActivity, int index) {
        this.galleryActivity = galleryActivity;
        this.index = index;
    }
}
