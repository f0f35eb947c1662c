// Stand-in for mobile-ffmpeg's StatisticsCallback, which is not served:
// Config.nativeFFmpegExecute calls apply(statistics) on the worker thread while ffmpeg runs.
package com.arthenica.mobileffmpeg;

public interface StatisticsCallback {
    void apply(Statistics statistics);
}
