/*
 * Drives MainActivity under Robolectric with the same intents and activity results its callers and
 * child screens send, then checks what the editor shows, keeps and exports. open builds the
 * activity from an "images" extra and keeps its controller. addLayer clicks the add button,
 * answers the picker through answer, checks which cutter was started and answers that cutter too.
 * addText and typeOk fill in the text dialog. Media comes from an external ffmpeg through make,
 * clip and stripe. Export tests poll with awaitShare because encoding runs off the main thread,
 * then probe the output and grab a frame from it.
 */
package sticker.fenrania.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowInputMethodManager;
import org.robolectric.shadows.ShadowVideoView;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.audio.player.MaskVideoView;
import app.res.TextSticker;
import app.res.VideoSticker;
import app.res.ViewIds;
import app.res.ImageSticker;
import testutil.Media;

/** Jobs of the editor, each run from its start with the intent its callers send. */
@RunWith(RobolectricTestRunner.class)
public class EditorJobsTest {
    /**
     * Compared as a string with the component of the next started intent, so only the class name
     * has to match.
     */
    private static final String PHOTO_CUTTER = "sticker.fenrania.com.activity.CutPhotoActivity";
    private static final String VIDEO_CUTTER = "sticker.fenrania.com.activity.CutVideoActivity";
    /**
     * Every generated file is written here, and the export test expects ShareActivity's mediaPath
     * to be this path plus "/".
     */
    private final File cache = RuntimeEnvironment.getApplication().getCacheDir();
    /**
     * Replaced by each open call, so the lifecycle test drives the activity it opened last.
     */
    private ActivityController<MainActivity> controller;

    @Before
    public void forgetRoots() throws Exception {
        Media.forgetFileProviderRoots();
    }

