/*
 * Receives FFmpeg encoding statistics and passes the elapsed encode time to the export task as a
 * progress update tagged "encode".
 */
package app.res;

import sticker.fenrania.com.MainActivity;

public class EncodeProgressListener implements com.arthenica.mobileffmpeg.StatisticsCallback
{
    public final MainActivity.ExportTask handler;

    @Override
    public void apply(com.arthenica.mobileffmpeg.Statistics stats)
    {
        String.format("frame_________: %d, time: %d  size %d", new Object[]{Integer.valueOf(stats.getVideoFrameNumber()), Integer.valueOf(stats.getTime()), Long.valueOf(stats.getSize())});
        int time = stats.getTime();
        double bitrate = stats.getBitrate();
        // A time or bitrate of -1 is skipped, so no progress is posted for those statistics.
        if (time != -1 && bitrate != -1.0D) {
            MainActivity.ExportTask.reportProgress(handler, new String[]{String.valueOf(time), "encode"});
        }
    }

    public EncodeProgressListener (MainActivity.ExportTask exportTask)
    {
        handler = exportTask;
    }
}
