/*
 * Runs Activity_MakeMask with the extras the editor sends ("images", "filepath" and "rect") and
 * checks erasing, undo, zoom, saving and cancelling by touching MaskingCanvasView and reading back
 * what it draws. Touch helpers dispatch one event at a time and advance the main looper 50 ms
 * after each, so posted drawing runs between events. Touches land yOffset below the row they
 * erase, so reads use y while touches use y + yOffset. Two tests go through MainActivity: a layer
 * is added through picker and cutter, the mask tab starts the maker, its result is fed back with
 * answer, and the saved mask file and the layer's bitmaps are checked.
 */
package sticker.fenrania.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.alexvasilkov.gestures.State;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import app.res.VideoSticker;
import app.res.ViewIds;
import app.res.ImageSticker;
import testutil.Media;

/** Issue 10: the mask maker, started as the editor starts it, on photos and on a video. */
@RunWith(RobolectricTestRunner.class)
public class MaskJobsTest {
    private final File cache = RuntimeEnvironment.getApplication().getCacheDir();
    /**
     * The maker writes here; the folder is created by the editor, not by the maker.
     */
    private final File maskFile = new File(cache, "fenrania_repost/Mask/mask.png");

    private Activity_MakeMask start(File media) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Activity_MakeMask.class)
                .putExtra("images", media.getAbsolutePath()).putExtra("filepath", maskFile.getAbsolutePath())
                .putExtra("rect", new int[]{0, 0, 320, 240, 200, 150});
        return Robolectric.buildActivity(Activity_MakeMask.class, intent).setup().visible().get();
    }

    /** An 800x600 photo (left red, right blue): on the square canvas it fills rows w/8 .. 7w/8. */
    private Activity_MakeMask startOnPhoto() throws Exception {
        // Scaled to the square canvas of width w the photo is 3w/4 high and centred, so on an 800
        // px canvas it covers rows 100 to 700.
        return start(Media.jpeg(new File(cache, "photo.jpg"), 800, 600));
    }

    private static void touch(View view, int action, float x, float y) {
        // Down time and event time are the same moment for every event.
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    private static void tap(View view, float x, float y) {   // magic erase clears on each move
        touch(view, MotionEvent.ACTION_DOWN, x, y);
        touch(view, MotionEvent.ACTION_MOVE, x, y);
        touch(view, MotionEvent.ACTION_UP, x, y);
    }

    private static void stroke(View view, float x0, float x1, float y) {
        touch(view, MotionEvent.ACTION_DOWN, x0, y);
        // Ten evenly spaced moves: from 100 to 700 they land at 160, 220 and so on up to 700.
        for (int i = 1; i <= 10; i++) touch(view, MotionEvent.ACTION_MOVE, x0 + (x1 - x0) * i / 10, y);
        touch(view, MotionEvent.ACTION_UP, x1, y);
    }

    /** What the canvas shows (its bitmap and strokes). */
    private static Bitmap shown(MaskingCanvasView view) {
        // Drawing the view itself captures its bitmap together with its erase strokes, which is
        // what the user sees.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    private static int alpha(Bitmap b, int x, int y) {
        return Color.alpha(b.getPixel(x, y));
    }

    /** The editor with one layer added as the user adds it (pick, cutter, result). */
    private MainActivity editorWithLayer(File media, int cutCode) throws Exception {
        // Popups are turned off before the editor opens so no help dialog gets in the way.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putInt("PREF_POPUP", 1).commit();
        Intent open = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra("images", Media.jpeg(new File(cache, "base.jpg"), 320, 240).getAbsolutePath());
        MainActivity e = Robolectric.buildActivity(MainActivity.class, open).setup().get();
        e.findViewById(ViewIds.btnFirst).performClick();
        answer(e, 100, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(media)));
        answer(e, cutCode, cutCode, new Intent().putExtra("images", media.getAbsolutePath()));
        return e;
    }

    private static void answer(Activity a, int requestCode, int resultCode, Intent data) {
        ShadowActivity.IntentForResult next = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(requestCode, next.requestCode);
        shadowOf(a).receiveResult(next.intent, resultCode, data);
        // Runs every task already due without advancing the clock, and returns nothing because the
        // callers need no follow-up start.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Mask tab "Make" -> mask maker; a stroke across the middle; Save/Next; the result back to the editor. */
    private Bitmap makeMask(MainActivity e, int requestCode, int button) {
        // Switching the mask pager to page 2 starts the mask maker for the selected layer.
        e.maskPager.setCurrentItem(2);
        // Peeked rather than consumed, so the later answer call still finds this start and checks
        // its request code.
        Intent intent = shadowOf(e).peekNextStartedActivityForResult().intent;
        Activity_MakeMask a = Robolectric.buildActivity(Activity_MakeMask.class, intent).setup().visible().get();
        MaskingCanvasView c = a.maskCanvas;
        // One stroke across the whole width, erasing the canvas's middle row.
        stroke(c, 0, c.getWidth(), c.getWidth() / 2f + c.yOffset);
        a.findViewById(button).performClick();
        assertTrue(a.isFinishing());
        assertEquals(requestCode, shadowOf(a).getResultCode());
        assertEquals(maskFile.getAbsolutePath(), shadowOf(a).getResultIntent().getStringExtra("result"));
        // The maker's own result intent goes back to the editor with the request code as the
        // result code, as the maker sets it.
        answer(e, requestCode, requestCode, shadowOf(a).getResultIntent());
        return BitmapFactory.decodeFile(maskFile.getAbsolutePath());
    }

    @Test
    public void manualEraseClearsAboveTheFinger() throws Exception {
        Activity_MakeMask a = startOnPhoto();
        MaskingCanvasView c = a.maskCanvas;
        // dot is the width of the marker that follows the finger.
        int w = c.getWidth(), y = w / 2, dot = a.offsetView.getLayoutParams().width;
        stroke(c, w / 8f, 7 * w / 8f, y + c.yOffset);
        // After the stroke the marker is centred on the last x and on the erased row, not on the
        // finger's y.
        assertEquals(7 * w / 8f - dot / 2, a.offsetView.getX(), 1);
        assertEquals(y - dot / 2, a.offsetView.getY(), 1);
        Bitmap shown = shown(c);
        assertEquals(0, alpha(shown, w / 4, y));
        assertEquals(0, alpha(shown, 3 * w / 4, y));
        // Halfway between the erased row and the finger nothing is erased.
        assertEquals(255, alpha(shown, w / 4, y + c.yOffset / 2));   // nearer the finger: kept
    }

    @Test
    public void notAnImageClosesAndAnUnwritableMaskKeepsTheScreen() throws Exception {
        // A video given to the maker closes it at once with RESULT_CANCELED.
        Activity_MakeMask clip = start(Media.mp4(new File(cache, "clip.MP4"), 320, 240, 1));
        assertTrue(clip.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(clip).getResultCode());

        Activity_MakeMask a = startOnPhoto();
        assertFalse(maskFile.getParentFile().exists());   // the editor makes this folder
        // Without the mask folder Next neither finishes nor sets a result.
        a.findViewById(ViewIds.btnNext).performClick();
        assertFalse(a.isFinishing());
        assertNull(shadowOf(a).getResultIntent());

        // Opening this file works but writing fails, so Save keeps the screen open with no result.
        a.filePath = "/dev/full";   // a full disk: the file opens, the write fails
        a.findViewById(ViewIds.ivbtnSave).performClick();
        assertFalse(a.isFinishing());
        assertNull(shadowOf(a).getResultIntent());
    }

    @Test
    public void imageLayerTakesTheSavedMask() throws Exception {
        MainActivity e = editorWithLayer(Media.jpeg(new File(cache, "layer.jpg"), 300, 300), 10007);
        ImageSticker layer = (ImageSticker) e.currentSticker;
        // For an image layer the maker's Save button returns request code 1001.
        Bitmap mask = makeMask(e, 1001, ViewIds.ivbtnSave);
        int w = mask.getWidth();
        // The middle row was erased and a quarter height was kept, in the file as on the layer.
        assertEquals(0, alpha(mask, w / 2, w / 2));
        assertEquals(255, alpha(mask, w / 2, w / 4));
        // The layer's image view shows exactly the saved mask.
        assertTrue(mask.sameAs(((BitmapDrawable) layer.imageView.getDrawable()).getBitmap()));
        Bitmap shown = layer.drawView.displayBitmap;
        assertEquals(0, alpha(shown, shown.getWidth() / 2, shown.getHeight() / 2));
        assertEquals(255, alpha(shown, shown.getWidth() / 2, shown.getHeight() / 4));
    }

    @Test
    public void videoLayerLoadsTheMaskOfItsFirstFrame() throws Exception {
        // One second with a single key frame.
        File video = Media.mp4(new File(cache, "clip.mp4"), 320, 240, 1);
        // The thumbnail is the sync frame nearest mid-clip: in a 1 s clip with one key frame, the first.
        File frame = new File(cache, "frame.png");
        Media.run("ffmpeg", "-v", "error", "-y", "-i", video.getAbsolutePath(), "-frames:v", "1", frame.getAbsolutePath());
        Bitmap first = BitmapFactory.decodeFile(frame.getAbsolutePath());
        // Registered at 500000 microseconds, mid-clip, so the thumbnail the maker reads for this
        // path is the decoded first frame.
        ShadowMediaMetadataRetriever.addFrame(video.getAbsolutePath(), 500_000, first);
        MainActivity e = editorWithLayer(video, 10005);
        VideoSticker layer = (VideoSticker) e.currentSticker;
        // For a video layer the maker's Next button returns request code 1000.
        Bitmap mask = makeMask(e, 1000, ViewIds.btnNext);
        int w = mask.getWidth(), h = mask.getHeight();
        // The mask is saved at the layer's size, not at the video's 320x240.
        assertEquals(layer.getWidth() + "x" + layer.getHeight(), w + "x" + h);
        assertEquals(0, alpha(mask, w / 2, h / 2));
        // Kept pixels carry the frame's colours: x is scaled from frame width 320 to mask width,
        // and h/8 of the mask lands on row 30 of the 240-row frame.
        int kept = mask.getPixel(w * 180 / 320, h / 8);   // the yellow bar at 180,30 of the frame
        int want = first.getPixel(180, 30);
        assertTrue(Math.abs(Color.red(want) - Color.red(kept)) + Math.abs(Color.blue(want) - Color.blue(kept)) < 60);
        int dark = first.getPixel(20, 30);   // the black bar, kept
        // The black bar is checked to be dark in the frame itself before the loaded mask shows it
        // as kept.
        assertTrue(Color.red(dark) + Color.green(dark) + Color.blue(dark) < 30);
        Bitmap loaded = layer.drawView.maskBitmap;   // white shows the video, black hides it
        // The loaded mask is black where erased and white where kept, dark kept pixels included.
        assertEquals(Color.BLACK, loaded.getPixel(loaded.getWidth() / 2, loaded.getHeight() / 2));
        assertEquals(Color.WHITE, loaded.getPixel(loaded.getWidth() * 20 / 320, loaded.getHeight() / 8));
        assertEquals(Color.WHITE, loaded.getPixel(loaded.getWidth() * 180 / 320, loaded.getHeight() / 8));
    }

    @Test
    public void magicEraseClearsSimilarColourAroundTheTouch() throws Exception {
        Activity_MakeMask a = startOnPhoto();
        MaskingCanvasView c = a.maskCanvas;
        // y is the middle row; on the photo the left half is red and the right half blue.
        int w = c.getWidth(), y = w / 2;
        a.findViewById(ViewIds.ivbtnMagic).performClick();
        tap(c, w / 4f, y + c.yOffset);
        Bitmap shown = shown(c);
        assertEquals(0, alpha(shown, w / 4, y));
        // 40 px left and 40 px down is still inside the box around the tap.
        assertEquals(0, alpha(shown, w / 4 - 40, y + 40));
        assertEquals(255, alpha(shown, w / 4, y - 60));    // outside the 50 px box
        assertEquals(255, alpha(shown, w / 2 + 10, y));     // blue: not similar
    }

    @Test
    public void zoomModeMovesThePictureNotTheMask() throws Exception {
        // The gesture frame asks its context for the display, as an activity context on a device allows.
        System.setProperty("robolectric.createActivityContexts", "true");
        // The property is cleared right after the build so it applies only to this activity.
        Activity_MakeMask a = startOnPhoto();
        System.clearProperty("robolectric.createActivityContexts");
        Bitmap before = shown(a.maskCanvas);
        a.findViewById(ViewIds.ivbtnZoom).performClick();
        View frame = (View) a.gestureView;
        float x = frame.getWidth() / 2f, y = frame.getHeight() / 2f;
        // Two quick taps count as a double tap and zoom in; one second of looper time lets the
        // zoom settle.
        for (int i = 0; i < 2; i++) {   // double tap: zoom in
            touch(frame, MotionEvent.ACTION_DOWN, x, y);
            touch(frame, MotionEvent.ACTION_UP, x, y);
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        State state = a.gestureView.getController().getState();
        assertTrue(state.getZoom() > 1.5f);
        float startX = state.getX();
        // A 60 px drag shifts the picture more than 20 px while the canvas records no undo step
        // and draws exactly what it drew before.
        stroke(frame, x, x + 60, y);
        assertTrue(state.getX() > startX + 20);
        assertTrue(a.maskCanvas.undoStack.isEmpty());
        assertTrue(before.sameAs(shown(a.maskCanvas)));
    }

    @Test
    public void undoRedoAndStartOver() throws Exception {
        Activity_MakeMask a = startOnPhoto();
        MaskingCanvasView c = a.maskCanvas;
        int w = c.getWidth(), y = w / 2;
        // Two actions are recorded: a manual stroke on the middle row, then a magic erase 60 px
        // higher.
        stroke(c, w / 8f, 7 * w / 8f, y + c.yOffset);
        a.findViewById(ViewIds.ivbtnMagic).performClick();
        tap(c, w / 4f, y - 60 + c.yOffset);
        assertEquals(0, alpha(shown(c), w / 4, y - 60));
        // Undo removes the latest action first: the magic erase goes and the stroke stays until
        // the second undo.
        a.undoButton.performClick();
        assertEquals(255, alpha(shown(c), w / 4, y - 60));
        assertEquals(0, alpha(shown(c), 3 * w / 4, y));
        a.undoButton.performClick();
        assertEquals(255, alpha(shown(c), 3 * w / 4, y));
        // Two redos bring both actions back.
        a.redoButton.performClick();
        a.redoButton.performClick();
        assertEquals(0, alpha(shown(c), w / 4, y - 60));
        assertEquals(0, alpha(shown(c), 3 * w / 4, y));
        // The new button empties both stacks and restores every erased pixel.
        a.newButton.performClick();
        assertTrue(c.undoStack.isEmpty() && c.redoStack.isEmpty());
        assertEquals(255, alpha(shown(c), w / 4, y - 60));
        assertEquals(255, alpha(shown(c), 3 * w / 4, y));
    }

    @Test
    public void brushAndSoftnessSlidersChangeTheStroke() throws Exception {
        Activity_MakeMask a = startOnPhoto();
        MaskingCanvasView c = a.maskCanvas;
        int w = c.getWidth(), y = w / 2;
        float dp = a.getResources().getDisplayMetrics().density;
        // Brush size 60 is shown as "60.0"; the stroke then clears a row 25 dp away from its
        // centre.
        a.brushSeekBar.setProgress(60);
        assertEquals("60.0", ((TextView) a.findViewById(ViewIds.tvDisbrush)).getText().toString());
        stroke(c, w / 8f, 7 * w / 8f, y + c.yOffset);
        assertEquals(0, alpha(shown(c), w / 2, y + (int) (25 * dp)));   // wider than the first 24 dp

        // Softness 10 leaves the centre clear but fades the stroke's edge, 30 dp from the centre,
        // to a partial alpha.
        a.blurSeekBar.setProgress(10);
        assertEquals("10.0", ((TextView) a.findViewById(ViewIds.tvBlur)).getText().toString());
        // The second stroke runs 50 dp above the first, so its upper edge, sampled 30 dp higher,
        // lies far from the first stroke.
        int y2 = y - (int) (50 * dp);
        stroke(c, w / 8f, 7 * w / 8f, y2 + c.yOffset);
        Bitmap shown = shown(c);
        assertEquals(0, alpha(shown, w / 2, y2));
        int edge = alpha(shown, w / 2, y2 - (int) (30 * dp));   // the 60 dp stroke's edge is soft
        assertTrue("edge alpha " + edge, edge > 20 && edge < 235);
    }

    @Test
    public void backReturnsNothing() throws Exception {
        // Deleted first, so its absence afterwards proves back wrote nothing.
        maskFile.delete();
        Activity_MakeMask a = startOnPhoto();
        stroke(a.maskCanvas, 40, 280, 260);
        a.findViewById(ViewIds.ibtnBack).performClick();
        assertTrue(a.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(a).getResultCode());
        assertNull(shadowOf(a).getResultIntent());
        assertFalse(maskFile.exists());
    }

    @Test
    public void magicEraseAtTheEdgesOfAPlainPicture() throws Exception {
        // A plain green picture, so magic erase finds similar colour everywhere and only its box
        // limits it.
        Bitmap green = Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888);
        green.eraseColor(Color.GREEN);
        File png = new File(cache, "green.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            green.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Activity_MakeMask a = start(png);
        MaskingCanvasView c = a.maskCanvas;
        int w = c.getWidth(), y = w / 2;
        a.findViewById(ViewIds.ivbtnMagic).performClick();
        // A tap 5 px from the left edge clears from column 0 onward.
        tap(c, 5, y + c.yOffset);
        assertEquals(0, alpha(shown(c), 0, y));
        // The last column of the row above stays, so the box is clipped at the edge rather than
        // carried into the row before.
        assertEquals(255, alpha(shown(c), w - 1, y - 1));   // no wrap onto the row above
        // x beyond the width still erases, clipped to the last column, and leaves the middle and
        // the bottom row alone.
        tap(c, w + 20, y + c.yOffset);                     // dragged past the right edge
        Bitmap shown = shown(c);
        assertEquals(0, alpha(shown, w - 1, y));
        assertEquals(255, alpha(shown, w / 2, y));          // between the two boxes
        assertEquals(255, alpha(shown, w / 2, w - 1));      // the bottom row stays
        // One undo for each tap restores the left edge.
        a.undoButton.performClick();
        a.undoButton.performClick();
        assertEquals(255, alpha(shown(c), 0, y));
    }
}
