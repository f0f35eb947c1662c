// Stand-in for mobile-ffmpeg's StatisticsCallback (obfuscated c.d.a.e_2), which is not served:
// Config.nativeFFmpegExecute calls a(stats) on the worker thread while ffmpeg runs.
package c.d.a;

public interface e_2 {
    void a(d_2 statistics);
}
