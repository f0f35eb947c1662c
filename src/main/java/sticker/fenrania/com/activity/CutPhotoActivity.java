/*
 * Loads a picture, or the thumbnail of an .mp4 video, from the path in the launching intent's
 * "images" extra, and shows it in a crop view under a horizontal list of aspect-ratio choices.
 * onCreate wires the buttons and the ratio list, then decodes the input downsampled and rotated by
 * its EXIF orientation. Picking a ratio reconfigures the crop view through aspectRatioListener.
 * The crop button writes the cropped bitmap as a JPEG into the cache directory and finishes with
 * its path under "images", using a result code chosen by whether a "bg" extra came in.
 */
package sticker.fenrania.com.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.media.ThumbnailUtils;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.appcompat.app.AppCompatActivity;

import com.fenrania.cropview.CropImageView;

import app.main.res.ArrayIds;
import app.cutvideo.timeline.ResizeAdapter;
import app.res.BackgroundDrawables;
import app.res.ViewIds;
import app.res.LayoutIds;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class CutPhotoActivity extends AppCompatActivity {
    public RecyclerView recyclerView;
    public String[] aspectRatios;
    public CropImageView cropImageView;
    public ImageButton cropButton;
    public ImageButton closeButton;
    public Context context;
    public FrameLayout mainFrame;
    public ImageView croppedPreview;
    /**
     * Set in onCreate when the intent has any non-null "bg" string, whatever its value; it only
     * selects which result code the crop button returns.
     */
    public boolean fromBackground = false;

    @Override
    public void onCreate(Bundle saveInstanceState) {
        super.onCreate(saveInstanceState);
        setContentView(LayoutIds.activity_cut_photo);
        context = this;
        cropButton = findViewById(ViewIds.btnCrop);
        closeButton = findViewById(ViewIds.btnClose);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        cropImageView = findViewById(ViewIds.cropImageView);
        croppedPreview = findViewById(ViewIds.croppedImageView);
        mainFrame = findViewById(ViewIds.mainFrame);
        mainFrame.setBackground(BackgroundDrawables.create());
        cropButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bitmap cropped = cropImageView.getCroppedImage();
                // The file name has one-second resolution, for example 2024_01_05_13_07_42.jpg, so
                // two crops within the same second write to the same file.
                String timeStamp = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss").format(new Date());
                String outputPath = context.getCacheDir().getAbsolutePath() + "/" + timeStamp + ".jpg";
                try {
                    File file = new File(outputPath);
                    FileOutputStream fos = new FileOutputStream(file);
                    // Quality 100 gives the largest JPEG; if opening or writing the stream throws,
                    // the trace is printed and the path below is still returned to the caller.
                    cropped.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                    fos.flush();
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // Both branches put the path under the same "images" key; the caller can tell the
                // two flows apart only by the code, 10011 when "bg" was supplied, otherwise 10007.
                if (fromBackground) {
                    Intent resultIntent = new Intent();
                    resultIntent.putExtra("images", outputPath);
                    setResult(10011, resultIntent);
                } else {
                    Intent resultIntent = new Intent();
                    resultIntent.putExtra("images", outputPath);
                    setResult(10007, resultIntent);
                }
                finish();


            }
        });
        // Entry 0 is treated by the listener as free-form cropping; every other entry must be a
        // "X:Y" pair of positive numbers.
        aspectRatios = getResources().getStringArray(ArrayIds.resizelist);
        recyclerView = findViewById(ViewIds.cutRecyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        ArrayList<String> data = new ArrayList<String>();
        Collections.addAll(data, aspectRatios);
        ResizeAdapter adapter = new ResizeAdapter(this, data);
        // The listener field is already set here because field initializers run when the activity
        // object is constructed, before onCreate.
        adapter.listener = aspectRatioListener;
        recyclerView.setAdapter(adapter);
        Bundle extras = getIntent().getExtras();
        // Without extras the crop view gets no image, and pressing crop then depends on what the
        // view returns when empty.
        if (extras != null) {
            String inputPath = extras.getString("images");

            String checkBackground = extras.getString("bg");
            if (checkBackground != null) fromBackground = true;
            // The suffix check is case-sensitive, so a file ending in ".MP4" is decoded as an
            // image.
            if (inputPath.endsWith(".mp4")) {
                Bitmap thumbnail = ThumbnailUtils.createVideoThumbnail(inputPath,
                        MediaStore.Images.Thumbnails.MINI_KIND);
                int[] rectExtra = extras.getIntArray("rect");
                cropImageView.setSize(thumbnail);
                cropImageView.setImageBitmap(thumbnail);

            } else {
                final BitmapFactory.Options options = new BitmapFactory.Options();
                // The first pass reads only the dimensions, without allocating pixels, so the
                // sample size can be chosen before the real decode.
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(inputPath, options);
                final int height = options.outHeight;
                final int width = options.outWidth;
                BitmapFactory.Options sampleOptions = new BitmapFactory.Options();
                int inSampleSize = 1;
                int reqHeight = 1080;
                int reqWidth = 1080;
                // Example: a 4000x3000 image gives halves 2000 and 1500; both exceed 1080 at
                // inSampleSize 1, so it doubles to 2, then 1000 fails the test and it stays 2,
                // decoding about 2000x1500. For a 2000x1000 image the halves are 1000 and 500, the
                // loop never runs, and the size stays 1.
                if (height > reqHeight || width > reqWidth) {
                    final int halfHeight = height / 2;
                    final int halfWidth = width / 2;

                    // Calculate the largest inSampleSize value that is a power of 2 and keeps both
                    // height and width larger than the requested height and width.
                    while ((halfHeight / inSampleSize) > reqHeight
                            && (halfWidth / inSampleSize) > reqWidth) {
                        inSampleSize *= 2;
                    }
                }

                sampleOptions.inSampleSize = inSampleSize;
                Bitmap src = BitmapFactory.decodeFile(inputPath, sampleOptions);
                // Stays 0 for normal, mirrored or unknown orientations and when EXIF cannot be
                // read.
                int rotate = 0;
                try {
                    ExifInterface exif = new ExifInterface(inputPath);
                    int orientation = exif.getAttributeInt(
                            ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);

                    switch (orientation) {
                        case ExifInterface.ORIENTATION_ROTATE_270:
                            rotate = 270;
                            break;
                        case ExifInterface.ORIENTATION_ROTATE_180:
                            rotate = 180;
                            break;
                        case ExifInterface.ORIENTATION_ROTATE_90:
                            rotate = 90;
                            break;
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
                Matrix matrix = new Matrix();
                matrix.postRotate(rotate);
                // Rotating by 90 or 270 swaps width and height in the new bitmap; the true flag
                // filters pixels while transforming.
                Bitmap rotateBitmap = Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(), matrix, true);

                cropImageView.setSize(rotateBitmap);
                cropImageView.setImageBitmap(rotateBitmap);
                cropImageView.invalidate();
            }
        }

    }

    public ResizeAdapter.ResizeItemClickListener aspectRatioListener = new ResizeAdapter.ResizeItemClickListener() {
        @Override
        public void onItemClick(View v, int position) {

            // Position 0 switches off the fixed ratio and leaves the previous aspectRatioX and
            // aspectRatioY untouched.
            if (position == 0) {
                cropImageView.setFixedAspectRatio(false);
                cropImageView.invalidate();
            } else {
                cropImageView.setFixedAspectRatio(true);
                String aspectRatio = aspectRatios[position];
                // For example "16:9" gives 16 and 9; an entry without a colon throws
                // ArrayIndexOutOfBoundsException, and a part that isn't a number throws
                // NumberFormatException, both inside the click handler.
                String[] ratioParts = aspectRatio.split(":");
                float aspectRatioX = Float.parseFloat(ratioParts[0]);
                float aspectRatioY = Float.parseFloat(ratioParts[1]);
                if (aspectRatioX <= 0.0F || aspectRatioY <= 0.0F) {
                    throw new IllegalArgumentException("Cannot set aspect ratio value to a number less than or equal to 0.");
                }
                cropImageView.aspectRatioX = aspectRatioX;
                cropImageView.aspectRatioY = aspectRatioY;
                // Re-measure only when the fixed ratio is in effect
                if (cropImageView.fixAspectRatio) {
                    cropImageView.requestLayout();
                }
                // Redraws with the new ratio even when no re-measure was requested.
                cropImageView.invalidate();
                Log.e(">>", "onResizeClick");
            }

        }
    };
}
