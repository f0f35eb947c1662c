package app.res;

import sticker.fenrania.com.MainActivity;

public class EncodeProgressListener implements com.arthenica.mobileffmpeg.StatisticsCallback
{
    public final MainActivity.ExportTask handler;

    @Override
    public void apply(com.arthenica.mobileffmpeg.Statistics s)
    {
        String.format("frame_________: %d, time: %d  size %d", new Object[]{Integer.valueOf(s.getVideoFrameNumber()), Integer.valueOf(s.getTime()), Long.valueOf(s.getSize())});
        int time = s.getTime();
        double ssim = s.getBitrate();
        // Progress is reported only when neither value is -1; the time goes out as text tagged
        // "encode".
        if (time != -1 && ssim != -1.0D) {
            MainActivity.ExportTask.reportProgress(handler, new String[]{String.valueOf(time), "encode"});
        }
    }

    public EncodeProgressListener (MainActivity.ExportTask handler1)
    {
        handler = handler1;
    }
}