    /**
     * setup takes the activity through create, start and resume, so views and the shown media are
     * ready when this returns.
     */
    private MainActivity open(File media) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("images", media.getAbsolutePath());
        controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        return controller.get();
    }

    /**
     * Advances the main looper's clock and runs every posted task due by then; idle(0) runs only
     * tasks that are already due.
     */
    private static void idle(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /** Answers the next started activity as the picker or cutter would; returns what starts next. */
    private static Intent answer(MainActivity a, int requestCode, int resultCode, Intent data) {
        // getNext consumes the recorded intent, so each answer matches the next pending start and
        // nothing is answered twice.
        IntentForResult next = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(requestCode, next.requestCode);
        shadowOf(a).receiveResult(next.intent, resultCode, data);
        // Lets work that the result handler posted run before looking for a follow-up start.
        idle(0);
        // Peeks instead of consuming, so the following answer call still finds this start; null
        // means the result started nothing, as when a GIF is picked.
        IntentForResult then = shadowOf(a).peekNextStartedActivityForResult();
        return then == null ? null : then.intent;
    }

    /**
     * The picker answers with the chosen file as the intent's data URI.
     */
    private static Intent picked(File file) {
        return new Intent().setData(Uri.fromFile(file));
    }

    /** The cutters' result: extra "images" = the cut file. */
    private static Intent cut(File file) {
        return new Intent().putExtra("images", file.getAbsolutePath());
    }

    /** Add box -> picker (100) -> photo (10007) or video (10005) cutter -> layer. */
    @SuppressWarnings("unchecked")
    private static <T> T addLayer(MainActivity a, File file, int cutter) {
        a.findViewById(ViewIds.btnFirst).performClick();
        Intent next = answer(a, 100, Activity.RESULT_OK, picked(file));
        // Any cutter code other than 10007 is expected to open the video cutter.
        assertEquals(cutter == 10007 ? PHOTO_CUTTER : VIDEO_CUTTER, next.getComponent().getClassName());
        // The result code equals the request code here, e.g. 10007 answered with 10007, as the
        // cutters reply.
        answer(a, cutter, cutter, cut(file));
        return (T) a.currentSticker;
    }

    /** Add tab's text button, types the text, OK; returns the dialog. */
    private static Dialog addText(MainActivity a, String text) {
        // Two seconds of looper time pass first, so work the editor posted with a delay has run
        // before the text button is clicked.
        idle(2);
        a.addLayerFragment.textButton.performClick();
        return typeOk(a, text);
    }

    private static Dialog typeOk(MainActivity a, String text) {
        // Takes whichever dialog was shown last, so call it right after the text dialog opens.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(ViewIds.etText)).setText(text);
        dialog.findViewById(ViewIds.btnOk).performClick();
        return dialog;
    }

    /** A file made by ffmpeg from a lavfi source; videos get their metadata registered. */
    private File make(String name, String source, String... output) throws Exception {
        List<String> command = new ArrayList<>(Arrays.asList("ffmpeg", "-v", "error", "-y", "-f", "lavfi", "-i", source));
        command.addAll(Arrays.asList(output));
        command.add(new File(cache, name).getAbsolutePath());
        Media.run(command.toArray(new String[0]));
        if (name.endsWith(".mp4")) {
            // Only .mp4 outputs are registered, keyed by the absolute output path, which is the
            // command's last element; GIFs and JPEGs are not.
            Media.register(command.get(command.size() - 1));
        }
        return new File(cache, name);
    }

    private File clip(String name, String color, int w, int h) throws Exception {
        // One second of a single colour at 25 fps, encoded as H.264 in yuv420p.
        return make(name, "color=c=" + color + ":size=" + w + "x" + h + ":rate=25", "-t", "1", "-pix_fmt", "yuv420p", "-c:v", "libx264");
    }

    private File stripe() throws Exception {
        // A single lime frame, 40x10, saved as a JPEG.
        return make("stripe.jpg", "color=c=lime:size=40x10", "-frames:v", "1");
    }

    private File jpeg(String name, int w, int h) throws Exception {
        return Media.jpeg(new File(cache, name), w, h);
    }

    private static boolean near(int color, int r, int g, int b) {
        // Each channel must lie within 59 of the target and alpha is ignored; for grey 128 that
        // accepts 69 to 187 on every channel.
        return Math.abs(Color.red(color) - r) < 60 && Math.abs(Color.green(color) - g) < 60 && Math.abs(Color.blue(color) - b) < 60;
    }

    /** Share of the picture's pixels near the colour, in percent. */
    private static int percent(Bitmap b, int r, int g, int bl) {
        int n = 0;
        // Walks the pixels in row order: index i sits at column i % width and row i / width.
        for (int i = 0; i < b.getWidth() * b.getHeight(); i++) {
            n += near(b.getPixel(i % b.getWidth(), i / b.getWidth()), r, g, bl) ? 1 : 0;
        }
        // Integer percent rounded down; 799 matching pixels out of 19200 (160x120) gives 4.
        return 100 * n / (b.getWidth() * b.getHeight());
    }

    private static void noPopups() {
        // commit writes synchronously, so MainActivity reads the value when it opens next; tests
        // that skip this see the help popup.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putInt("PREF_POPUP", 1).commit();
    }

    /** Waits for the export (a background task running ffmpeg) to start ShareActivity. */
    private static Intent awaitShare(MainActivity a) throws InterruptedException {
        // Up to 1200 rounds of 100 ms, about two minutes; each round idles the looper so a
        // completion posted by the export can start the share screen.
        for (int i = 0; i < 1200; i++, Thread.sleep(100)) {
            idle(0);
            // Consumes each started intent, so starts that are not ShareActivity are dropped while
            // waiting.
            Intent next = shadowOf(a).getNextStartedActivity();
            if (next != null && next.getComponent() != null && next.getComponent().getClassName().equals(ShareActivity.class.getName())) {
                return next;
            }
        }
        // Times out as a test failure instead of returning null.
        throw new AssertionError("ShareActivity not started");
    }

    private static File shared(Intent share) {
        // Rebuilds the exported file from the two extras ShareActivity receives.
        return new File(share.getStringExtra("mediaPath"), share.getStringExtra("mediaName"));
    }

    @Test
    public void opensOnPhotoAndOnVideo() throws Exception {
        MainActivity a = open(jpeg("base.jpg", 64, 48));
        Bitmap shown = ((BitmapDrawable) a.centerView.imageView.getDrawable()).getBitmap();
        assertEquals(64, shown.getWidth());
        // The generated photo is red on its left and blue on its right, so sampling at a quarter
        // and three quarters of its width proves the picture, not only the view, was loaded.
        assertTrue(near(shown.getPixel(8, 24), 255, 0, 0) && near(shown.getPixel(56, 24), 0, 0, 255));
        assertEquals(View.VISIBLE, a.centerView.imageView.getVisibility());

        File video = clip("base.mp4", "gray", 96, 64);
        MainActivity v = open(video);
        // A video opens in the VideoView with its real width, which is read from the registered
        // metadata.
        assertEquals(View.VISIBLE, v.centerView.videoView.getVisibility());
        assertEquals(96, v.centerView.videoWidth);
        assertEquals(video.getAbsolutePath(), shadowOf(v.centerView.videoView).getVideoPath());
    }

    @Test
    public void replacesBackgroundThroughTheCutters() throws Exception {
        MainActivity a = open(jpeg("base.jpg", 64, 48));
        File photo = jpeg("bg.jpg", 40, 80);
        // The background button starts the picker with request 10010; the cutter it leads to gets
        // a "bg" extra of "image" or "video".
        a.findViewById(ViewIds.ibtnAdd).performClick();
        Intent cutter = answer(a, 10010, Activity.RESULT_OK, picked(photo));
        assertEquals(PHOTO_CUTTER + " image", cutter.getComponent().getClassName() + " " + cutter.getStringExtra("bg"));
        // A photo background comes back with code 10011 and becomes mediaPath; height 80 proves
        // the 40x80 photo replaced the 64x48 base.
        answer(a, 10011, 10011, cut(photo));
        assertEquals(photo.getAbsolutePath(), a.mediaPath);
        assertEquals(80, ((BitmapDrawable) a.centerView.imageView.getDrawable()).getBitmap().getHeight());

        File video = clip("bg.mp4", "gray", 96, 64);
        a.findViewById(ViewIds.ibtnAdd).performClick();
        cutter = answer(a, 10010, Activity.RESULT_OK, picked(video));
        assertEquals(VIDEO_CUTTER + " video", cutter.getComponent().getClassName() + " " + cutter.getStringExtra("bg"));
        // A video background comes back with code 10012 and is shown in the VideoView.
        answer(a, 10012, 10012, cut(video));
        assertEquals(video.getAbsolutePath(), shadowOf(a.centerView.videoView).getVideoPath());
        assertEquals(View.VISIBLE, a.centerView.videoView.getVisibility());
    }

    @Test
    public void addsPhotoGifAndVideoLayers() throws Exception {
        noPopups();
        MainActivity a = open(clip("base.mp4", "gray", 96, 64));
        assertNotNull(EditorJobsTest.<ImageSticker>addLayer(a, jpeg("layer.jpg", 30, 30), 10007).drawView.sourceBitmap);

        File gif = make("layer.gif", "color=c=yellow:size=32x32:rate=5", "-t", "1");
        a.findViewById(ViewIds.btnFirst).performClick();
        // A picked GIF starts no cutter: the layer is added straight from the picker result and
        // flagged as a GIF with its path.
        assertNull(answer(a, 100, Activity.RESULT_OK, picked(gif)));
        assertTrue(((ImageSticker) a.currentSticker).getGifflag());
        assertEquals(gif.getAbsolutePath(), ((ImageSticker) a.currentSticker).getGifpath());

        File clip = clip("clip.mp4", "cyan", 16, 64);
        assertEquals(clip.getAbsolutePath(), EditorJobsTest.<VideoSticker>addLayer(a, clip, 10005).getVideopath());
        // Photo, GIF and video each add a view to centerView, an entry in stickerViews and a row
        // in the layer list.
        assertEquals(3, a.stickerViews.size());
        for (View layer : a.stickerViews) {
            assertSame(a.centerView, layer.getParent());
        }
        assertEquals(3, a.layerRecycler.getAdapter().getItemCount());
    }

    @Test
    public void addsAndEditsTextLayer() throws Exception {
        noPopups();
        MainActivity a = open(jpeg("base.jpg", 64, 48));
        InputMethodManager ime = (InputMethodManager) a.getSystemService(Context.INPUT_METHOD_SERVICE);
        ShadowInputMethodManager keyboard = shadowOf(ime);
        // OK with empty text keeps the dialog open and adds no layer.
        Dialog dialog = addText(a, "");
        assertTrue(dialog.isShowing());
        assertTrue(a.stickerViews.isEmpty());
        typeOk(a, "Hello");
        // A non-empty OK closes the dialog, hides the soft keyboard, selects the new TextSticker
        // and shows the font panel.
        assertFalse(dialog.isShowing());
        assertFalse(keyboard.isSoftInputVisible());
        TextSticker text = (TextSticker) a.currentSticker;
        assertEquals("Hello", text.getText());
        assertSame(a.centerView, text.getParent());
        assertEquals(View.VISIBLE, a.fontPanel.getVisibility());

        // The edit button reopens the dialog filled with the current text, and OK replaces the
        // sticker's text in place.
        text.editButton.performClick();
        assertEquals("Hello", ((EditText) ShadowDialog.getLatestDialog().findViewById(ViewIds.etText)).getText().toString());
        assertFalse(typeOk(a, "Bye").isShowing());
        assertEquals("Bye", text.getText());
        assertFalse(keyboard.isSoftInputVisible());
        text.editButton.performClick();
        ime.hideSoftInputFromWindow(null, 0); // the user closed the keyboard
        ShadowDialog.getLatestDialog().findViewById(ViewIds.btnCancel).performClick();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(keyboard.isSoftInputVisible());
    }

    @Test
    public void maxHeightLayoutKeepsToParentAndNewMaximum() {
        // A 300 px child under a 1000 dp maximum: the measured height still obeys the parent's
        // spec, 50 for AT_MOST 50 and 40 for EXACTLY 40.
        MaxHeightLinearLayout layout = new MaxHeightLinearLayout(RuntimeEnvironment.getApplication());
        layout.addView(new View(RuntimeEnvironment.getApplication()), new LinearLayout.LayoutParams(100, 300));
        layout.setMaxHeightDp(1000);
        layout.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(50, View.MeasureSpec.AT_MOST));
        assertEquals(50, layout.getMeasuredHeight());
        layout.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(40, View.MeasureSpec.EXACTLY));
        assertEquals(40, layout.getMeasuredHeight());
        layout.layout(0, 0, 100, 40);
        // Lowering the maximum after layout must request a new layout so the new bound applies.
        layout.setMaxHeightDp(20);
        assertTrue(layout.isLayoutRequested());
    }

    @Test
    public void selectsListsFadesDeletesAndFlipsLayers() throws Exception {
        noPopups();
        MainActivity a = open(jpeg("base.jpg", 64, 48));
        ImageSticker photo = addLayer(a, jpeg("layer.jpg", 30, 30), 10007);
        addText(a, "Hi");
        TextSticker text = (TextSticker) a.currentSticker;
        // The photo is no longer selected after the text was added, so its delete button is
        // hidden.
        assertEquals(View.INVISIBLE, photo.deleteButton.getVisibility());

        // A down event on a layer selects it, shows its delete button, shows the mask panel and
        // moves it to index 1 of stickerViews.
        photo.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        assertSame(photo, a.currentSticker);
        assertEquals(View.VISIBLE, photo.deleteButton.getVisibility());
        assertEquals(View.INVISIBLE, text.deleteButton.getVisibility());
        assertEquals(View.VISIBLE, a.maskPanel.getVisibility());
        assertSame(photo, a.stickerViews.get(1));

        // A touch on an empty spot of centerView clears the selection and hides the mask panel.
        a.centerView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        assertNull(a.currentSticker);
        assertEquals(View.INVISIBLE, photo.deleteButton.getVisibility());
        assertEquals(View.GONE, a.maskPanel.getVisibility());

        a.showLayerButton.performClick();
        assertEquals(View.VISIBLE, a.layerFrame.getVisibility());
        // The list is measured and laid out by hand so a view holder exists for position 0.
        a.layerRecycler.measure(0, 0);
        a.layerRecycler.layout(0, 0, 300, 300);
        // Clicking row 0 selects the text layer and brings it to the top, as the last child of
        // centerView.
        a.layerRecycler.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertSame(text, a.currentSticker);
        assertSame(text, a.centerView.getChildAt(a.centerView.getChildCount() - 1));
        assertEquals(View.VISIBLE, text.deleteButton.getVisibility());
        a.hideLayerButton.performClick();
        assertEquals(View.GONE, a.layerFrame.getVisibility());

        // The transparency bar maps progress straight to alpha: 40 gives 0.4.
        a.layerFragment.transparencySeekBar.setProgress(40);
        assertEquals(0.4f, text.getAlpha(), 0.001f);
        // Flipping mirrors the main view to a rotationY of -180.
        text.flipButton.performClick();
        assertEquals(-180f, text.getMainView().getRotationY(), 0f);
        // Deleting detaches the view, removes it from stickerViews, clears the selection and hides
        // the font panel.
        text.deleteButton.performClick();
        assertNull(text.getParent());
        assertEquals(Arrays.asList(photo), a.stickerViews);
        assertNull(a.currentSticker);
        assertEquals(View.GONE, a.fontPanel.getVisibility());
    }

    @Test
    public void helpPopupUntilCancelBackFinishesPlayFollowsLifecycle() throws Exception {
        // Popups are left on here, so the first added layer brings up the help dialog.
        MainActivity a = open(clip("base.mp4", "gray", 96, 64));
        addLayer(a, jpeg("layer.jpg", 30, 30), 10007);
        Dialog help = ShadowDialog.getLatestDialog();
        assertTrue(help.isShowing());
        help.findViewById(ViewIds.btnCancel).performClick();
        assertFalse(help.isShowing());
        MaskVideoView layer = EditorJobsTest.<VideoSticker>addLayer(a, clip("clip.mp4", "cyan", 16, 64), 10005).drawView;
        // After Cancel the second layer shows no new dialog; the latest dialog is still the
        // cancelled one.
        assertSame(help, ShadowDialog.getLatestDialog());

        // The base VideoView and the layer's MaskVideoView follow the activity: resume plays,
        // pause pauses, stop stops.
        ShadowVideoView base = shadowOf(a.centerView.videoView);
        assertEquals(ShadowVideoView.RESUME, base.getCurrentVideoState());
        assertEquals(MaskVideoView.PlaybackState.PLAYING, layer.state);
        controller.pause();
        assertEquals(ShadowVideoView.PAUSE, base.getCurrentVideoState());
        assertEquals(MaskVideoView.PlaybackState.PAUSED, layer.state);
        controller.resume();
        assertEquals(ShadowVideoView.RESUME, base.getCurrentVideoState());
        assertEquals(MaskVideoView.PlaybackState.PLAYING, layer.state);
        controller.pause().stop();
        assertEquals(ShadowVideoView.STOP, base.getCurrentVideoState());
        assertEquals(MaskVideoView.PlaybackState.STOPPED, layer.state);
        // Posted work must run after resuming before the layer reports PLAYING again.
        controller.start().resume();
        idle(0);
        assertEquals(MaskVideoView.PlaybackState.PLAYING, layer.state);

        // The back button finishes the editor.
        a.findViewById(ViewIds.ibtnBack).performClick();
        assertTrue(a.isFinishing());
    }

    @Test
    public void exportsVideoAtEachSizeWithLayersTextAndWatermark() throws Exception {
        noPopups();
        MainActivity a = open(clip("base.mp4", "gray", 160, 120));
        a.findViewById(ViewIds.btnFirst).performClick();
        // The GIF needs no cutter, so only the picker is answered.
        answer(a, 100, Activity.RESULT_OK, picked(make("layer.gif", "color=c=yellow:size=32x32:rate=5", "-t", "1")));
        addLayer(a, clip("clip.mp4", "cyan", 16, 64), 10005);
        addLayer(a, stripe(), 10007);
        addText(a, "Hi");
        int[] buttons = {ViewIds.btnsd, ViewIds.btnhd, ViewIds.btnfhd, ViewIds.btnuhd, ViewIds.btnoriginal};
        // Expected short side of the export per size button; the last button keeps the base's own
        // short side of 120.
        int[] shortSides = {480, 720, 1080, 2160, 120};
        for (int i = 0; i < buttons.length; i++) {
            // Each export is started after two seconds of looper time, through the size dialog the
            // next button opens.
            idle(2);
            a.nextButton.performClick();
            ShadowDialog.getLatestDialog().findViewById(buttons[i]).performClick();
            Intent share = awaitShare(a);
            assertEquals(cache + "/", share.getStringExtra("mediaPath"));
            // Every size is written under the same name, so each round checks the file the latest
            // export wrote.
            assertEquals("fenrania_out_video.mp4", share.getStringExtra("mediaName"));
            // The probe text is split on "x" and spaces, taking its first two fields as width and
            // height.
            String[] size = Media.probe(shared(share)).split("[x ]");
            assertEquals(shortSides[i], Math.min(Integer.parseInt(size[0]), Integer.parseInt(size[1])));
            File frame = new File(cache, "frame.png");
            // A frame from mid-clip is scaled to 160x120, so the colour shares and the corner
            // pixel are checked at one fixed size whatever the export size.
            Media.run("ffmpeg", "-v", "error", "-y", "-ss", "0.5", "-i", shared(share).getAbsolutePath(), "-frames:v", "1",
                    "-vf", "scale=160:120", frame.getAbsolutePath());
            Bitmap b = BitmapFactory.decodeFile(frame.getAbsolutePath());
            // base, GIF, video layer, photo layer, text, watermark in its corner
            assertTrue(percent(b, 128, 128, 128) > 10 && percent(b, 255, 255, 0) > 1 && percent(b, 0, 255, 255) > 5);
            assertTrue(percent(b, 0, 255, 0) > 10 && percent(b, 0, 0, 0) > 1);
            // The bottom-right pixel must carry the watermark's colour.
            assertTrue(near(b.getPixel(157, 117), 79, 66, 191));
        }
    }

    @Test
    public void exportWithoutLayersOrAudioSharesTheOriginal() throws Exception {
        File base = clip("base.mp4", "gray", 160, 120);
        MainActivity a = open(base);
        idle(2);
        a.nextButton.performClick();
        ShadowDialog.getLatestDialog().findViewById(ViewIds.btnhd).performClick();
        // With no layers and no audio the export shares the base file itself, not a new encode.
        assertEquals(base, shared(awaitShare(a)));
    }

    @Test
    public void savesPhotoWithLayersAndLogo() throws Exception {
        noPopups();
        MainActivity a = open(jpeg("base.jpg", 64, 48));
        addLayer(a, stripe(), 10007);
        idle(2);
        a.nextButton.performClick();
        // Saving a photo starts ShareActivity at once, so the next started intent is taken without
        // polling.
        Intent share = shadowOf(a).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
        assertEquals(new File(cache, "fenrania_repost/fenrania.jpg"), shared(share));
        Bitmap b = BitmapFactory.decodeFile(shared(share).getAbsolutePath());
        // The saved picture has the size of the bitmap's area inside the image view, the third and
        // fourth values of that array.
        int[] shown = a.centerView.getBitmapPositionInsideImageView();
        int w = b.getWidth(), h = b.getHeight();
        assertEquals(shown[2] + "x" + shown[3], w + "x" + h);
        // Corners keep the base's red and blue, the stripe layer is green at a quarter width, and
        // the bottom-right corner carries the logo colour.
        assertTrue(near(b.getPixel(3, 3), 255, 0, 0) && near(b.getPixel(w - 3, 3), 0, 0, 255));
        assertTrue(near(b.getPixel(w / 4, h / 2), 0, 255, 0));
        assertTrue(near(b.getPixel(w - 3, h - 3), 79, 66, 191));
    }

    @Test
    public void interstitialCounterRunsAgainstTheAdsStandIn() throws Exception {
        SharedPreferences posts = RuntimeEnvironment.getApplication().getSharedPreferences("Preferences_posts", 0);
        // With the flag set and the counter at 18, the first open raises it to 19 and leaves
        // mInterstitialAd null; a second open leaves the counter at 19.
        posts.edit().putBoolean("PREF_ADFLAG", true).putInt("PREF_ADCOUNT", 18).commit();
        File base = jpeg("base.jpg", 64, 48);
        assertNull(open(base).mInterstitialAd);
        assertEquals(19, posts.getInt("PREF_ADCOUNT", 0));
        open(base);
        assertEquals(19, posts.getInt("PREF_ADCOUNT", 0));
    }
}
