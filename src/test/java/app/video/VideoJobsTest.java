/*
 * Exercises the video cutter screen and the editor's cut tab under Robolectric, using real clips
 * made by ffmpeg. open() builds the activity, forces the crop view's video size and waits for the
 * frame thumbnails. trim1200to2900() and pickPreset() then change the range or the crop ratio.
 * next() presses the crop button, waits for the activity to finish and reduces ffprobe's answer to
 * "WxH seconds" at one decimal. waitFor() is also used by PhotoToVideoTest and is what lets
 * background encodes post back to the main thread.
 */
package app.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.fenrania.artvideo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import app.dialog.progress.ProcessingDialog;
import app.editor.panel.MediaCutFragment;
import app.res.EditorCutVideoHost;
import app.thumbs.RangeSeekBar;
import sticker.fenrania.com.MainActivity;
import sticker.fenrania.com.activity.CutVideoActivity;
import testutil.Media;

/** The video cutter (issue 6) on a 640x360 and a 360x640 clip of 3 s, 1080 px wide screen. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h720dp-xxhdpi")
public class VideoJobsTest {

    private File clip(String name, int w, int h) throws Exception {
        return Media.mp4(new File(RuntimeEnvironment.getApplication().getCacheDir(), name), w, h, 3);
    }

    /** Opens the cutter as its callers do; the player reports the clip's size as a device's does. */
    private CutVideoActivity open(File video, boolean bg, int w, int h) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Class.forName("sticker.fenrania.com.activity.CutVideoActivity"))
                .putExtra("images", video.getAbsolutePath());
        // Only the portrait tests pass "bg"; they expect result code 10012, while the others
        // expect 10005.
        if (bg) intent.putExtra("bg", "video");
        CutVideoActivity a = Robolectric.buildActivity(CutVideoActivity.class, intent).setup().get();
        // The private video size fields are written directly so the crop view lays out for this
        // clip; requestLayout and the idle that follows apply the size before the thumbnails are
        // awaited.
        ReflectionHelpers.setField(a.cropView, "mVideoWidth", w);
        ReflectionHelpers.setField(a.cropView, "mVideoHeight", h);
        a.cropView.requestLayout();
        shadowOf(Looper.getMainLooper()).idle();
        waitFor(() -> !a.frameAdapter.thumbs.isEmpty());
        return a;
    }

    /** Drags a thumb of the range bar (screen x of the thumb -> x) as a finger does. */
    static void drag(RangeSeekBar<?> bar, float from, float to) {
        // All three events share one down time, and the 10 ms steps give the move and up events
        // later event times than the down.
        long t = SystemClock.uptimeMillis();
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, from, 20, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, to, 20, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, to, 20, 0));
    }

    /** 36 px thumbs, 3000 ms: min thumb 0 -> 1200 ms, max thumb 3000 -> 2900 ms (neither exact in binary). */
    static void trim1200to2900(RangeSeekBar<?> bar) {
        // Worked example: on a 1080 px bar, w = 1080 − 72 = 1008. The min thumb moves from 18 to
        // 18 + 403.2 = 421.2, which is 0.4 × 3000 = 1200 ms.
        int w = bar.getWidth() - 72;
        drag(bar, 18, 18 + w * 0.4f);
        // The max thumb's target is measured from 54, one 36 px thumb past the min thumb's origin
        // of 18: from 1062 to 54 + 974.4 = 1028.4, which is 29/30 × 3000 = 2900 ms.
        drag(bar, bar.getWidth() - 18, 54 + w * 29 / 30f);
    }

    /** A 640x360 clip of 3 s whose luma is 60 a second, so a frame's mean luma tells its time. */
    private File rampClip() throws Exception {
        // At 25 fps the frames are 40 ms apart, so the first frame of a cut can be placed in time
        // from its mean luma alone.
        String path = new File(RuntimeEnvironment.getApplication().getCacheDir(), "ramp.mp4").getAbsolutePath();
        Media.run("ffmpeg", "-v", "error", "-y", "-f", "lavfi", "-i", "nullsrc=size=640x360:rate=25,geq=lum=T*60:cb=128:cr=128",
                "-t", "3", "-pix_fmt", "yuv420p", "-c:v", "libx264", "-preset", "ultrafast", path);
        Media.register(path);
        return new File(path);
    }

    private void pickPreset(CutVideoActivity a, int position) {
        // A view holder exists only for an item that is already laid out, so this relies on open()
        // having run layout first.
        RecyclerView list = a.findViewById(R.id.cutRecyclerView);
        list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.resizeLinearLayout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void waitFor(BooleanSupplier done) throws InterruptedException {
        // The deadline uses wall-clock time, up to 120 s, because ffmpeg runs on real threads;
        // each round drains the main looper so the results they post get delivered.
        long end = System.currentTimeMillis() + 120_000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // The condition is checked once more here, so a condition met right at the deadline still
        // passes.
        assertTrue("timed out", done.getAsBoolean());
    }

    /** Next, then the result the cutter returns; the output's "WxH duration" from ffprobe. */
    private String next(CutVideoActivity a, int resultCode) throws Exception {
        a.findViewById(R.id.btnCrop).performClick();
        waitFor(a::isFinishing);
        assertEquals(resultCode, shadowOf(a).getResultCode());
        String out = shadowOf(a).getResultIntent().getStringExtra("images");
        // The result path must lie in the cache directory and end in ".mp4.mp4".
        assertTrue(out, out.startsWith(a.getCacheDir() + "/") && out.endsWith(".mp4.mp4"));
        ProcessingDialog dialog = (ProcessingDialog) ShadowDialog.getLatestDialog();
        assertFalse(dialog.isShowing());
        // A dismissed dialog whose progress is above zero shows that the encode reported progress
        // before it finished.
        assertTrue(dialog.progressBar.getProgress() > 0);
        String[] probe = Media.probe(new File(out)).split(" ");
        // Durations are rounded to tenths. For example, "1.7333" becomes round(17.333) = 17, which
        // gives 1.7, so small differences in the container's duration don't fail the check.
        return probe[0] + " " + Math.round(Double.parseDouble(probe[1]) * 10) / 10.0;
    }

    @Test
    public void trimOnly() throws Exception {
        CutVideoActivity a = open(rampClip(), false, 640, 360);
        trim1200to2900(a.rangeSeekBar);
        // Both ends land exactly on whole milliseconds, even though 0.4 and 29/30 are not exact in
        // binary.
        assertEquals(1200, a.startMs);
        assertEquals(2900, a.endMs);
        assertEquals("640x360 1.7", next(a, 10005));
        String out = shadowOf(a).getResultIntent().getStringExtra("images");
        // ffprobe reads the output through the movie source with signalstats and reports YAVG, the
        // mean luma, for the first frame only.
        String firstLuma = Media.run("ffprobe", "-v", "error", "-f", "lavfi", "-i", "movie=" + out + ",signalstats",
                "-show_entries", "frame_tags=lavfi.signalstats.YAVG", "-read_intervals", "%+#1", "-of", "csv=p=0").get(0);
        assertEquals(72, Double.parseDouble(firstLuma), 2); // 1.2 s; 1.1 s would be 66
    }

    @Test
    public void cropAtPreset() throws Exception {
        CutVideoActivity a = open(clip("port.mp4", 360, 640), true, 360, 640);
        pickPreset(a, 1); // "1:1"
        // A 1:1 crop of a 360x640 clip keeps the full width, so the result is 360x360, and the 3 s
        // length is unchanged.
        assertEquals("360x360 3.0", next(a, 10012));
    }

    @Test
    public void trimAndCrop() throws Exception {
        CutVideoActivity a = open(clip("land.mp4", 640, 360), false, 640, 360);
        pickPreset(a, 2); // "4:5"
        trim1200to2900(a.rangeSeekBar);
        // Worked example: 4:5 on a 640x360 clip keeps the full height, so the width is 360 × 4/5 =
        // 288; the trim keeps 2900 − 1200 = 1700 ms, which shows as 1.7.
        assertEquals("288x360 1.7", next(a, 10005));
    }

    @Test
    public void unchangedVideoReturnsTheOriginal() throws Exception {
        File video = clip("port.mp4", 360, 640);
        CutVideoActivity a = open(video, true, 360, 640);
        // With no trim and no preset, the cutter hands back the input path and never creates a
        // ProcessingDialog.
        a.findViewById(R.id.btnCrop).performClick();
        waitFor(a::isFinishing);
        assertEquals(10012, shadowOf(a).getResultCode());
        assertEquals(video.getAbsolutePath(), shadowOf(a).getResultIntent().getStringExtra("images"));
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void failedEncodeOnlyClosesTheDialog() throws Exception {
        File video = clip("land.mp4", 640, 360);
        CutVideoActivity a = open(video, false, 640, 360);
        trim1200to2900(a.rangeSeekBar);
        // Deleting the source after the cutter has loaded it makes the encode fail. The dialog
        // must still be dismissed, the activity must stay open, and the task must log a non-zero
        // rc.
        assertTrue(video.delete());
        a.findViewById(R.id.btnCrop).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null && shadowOf(ShadowDialog.getLatestDialog()).hasBeenDismissed());
        assertFalse(a.isFinishing());
        assertTrue(ShadowLog.getLogsForTag("VideoCutTask").stream().anyMatch(l -> l.msg.contains("failed with rc=1")));
    }

    @Test
    public void timeLabelsStopWithTheScreen() throws Exception {
        Intent intent = new Intent().putExtra("images", clip("land.mp4", 640, 360).getAbsolutePath());
        ActivityController<CutVideoActivity> screen = Robolectric.buildActivity(CutVideoActivity.class, intent).setup();
        TextView label = screen.get().findViewById(R.id.time_current);
        screen.pause().stop().destroy();
        // After destroy the label is overwritten and 100 ms of looper time pass; a time update
        // still posted after teardown would replace this text.
        label.setText("closed");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals("closed", label.getText().toString());
    }

    @Test
    public void editorCutTabSetsTheRangeTheExportReads() throws Exception {
        File video = clip("land.mp4", 640, 360);
        MainActivity editor = Robolectric.buildActivity(MainActivity.class,
                new Intent().putExtra("images", video.getAbsolutePath())).setup().get();
        ViewPager pager = editor.findViewById(R.id.viewpager);
        // Moving the pager to item 3 and idling creates the cut tab, so mediaCutFragment is set
        // and wired to the editor host.
        pager.setCurrentItem(3);
        shadowOf(Looper.getMainLooper()).idle();
        MediaCutFragment cutTab = editor.mediaCutFragment;
        assertTrue(cutTab.listener instanceof EditorCutVideoHost);
        waitFor(() -> !cutTab.framesAdapter.thumbs.isEmpty());
        trim1200to2900(cutTab.rangeSeekBar);
        assertEquals(1200, editor.cutStartMs);
        // The editor stores the range it reads on export, and the duration is end minus start:
        // 2900 − 1200 = 1700.
        assertEquals(1700, editor.cutDurationMs);
        assertEquals(2900, editor.cutEndMs);
    }

    @Test
    public void notAnMp4ShowsTheFailureTitle() throws Exception {
        // A JPEG handed over as the video makes the cutter show its failure title and skip
        // creating the range bar, yet the screen stays open.
        File photo = Media.jpeg(new File(RuntimeEnvironment.getApplication().getCacheDir(), "p.jpg"), 64, 64);
        Intent intent = new Intent().putExtra("images", photo.getAbsolutePath());
        CutVideoActivity a = Robolectric.buildActivity(CutVideoActivity.class, intent).setup().get();
        assertEquals(a.getString(R.string.cutvideotitlefail), ((TextView) a.findViewById(R.id.cutvideotitle)).getText().toString());
        assertNull(a.rangeSeekBar);
        assertFalse(a.isFinishing());
    }
}
