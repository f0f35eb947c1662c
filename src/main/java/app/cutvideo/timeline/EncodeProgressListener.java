/*
 * Receives encoding statistics and forwards the elapsed encode time to the owning cut task as
 * progress.
 */
package app.cutvideo.timeline;

import com.arthenica.mobileffmpeg.Statistics;
import com.arthenica.mobileffmpeg.StatisticsCallback;
import sticker.fenrania.com.activity.CutVideoActivity;

public class EncodeProgressListener implements StatisticsCallback {

    @Override
    public void apply(Statistics stats) {
        String.format(
                "frame_________: %d, time: %d  size %d", stats.getVideoFrameNumber(), stats.getTime(), stats.getSize());

        int time = stats.getTime();
        double bitrate = stats.getBitrate();
        // Progress is passed on only when both time and bitrate differ from -1, as a two-string
        // array of the time and the tag "encode".
        if (time != -1 && bitrate != -1) {
            CutVideoActivity.VideoCutTask.reportProgress(encoder, new String[]{
                String.valueOf(time), "encode"});
        }
    }

    public EncodeProgressListener(CutVideoActivity.VideoCutTask task) {
        encoder = task;
    }
    public final CutVideoActivity.VideoCutTask encoder;
}
