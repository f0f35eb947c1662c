// Stand-in for mobile-ffmpeg's Config (native FFmpeg library, not served). It runs Debian's
// `ffmpeg` program (system property "ffmpeg.path" or env FFMPEG, else `ffmpeg` on the PATH) with
// the given arguments, blocks until it ends and returns its exit code, and while it runs reports
// the progress ffmpeg writes (-progress pipe:1, every 0.1 s like mobile-ffmpeg's frequent reports)
// to the statistics callback set by enableStatisticsCallback.
package com.arthenica.mobileffmpeg;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class Config {
    public static final int RETURN_CODE_SUCCESS = 0;
    public static final int RETURN_CODE_CANCEL = 255;

    /** statistics callback, called on the executing thread for each progress report */
    private static StatisticsCallback statisticsCallbackFunction;

    /** sets the statistics callback; null disables it */
    public static void enableStatisticsCallback(StatisticsCallback statisticsCallback) {
        statisticsCallbackFunction = statisticsCallback;
    }

    private static final Object LOCK = new Object();

    /**
     * mobile-ffmpeg declares this method native and runs FFmpeg inside the app's own process; this
     * stub starts a separate program and puts its own banner and progress options ahead of the
     * caller's arguments.
     */
    public static int nativeFFmpegExecute(String[] args) {
        synchronized (LOCK) {
            String bin = System.getProperty("ffmpeg.path", System.getenv("FFMPEG") != null ? System.getenv("FFMPEG") : "ffmpeg");
            List<String> cmd = new ArrayList<>(Arrays.asList(bin, "-hide_banner", "-nostdin", "-nostats", "-progress", "pipe:1", "-stats_period", "0.1"));
            cmd.addAll(Arrays.asList(args));
            Process process;
            try {
                process = new ProcessBuilder(cmd).start();
            } catch (IOException e) {
                return 1;
            }
            final InputStream err = process.getErrorStream();
            Thread drain = new Thread(() -> {
                byte[] buf = new byte[8192];
                try {
                    while (err.read(buf) != -1) { }
                } catch (IOException ignored) { }
            });
            drain.start();
            Statistics stats = new Statistics();
            try (BufferedReader out = new BufferedReader(new InputStreamReader(process.getInputStream()))) {
                String line;
                while ((line = out.readLine()) != null) {
                    int eq = line.indexOf('=');
                    if (eq < 0) continue;
                    String key = line.substring(0, eq).trim();
                    String value = line.substring(eq + 1).trim();
                    switch (key) {
                        case "frame": stats.setVideoFrameNumber((int) Math.max(stats.getVideoFrameNumber(), num(value))); break;
                        case "total_size": if (num(value) > 0) stats.setSize((long) num(value)); break;
                        case "out_time_us": if (num(value) > 0) stats.setTime((int) (num(value) / 1000)); break;
                        case "bitrate": if (num(value) > 0) stats.setBitrate(num(value)); break;
                        case "progress":
                            StatisticsCallback callback = statisticsCallbackFunction;
                            if (callback != null) callback.apply(stats);
                            break;
                        default:
                    }
                }
            } catch (IOException ignored) {
            }
            try {
                int rc = process.waitFor();
                drain.join();
                return rc;
            } catch (InterruptedException e) {
                process.destroy();
                Thread.currentThread().interrupt();
                return RETURN_CODE_CANCEL;
            }
        }
    }

    /** leading number of a progress value ("4.3kbits/s", "0.37x", "N/A" -> -1) */
    private static double num(String value) {
        int end = 0;
        while (end < value.length() && ("0123456789.-".indexOf(value.charAt(end)) >= 0)) end++;
        try {
            return Double.parseDouble(value.substring(0, end));
        } catch (NumberFormatException e) {
            return -1;
        }
    }
}
