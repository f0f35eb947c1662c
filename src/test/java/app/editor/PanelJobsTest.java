/*
 * Robolectric tests that open the editor on a generated JPEG or MP4 and drive its panels as a user
 * would, by clicking views, setting seek bars, selecting tabs and delivering activity results.
 * Layers are added by the app's own routes: the text dialog, or the results the cut screens
 * return. Each test then checks the layer's state, its mask bitmaps or the exported file. The main
 * looper is idled after each step so that posted work runs, and slow work such as exports and font
 * fetches is polled with waitFor.
 */
package app.editor;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.Intent;
import android.content.pm.*;
import android.graphics.*;
import android.net.Uri;
import android.os.*;
import android.util.Base64;
import android.view.*;
import android.widget.*;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.fenrania.artvideo.R;
import com.google.android.gms.fonts.FontsProvider;

import org.junit.*;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;

import java.io.*;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import app.editor.panel.MediaCutFragment;
import app.res.MaskCanvasView;
import app.res.TextSticker;
import app.res.VideoSticker;
import app.res.ImageSticker;
import sticker.fenrania.com.MainActivity;
import testutil.Media;

/** The editor's panels, each driven from the editor on layers added through its own paths. */
@RunWith(RobolectricTestRunner.class)
public class PanelJobsTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();
    MainActivity ma;

    void start(File base) throws Exception {
        Media.forgetFileProviderRoots();
        // setup() drives the activity through create, start and resume; the base file goes in the
        // "images" extra.
        ma = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("images", base.getAbsolutePath())).setup().get();
        idle();
    }

    File jpg() throws Exception { return Media.jpeg(tmp.newFile("base.jpg"), 640, 480); }

    File mp4() throws Exception { return Media.mp4(tmp.newFile("base.mp4"), 320, 240, 2); }

    /**
     * Advances the main looper's clock by two seconds, running every post that falls due in that
     * time.
     */
    static void idle() { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2)); }

    static void waitFor(BooleanSupplier done, int seconds) throws InterruptedException {
        // Polls every 100 ms for up to seconds * 10 tries, idling the looper between polls so
        // results posted back from other threads get delivered; fails if done is still false.
        for (int i = 0; i < seconds * 10 && !done.getAsBoolean(); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    static <T extends View> T in(Fragment f, int id) { return f.getView().findViewById(id); }

    static <T extends View> T lay(T v) {
        // Exact 480x2000 layout lets a RecyclerView bind its rows so that row(list, i, id) can
        // find them.
        v.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 480, 2000);
        return v;
    }

    static View row(RecyclerView list, int i, int id) { return list.getChildAt(i).findViewById(id); }

    TextSticker addText(String text) {
        idle();
        in(ma.addLayerFragment, R.id.ibtntext).performClick();
        // The text button's dialog is the latest one shown.
        Dialog d = ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.etText)).setText(text);
        d.findViewById(R.id.btnOk).performClick();
        idle();
        // The newly added layer becomes currentSticker.
        return (TextSticker) ma.currentSticker;
    }

    ImageSticker addImage() throws Exception { // what CutPhotoActivity returns
        File png = Media.jpeg(tmp.newFile("layer.png"), 200, 100);
        // Calls onActivityResult directly with the image-layer request code, skipping the cut
        // screen itself.
        ma.onActivityResult(10007, Activity.RESULT_OK, new Intent().putExtra("images", png.getAbsolutePath()));
        idle();
        return (ImageSticker) ma.currentSticker;
    }

    VideoSticker addVideo() throws Exception { // what CutVideoActivity returns
        File mp4 = Media.mp4(tmp.newFile("layer.mp4"), 160, 160, 1);
        ma.onActivityResult(10005, Activity.RESULT_OK, new Intent().putExtra("images", mp4.getAbsolutePath()));
        idle();
        return (VideoSticker) ma.currentSticker;
    }

    /** Next button, original size; returns the file the export hands to ShareActivity. */
    File export() throws Exception {
        ma.findViewById(R.id.btnNext).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnoriginal).performClick();
        Intent[] share = new Intent[1];
        waitFor(() -> {
            // Drains every started activity, since others may be started first; only the intent
            // with a mediaName extra counts.
            for (Intent i; (i = shadowOf(ma).getNextStartedActivity()) != null; ) if (i.hasExtra("mediaName")) share[0] = i;
            return share[0] != null;
        }, 180);
        return new File(share[0].getStringExtra("mediaPath"), share[0].getStringExtra("mediaName"));
    }

    static void events(View v, float x, float y, int... actions) {
        long t = SystemClock.uptimeMillis();
        for (int action : actions) {
            // Every event shares one time and one point, so a stroke is a down, a move in place
            // and an up on the same spot.
            MotionEvent e = MotionEvent.obtain(t, t, action, x, y, 0);
            v.dispatchTouchEvent(e);
            e.recycle();
        }
    }

    static void stroke(View v, float x, float y) {
        events(v, x, y, MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP);
    }

    /**
     * Goes through dispatchTouchEvent instead of performClick, so the button's own touch handling
     * runs.
     */
    void tap(int button) { events(in(ma.artMaskFragment, button), 1, 1, MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP); }

    /** The stand-in fonts provider, installed as the package com.google.android.gms reporting cert. */
    static void installFontsProvider(byte[] cert) {
        // Registers a package under the fonts provider's package name, with one provider at its
        // authority and the given signing certificate, then creates the provider there; the
        // certificate decides whether the editor's font requests are accepted.
        PackageInfo pkg = new PackageInfo();
        pkg.packageName = FontsProvider.PACKAGE;
        pkg.applicationInfo = new ApplicationInfo();
        pkg.applicationInfo.packageName = FontsProvider.PACKAGE;
        ProviderInfo info = new ProviderInfo();
        info.authority = FontsProvider.AUTHORITY;
        info.packageName = FontsProvider.PACKAGE;
        info.name = FontsProvider.class.getName();
        info.applicationInfo = pkg.applicationInfo;
        pkg.providers = new ProviderInfo[]{info};
        pkg.signatures = new Signature[]{new Signature(cert)};
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(pkg);
        Robolectric.setupContentProvider(FontsProvider.class, FontsProvider.AUTHORITY);
    }

    @Test
    public void textStyle() throws Exception {
        start(jpg());
        TextSticker t = addText("Hello");
        assertEquals(View.VISIBLE, ma.fontPanel.getVisibility());
        ma.colorFragment.fontColorPicker.setProgress(60);
        assertEquals(Color.rgb(0, 0, 60), t.getColor());
        ma.colorFragment.fontColorPicker.setProgress(256); // the first step of each falling span
        assertEquals(Color.BLUE, t.getColor());
        ma.colorFragment.fontColorPicker.setProgress(768);
        assertEquals(Color.CYAN, t.getColor());
        ma.colorFragment.fontColorPicker.setProgress(1280);
        assertEquals(Color.MAGENTA, t.getColor());
        ma.colorFragment.outlineColorPicker.setProgress(90);
        assertEquals(Color.rgb(0, 0, 90), t.textView.getShadowColor());
        ma.colorFragment.outlineSeekBar.setProgress(20);
        assertEquals(20f, t.getShadow(), 0);
        assertTrue(t.getAutoSize());
        ma.colorFragment.sizeSeekBar.setProgress(39); // a drag: its first step turns auto size off
        ma.colorFragment.sizeSeekBar.setProgress(40);
        assertFalse(t.getAutoSize());
        assertEquals(40f, t.getSize(), 0);
        ma.colorFragment.alignRightButton.performClick();
        // 21 is Gravity.RIGHT | CENTER_VERTICAL (5 | 16); 19 below is LEFT | CENTER_VERTICAL (3 |
        // 16).
        assertEquals(21, t.textView.getGravity());
        ma.fontTabs.getTabAt(4).select(); // the align tab cycles 0 -> 1 -> 2
        idle();
        assertEquals(19, t.textView.getGravity());
        ma.fontTabs.getTabAt(4).select();
        idle();
        assertEquals(21, t.textView.getGravity());
    }

    @Test
    public void fontsFromListAndMoreDialog() throws Exception {
        // Uses the certificate the provider class itself declares, so font requests are accepted.
        installFontsProvider(Base64.decode(FontsProvider.CERT, Base64.DEFAULT));
        start(jpg());
        TextSticker t = addText("Font");
        Typeface before = t.getType();
        String[] names = ma.getResources().getStringArray(R.array.fontlist);
        RecyclerView grid = lay(ma.fontListFragment.fontRecyclerView);
        assertEquals(names.length, grid.getAdapter().getItemCount());
        // Every font row shows a preview image.
        for (int i = 0; i < names.length; i++) assertNotNull(names[i], ((ImageView) row(grid, i, R.id.imageView)).getDrawable());
        row(grid, 5, R.id.imageView).performClick(); // Lobster
        // The fetch is asynchronous, and the typeface object changes once the font arrives.
        waitFor(() -> t.getType() != before, 20);
        Typeface lobster = t.getType();
        // The fetched font is cached under the cache directory by its list name.
        assertTrue(new File(ma.getCacheDir(), "standin-fonts/" + names[5] + ".ttf").exists());

        in(ma.fontListFragment, R.id.tvMore).performClick();
        idle();
        assertTrue(ma.fontDialog.isShowing());
        RecyclerView more = lay(ma.fontDialogRecycler);
        assertEquals(names.length, more.getAdapter().getItemCount());
        row(more, 0, R.id.imageView).performClick(); // ABeeZee
        waitFor(() -> t.getType() != lobster, 20);
        // Choosing a font from the dialog also closes it.
        assertFalse(ma.fontDialog.isShowing());
        assertTrue(new File(ma.getCacheDir(), "standin-fonts/" + names[0] + ".ttf").exists());
    }

    @Test
    public void fontFromProviderWithUnknownCertificateIsRefused() throws Exception {
        // Three arbitrary bytes instead of the expected certificate.
        installFontsProvider(new byte[]{1, 2, 3});
        start(jpg());
        TextSticker t = addText("Font");
        Typeface before = t.getType();
        row(lay(ma.fontListFragment.fontRecyclerView), 7, R.id.imageView).performClick(); // a font no test fetched
        // A fixed wait rather than waitFor, because the check is that nothing changes: the
        // typeface stays the same object and no font cache directory is made.
        Thread.sleep(3000);
        idle();
        assertSame(before, t.getType());
        assertFalse(new File(ma.getCacheDir(), "standin-fonts").exists());
    }

    @Test
    public void textEffectReachesExportFilter() throws Exception {
        start(mp4());
        addText("Fx");
        in(ma.fontEffectFragment, R.id.radioButton_line).performClick();
        assertEquals(1, ma.fontEffect);
        File out = export();
        // The text layer goes into ffmpeg as a looped still image that fades in over 3 s, and the
        // output keeps the 320x240 base size.
        String args = String.join(" ", ma.ffmpegArgs);
        assertTrue(args, args.contains("-loop 1 -i " + ma.getCacheDir() + "/fenrania0.jpg"));
        assertTrue(args, args.contains("fade=in:st=0:d=3"));
        assertTrue(Media.probe(out), Media.probe(out).startsWith("320x240"));
    }

    @Test
    public void layerPanelListSelectAndOpacity() throws Exception {
        start(jpg());
        TextSticker t = addText("Hello");
        ImageSticker img = addImage();
        RecyclerView list = lay(in(ma.layerFragment, R.id.rvlayer));
        idle();
        assertEquals(2, list.getAdapter().getItemCount());
        // Rows read "index : name" in the order the layers were added; an image layer is labelled
        // "Image ".
        assertEquals("0 : Hello", ((TextView) row(list, 0, R.id.tvItem)).getText().toString());
        assertEquals("1 : Image ", ((TextView) row(list, 1, R.id.tvItem)).getText().toString());
        for (int i = 0; i < 2; i++) assertNotNull(((ImageView) row(list, i, R.id.thumimage)).getDrawable());
        // Selecting a row makes that layer current and moves it to the end of stickerViews and to
        // the top child of centerView, so it draws above the others.
        row(list, 0, R.id.tvItem).performClick();
        assertSame(t, ma.currentSticker);
        assertSame(t, ma.stickerViews.get(1));
        assertSame(t, ma.centerView.getChildAt(ma.centerView.getChildCount() - 1));
        ((SeekBar) in(ma.layerFragment, R.id.seekbar_transparents)).setProgress(40);
        // Opacity applies only to the current layer: progress 40 gives alpha 0.4, while the image
        // layer stays at 1.
        assertEquals(0.4f, t.getAlpha(), 0.001);
        assertEquals(1f, img.getAlpha(), 0);
    }

    @Test
    public void paintMaskOnImageAndVideoLayers() throws Exception {
        start(jpg());
        ImageSticker img = addImage();
        // The eraser turns on the layer's mask mode and shows the hand icon.
        in(ma.artMaskFragment, R.id.onEraser).performClick();
        assertTrue(img.getMaskFlag());
        assertTrue(ma.handVisible);
        ((SeekBar) in(ma.artMaskFragment, R.id.brush_seekBar)).setProgress(30);
        ((SeekBar) in(ma.artMaskFragment, R.id.blur_seekBar)).setProgress(10);
        assertEquals("30", ((TextView) in(ma.artMaskFragment, R.id.tvDisbrush)).getText().toString());
        // The brush is set in dp and stored in pixels, hence the density factor; blur is stored as
        // given.
        assertEquals(30 * ma.getResources().getDisplayMetrics().density, img.drawView.brushSize, 0.01);
        assertEquals(10f, img.drawView.blurSize, 0);
        int x = img.drawView.getWidth() / 2, y = img.drawView.getHeight() / 2;
        // Alpha at the centre is 255 before the stroke and 0 after it.
        assertEquals(255, alpha(img, x, y));
        stroke(img.drawView, x, y);
        assertEquals(0, alpha(img, x, y));
        tap(R.id.ivbtnUndo); // undo goes point by point (down and move here)
        tap(R.id.ivbtnUndo);
        assertEquals(255, alpha(img, x, y));
        tap(R.id.ivbtnRedo);
        assertEquals(0, alpha(img, x, y));
        // ivbtnNew clears the mask back to fully opaque.
        in(ma.artMaskFragment, R.id.ivbtnNew).performClick();
        assertEquals(255, alpha(img, x, y));
        in(ma.artMaskFragment, R.id.offMove).performClick();
        assertFalse(img.getMaskFlag());
        assertEquals(View.GONE, ma.handIcon.getVisibility());

        VideoSticker vid = addVideo();
        in(ma.artMaskFragment, R.id.onEraser).performClick();
        assertTrue(ma.handVisible);
        // A video layer keeps a separate mask bitmap: it starts black and a stroke paints it
        // white.
        stroke(vid.drawView, 20, 20);
        assertEquals(Color.WHITE, px(vid, 20, 20));
        tap(R.id.ivbtnUndo);
        tap(R.id.ivbtnUndo);
        assertEquals(Color.BLACK, px(vid, 20, 20));
        tap(R.id.ivbtnRedo);
        assertEquals(Color.WHITE, px(vid, 20, 20));
        in(ma.artMaskFragment, R.id.ivbtnNew).performClick();
        assertEquals(Color.BLACK, px(vid, 20, 20));
        ((SeekBar) in(ma.artMaskFragment, R.id.transparentSeekBar)).setProgress(50);
        assertEquals(0.5f, vid.getAlpha(), 0.001);
        assertEquals(30f, vid.drawView.brushSize, 0); // transparency leaves the brush alone
    }

    @Test
    public void shapeMasksOnImageAndVideoLayers() throws Exception {
        start(jpg());
        ImageSticker img = addImage();
        RecyclerView shapes = lay(ma.shapeMaskFragment.recyclerView);
        int circle = indexOfMask("circle.png");
        // So (2, corner) lies just inside the image's top-left corner, which a circle mask cuts
        // away while the centre stays.
        int w = img.drawView.getWidth(), corner = w / 4 + 2; // the 2:1 image sits centred in the square view
        assertEquals(255, alpha(img, 2, corner));
        row(shapes, circle, R.id.imageView).performClick();
        assertEquals(0, alpha(img, 2, corner));
        assertEquals(255, alpha(img, w / 2, w / 2));

        VideoSticker vid = addVideo();
        row(shapes, circle, R.id.imageView).performClick();
        Bitmap mask = vid.drawView.maskBitmap;
        // On a video layer the mask is black outside the shape and white inside it.
        assertEquals(Color.BLACK, mask.getPixel(1, 1));
        assertEquals(Color.WHITE, mask.getPixel(mask.getWidth() / 2, mask.getHeight() / 2));

        ma.mainTabs.getTabAt(4).select(); // the edit tab opens the layer dialog: Default -> grid
        idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        idle();
        GridView grid = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), GridView.class);
        // The grid lists every entry of maskList, each with an icon.
        assertEquals(ma.maskList.size(), grid.getAdapter().getCount());
        int diamond = indexOfMask("diamond.png");
        assertNotNull(((ImageView) grid.getAdapter().getView(diamond, null, grid).findViewById(R.id.icon_item)).getDrawable());
        grid.performItemClick(null, diamond, 0);
        mask = vid.drawView.maskBitmap;
        // At 1/8 in from the corner the point is outside the diamond; the centre is inside.
        assertEquals(Color.BLACK, mask.getPixel(mask.getWidth() / 8, mask.getHeight() / 8));
        assertEquals(Color.WHITE, mask.getPixel(mask.getWidth() / 2, mask.getHeight() / 2));
    }

    @Test
    public void trimPanelOnUnreadableVideoAndAfterTheEditorCloses() throws Exception {
        // An empty file cannot be read as video, so the trim panel shows its failure title.
        start(tmp.newFile("empty.mp4"));
        assertEquals(ma.getString(R.string.cutvideotitlefail), ((TextView) in(ma.mediaCutFragment, R.id.cutvideotitle)).getText().toString());

        ActivityController<MainActivity> editor = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("images", mp4().getAbsolutePath())).setup();
        MediaCutFragment trim = editor.get().mediaCutFragment;
        // The trim fragment outlives its destroyed editor; idling afterwards must leave its text
        // alone rather than overwrite it or crash.
        editor.pause().stop().destroy();
        trim.currentTimeText.setText("closed");
        idle();
        assertEquals("closed", trim.currentTimeText.getText().toString());
    }

    @Test
    public void canvasAndLayerViewsBeforeLayoutAndWithoutClipBounds() throws Exception {
        MaskCanvasView mask = lay(new MaskCanvasView(RuntimeEnvironment.getApplication(), null));
        Bitmap red = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        mask.setBitmap(red);
        // Set on a view laid out before it had a bitmap, the small red bitmap still shows at the
        // view's centre (240, 1000).
        assertEquals(Color.RED, mask.displayBitmap.getPixel(240, 1000));

        start(jpg());
        assertFalse(ma.centerView.getImageBitmapRect().isEmpty());
        VideoSticker vid = addVideo();
        // A video layer reports no rects but does have matrices.
        assertNull(vid.getRects());
        assertNotNull(vid.getMatrixs());
    }

    static int alpha(ImageSticker layer, int x, int y) { return Color.alpha(layer.drawView.displayBitmap.getPixel(x, y)); }

    static int px(VideoSticker layer, int x, int y) { return layer.drawView.maskBitmap.getPixel(x, y); }

    /**
     * Depth-first search, root included, returning the first view of the type, or null if there is
     * none.
     */
    static <T> T find(View v, Class<T> type) {
        if (type.isInstance(v)) return type.cast(v);
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            T t = find(((ViewGroup) v).getChildAt(i), type);
            if (t != null) return t;
        }
        return null;
    }

    int indexOfMask(String name) {
        for (int i = 0; i < ma.maskList.size(); i++) if (ma.maskList.get(i).name.equals(name)) return i;
        // Fails with the mask name when it is not in maskList.
        throw new AssertionError(name);
    }

    @Test
    public void ownPngMaskViaSearchTab() throws Exception {
        start(jpg());
        Bitmap half = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888); // left half white, right clear
        for (int x = 0; x < 50; x++) for (int y = 0; y < 100; y++) half.setPixel(x, y, Color.WHITE);
        File png = tmp.newFile("own.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            half.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ImageSticker img = addImage();
        ma.maskTabs.getTabAt(3).select();
        idle();
        // Request code 301 is the image layer's pick, and the chooser wraps an image/png intent.
        IntentForResult pick = shadowOf(ma).getNextStartedActivityForResult();
        assertEquals(301, pick.requestCode);
        assertEquals("image/png", ((Intent) pick.intent.getParcelableExtra(Intent.EXTRA_INTENT)).getType());
        shadowOf(ma).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        int w = img.drawView.getWidth();
        // Opaque white keeps the image and clear pixels erase it: the left quarter stays 255 and
        // the right quarter goes to 0.
        assertEquals(255, alpha(img, w / 4, w / 2));
        assertEquals(0, alpha(img, 3 * w / 4, w / 2));

        VideoSticker vid = addVideo();
        ma.maskTabs.getTabAt(3).select();
        idle();
        pick = shadowOf(ma).getNextStartedActivityForResult();
        // A video layer picks under 300 and turns the same PNG into a white and black mask.
        assertEquals(300, pick.requestCode);
        shadowOf(ma).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        Bitmap mask = vid.drawView.maskBitmap;
        assertEquals(Color.WHITE, mask.getPixel(mask.getWidth() / 4, mask.getHeight() / 2));
        assertEquals(Color.BLACK, mask.getPixel(3 * mask.getWidth() / 4, mask.getHeight() / 2));
    }

    @Test
    public void musicPickAndLengthChoice() throws Exception {
        start(mp4());
        // The name has an apostrophe and a space, which the path must carry unchanged through to
        // the export.
        File audio = tmp.newFile("it's music.m4a");
        // Generates a 4 s AAC tone with ffmpeg.
        Media.run("ffmpeg", "-v", "error", "-y", "-f", "lavfi", "-i", "sine=frequency=660:duration=4", "-c:a", "aac", audio.getAbsolutePath());
        Media.register(audio.getAbsolutePath());
        idle();
        in(ma.musicFragment, R.id.btnSearchMusic).performClick();
        IntentForResult pick = shadowOf(ma).getNextStartedActivityForResult();
        assertEquals(200, pick.requestCode);
        assertEquals("audio/*", ((Intent) pick.intent.getParcelableExtra(Intent.EXTRA_INTENT)).getType());
        shadowOf(ma).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(audio)));
        assertEquals(audio.getAbsolutePath(), ma.audioPath);
        in(ma.musicFragment, R.id.radioButton_audio).performClick();
        assertEquals(1, ma.audioFlag);
        File out = export();
        String durations = String.join(" ", Media.run("ffprobe", "-v", "error", "-show_entries", "stream=codec_type,duration", "-of", "csv=p=0", out.getAbsolutePath()));
        // Both streams come out at about 4 s, the length of the music.
        assertTrue(durations, durations.matches("video,4\\.0\\d* audio,4\\.0\\d*"));
    }
}
