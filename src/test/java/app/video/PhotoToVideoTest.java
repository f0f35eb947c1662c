/*
 * Drives a still image through FrameEncodeTask under Robolectric and checks the result with
 * ffprobe. encode() runs the task on the test thread, drains the main looper so the
 * ProcessingDialog appears, then waits until that dialog is dismissed. After that, one test
 * expects a 640x360, 5 s mp4 and a started editor, and the other expects no output and no start.
 * The gallery activity is built only to serve as context and host for the PngResizeCallback.
 */
package app.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.fenrania.artvideo.GalleryPhotoActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import app.core.FrameEncodeTask;
import app.core.PngResizeCallback;
import app.dialog.progress.ProcessingDialog;
import testutil.Media;

/** Issue 3: a still image -> FrameEncodeTask -> FfmpegEncodeTask -> FFmpegTask -> 5 s mp4 -> editor. */
@RunWith(RobolectricTestRunner.class)
public class PhotoToVideoTest {

    @Before
    public void forgetFileProviderRoots() throws Exception {
        Media.forgetFileProviderRoots();
    }

    /** Runs the encode of image (as the gallery's crop callback hands it on); returns the dialog. */
    private ProcessingDialog encode(GalleryPhotoActivity gallery, String image) throws Exception {
        // For input 7.jpg with callback index 7, the tests expect the output as 7_.mp4 in this
        // same cache directory.
        String cache = gallery.getCacheDir().getAbsolutePath() + "/";
        new FrameEncodeTask(new PngResizeCallback(gallery, 7), image, 640.0, 361.0, cache).run();
        // Idling the main looper lets whatever the task posted run, so the dialog exists before it
        // is fetched.
        shadowOf(Looper.getMainLooper()).idle();
        ProcessingDialog dialog = (ProcessingDialog) ShadowDialog.getLatestDialog();
        // Dismissal ends both the success and the failure path; waitFor keeps draining the looper
        // while the background encode finishes.
        VideoJobsTest.waitFor(() -> shadowOf(dialog).hasBeenDismissed());
        // Both tests assert this max, so the bar is set up the same way whether or not the encode
        // succeeds.
        assertEquals(5000, dialog.progressBar.getMax());
        return dialog;
    }

    private GalleryPhotoActivity gallery(File image) {
        return Robolectric.buildActivity(GalleryPhotoActivity.class,
                new Intent().putExtra("images", image.getAbsolutePath())).create().get();
    }

    @Test
    public void stillImageBecomesFiveSecondVideoAndOpensTheEditor() throws Exception {
        File image = Media.jpeg(new File(RuntimeEnvironment.getApplication().getCacheDir(), "7.jpg"), 640, 361);
        GalleryPhotoActivity gallery = gallery(image);
        ProcessingDialog dialog = encode(gallery, image.getAbsolutePath());
        assertTrue(dialog.progressBar.getProgress() > 0);
        File out = new File(gallery.getCacheDir(), "7_.mp4");
        // The task was given a 361 px height, but the output is expected at 360, so the odd height
        // ends up even.
        assertEquals("640x360 5.000000", Media.probe(out));
        // The editor must be started with the new mp4's path under the "images" extra.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("sticker.fenrania.com.MainActivity", next.getComponent().getClassName());
        assertEquals(out.getAbsolutePath(), next.getStringExtra("images"));
    }

    @Test
    public void missingInputTakesTheFailurePath() throws Exception {
        File missing = new File(RuntimeEnvironment.getApplication().getCacheDir(), "7.jpg");
        GalleryPhotoActivity gallery = gallery(missing);
        encode(gallery, missing.getAbsolutePath());
        // A missing input must leave neither an mp4 nor an editor start behind.
        assertFalse(new File(gallery.getCacheDir(), "7_.mp4").exists());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
