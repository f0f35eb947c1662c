/*
 * Runs CutPhotoActivity under Robolectric the way its callers start it, with an "images" path and
 * an optional "bg" extra. The test photo is 800x600, red left of x 400 and blue right of it. Tests
 * move the crop window with touch events on its CropImageView, reading the window's view-pixel
 * position from CropEdge's static coordinates. Clicking Crop makes the screen write a JPEG into
 * the cache dir and finish with a code: 10007 without "bg" and 10011 with it. Each test checks
 * that code and the output's size and colours.
 */
package lib.media.crop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenrania.artvideo.R;
import com.fenrania.cropview.CropImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.io.File;

import app.crop.edge.CropEdge;
import sticker.fenrania.com.activity.CutPhotoActivity;
import testutil.Media;

/** Issue 5: the photo cutter started as its callers start it, on an 800x600 JPEG. */
@RunWith(RobolectricTestRunner.class)
public class CropJobsTest {

    private CutPhotoActivity start(String bg) throws Exception {
        File photo = Media.jpeg(new File(RuntimeEnvironment.getApplication().getCacheDir(), "in.jpg"), 800, 600);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Class.forName("sticker.fenrania.com.activity.CutPhotoActivity"));
        intent.putExtra("images", photo.getAbsolutePath());
        // Only a non-null bg is added, so start(null) reaches the screen's no-bg path.
        if (bg != null) intent.putExtra("bg", bg);
        return Robolectric.buildActivity(CutPhotoActivity.class, intent).setup().visible().get();
    }

    /**
     * Sends down, a midpoint move, the end move and up, 10 ms apart, so the view sees a real drag.
     */
    private static void drag(View view, float x0, float y0, float x1, float y1) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y0, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, (x0 + x1) / 2, (y0 + y1) / 2, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, x1, y1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, x1, y1, 0));
    }

    /** Clicks Crop; returns the written JPEG after checking the result code and the "images" extra. */
    private static Bitmap crop(CutPhotoActivity activity, int expectedCode) {
        // The click writes the file and finishes the activity synchronously, so the checks that
        // follow need no waiting.
        activity.findViewById(R.id.btnCrop).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(expectedCode, shadowOf(activity).getResultCode());
        String path = shadowOf(activity).getResultIntent().getStringExtra("images");
        assertTrue(path.startsWith(activity.getCacheDir().getAbsolutePath()) && path.endsWith(".jpg"));
        return BitmapFactory.decodeFile(path);
    }

    private static void pickRatio(CutPhotoActivity activity, int position) {
        RecyclerView list = activity.findViewById(R.id.cutRecyclerView);
        // The click goes to the tile's resizeLinearLayout. The idle lets the new ratio reach the
        // crop window.
        list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.resizeLinearLayout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void freeCropOfDraggedWindow() throws Exception {
        CutPhotoActivity activity = start(null);
        CropImageView view = activity.cropImageView;
        // scale is view pixels per image pixel, measured from the full starting window.
        float scale = CropEdge.getWidth() / 800f;
        // A matching height shows the photo is scaled the same on both axes.
        assertEquals(600 * scale, CropEdge.getHeight(), 1);
        // top-left corner in by 100x50 image px, right edge in by 200 image px
        drag(view, CropEdge.LEFT.coordinate, CropEdge.TOP.coordinate,
                CropEdge.LEFT.coordinate + 100 * scale, CropEdge.TOP.coordinate + 50 * scale);
        float midY = (CropEdge.TOP.coordinate + CropEdge.BOTTOM.coordinate) / 2;
        drag(view, CropEdge.RIGHT.coordinate, midY, CropEdge.RIGHT.coordinate - 200 * scale, midY);
        // the centre moves the whole window: 40 image px to the right
        float midX = (CropEdge.LEFT.coordinate + CropEdge.RIGHT.coordinate) / 2;
        // Trace: the window starts at x 0..800, y 0..600. The corner drag gives 100..800 by
        // 50..600, the edge drag 100..600, and the move 140..640. The result is 500x550.
        drag(view, midX, midY, midX + 40 * scale, midY);

        Bitmap out = crop(activity, 10007);
        assertEquals(500, out.getWidth(), 3);
        assertEquals(550, out.getHeight(), 3);
        // window spans image x 140..640: red left of 400, blue right of it
        assertEquals(Color.RED, nearest(out.getPixel(100, 275)));
        // Output x 100 is image x 240 (red) and output x 400 is image x 540 (blue).
        assertEquals(Color.BLUE, nearest(out.getPixel(400, 275)));
    }

    private static int nearest(int c) {
        // Colours that are neither near red nor near blue come back unchanged, so a failed assert
        // shows the actual pixel.
        return Color.red(c) > 128 ? Color.RED : Color.blue(c) > 128 ? Color.BLUE : c;
    }

    @Test
    public void cropAtPresetRatiosWithBackgroundCode() throws Exception {
        CutPhotoActivity square = start("image");
        pickRatio(square, 1);   // "1:1"
        Bitmap out = crop(square, 10011);
        // A square as tall as the photo: 600x600.
        assertEquals(600, out.getHeight(), 2);
        assertEquals(out.getHeight(), out.getWidth(), 1);

        CutPhotoActivity wide = start("image");
        pickRatio(wide, 3);   // "16:9"
        // the bottom-right corner dragged up-left keeps 16:9
        drag(wide.cropImageView, CropEdge.RIGHT.coordinate, CropEdge.BOTTOM.coordinate,
                CropEdge.RIGHT.coordinate - 150, CropEdge.BOTTOM.coordinate - 150);
        out = crop(wide, 10011);
        assertTrue(out.getWidth() < 800);
        // The bottom-right corner was dragged 150 view px on both axes, yet the output keeps the
        // 16:9 ratio.
        assertEquals(16f / 9f, out.getWidth() / (float) out.getHeight(), 0.02f);
    }

    @Test
    public void cropFollowsTheImageMatrix() throws Exception {
        // fit-centre: the photo is letterboxed; the full window is the whole photo
        Bitmap whole = start(null).cropImageView.getCroppedImages();
        assertEquals(800, whole.getWidth(), 2);
        assertEquals(600, whole.getHeight(), 2);
        // centre-crop: the photo overflows the view; the full window is its shown middle
        CropImageView view = start(null).cropImageView;
        view.setScaleType(ImageView.ScaleType.CENTER_CROP);
        shadowOf(Looper.getMainLooper()).idle();
        for (Bitmap out : new Bitmap[]{view.getCroppedImage(), view.getCroppedImages()}) {
            assertEquals(Color.RED, nearest(out.getPixel(out.getWidth() / 2 - 4, out.getHeight() / 2)));
            // Pixels 4 px on either side of the centre straddle the photo's red/blue edge. Both
            // crop methods must map the window through the centre-crop matrix to land there.
            assertEquals(Color.BLUE, nearest(out.getPixel(out.getWidth() / 2 + 4, out.getHeight() / 2)));
        }
    }

    @Test
    public void aVideoOpensOnItsMiddleFrameAndCrops() throws Exception {
        File cache = RuntimeEnvironment.getApplication().getCacheDir();
        File video = Media.mp4(new File(cache, "clip.mp4"), 320, 240, 1);
        File frame = new File(cache, "frame.png");
        // Extracts the frame at 0.5 s with ffmpeg.
        Media.run("ffmpeg", "-v", "error", "-y", "-ss", "0.5", "-i", video.getAbsolutePath(), "-frames:v", "1", frame.getAbsolutePath());
        // Registers that frame with the shadow retriever at 500000 µs, since
        // MediaMetadataRetriever times are in microseconds. The screen reads the frame from there.
        ShadowMediaMetadataRetriever.addFrame(video.getAbsolutePath(), 500_000, BitmapFactory.decodeFile(frame.getAbsolutePath()));
        Intent intent = new Intent().putExtra("images", video.getAbsolutePath());
        CutPhotoActivity activity = Robolectric.buildActivity(CutPhotoActivity.class, intent).setup().visible().get();
        Bitmap out = crop(activity, 10007);
        // The untouched window crops the whole 320x240 frame.
        assertEquals(320, out.getWidth(), 2);
        assertEquals(240, out.getHeight(), 2);
    }

    @Test
    public void ratioTilesKeepTheirLabelsWhenScrolled() throws Exception {
        RecyclerView list = start(null).findViewById(R.id.cutRecyclerView);
        RecyclerView.ViewHolder first = list.findViewHolderForAdapterPosition(0);
        for (int step = 0; step < 40; step++) {
            // Forty steps of 30 px make views leave the screen and be rebound to other positions.
            list.scrollBy(30, 0);
            for (int i = 0; i < list.getChildCount(); i++) {
                RecyclerView.ViewHolder h = list.getChildViewHolder(list.getChildAt(i));
                // Only position 0 hides its label. A rebound view must reset the label's
                // visibility in both directions.
                assertEquals(h.getAdapterPosition() == 0 ? View.GONE : View.VISIBLE, h.itemView.findViewById(R.id.tvItem).getVisibility());
            }
        }
        // The view that first showed tile 0 is now bound to another position, so hiding the label
        // was undone on rebinding.
        assertTrue(first.getAdapterPosition() > 0);   // the first tile's view shows another ratio now
    }

    @Test
    public void withoutExtrasTheScreenOpensEmptyAndCloseReturnsNothing() {
        CutPhotoActivity activity = Robolectric.buildActivity(CutPhotoActivity.class).setup().get();
        // Without "images" no picture is loaded.
        assertNull(activity.cropImageView.getDrawable());
        activity.findViewById(R.id.btnClose).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
        // Close cancels with no result intent.
        assertNull(shadowOf(activity).getResultIntent());
    }
}
