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
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowVideoView;

import java.io.File;
import java.time.Duration;

import app.audio.player.MaskVideoView;
import app.res.TextSticker;
import app.res.VideoSticker;
import app.res.ViewIds;
import app.res.u1;
import testutil.Media;

/** Jobs of the editor, each run from its start with the intent its callers send. */
@RunWith(RobolectricTestRunner.class)
public class EditorJobsTest {
    private final File cache = RuntimeEnvironment.getApplication().getCacheDir();
    private ActivityController<MainActivity> controller;

    private MainActivity open(File media) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("images", media.getAbsolutePath());
        controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        return controller.get();
    }

    /** Feeds the next started activity's result as the picker / cutter would; returns what starts next. */
    private static Intent answer(MainActivity a, int requestCode, int resultCode, Intent data) {
        ShadowActivity.IntentForResult next = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(requestCode, next.requestCode);
        shadowOf(a).receiveResult(next.intent, resultCode, data);
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult then = shadowOf(a).peekNextStartedActivityForResult();
        return then == null ? null : then.intent;
    }

    private static Intent picked(File file) {
        return new Intent().setData(Uri.fromFile(file));
    }

    private static Intent cut(File file) {
        return new Intent().putExtra("images", file.getAbsolutePath());
    }

    /** Picks a photo in the add box and returns the photo cutter's result as a u1 layer. */
    private u1 addPhotoLayer(MainActivity a, File photo) {
        a.findViewById(ViewIds.btnFirst).performClick();
        Intent cutter = answer(a, 100, Activity.RESULT_OK, picked(photo));
        assertEquals("sticker.fenrania.com.activity.CutPhotoActivity", cutter.getComponent().getClassName());
        answer(a, 10007, 10007, cut(photo));
        return (u1) a.mCurrentView1;
    }

    private TextSticker addTextLayer(MainActivity a, String text) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        a.addLayerFragment.textButton.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(ViewIds.etText)).setText(text);
        dialog.findViewById(ViewIds.btnOk).performClick();
        return a.mCurrentView1 instanceof TextSticker ? (TextSticker) a.mCurrentView1 : null;
    }

    private static boolean near(int color, int r, int g, int b) {
        return Math.abs(Color.red(color) - r) < 60 && Math.abs(Color.green(color) - g) < 60 && Math.abs(Color.blue(color) - b) < 60;
    }

    private static void noPopups() {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putInt("PREF_POPUP", 1).commit();
    }

    @Test
    public void opensOnPhotoAndOnVideo() throws Exception {
        MainActivity a = open(Media.jpeg(new File(cache, "base.jpg"), 64, 48));
        Bitmap shown = ((BitmapDrawable) a.centerView.imageView.getDrawable()).getBitmap();
        assertEquals(64, shown.getWidth());
        assertTrue(near(shown.getPixel(8, 24), 255, 0, 0) && near(shown.getPixel(56, 24), 0, 0, 255));
        assertEquals(View.VISIBLE, a.centerView.imageView.getVisibility());

        File video = Media.mp4(new File(cache, "base.mp4"), 96, 64, 1);
        MainActivity v = open(video);
        assertEquals(video.getAbsolutePath(), v.centerView.getVideoPath());
        assertEquals(View.VISIBLE, v.centerView.videoView.getVisibility());
        assertEquals(96, v.centerView.videoWidth);
        assertEquals(video.getAbsolutePath(), shadowOf(v.centerView.videoView).getVideoPath());
    }

    @Test
    public void replacesBackgroundThroughTheCutters() throws Exception {
        MainActivity a = open(Media.jpeg(new File(cache, "base.jpg"), 64, 48));
        File photo = Media.jpeg(new File(cache, "bg.jpg"), 40, 80);
        a.findViewById(ViewIds.ibtnAdd).performClick();
        Intent cutter = answer(a, 10010, Activity.RESULT_OK, picked(photo));
        assertEquals("image", cutter.getStringExtra("bg"));
        answer(a, 10011, 10011, cut(photo));
        assertEquals(photo.getAbsolutePath(), a.mediaPath);
        assertEquals(80, ((BitmapDrawable) a.centerView.imageView.getDrawable()).getBitmap().getHeight());

        File video = Media.mp4(new File(cache, "bg.mp4"), 96, 64, 1);
        a.findViewById(ViewIds.ibtnAdd).performClick();
        cutter = answer(a, 10010, Activity.RESULT_OK, picked(video));
        assertEquals("sticker.fenrania.com.activity.CutVideoActivity", cutter.getComponent().getClassName());
        assertEquals("video", cutter.getStringExtra("bg"));
        answer(a, 10012, 10012, cut(video));
        assertEquals(video.getAbsolutePath(), a.centerView.getVideoPath());
        assertEquals(View.VISIBLE, a.centerView.videoView.getVisibility());
    }

    @Test
    public void addsPhotoGifAndVideoLayers() throws Exception {
        noPopups();
        MainActivity a = open(Media.mp4(new File(cache, "base.mp4"), 96, 64, 1));
        u1 photo = addPhotoLayer(a, Media.jpeg(new File(cache, "layer.jpg"), 30, 30));
        assertNotNull(photo.drawView.sourceBitmap);

        File gif = new File(cache, "layer.gif");
        Media.run("ffmpeg", "-v", "error", "-y", "-f", "lavfi", "-i", "testsrc=size=32x32:rate=5", "-t", "1", gif.getAbsolutePath());
        a.findViewById(ViewIds.btnFirst).performClick();
        answer(a, 100, Activity.RESULT_OK, picked(gif));
        u1 gifLayer = (u1) a.mCurrentView1;
        assertTrue(gifLayer.getGifflag());
        assertEquals(gif.getAbsolutePath(), gifLayer.getGifpath());

        File clip = Media.mp4(new File(cache, "clip.mp4"), 48, 32, 1);
        a.findViewById(ViewIds.btnFirst).performClick();
        Intent cutter = answer(a, 100, Activity.RESULT_OK, picked(clip));
        assertEquals("sticker.fenrania.com.activity.CutVideoActivity", cutter.getComponent().getClassName());
        answer(a, 10005, 10005, cut(clip));
        VideoSticker video = (VideoSticker) a.mCurrentView1;
        assertEquals(clip.getAbsolutePath(), video.getVideopath());

        assertEquals(3, a.stickerViews.size());
        for (View layer : a.stickerViews) {
            assertSame(a.centerView, layer.getParent());
        }
        assertEquals(3, a.layerRecycler.getAdapter().getItemCount());
    }

    @Test
    public void addsAndEditsTextLayer() throws Exception {
        noPopups();
        MainActivity a = open(Media.jpeg(new File(cache, "base.jpg"), 64, 48));
        assertNull(addTextLayer(a, ""));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(a.stickerViews.isEmpty());

        ((EditText) dialog.findViewById(ViewIds.etText)).setText("Hello");
        dialog.findViewById(ViewIds.btnOk).performClick();
        assertFalse(dialog.isShowing());
        TextSticker text = (TextSticker) a.mCurrentView1;
        assertEquals("Hello", text.getText());
        assertSame(a.centerView, text.getParent());
        assertEquals(View.VISIBLE, a.fontPanel.getVisibility());

        text.editButton.performClick();
        Dialog edit = ShadowDialog.getLatestDialog();
        EditText field = edit.findViewById(ViewIds.etText);
        assertEquals("Hello", field.getText().toString());
        field.setText("Bye");
        edit.findViewById(ViewIds.btnOk).performClick();
        assertFalse(edit.isShowing());
        assertEquals("Bye", text.getText());
    }

    @Test
    public void selectsListsFadesDeletesAndFlipsLayers() throws Exception {
        noPopups();
        MainActivity a = open(Media.jpeg(new File(cache, "base.jpg"), 64, 48));
        u1 photo = addPhotoLayer(a, Media.jpeg(new File(cache, "layer.jpg"), 30, 30));
        TextSticker text = addTextLayer(a, "Hi");
        assertEquals(View.INVISIBLE, photo.deleteButton.getVisibility());

        // select the photo by touching it
        long t = SystemClock.uptimeMillis();
        photo.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        assertSame(photo, a.mCurrentView1);
        assertEquals(View.VISIBLE, photo.deleteButton.getVisibility());
        assertEquals(View.INVISIBLE, text.deleteButton.getVisibility());
        assertEquals(View.VISIBLE, a.maskPanel.getVisibility());
        assertSame(photo, a.stickerViews.get(1));

        // deselect by touching the canvas
        a.centerView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
        assertNull(a.mCurrentView1);
        assertEquals(View.INVISIBLE, photo.deleteButton.getVisibility());
        assertEquals(View.GONE, a.maskPanel.getVisibility());

        // layer list overlay: show, tap the text row (index 0) to bring it to front, hide
        a.showLayerButton.performClick();
        assertEquals(View.VISIBLE, a.layerFrame.getVisibility());
        a.layerRecycler.measure(0, 0);
        a.layerRecycler.layout(0, 0, 300, 300);
        a.layerRecycler.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertSame(text, a.mCurrentView1);
        assertSame(text, a.centerView.getChildAt(a.centerView.getChildCount() - 1));
        assertEquals(View.VISIBLE, text.deleteButton.getVisibility());
        a.hideLayerButton.performClick();
        assertEquals(View.GONE, a.layerFrame.getVisibility());

        a.layerFragment.transparencySeekBar.setProgress(40);
        assertEquals(0.4f, text.getAlpha(), 0.001f);

        text.flipButton.performClick();
        assertEquals(-180f, text.getMainView().getRotationY(), 0f);

        text.deleteButton.performClick();
        assertNull(text.getParent());
        assertEquals(1, a.stickerViews.size());
        assertNull(a.mCurrentView1);
        assertEquals(View.GONE, a.fontPanel.getVisibility());
    }

    @Test
    public void helpPopupUntilCancelBackFinishesPlayFollowsLifecycle() throws Exception {
        MainActivity a = open(clip("base.mp4", "gray", 96, 64));
        addPhotoLayer(a, Media.jpeg(new File(cache, "layer.jpg"), 30, 30));
        Dialog help = ShadowDialog.getLatestDialog();
        assertTrue(help.isShowing());
        help.findViewById(ViewIds.btnCancel).performClick();
        assertFalse(help.isShowing());
        File cyan = clip("clip.mp4", "cyan", 16, 64);
        a.findViewById(ViewIds.btnFirst).performClick();
        answer(a, 100, Activity.RESULT_OK, picked(cyan));
        answer(a, 10005, 10005, cut(cyan));
        assertSame(help, ShadowDialog.getLatestDialog());

        ShadowVideoView base = shadowOf(a.centerView.videoView);
        MaskVideoView layer = ((VideoSticker) a.mCurrentView1).drawView;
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
        controller.start().resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(ShadowVideoView.RESUME, base.getCurrentVideoState());
        assertEquals(MaskVideoView.PlaybackState.PLAYING, layer.state);

        a.findViewById(ViewIds.ibtnBack).performClick();
        assertTrue(a.isFinishing());
    }

    private static Intent awaitShare(MainActivity a) throws InterruptedException {
        for (int i = 0; i < 1200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(a).getNextStartedActivity();
            if (next != null && next.getComponent() != null && next.getComponent().getClassName().equals(ShareActivity.class.getName())) {
                return next;
            }
            Thread.sleep(100);
        }
        throw new AssertionError("ShareActivity not started");
    }

    /** A file made by ffmpeg from a lavfi source, e.g. "color=c=lime:size=40x10". */
    private File make(String name, String source, String... output) throws Exception {
        File file = new File(cache, name);
        String[] head = {"ffmpeg", "-v", "error", "-y", "-f", "lavfi", "-i", source};
        String[] command = java.util.Arrays.copyOf(head, head.length + output.length + 1);
        System.arraycopy(output, 0, command, head.length, output.length);
        command[command.length - 1] = file.getAbsolutePath();
        Media.run(command);
        if (name.endsWith(".mp4")) {
            Media.register(file.getAbsolutePath());
        }
        return file;
    }

    private File clip(String name, String color, int w, int h) throws Exception {
        return make(name, "color=c=" + color + ":size=" + w + "x" + h + ":rate=25", "-t", "1", "-pix_fmt", "yuv420p", "-c:v", "libx264", "-preset", "ultrafast");
    }

    private static File exported(Intent share) {
        return new File(share.getStringExtra("mediaPath"), share.getStringExtra("mediaName"));
    }

    /** Share of the picture's pixels near the colour, in percent. */
    private static int percent(Bitmap b, int r, int g, int bl) {
        int n = 0;
        for (int x = 0; x < b.getWidth(); x++) {
            for (int y = 0; y < b.getHeight(); y++) {
                n += near(b.getPixel(x, y), r, g, bl) ? 1 : 0;
            }
        }
        return 100 * n / (b.getWidth() * b.getHeight());
    }

    @Test
    public void exportsVideoAtEachSizeWithLayersTextAndWatermark() throws Exception {
        noPopups();
        MainActivity a = open(clip("base.mp4", "gray", 160, 120));
        a.findViewById(ViewIds.btnFirst).performClick();
        answer(a, 100, Activity.RESULT_OK, picked(make("layer.gif", "color=c=yellow:size=32x32:rate=5", "-t", "1")));
        a.findViewById(ViewIds.btnFirst).performClick();
        File cyan = clip("clip.mp4", "cyan", 16, 64);
        answer(a, 100, Activity.RESULT_OK, picked(cyan));
        answer(a, 10005, 10005, cut(cyan));
        addPhotoLayer(a, make("stripe.jpg", "color=c=lime:size=40x10", "-frames:v", "1"));
        addTextLayer(a, "Hi");
        int[] buttons = {ViewIds.btnsd, ViewIds.btnhd, ViewIds.btnfhd, ViewIds.btnuhd, ViewIds.btnoriginal};
        int[] shortSides = {480, 720, 1080, 2160, 120};
        for (int i = 0; i < buttons.length; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            a.nextButton.performClick();
            ShadowDialog.getLatestDialog().findViewById(buttons[i]).performClick();
            Intent share = awaitShare(a);
            assertEquals(cache.getAbsolutePath() + "/", share.getStringExtra("mediaPath"));
            assertEquals("fenrania_out_video.mp4", share.getStringExtra("mediaName"));
            String[] size = Media.probe(exported(share)).split("[x ]");
            assertEquals(shortSides[i], Math.min(Integer.parseInt(size[0]), Integer.parseInt(size[1])));
            File frame = new File(cache, "frame.png");
            Media.run("ffmpeg", "-v", "error", "-y", "-ss", "0.5", "-i", exported(share).getAbsolutePath(), "-frames:v", "1",
                    "-vf", "scale=160:120", frame.getAbsolutePath());
            Bitmap b = BitmapFactory.decodeFile(frame.getAbsolutePath());
            // base, GIF, video layer, photo layer, text, watermark in its corner
            assertTrue(percent(b, 128, 128, 128) > 10 && percent(b, 255, 255, 0) > 1 && percent(b, 0, 255, 255) > 5);
            assertTrue(percent(b, 0, 255, 0) > 10 && percent(b, 0, 0, 0) > 1);
            assertTrue(near(b.getPixel(157, 117), 79, 66, 191));
        }
    }

    @Test
    public void exportWithoutLayersOrAudioSharesTheOriginal() throws Exception {
        File base = clip("base.mp4", "gray", 160, 120);
        MainActivity a = open(base);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        a.nextButton.performClick();
        ShadowDialog.getLatestDialog().findViewById(ViewIds.btnhd).performClick();
        Intent share = awaitShare(a);
        assertEquals(base.getAbsolutePath(), exported(share).getAbsolutePath());
    }

    @Test
    public void savesPhotoWithLayersAndLogo() throws Exception {
        noPopups();
        MainActivity a = open(Media.jpeg(new File(cache, "base.jpg"), 64, 48));
        addPhotoLayer(a, make("stripe.jpg", "color=c=lime:size=40x10", "-frames:v", "1"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        a.nextButton.performClick();
        Intent share = shadowOf(a).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
        assertEquals(cache + "/fenrania_repost/", share.getStringExtra("mediaPath"));
        assertEquals("fenrania.jpg", share.getStringExtra("mediaName"));
        Bitmap b = BitmapFactory.decodeFile(exported(share).getAbsolutePath());
        int[] shown = a.centerView.getBitmapPositionInsideImageView();
        assertEquals(shown[2], b.getWidth());
        assertEquals(shown[3], b.getHeight());
        int w = b.getWidth(), h = b.getHeight();
        assertTrue(near(b.getPixel(3, 3), 255, 0, 0) && near(b.getPixel(w - 3, 3), 0, 0, 255));
        assertTrue(near(b.getPixel(w / 4, h / 2), 0, 255, 0));
        assertTrue(near(b.getPixel(w - 3, h - 3), 79, 66, 191));
    }

    @Test
    public void interstitialCounterRunsAgainstTheAdsStandIn() throws Exception {
        android.content.SharedPreferences posts = RuntimeEnvironment.getApplication().getSharedPreferences("Preferences_posts", 0);
        posts.edit().putBoolean("PREF_ADFLAG", true).putInt("PREF_ADCOUNT", 18).commit();
        File base = Media.jpeg(new File(cache, "base.jpg"), 64, 48);
        assertNull(open(base).mInterstitialAd);
        assertEquals(19, posts.getInt("PREF_ADCOUNT", 0));
        open(base);
        assertEquals(19, posts.getInt("PREF_ADCOUNT", 0));
    }
}
