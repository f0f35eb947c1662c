package sticker.fenrania.com;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.fenrania.artvideo.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowVideoView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import testutil.Media;

/** ShareActivity's jobs, started with the extras the editor's createInstagramIntent(…, 0) sends. */
@RunWith(RobolectricTestRunner.class)
public class ShareJobsTest {

    /**
     * Must equal the authority the app's FileProvider is declared with, because the expected share
     * Uri is rebuilt from it with FileProvider.getUriForFile and compared for equality.
     */
    private static final String AUTHORITY = "com.fenrania.artvideo.provider";
    private Context ctx;
    private File photo;

    /** Stands in for the device's MediaStore: an insert names RELATIVE_PATH/DISPLAY_NAME under external
     *  storage (" (1)" added when that file exists, as the platform does); openFile writes it. */
    public static class MediaStoreStandIn extends ContentProvider {
        /**
         * Index i holds the file for id i + 1: insert appends and openFile looks the file up by
         * id, so ids start at 1 and are not reused within one provider instance.
         */
        final List<File> files = new ArrayList<>();
        @Override public boolean onCreate() { return true; }
        @Override public Uri insert(Uri uri, ContentValues values) {
            // RELATIVE_PATH is joined straight onto DISPLAY_NAME, so it has to end with a slash,
            // e.g. "Pictures/fenrania_repost/" + "a.jpg".
            File file = new File(Environment.getExternalStorageDirectory(), values.getAsString(MediaStore.MediaColumns.RELATIVE_PATH) + values.getAsString(MediaStore.MediaColumns.DISPLAY_NAME));
            String name = file.getName();
            for (int n = 1; file.exists(); n++) {
                // The regex only rewrites a trailing dot-extension, and it always works from the
                // original name, so suffixes don't pile up: if a.jpg exists it tries "a (1).jpg",
                // then "a (2).jpg", and so on.
                file = new File(file.getParentFile(), name.replaceFirst("(\\.\\w+)$", " (" + n + ")$1"));
            }
            files.add(file);
            // The id is the list size after the add, so it is one-based; openFile turns it back
            // into an index.
            return ContentUris.withAppendedId(uri, files.size());
        }
        @Override public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            File file = files.get((int) ContentUris.parseId(uri) - 1);
            // Parent directories are made only when the file is opened, not on insert, so an entry
            // that is never opened leaves nothing on disk.
            file.getParentFile().mkdirs();
            return ParcelFileDescriptor.open(file, ParcelFileDescriptor.parseMode(mode));
        }
        /**
         * Only insert and openFile do any work; a query gives null, getType gives null and delete
         * or update report zero rows.
         */
        @Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
        @Override public String getType(Uri uri) { return null; }
        @Override public int delete(Uri u, String s, String[] a) { return 0; }
        @Override public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
    }

    @Before
    public void setUp() throws Exception {
        // FileProvider caches its roots in a static map; without clearing it, a later test would
        // resolve Uris against an earlier test's application directories.
        Media.forgetFileProviderRoots();
        ctx = RuntimeEnvironment.getApplication();
        Robolectric.setupContentProvider(MediaStoreStandIn.class, MediaStore.AUTHORITY);
        // As on a device, Pictures/ and Movies/ lie in the external storage root.
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
        // The editor's photo save: cacheDir/fenrania_repost/fenrania.jpg.
        photo = Media.jpeg(new File(ctx.getCacheDir(), "fenrania_repost/fenrania.jpg"), 64, 48);
    }

    /**
     * 64x48 and one second long; Media.mp4 also registers it, so Robolectric's
     * MediaMetadataRetriever and MediaPlayer report that size and duration.
     */
    private File video() throws IOException {
        // The editor's export: cacheDir/fenrania_out_video.mp4.
        return Media.mp4(new File(ctx.getCacheDir(), "fenrania_out_video.mp4"), 64, 48, 1);
    }

    /**
     * mediaPath carries the directory with a trailing slash and mediaName the bare file name. Only
     * the controller is returned, so each test picks which lifecycle steps run.
     */
    private static ActivityController<ShareActivity> share(File media) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShareActivity.class)
                .putExtra("mediaPath", media.getParent() + "/").putExtra("mediaName", media.getName());
        return Robolectric.buildActivity(ShareActivity.class, intent);
    }

    private static File repostDir(String type) {
        return new File(Environment.getExternalStoragePublicDirectory(type), "fenrania_repost");
    }

    /**
     * Reads through the content resolver, so the Uri must resolve via FileProvider. The loop stops
     * at the first read that returns 0 or -1.
     */
    private byte[] read(Uri uri) throws IOException {
        try (InputStream in = ctx.getContentResolver().openInputStream(uri)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
            return out.toByteArray();
        }
    }

    @Test
    public void previewShowsThePhotoOrLoopsTheVideo() throws IOException {
        // setup() runs create, start and resume, so by now the photo has been decoded into
        // imageView.
        CenterShareView canvas = share(photo).setup().get().canvasView;
        assertEquals(View.VISIBLE, canvas.imageView.getVisibility());
        assertEquals(View.INVISIBLE, canvas.videoView.getVisibility());
        Bitmap shown = ((BitmapDrawable) canvas.imageView.getDrawable()).getBitmap();
        assertEquals(64, shown.getWidth());
        assertEquals(48, shown.getHeight());
        // Pixel (4,24) lies in the red left half and (59,24) in the blue right half; the loose
        // thresholds leave room for JPEG compression.
        assertTrue(Color.red(shown.getPixel(4, 24)) > 200 && Color.blue(shown.getPixel(4, 24)) < 60);
        assertTrue(Color.blue(shown.getPixel(59, 24)) > 200 && Color.red(shown.getPixel(59, 24)) < 60);

        File mp4 = video();
        // Only create() runs here, so the checks below see the video before start(); the start()
        // call further down is what should set the video state to START.
        ActivityController<ShareActivity> controller = share(mp4).create();
        canvas = controller.get().canvasView;
        assertEquals(View.INVISIBLE, canvas.imageView.getVisibility());
        assertEquals(View.VISIBLE, canvas.videoView.getVisibility());
        assertEquals(64, canvas.videoWidth);
        assertEquals(48, canvas.videoHeight);
        ShadowVideoView videoView = shadowOf(canvas.videoView);
        assertEquals(mp4.getPath(), videoView.getVideoPath());
        // A new player stands in for the one the VideoView would prepare, so the looping setting
        // made by the activity's listener can be read back.
        MediaPlayer player = new MediaPlayer();
        videoView.getOnPreparedListener().onPrepared(player);
        assertTrue(player.isLooping());
        controller.start();
        assertEquals(ShadowVideoView.START, videoView.getCurrentVideoState());
    }

    @Test
    public void saveToPhoneCopiesIntoTheGalleryFolderAndShowsThatPath() throws IOException {
        File mp4 = video();
        // Each case pairs a source path with the public folder its copy must land in: photos in
        // Pictures, mp4s in Movies.
        String[][] cases = {{photo.getPath(), Environment.DIRECTORY_PICTURES}, {mp4.getPath(), Environment.DIRECTORY_MOVIES}};
        for (String[] c : cases) {
            File source = new File(c[0]);
            ShareActivity activity = share(source).setup().get();
            activity.findViewById(R.id.ibtnSavePhone).performClick();
            Dialog dialog = ShadowDialog.getLatestDialog();
            // The dialog's message is the full path of the copy, read back as a File.
            File saved = new File(((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
            assertEquals(repostDir(c[1]), saved.getParentFile());
            // Name pattern: four digits, then five pairs each after an underscore
            // (yyyy_MM_dd_HH_mm_ss), an underscore and the source file name.
            assertTrue(saved.getName().matches("\\d{4}(_\\d\\d){5}_" + source.getName()));
            assertArrayEquals(Files.readAllBytes(source.toPath()), Files.readAllBytes(saved.toPath()));
            // The title view is appcompat's alertTitle, so the dialog must be an appcompat
            // AlertDialog titled with R.string.file_save.
            assertEquals(ctx.getString(R.string.file_save), ((TextView) dialog.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
        }

        // A second save under a name that exists as a file of under 1 KB replaces it in place.
        ShareActivity activity = share(photo).setup().get();
        // Writes 10-byte files stamped with the current second and the next three, so whichever
        // second the save uses, a file under 1 KB with that name already exists.
        long now = System.currentTimeMillis();
        for (int s = 0; s < 4; s++) {
            File stale = new File(repostDir(Environment.DIRECTORY_PICTURES), new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss").format(new Date(now + 1000L * s)) + "_fenrania.jpg");
            Files.write(stale.toPath(), new byte[10]);
        }
        activity.findViewById(R.id.ibtnSavePhone).performClick();
        File saved = new File(((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
        assertArrayEquals(Files.readAllBytes(photo.toPath()), Files.readAllBytes(saved.toPath()));
        assertTrue(!new File(saved.getPath().replace(".jpg", " (1).jpg")).exists());
    }

    @Test
    public void eachShareButtonSendsItsAppTheFileWithAReadGrant() throws Exception {
        File mp4 = video();
        // button, source, target package (null: none), true if the button shares a gallery copy
        Object[][] cases = {
                {R.id.ibtnInstagram, photo, "com.instagram.android", true},
                {R.id.ibtnInstagram, mp4, "com.instagram.android", true},
                {R.id.ibtnTiktok, photo, "com.ss.android.ugc.trill", true},
                {R.id.ibtnTiktok, mp4, "com.ss.android.ugc.trill", true},
                {R.id.ibtnYoutube, photo, "com.google.android.youtube", false},
                {R.id.ibtnFacebook, photo, "com.facebook.orca", false},
                {R.id.ibtnMail, photo, "com.google.android.gm", false},
                {R.id.ibtnKakaotalk, photo, "com.kakao.talk", false},
                {R.id.ibtnShareAll, photo, null, false},
        };
        // Used to install a target app's SEND activity for the length of one case.
        ShadowPackageManager packages = shadowOf(ctx.getPackageManager());
        for (Object[] c : cases) {
            File source = (File) c[1];
            String pkg = (String) c[2];
            boolean copy = (Boolean) c[3];
            String mime = source.getName().endsWith(".mp4") ? "video/*" : "image/*";
            File dir = repostDir(mime.startsWith("video") ? Environment.DIRECTORY_MOVIES : Environment.DIRECTORY_PICTURES);
            // Empties the gallery folder so that, for copying buttons, the only file left
            // afterwards is the one this click made, which is read as listFiles()[0].
            File[] old = dir.listFiles();
            if (old != null) for (File f : old) f.delete();

            ShareActivity activity = share(source).setup().get();
            activity.findViewById((Integer) c[0]).performClick();
            // The click must start a chooser that wraps the real ACTION_SEND intent in
            // EXTRA_INTENT.
            Intent chooser = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
            assertEquals("Share to", chooser.getStringExtra(Intent.EXTRA_TITLE));
            Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(Intent.ACTION_SEND, send.getAction());
            assertEquals(mime, send.getType());
            assertEquals(pkg, send.getPackage());
            // Copying buttons must share the new gallery copy; the rest share the cache file
            // itself.
            File sent = copy ? dir.listFiles()[0] : source;
            Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
            // The expected Uri is built from the same file and authority, so it matches only if
            // the activity shared that exact file.
            assertEquals(FileProvider.getUriForFile(ctx, AUTHORITY, sent), uri);
            // The Uri must also be in ClipData, which the read-grant flag applies to.
            assertEquals(uri, send.getClipData().getItemAt(0).getUri());
            assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
            // Bytes read back through the shared Uri must equal the source, whether the copy or
            // the original was shared.
            assertArrayEquals(Files.readAllBytes(source.toPath()), read(uri));

            if (pkg == null) continue; // share-all: the chooser lists every app (this one included)
            // Without the app the chooser offers nothing; once it is installed it offers that app.
            assertTrue(ctx.getPackageManager().queryIntentActivities(send, 0).isEmpty());
            ComponentName app = new ComponentName(pkg, "Share");
            packages.addActivityIfNotPresent(app);
            // CATEGORY_DEFAULT is required because implicit resolution only matches filters that
            // declare it.
            IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
            filter.addCategory(Intent.CATEGORY_DEFAULT);
            filter.addDataType(mime);
            packages.addIntentFilterForActivity(app, filter);
            assertEquals(app.getPackageName(), ctx.getPackageManager().queryIntentActivities(send, 0).get(0).activityInfo.packageName);
            // Removed so the next case using the same package, such as the second Instagram row,
            // starts with the app absent again.
            packages.removeActivity(app);
        }
    }

    @Test
    public void aFailedCopyShowsNoSavedDialogAndSendsNothing() {
        ShareActivity activity = share(photo).setup().get();
        // Deleting the source after setup makes the copy fail at click time.
        assertTrue(photo.delete());   // the editor's cache was cleared meanwhile
        activity.findViewById(R.id.ibtnSavePhone).performClick();
        // Checks the type rather than null, so a different kind of dialog, or no dialog at all,
        // passes; only the appcompat saved-path dialog fails.
        assertFalse(ShadowDialog.getLatestDialog() instanceof androidx.appcompat.app.AlertDialog);
        // Instagram and TikTok share a gallery copy, so with the copy failing they must start no
        // activity either.
        activity.findViewById(R.id.ibtnInstagram).performClick();
        activity.findViewById(R.id.ibtnTiktok).performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void landscapeVideoIsPlacedByTheViewWidth() throws IOException {
        // A 64x48 landscape clip shown in a view that must come out taller than wide.
        CenterShareView canvas = share(video()).setup().get().canvasView;   // 64x48
        int w = canvas.videoView.getWidth(), h = canvas.videoView.getHeight();
        assertTrue(w + "x" + h, w < h);
        int[] shown = canvas.getBitmapPositionInsideVideoViews();
        // shown[3] is read as the displayed height and shown[1] as the top offset: for w = 300 the
        // height is 300 * 48 / 64 = 225 and the top is (h - 225) / 2, with a delta of 1 for
        // rounding.
        assertEquals(w * 48 / 64, shown[3], 1);
        assertEquals((h - w * 48 / 64) / 2, shown[1], 1);
    }

    @Test
    public void backFinishes() {
        ShareActivity activity = share(photo).setup().get();
        activity.findViewById(R.id.ibtnBack).performClick();
        // isFinishing turns true once finish() has been called, before the activity is destroyed.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void pngFromTheEditorIsPreviewedAndSavedAsAnImage() throws IOException {
        // Media.jpeg writes PNG when the name ends in .png, so this is a real 32x32 PNG despite
        // the method's name.
        File png = Media.jpeg(new File(ctx.getCacheDir(), "edit.png"), 32, 32);
        ShareActivity activity = share(png).setup().get();
        assertEquals("image/*", activity.mimeType);
        assertEquals(32, activity.canvasView.imageView.getDrawable().getIntrinsicWidth());
        activity.findViewById(R.id.ibtnSavePhone).performClick();
        File saved = new File(((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
        assertArrayEquals(Files.readAllBytes(png.toPath()), Files.readAllBytes(saved.toPath()));
    }
}
