/*
 * Receives the cropped bitmap and writes it as a full-quality JPEG to <index>.jpg in the cache
 * directory. On a new thread it then finishes the activities in BaseActivity.actList and starts
 * the activity named by a class string, passing the written path as the "images" extra. A null
 * bitmap, a failed load or a write error ends with nothing started.
 */
package app.gallery.model;

import android.content.Intent;
import android.graphics.Bitmap;

import com.fenrania.pixabay.activity.BaseActivity;

import com.fenrania.artvideo.GalleryPhotoActivity;

import cropper.AsyncCropListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

public class JpegThumbnailCallback extends AsyncCropListener {
    public final GalleryPhotoActivity galleryActivity;
    public final int index;

    @Override
    public void onBitmapLoaded(Bitmap bitmap) {
        if (bitmap != null) {
            try {
                File outputDir = galleryActivity.context.getCacheDir();
                File outputFile = new File(outputDir, "/" + index + ".jpg");
                // Names the same file as imageFile and is final because the thread below captures
                // it.
                final String imagePath = outputDir + "/" + index + ".jpg";

                outputFile.exists();
                File imageFile = new File(outputDir, "/" + index + ".jpg");
                FileOutputStream outputStream = new FileOutputStream(imageFile);
                int quality = 100;
                bitmap.compress(Bitmap.CompressFormat.JPEG, quality, outputStream);
                outputStream.flush();
                // The stream is closed before the thread starts, so the started activity receives
                // a fully written file.
                outputStream.close();

                new Thread(new Runnable() {
                    public void run() {
                        final ArrayList<String> listFiles = new ArrayList<String>();

                        listFiles.add(galleryActivity.selectedIndex.toString());

                        if (BaseActivity.actList != null) {
                            for (int i = 0; i < BaseActivity.actList.size(); i++) {
                                if (BaseActivity.actList.get(i) != null)
                                    BaseActivity.actList.get(i).finish();
                            }
                        }

                        Intent intent = null;
                        try {
                            intent = new Intent(galleryActivity.context, Class.forName("sticker.fenrania.com.MainActivity"));
                            intent.putExtra("images", imagePath);
                            // Started for result on the gallery activity with request code 1; a
                            // class-lookup failure is only printed.
                            galleryActivity.startActivityForResult(intent, 1);
                        } catch (ClassNotFoundException e) {
                            e.printStackTrace();
                        }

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

    public JpegThumbnailCallback(GalleryPhotoActivity galleryActivity, int index) {
        this.galleryActivity = galleryActivity;
        this.index = index;
    }
}
