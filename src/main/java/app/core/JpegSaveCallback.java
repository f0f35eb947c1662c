/*
 * Receives the cropped bitmap and writes it as a full-quality JPEG named imageId.jpg in the app
 * cache. A new thread then finishes each non-null activity held in BaseActivity.actList. It then
 * starts the activity named by a class string for result, code 1, with the file path in the
 * "images" extra. A failed load and a null bitmap both do nothing.
 */
package app.core;

import android.content.Intent;
import android.graphics.Bitmap;

import cropper.AsyncCropListener;

import com.fenrania.artvideo.GalleryPhotoActivity;
import com.fenrania.pixabay.activity.BaseActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class JpegSaveCallback extends AsyncCropListener {
    /**
     * Names the cache file, so an id of 42 writes 42.jpg.
     */
    public final int imageId;
    public final GalleryPhotoActivity galleryActivity;

    public JpegSaveCallback(GalleryPhotoActivity galleryActivity, int imageId) {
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
            try {
                File cacheDirectory;
                cacheDirectory = galleryActivity.context.getCacheDir();
                File imageFile = new File(cacheDirectory, "/" + imageId + ".jpg");
                // Points to the same location as imageFile, as a string; this is what the next
                // activity receives, since a File's toString gives its path.
                String imagePath = cacheDirectory + "/" + imageId + ".jpg";
                if (imageFile.exists()) {

                }
                imageFile = new File(cacheDirectory, "/" + imageId + ".jpg");
                // Opening the stream creates the file or truncates an existing one, so an earlier
                // image with the same id is replaced.
                FileOutputStream out = new FileOutputStream(imageFile);
                // Quality 100 is the JPEG maximum for Bitmap.compress; flush and close finish
                // before the thread starts, so the file is complete when the next screen is
                // requested.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                out.flush();
                out.close();
                // The activity list is walked and the next screen started on this new thread, not
                // on the caller's.
                new Thread(new Runnable() {
                    public void run() {
                        List<String> cmdList = new ArrayList<>();
                        cmdList.add(galleryActivity.selectedIndex.toString());
                        // Null entries are skipped, and finish is called on each remaining
                        // activity before the next screen is requested.
                        if (BaseActivity.actList != null) {
                            for (int j = 0; j < BaseActivity.actList.size(); j++) {
                                if (BaseActivity.actList.get(j) != null) {
                                    BaseActivity.actList.get(j).finish();
                                }
                            }
                        }
                        Intent intent;
                        try {
                            // The target activity is found by class name at run time; if no such
                            // class exists, the stack trace is printed and nothing starts.
                            intent = new Intent(galleryActivity.context, Class.forName("sticker.fenrania.com.MainActivity"));
                            intent.putExtra("images", imagePath);
                            galleryActivity.startActivityForResult(intent, 1);
                        } catch (ClassNotFoundException e1) {
                            e1.printStackTrace();
                        }
                    }
                }).start();

            } catch (IOException e) {
                // An IOException while creating or writing the file skips the launch entirely,
                // leaving only the stack trace.
                e.printStackTrace();
            }

        }

    }
}
