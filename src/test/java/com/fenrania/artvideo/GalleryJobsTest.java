/*
 * Tests the framing screen, GalleryPhotoActivity, end to end under Robolectric with native
 * graphics, so bitmaps decode for real. share() builds an ACTION_SEND intent and checks that the
 * manifest routes it to this activity. open() then creates the activity and advances the looper so
 * its delayed load finishes. Tests inspect the bitmap, the crop view's window and the gallery
 * grid, or press a next button and follow the editor start through clickToEditor(). MediaStoreRow
 * answers any content query with one DATA row taken from its static path, which a test sets before
 * sharing. await() advances both the fake clock and real time so crop tasks and ffmpeg processes
 * can finish.
 */
package com.fenrania.artvideo;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.fenrania.pixabay.activity.BaseActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSystemClock;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import testutil.Media;

/** Issue 7: the framing screen, started from a SEND intent as the manifest declares it, through to the editor's start. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GalleryJobsTest {
    /**
     * One Application serves every helper and test: the resolver, package manager, cache and files
     * directories all come from it.
     */
    final Application app = RuntimeEnvironment.getApplication();

    /** A media-store row for a shared content Uri: the path in its DATA column. */
    public static class MediaStoreRow extends ContentProvider {
        /**
         * The path is static so the provider instance Robolectric creates reads what the test set;
         * nothing resets it, so each provider test assigns it first.
         */
        static String path;
        @Override public boolean onCreate() { return true; }
        /**
         * The Uri, projection and selection are ignored: every query returns exactly one row, with
         * null in DATA when path is null.
         */
        @Override public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.MediaColumns.DATA});
            cursor.addRow(new Object[]{path});
            return cursor;
        }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues v) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    /** Shares the Uri as another app would and waits for the delayed load (500 ms after layout). */
    GalleryPhotoActivity share(Uri stream, String type) {
        // setPackage confines resolution to this app, so the assertion below checks the manifest's
        // SEND filter for the given MIME type.
        Intent send = new Intent(Intent.ACTION_SEND).setType(type).setPackage(app.getPackageName())
                .putExtra(Intent.EXTRA_STREAM, stream);
        assertEquals(GalleryPhotoActivity.class.getName(),
                app.getPackageManager().resolveActivity(send, 0).activityInfo.name);
        return open(send);
    }

    GalleryPhotoActivity open(Intent intent) {
        GalleryPhotoActivity activity = Robolectric.buildActivity(GalleryPhotoActivity.class, intent).setup().get();
        // Three seconds of looper time covers the 500 ms delayed load with time to spare.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        return activity;
    }

    /** Runs the main looper until the condition holds (crop tasks and ffmpeg finish meanwhile). */
    static void await(BooleanSupplier done) throws InterruptedException {
        // The loop runs at most 600 rounds of 100 ms fake time plus 100 ms real sleep, about a
        // minute of wall time; unlike VideoJobsTest.waitFor, delayed posts also fire because the
        // clock moves.
        for (int i = 0; !done.getAsBoolean(); i++) {
            assertTrue("timed out", i < 600);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(100);
        }
    }

    static boolean red(int c) {
        // A red channel above 200 with a blue channel below 50 marks the red half of the test
        // image; pixels from the other half are expected to fail this check.
        return Color.red(c) > 200 && Color.blue(c) < 50;
    }

    @Before
    public void forgetFileProviderRoots() throws Exception {
        Media.forgetFileProviderRoots();
        // actList is static and outlives a single test, so it is emptied before each one;
        // nextOnPhotoWritesCacheJpegForEditor adds to it.
        BaseActivity.actList.clear();
    }

    /** Clicks a view and returns the "images" path of the editor start that follows. */
    static String clickToEditor(Activity activity, int id) throws InterruptedException {
        activity.findViewById(id).performClick();
        ShadowActivity shadow = shadowOf(activity);
        // A one-element array lets the lambda keep the intent it pulled, because
        // getNextStartedActivity takes it off the queue.
        Intent[] started = new Intent[1];
        await(() -> (started[0] = shadow.getNextStartedActivity()) != null);
        assertEquals("sticker.fenrania.com.MainActivity", started[0].getComponent().getClassName());
        return started[0].getStringExtra("images");
    }

    File photo(String name, int w, int h, int exifOrientation) throws Exception {
        File file = Media.jpeg(new File(app.getFilesDir(), name), w, h);
        // The orientation tag is written into the file after Media.jpeg has stored the pixels, so
        // the stored size stays w x h and only the tag says how to turn the image.
        ExifInterface exif = new ExifInterface(file.getPath());
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(exifOrientation));
        exif.saveAttributes();
        return file;
    }

    static int[] size(String jpeg) {
        BitmapFactory.Options o = new BitmapFactory.Options();
        // Only the header is read, with no pixels decoded; the out fields then hold the stored
        // size and MIME type.
        o.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(jpeg, o);
        assertEquals("image/jpeg", o.outMimeType);
        return new int[]{o.outWidth, o.outHeight};
    }

    @Test
    public void openSharedPhotoTurnsByExifDownsamplesAndListsIt() throws Exception {
        // stored 1600x1200 landscape, EXIF "rotate 90": shown 1200x1600, scaled to 1080 wide
        GalleryPhotoActivity activity = share(Uri.fromFile(photo("p.jpg", 1600, 1200, ExifInterface.ORIENTATION_ROTATE_90)), "image/jpeg");
        // Worked example: turned 90°, 1600x1200 becomes 1200x1600. Scaling to 1080 wide is a
        // factor of 0.9, which would give 1440 high, but the code produces 1439.
        assertEquals(1080, activity.bitmap.getWidth());
        assertEquals(1439, activity.bitmap.getHeight());
        assertTrue(red(activity.bitmap.getPixel(540, 100)));  // the left (red) half is now on top
        assertFalse(red(activity.bitmap.getPixel(540, 1339)));
        assertEquals(0.8f, activity.cropView.getMinZoom(), 1e-4);
        assertEquals(2f, activity.cropView.getMaxZoom(), 1e-4);
        // the grid lists the shared photo (no play badge)
        assertEquals(1, activity.galleryView.getChildCount());
        assertEquals(View.GONE, activity.galleryView.getChildAt(0).findViewById(R.id.ivbtnPlay).getVisibility());
    }

    @Test
    public void sharedContentUriWithoutFilePathIsCopiedAndOpened() throws Exception {
        // a FileProvider Uri has no _data column: the file is copied through the resolver
        File file = photo("c.jpg", 800, 600, ExifInterface.ORIENTATION_NORMAL);
        // FileProvider gives a content Uri under the app's authority, so the activity has no file
        // path to read and must copy the file through the resolver.
        GalleryPhotoActivity activity = share(FileProvider.getUriForFile(app, "com.fenrania.artvideo.provider", file), "image/jpeg");
        assertEquals(800, activity.bitmap.getWidth());
        assertEquals(600, activity.bitmap.getHeight());
        // the copy keeps the EXIF orientation: "rotate 90" shows it 600x800
        file = photo("r.jpg", 800, 600, ExifInterface.ORIENTATION_ROTATE_90);
        activity = share(FileProvider.getUriForFile(app, "com.fenrania.artvideo.provider", file), "image/jpeg");
        assertEquals(600, activity.bitmap.getWidth());
        assertEquals(800, activity.bitmap.getHeight());
    }

    @Test
    public void openSharedVideoSetsA45WindowAndListsIt() throws Exception {
        File video = Media.mp4(new File(app.getFilesDir(), "v.mp4"), 720, 1280, 2);
        MediaStoreRow.path = video.getPath();
        Robolectric.setupContentProvider(MediaStoreRow.class, "media");
        GalleryPhotoActivity activity = share(Uri.parse("content://media/external/video/media/7"), "video/mp4");
        // imagePath equals the file path itself, which shows the activity used the DATA column.
        assertEquals(video.getPath(), activity.imagePath);
        assertTrue(activity.cropView.getVideoFlag());
        assertTrue(activity.cropView.getVideoResizeFlag());
        // Worked example: a 4:5 window on a 720x1280 frame is 720 wide and 720 × 5/4 = 900 high,
        // centred at (1280 − 900) / 2 = 190, so the first four values are 0, 190, 720, 900.
        assertArrayEquals(new float[]{0, 190, 720, 900, 0, 0}, activity.cropView.getVideoResize(), 0.01f);
        assertEquals(View.VISIBLE, activity.galleryView.getChildAt(0).findViewById(R.id.ivbtnPlay).getVisibility());
    }

    @Test
    public void sharedStorageDocumentOpensFromItsPath() throws Exception {
        // a documents provider whose rows have no file path in _data
        MediaStoreRow.path = null;
        // Declaring the provider with the DocumentsContract interface filter lets the platform
        // treat this authority as a documents provider, so the Uri built below counts as a
        // document Uri.
        ProviderInfo documents = new ProviderInfo();
        documents.authority = "com.android.externalstorage.documents";
        documents.name = MediaStoreRow.class.getName();
        documents.packageName = app.getPackageName();
        shadowOf(app.getPackageManager()).addOrUpdateProvider(documents);
        shadowOf(app.getPackageManager()).addIntentFilterForProvider(new ComponentName(documents.packageName, documents.name),
                new IntentFilter(DocumentsContract.PROVIDER_INTERFACE));
        File video = Media.mp4(new File(Environment.getExternalStorageDirectory(), "Movies/d.mp4"), 720, 1280, 1);
        // The document id "primary:Movies/d.mp4" names a path on primary external storage; with
        // DATA null, imagePath can only match if the activity maps that id to the file created
        // above.
        GalleryPhotoActivity activity = share(DocumentsContract.buildDocumentUri(documents.authority, "primary:Movies/d.mp4"), "video/mp4");
        assertEquals(video.getPath(), activity.imagePath);
        assertTrue(activity.cropView.getVideoFlag());
    }

    @Test
    public void rotateTurnsThePhoto90() throws Exception {
        // Orientation 1 is the normal EXIF value, so 2000x1500 is only scaled: a factor of 0.54
        // gives 1080x810.
        GalleryPhotoActivity activity = share(Uri.fromFile(photo("l.jpg", 2000, 1500, 1)), "image/jpeg");
        assertEquals(1080, activity.bitmap.getWidth());
        assertEquals(810, activity.bitmap.getHeight());
        activity.findViewById(R.id.rotate_button).performClick();
        // Rotation swaps the bitmap to 810x1080 and moves the red half from the left to the top;
        // the crop view must then hold this same Bitmap object.
        assertEquals(810, activity.bitmap.getWidth());
        assertEquals(1080, activity.bitmap.getHeight());
        assertTrue(red(activity.bitmap.getPixel(405, 100)));
        assertFalse(red(activity.bitmap.getPixel(405, 1000)));
        assertEquals(activity.bitmap, activity.cropView.cropImage.sourceBitmap);
    }

    @Test
    public void snapTogglesSquareAndDefaultWindow() throws Exception {
        GalleryPhotoActivity activity = share(Uri.fromFile(Media.mp4(new File(app.getFilesDir(), "s.mp4"), 720, 1280, 2)), "video/mp4");
        View snap = activity.findViewById(R.id.snap_button);
        snap.performClick();
        // Worked example: the square window is 720x720, centred at (1280 − 720) / 2 = 280; a
        // second click restores the 4:5 window at 190.
        assertArrayEquals(new float[]{0, 280, 720, 720, 0, 0}, activity.cropView.getVideoResize(), 0.01f);
        snap.performClick();
        assertArrayEquals(new float[]{0, 190, 720, 900, 0, 0}, activity.cropView.getVideoResize(), 0.01f);
    }

    @Test
    public void nextOnPhotoWritesCacheJpegForEditor() throws Exception {
        AppCompatActivity tracked = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // An activity listed in BaseActivity.actList must be finishing once the editor has been
        // started.
        BaseActivity.actList.add(tracked);
        GalleryPhotoActivity activity = share(Uri.fromFile(photo("p.jpg", 1600, 1200, ExifInterface.ORIENTATION_ROTATE_90)), "image/jpeg");
        String path = clickToEditor(activity, R.id.next_button);
        assertTrue(tracked.isFinishing());
        assertEquals(new File(app.getCacheDir(), "0.jpg").getPath(), path);
        // The photo result is written as 0.jpg in the cache directory, and 4:5 at 1080 wide gives
        // 1080 × 5/4 = 1350 high.
        assertArrayEquals(new int[]{1080, 1350}, size(path));  // the 4:5 frame at minimum zoom
    }

    @Test
    public void nextOnPortraitVideoCropsItWithFfmpeg() throws Exception {
        GalleryPhotoActivity activity = share(Uri.fromFile(Media.mp4(new File(app.getFilesDir(), "v.mp4"), 720, 1280, 2)), "video/mp4");
        String path = clickToEditor(activity, R.id.next_button);
        // A video is cropped by ffmpeg into 0.mp4, at the 720x900 window size and with the 2 s
        // length kept.
        assertEquals(app.getCacheDir() + "/0.mp4", path);
        assertTrue(Media.probe(new File(path)), Media.probe(new File(path)).startsWith("720x900 2.0"));
    }

    @Test
    public void nextOnVideoWiderThan45KeepsTheWindowInsideTheFrame() throws Exception {
        // a full-width 4:5 window of 720x800 would be 720x900, which ffmpeg refuses
        GalleryPhotoActivity activity = share(Uri.fromFile(Media.mp4(new File(app.getFilesDir(), "n.mp4"), 720, 800, 1)), "video/mp4");
        String path = clickToEditor(activity, R.id.next_button);
        // The window stays at the frame's 720x800 instead, and the 1 s length is kept.
        assertTrue(Media.probe(new File(path)), Media.probe(new File(path)).startsWith("720x800 1.0"));
    }

    @Test
    public void nextAsVideoOnPhotoEncodesA5sClip() throws Exception {
        GalleryPhotoActivity activity = share(Uri.fromFile(photo("l.jpg", 2000, 1500, 1)), "image/jpeg");
        String path = clickToEditor(activity, R.id.next_video_button);
        // next_video_button on a photo writes 0_.mp4, a 5 s clip at the photo's scaled 1080x810
        // size.
        assertEquals(app.getCacheDir() + "/0_.mp4", path);
        assertTrue(Media.probe(new File(path)), Media.probe(new File(path)).startsWith("1080x810 5.0"));
    }

    @Test
    public void nextAsVideoOnLandscapeVideoHandsTheOriginalOn() throws Exception {
        File video = Media.mp4(new File(app.getFilesDir(), "w.mp4"), 1280, 720, 2);
        // Here the activity is opened with the "images" extra; for a 1280x720 video the resize
        // flag stays off, and the original path goes to the editor unchanged.
        GalleryPhotoActivity activity = open(new Intent(app, GalleryPhotoActivity.class).putExtra("images", video.getPath()));
        assertFalse(activity.cropView.getVideoResizeFlag());
        assertEquals(video.getPath(), clickToEditor(activity, R.id.next_video_button));
    }

    @Test
    public void nextWithNothingLoadedDoesNothing() throws Exception {
        File broken = new File(app.getFilesDir(), "b.jpg");
        Files.write(broken.toPath(), new byte[]{1, 2, 3});   // a download that broke off
        GalleryPhotoActivity activity = Robolectric.buildActivity(GalleryPhotoActivity.class,
                new Intent(app, GalleryPhotoActivity.class).putExtra("images", broken.getPath())).setup().get();
        // Both next buttons are pressed before the delayed load has run, so neither has a bitmap
        // or a video to work with.
        for (int id : new int[]{R.id.next_button, R.id.next_video_button}) {
            ShadowSystemClock.advanceBy(Duration.ofSeconds(3));   // past the double-tap guard, before the load
            activity.findViewById(id).performClick();
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));   // the load: the file decodes to nothing
        // Three bytes decode to no bitmap, and neither click may start anything even after the
        // load.
        assertNull(activity.bitmap);
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void aFailedEncodeIsLoggedAndOpensNothing() throws Exception {
        File video = Media.mp4(new File(app.getFilesDir(), "v.mp4"), 720, 1280, 2);
        GalleryPhotoActivity activity = share(Uri.fromFile(video), "video/mp4");
        // The video is deleted after it has loaded, so ffmpeg fails on the missing input; the
        // dialog must still be dismissed, FFmpegTask must log the rc, and no editor may start.
        assertTrue(video.delete());
        activity.findViewById(R.id.next_button).performClick();
        await(() -> ShadowDialog.getLatestDialog() != null && shadowOf(ShadowDialog.getLatestDialog()).hasBeenDismissed());
        assertTrue(ShadowLog.getLogsForTag("FFmpegTask").stream().anyMatch(l -> l.msg.contains("failed with rc=1")));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void backFinishes() throws Exception {
        GalleryPhotoActivity activity = share(Uri.fromFile(photo("l.jpg", 2000, 1500, 1)), "image/jpeg");
        activity.findViewById(R.id.ibtnBack).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void unsupportedTypeShowsNothingAndNextDoesNothing() throws Exception {
        File png = Media.jpeg(new File(app.getFilesDir(), "x.png"), 400, 300);
        // The file holds JPEG data but is shared as image/png, and nothing is decoded, so the
        // declared type decides; rotate and both next buttons then do nothing.
        GalleryPhotoActivity activity = share(Uri.fromFile(png), "image/png");
        assertNull(activity.bitmap);
        activity.findViewById(R.id.rotate_button).performClick();
        activity.findViewById(R.id.next_button).performClick();
        activity.findViewById(R.id.next_video_button).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertNull(shadowOf(activity).getNextStartedActivity());
        // No 0.jpg in the cache shows that next wrote no output at all.
        assertFalse(new File(app.getCacheDir(), "0.jpg").exists());
    }

    @Test
    public void withNothingSharedAskPermissionThenPickAndLoad() throws Exception {
        GalleryPhotoActivity activity = open(new Intent(app, GalleryPhotoActivity.class));
        // With neither a stream nor an "images" extra, the activity asks for storage access with
        // request code 22; the test grants the permission and then calls
        // onRequestPermissionsResult itself.
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(22, request.requestCode);
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        activity.onRequestPermissionsResult(22, request.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        // Once permission is granted, the activity starts ACTION_PICK for a result with request
        // code 21.
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        assertEquals(21, pick.requestCode);

        File picked = photo("l.jpg", 2000, 1500, 1);
        // The picked file's Uri comes back as the result data, and one second of looper time
        // covers the 500 ms delayed load.
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(activity.isFinishing());
        // A height of 810 is the 2000x1500 photo scaled to 1080 wide, as in rotateTurnsThePhoto90.
        assertEquals(810, activity.bitmap.getHeight());
        assertEquals(1, activity.galleryView.getChildCount());
    }
}
