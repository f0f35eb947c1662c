/*
 * Builds fixture media on disk for Robolectric tests and makes the shadowed media classes report
 * what a device would read from those files. jpeg draws a two-colour bitmap; mp4 shells out to
 * ffmpeg and then register probes the result with ffprobe and feeds duration, size, rotation and
 * the first frame to ShadowMediaMetadataRetriever and ShadowMediaPlayer. Every external program
 * goes through run, so ffmpeg and ffprobe must be on the PATH. forgetFileProviderRoots clears
 * FileProvider's static cache and has to run before each test that shares files.
 */
package testutil;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.MediaMetadataRetriever;
import android.net.Uri;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Test media: photos drawn here, videos made by Debian's ffmpeg, and the metadata and first frame
 * that the device would report, registered from the file itself (ffprobe), since Robolectric's
 * MediaMetadataRetriever and MediaPlayer read no real files.
 */
public final class Media {
    private Media() {
    }

    /** A JPEG of w x h: left half red, right half blue. */
    public static File jpeg(File file, int w, int h) throws IOException {
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        // The blue half starts at x = w / 2, so for an odd width it is the wider one: w = 5 paints
        // x = 2..4 blue.
        for (int x = w / 2; x < w; x++) {
            for (int y = 0; y < h; y++) {
                bitmap.setPixel(x, y, Color.BLUE);
            }
        }
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // The format follows the extension: .png gives PNG, and any other name gives JPEG at
            // quality 95.
            bitmap.compress(file.getName().endsWith(".png") ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 95, out);
        }
        return file;
    }

    /** An H.264 mp4 of w x h and the given seconds (test pattern), registered with register(). */
    public static File mp4(File file, int w, int h, double seconds) throws IOException {
        file.getParentFile().mkdirs();
        // A testsrc picture plus a 440 Hz sine track; -t with -shortest ends both at the given
        // length, and yuv420p is the pixel format H.264 decoders most widely accept.
        run("ffmpeg", "-v", "error", "-y", "-f", "lavfi", "-i", "testsrc=size=" + w + "x" + h + ":rate=25",
                "-f", "lavfi", "-i", "sine=frequency=440:sample_rate=44100", "-t", String.valueOf(seconds),
                "-pix_fmt", "yuv420p", "-c:v", "libx264", "-preset", "ultrafast", "-c:a", "aac", "-shortest",
                file.getAbsolutePath());
        register(file.getAbsolutePath());
        return file;
    }

    /** Registers duration, size, rotation and the first frame of a media file, read by ffprobe/ffmpeg. */
    public static void register(String path) throws IOException {
        // default=nw=1 prints bare key=value lines without section wrappers, e.g. width=64,
        // height=48, duration=1.000000 and TAG:rotate=90 when a rotation tag exists.
        List<String> probe = run("ffprobe", "-v", "error", "-select_streams", "v:0", "-show_entries",
                "stream=width,height:stream_tags=rotate:format=duration", "-of", "default=nw=1", path);
        // Defaults for absent entries: a file with no video stream leaves width null, so only
        // duration and player info get registered.
        String width = null, height = null, duration = "0", rotation = "0";
        for (String line : probe) {
            if (line.startsWith("width=")) width = line.substring(6);
            if (line.startsWith("height=")) height = line.substring(7);
            // Seconds to whole milliseconds, e.g. 1.023 becomes 1023.
            if (line.startsWith("duration=")) duration = String.valueOf(Math.round(Double.parseDouble(line.substring(9)) * 1000));
            if (line.startsWith("TAG:rotate=")) rotation = line.substring(11);
        }
        // The same file is registered under its plain path, a file Uri and a Uri parsed from the
        // path, because the shadows look metadata up by data source and the code under test may
        // open the file any of those ways.
        List<DataSource> sources = new ArrayList<>(Arrays.asList(DataSource.toDataSource(path),
                DataSource.toDataSource(RuntimeEnvironment.getApplication(), Uri.fromFile(new File(path))),
                DataSource.toDataSource(RuntimeEnvironment.getApplication(), Uri.parse(path))));
        File frame = File.createTempFile("frame", ".png");
        if (width != null) {
            run("ffmpeg", "-v", "error", "-y", "-i", path, "-frames:v", "1", frame.getAbsolutePath());
        }
        // The extracted frame is decoded only when there is a video stream; otherwise first stays
        // null and no frame is registered.
        Bitmap first = width != null ? BitmapFactory.decodeFile(frame.getAbsolutePath()) : null;
        int ms = Integer.parseInt(duration);
        for (DataSource source : sources) {
            ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_DURATION, duration);
            if (width != null) {
                ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, width);
                ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, height);
                ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION, rotation);
                ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_HAS_VIDEO, "yes");
                ShadowMediaMetadataRetriever.addFrame(source, 0, first);
            }
            // The player gets the duration in milliseconds and a preparation delay of 0.
            ShadowMediaPlayer.addMediaInfo(source, new ShadowMediaPlayer.MediaInfo(ms, 0));
        }
    }

    /** ffprobe's width, height and duration (s) of a media file, e.g. "1080x1080 5.000". */
    public static String probe(File file) throws IOException {
        // The csv format gives lines such as "64x48" and "1.000000", which are joined with a
        // space.
        List<String> out = run("ffprobe", "-v", "error", "-select_streams", "v:0", "-show_entries",
                "stream=width,height:format=duration", "-of", "csv=p=0:s=x", file.getAbsolutePath());
        return String.join(" ", out);
    }

    /** FileProvider keeps its roots in a static map, which would hold an earlier test's data dir. */
    public static void forgetFileProviderRoots() throws ReflectiveOperationException {
        // Reaches the private field sCache by reflection; if it cannot be found, the
        // ReflectiveOperationException goes to the caller.
        java.lang.reflect.Field cache = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((java.util.Map<?, ?>) cache.get(null)).clear();
    }

    /** Runs a program, returns its standard output lines; fails on a non-zero exit. */
    public static List<String> run(String... command) throws IOException {
        // Standard error is neither merged nor read; only standard output is collected.
        Process process = new ProcessBuilder(command).redirectErrorStream(false).start();
        List<String> lines = new ArrayList<>();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()))) {
            String line;
            while ((line = reader.readLine()) != null) {
                lines.add(line.trim());
            }
            // The exit code is read only after standard output has been drained to its end.
            if (process.waitFor() != 0) {
                throw new IOException(String.join(" ", command) + " failed");
            }
        } catch (InterruptedException e) {
            throw new IOException(e);
        }
        return lines;
    }
}
